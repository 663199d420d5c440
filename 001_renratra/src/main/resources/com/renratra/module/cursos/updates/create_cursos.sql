-- Courses module base schema (PostgreSQL), run by EvoCursosInstallUpdate.
-- Left to later updates: cur_formadores.nome_profissional/habilitacao/cap and
-- cur_cursos.responsavel_id/duracao/livro_registo/livro_numero (add_columns_formadores_cursos.sql),
-- cur_cursos.data becoming date (EvoCursosUpdate4), cur_formadores.cap_tshst (EvoCursosUpdate5),
-- cur_tipos_curso, cur_precedencias_tipos and cur_cursos.tipo_curso_id (EvoCursosUpdate6).
-- The serial id is the first column of each table: inserts read the new key from column 0.
-- No FK to the people tables from cur_*, nor on formador_id / presencas and pagamentos formando_id:
-- the code deletes those rows without checking references.
-- ASCII only (read with the platform charset); accented text as E'\u....' escapes.

-- People side, for the genericpeople providers (PessoaInterface, PessoaDocumentoInterface,
-- EntidadeInterface). A country row carries the nationality text too.
CREATE TABLE paises (
	id serial NOT NULL,
	nome character varying(128) NOT NULL,
	nacionalidade character varying(128),
	CONSTRAINT paises_pkey PRIMARY KEY (id)
);

-- ids 1..5 are PessoaDocumentoConstants.TIPO_DOCUMENTO_* (card names of the documents panel).
CREATE TABLE tipos_documento (
	id integer NOT NULL,
	descricao character varying(128) NOT NULL,
	CONSTRAINT tipos_documento_pkey PRIMARY KEY (id)
);

CREATE TABLE pessoas (
	id serial NOT NULL,
	nome character varying(255) NOT NULL,
	morada character varying(255),
	cidade character varying(128),
	localidade character varying(128),
	codigo_postal character varying(16),
	email character varying(255),
	telefone character varying(32),
	telemovel integer,
	data_nascimento date,
	naturalidade character varying(128),
	nacionalidade_id integer,
	sexo character varying(1),
	profissao character varying(128),
	CONSTRAINT pessoas_pkey PRIMARY KEY (id),
	CONSTRAINT pessoas_nacionalidade_id_fkey FOREIGN KEY (nacionalidade_id) REFERENCES paises (id)
);

CREATE TABLE pessoas_documentos (
	id serial NOT NULL,
	pessoa_id integer NOT NULL,
	tipo_id integer NOT NULL,
	numero character varying(64),
	data_emissao date,
	data_validade date,
	local_emissao character varying(128),
	CONSTRAINT pessoas_documentos_pkey PRIMARY KEY (id),
	CONSTRAINT pessoas_documentos_pessoa_id_fkey FOREIGN KEY (pessoa_id) REFERENCES pessoas (id),
	CONSTRAINT pessoas_documentos_tipo_id_fkey FOREIGN KEY (tipo_id) REFERENCES tipos_documento (id)
);

-- Entities served by EntidadesProviderInterface (the trainees' sub-regions, cur_formandos.sub_regiao_id).
CREATE TABLE entidades (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	CONSTRAINT entidades_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_ars (
	id serial NOT NULL,
	nome character varying(255) NOT NULL,
	CONSTRAINT cur_ars_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_hospitais (
	id serial NOT NULL,
	nome character varying(255),
	CONSTRAINT cur_hospitais_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_pagamentos_tipos (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	CONSTRAINT cur_pagamentos_tipos_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_cursos (
	id serial NOT NULL,
	nome character varying(255),
	data timestamp without time zone,
	valor double precision,
	limite_inscricoes integer,
	codigo_questionario_antes character varying(32),
	codigo_questionario_durante character varying(32),
	codigo_questionario_depois character varying(32),
	profissional boolean,
	financiado boolean,
	deleted_date timestamp without time zone,
	archived_date timestamp without time zone,
	CONSTRAINT cur_cursos_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_formadores (
	id serial NOT NULL,
	dados_pessoas_id integer,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_formadores_pkey PRIMARY KEY (id)
);

CREATE TABLE cur_formandos (
	id serial NOT NULL,
	dados_pessoas_id integer,
	hospital_id integer,
	sub_regiao_id integer,
	ars_id integer,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_formandos_pkey PRIMARY KEY (id),
	CONSTRAINT cur_formandos_hospital_id_fkey FOREIGN KEY (hospital_id) REFERENCES cur_hospitais (id),
	CONSTRAINT cur_formandos_ars_id_fkey FOREIGN KEY (ars_id) REFERENCES cur_ars (id)
);

CREATE TABLE cur_formadores_cursos (
	formador_id integer NOT NULL,
	curso_id integer NOT NULL,
	horas integer,
	numero_certificado integer,
	CONSTRAINT cur_formadores_cursos_pkey PRIMARY KEY (formador_id, curso_id),
	CONSTRAINT cur_formadores_cursos_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id)
);

CREATE TABLE cur_formandos_cursos (
	formando_id integer NOT NULL,
	curso_id integer NOT NULL,
	inscrito_date timestamp without time zone,
	rejeitado_date timestamp without time zone,
	desistiu_date timestamp without time zone,
	numero_certificado integer,
	CONSTRAINT cur_formandos_cursos_pkey PRIMARY KEY (formando_id, curso_id),
	CONSTRAINT cur_formandos_cursos_formando_id_fkey FOREIGN KEY (formando_id) REFERENCES cur_formandos (id),
	CONSTRAINT cur_formandos_cursos_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id)
);

CREATE TABLE cur_presencas (
	id serial NOT NULL,
	formando_id integer NOT NULL,
	curso_id integer NOT NULL,
	data_date timestamp without time zone,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_presencas_pkey PRIMARY KEY (id),
	CONSTRAINT cur_presencas_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id)
);

CREATE TABLE cur_pagamentos (
	id serial NOT NULL,
	formando_id integer NOT NULL,
	curso_id integer NOT NULL,
	valor double precision,
	data_date timestamp without time zone,
	tipo_id integer,
	observacoes text,
	CONSTRAINT cur_pagamentos_pkey PRIMARY KEY (id),
	CONSTRAINT cur_pagamentos_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id),
	CONSTRAINT cur_pagamentos_tipo_id_fkey FOREIGN KEY (tipo_id) REFERENCES cur_pagamentos_tipos (id)
);

CREATE TABLE cur_topicos (
	id serial NOT NULL,
	curso_id integer NOT NULL,
	parent_id integer,
	formador_id integer,
	descricao text,
	ordem integer,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_topicos_pkey PRIMARY KEY (id),
	CONSTRAINT cur_topicos_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id),
	CONSTRAINT cur_topicos_parent_id_fkey FOREIGN KEY (parent_id) REFERENCES cur_topicos (id)
);

CREATE TABLE cur_dias (
	id serial NOT NULL,
	curso_id integer NOT NULL,
	dia_date timestamp without time zone,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_dias_pkey PRIMARY KEY (id),
	CONSTRAINT cur_dias_curso_id_fkey FOREIGN KEY (curso_id) REFERENCES cur_cursos (id)
);

CREATE TABLE cur_aulas (
	id serial NOT NULL,
	cur_dia_id integer NOT NULL,
	inicio_date timestamp without time zone,
	fim_date timestamp without time zone,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_aulas_pkey PRIMARY KEY (id),
	CONSTRAINT cur_aulas_cur_dia_id_fkey FOREIGN KEY (cur_dia_id) REFERENCES cur_dias (id)
);

CREATE TABLE cur_aulas_formadores (
	aula_id integer NOT NULL,
	formador_id integer NOT NULL,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_aulas_formadores_pkey PRIMARY KEY (aula_id, formador_id),
	CONSTRAINT cur_aulas_formadores_aula_id_fkey FOREIGN KEY (aula_id) REFERENCES cur_aulas (id)
);

CREATE TABLE cur_topicos_aulas (
	topico_id integer NOT NULL,
	aula_id integer NOT NULL,
	deleted_date timestamp without time zone,
	CONSTRAINT cur_topicos_aulas_pkey PRIMARY KEY (topico_id, aula_id),
	CONSTRAINT cur_topicos_aulas_topico_id_fkey FOREIGN KEY (topico_id) REFERENCES cur_topicos (id),
	CONSTRAINT cur_topicos_aulas_aula_id_fkey FOREIGN KEY (aula_id) REFERENCES cur_aulas (id)
);

-- Last certificate number per year, for trainees and for trainers.
CREATE TABLE cur_numero_certificado (
	ano integer NOT NULL,
	ultimo_numero integer NOT NULL,
	CONSTRAINT cur_numero_certificado_pkey PRIMARY KEY (ano)
);

CREATE TABLE cur_numero_certificado_formador (
	ano integer NOT NULL,
	ultimo_numero integer NOT NULL,
	CONSTRAINT cur_numero_certificado_formador_pkey PRIMARY KEY (ano)
);

-- Reference rows: no screen creates countries, document types, payment types or ARS.
INSERT INTO paises (nome, nacionalidade) VALUES ('Portugal', 'Portuguesa');
INSERT INTO paises (nome, nacionalidade) VALUES ('Angola', 'Angolana');
INSERT INTO paises (nome, nacionalidade) VALUES ('Brasil', 'Brasileira');
INSERT INTO paises (nome, nacionalidade) VALUES ('Cabo Verde', 'Cabo-verdiana');
INSERT INTO paises (nome, nacionalidade) VALUES ('Espanha', 'Espanhola');
INSERT INTO paises (nome, nacionalidade) VALUES (E'Fran\u00E7a', 'Francesa');
INSERT INTO paises (nome, nacionalidade) VALUES (E'Mo\u00E7ambique', E'Mo\u00E7ambicana');
INSERT INTO paises (nome, nacionalidade) VALUES ('Outro', 'Outra');
INSERT INTO tipos_documento (id, descricao) VALUES (1, 'Bilhete de Identidade');
INSERT INTO tipos_documento (id, descricao) VALUES (2, E'Cart\u00E3o de Cidad\u00E3o');
INSERT INTO tipos_documento (id, descricao) VALUES (3, 'Passaporte');
INSERT INTO tipos_documento (id, descricao) VALUES (4, 'Visto de Trabalho');
INSERT INTO tipos_documento (id, descricao) VALUES (5, 'Outro');
INSERT INTO cur_pagamentos_tipos (descricao) VALUES (E'Numer\u00E1rio');
INSERT INTO cur_pagamentos_tipos (descricao) VALUES ('Cheque');
INSERT INTO cur_pagamentos_tipos (descricao) VALUES (E'Transfer\u00EAncia banc\u00E1ria');
INSERT INTO cur_pagamentos_tipos (descricao) VALUES ('Multibanco');
INSERT INTO cur_ars (nome) VALUES ('ARS Norte');
INSERT INTO cur_ars (nome) VALUES ('ARS Centro');
INSERT INTO cur_ars (nome) VALUES ('ARS Lisboa e Vale do Tejo');
INSERT INTO cur_ars (nome) VALUES ('ARS Alentejo');
INSERT INTO cur_ars (nome) VALUES ('ARS Algarve');
INSERT INTO entidades (descricao) VALUES ('Aveiro');
INSERT INTO entidades (descricao) VALUES ('Beja');
INSERT INTO entidades (descricao) VALUES ('Braga');
INSERT INTO entidades (descricao) VALUES (E'Bragan\u00E7a');
INSERT INTO entidades (descricao) VALUES ('Castelo Branco');
INSERT INTO entidades (descricao) VALUES ('Coimbra');
INSERT INTO entidades (descricao) VALUES (E'\u00C9vora');
INSERT INTO entidades (descricao) VALUES ('Faro');
INSERT INTO entidades (descricao) VALUES ('Guarda');
INSERT INTO entidades (descricao) VALUES ('Leiria');
INSERT INTO entidades (descricao) VALUES ('Lisboa');
INSERT INTO entidades (descricao) VALUES ('Portalegre');
INSERT INTO entidades (descricao) VALUES ('Porto');
INSERT INTO entidades (descricao) VALUES (E'Santar\u00E9m');
INSERT INTO entidades (descricao) VALUES (E'Set\u00FAbal');
INSERT INTO entidades (descricao) VALUES ('Viana do Castelo');
INSERT INTO entidades (descricao) VALUES ('Vila Real');
INSERT INTO entidades (descricao) VALUES ('Viseu');
