-- Tables of the stand-alone tools, which no install update creates. Run once with psql on the
-- database a tool uses (ProguardTask: the database of its proguard.db.* build properties).

-- MetadataCreator: one row per table and per column of the database.
CREATE TABLE IF NOT EXISTS metadata_tabelas (id serial PRIMARY KEY, tabela varchar(128) NOT NULL, descricao text, descricao_longa text, activa char(1));
CREATE TABLE IF NOT EXISTS metadata_colunas (id serial PRIMARY KEY, tabela_id integer NOT NULL REFERENCES metadata_tabelas(id), coluna varchar(128) NOT NULL,
  descricao text, descricao_longa text, tipo varchar(64), dimensao integer, pk char(1), full_name varchar(256));

-- ProguardTask (Ant): the obfuscation map of a build.
CREATE TABLE IF NOT EXISTS evo_proguard_maps (id serial PRIMARY KEY, nome_projecto varchar(255) NOT NULL, versao varchar(255), nome_ficheiro varchar(255) NOT NULL, file bytea);

-- DatabaseFieldPlainer: descr_plain is filled from descr.
CREATE TABLE IF NOT EXISTS infarmed_dcipt (id serial PRIMARY KEY, descr varchar(255), descr_plain varchar(255));

-- entity.example.Main: loads row 3, then saves and deletes rows of its own.
CREATE TABLE IF NOT EXISTS tabela_exemplo (id serial PRIMARY KEY, descricao varchar(255), ordem integer, activo boolean);
INSERT INTO tabela_exemplo (descricao, ordem, activo) VALUES ('Exemplo 1', 1, true), ('Exemplo 2', 2, true), ('Exemplo 3', 3, false);
