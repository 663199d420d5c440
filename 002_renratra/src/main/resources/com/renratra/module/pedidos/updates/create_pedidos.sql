-- Requests (pedidos) schema, run by PedidosInstallUpdate (module PEDIDOS, version -1 -> 1).
-- The id column comes first in every table: inserts read the new key from the first column.
-- user_id and responsavel_id are ids of evo_usr_user (the users module): who filed the request
-- or the event, and the user the request is addressed to (the authoriser of a print request).
-- icone is the resource path of the icon the request legend shows.

CREATE TABLE evo_pedidos_tipo (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	CONSTRAINT evo_pedidos_tipo_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_pedidos_estado (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	icone character varying(255),
	CONSTRAINT evo_pedidos_estado_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_pedidos_prioridade (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	icone character varying(255),
	CONSTRAINT evo_pedidos_prioridade_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_pedidos_estado_validacao_tecnica (
	id serial NOT NULL,
	descricao character varying(255) NOT NULL,
	icone character varying(255),
	CONSTRAINT evo_pedidos_estado_validacao_tecnica_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_pedidos (
	id serial NOT NULL,
	titulo character varying(255) NOT NULL,
	descricao text,
	tipo integer,
	is_publico boolean NOT NULL DEFAULT false,
	user_id integer,
	responsavel_id integer,
	inserted_stamp timestamp without time zone NOT NULL DEFAULT now(),
	CONSTRAINT evo_pedidos_pkey PRIMARY KEY (id),
	CONSTRAINT evo_pedidos_tipo_fkey FOREIGN KEY (tipo) REFERENCES evo_pedidos_tipo (id)
);

CREATE TABLE evo_pedidos_ficheiros (
	id serial NOT NULL,
	pedido_id integer NOT NULL,
	nome character varying(255),
	mime_type character varying(255),
	ficheiro bytea,
	CONSTRAINT evo_pedidos_ficheiros_pkey PRIMARY KEY (id),
	CONSTRAINT evo_pedidos_ficheiros_pedido_id_fkey FOREIGN KEY (pedido_id) REFERENCES evo_pedidos (id)
);

-- The history of a request: one row per state it entered, the first when it is filed.
CREATE TABLE evo_pedidos_transicao (
	id serial NOT NULL,
	pedido_id integer NOT NULL,
	estado_id integer NOT NULL,
	descricao text,
	user_id integer,
	inserted_stamp timestamp without time zone NOT NULL DEFAULT now(),
	CONSTRAINT evo_pedidos_transicao_pkey PRIMARY KEY (id),
	CONSTRAINT evo_pedidos_transicao_pedido_id_fkey FOREIGN KEY (pedido_id) REFERENCES evo_pedidos (id),
	CONSTRAINT evo_pedidos_transicao_estado_id_fkey FOREIGN KEY (estado_id) REFERENCES evo_pedidos_estado (id)
);

-- The first state (lowest id) is the one a new request enters.
INSERT INTO evo_pedidos_estado (descricao, icone) VALUES ('Pendente', 'com/renratra/swing/icons/warning.png');
INSERT INTO evo_pedidos_estado (descricao, icone) VALUES ('Autorizado', 'com/renratra/swing/icons/ok.png');
INSERT INTO evo_pedidos_estado (descricao, icone) VALUES ('Rejeitado', 'com/renratra/swing/icons/cancel.png');
INSERT INTO evo_pedidos_estado (descricao, icone) VALUES ('Concluído', 'com/renratra/swing/icons/check.png');

INSERT INTO evo_pedidos_prioridade (descricao, icone) VALUES ('Baixa', 'com/renratra/swing/icons/arrow_down.png');
INSERT INTO evo_pedidos_prioridade (descricao, icone) VALUES ('Normal', 'com/renratra/swing/icons/information.png');
INSERT INTO evo_pedidos_prioridade (descricao, icone) VALUES ('Alta', 'com/renratra/swing/icons/arrow_up.png');

INSERT INTO evo_pedidos_estado_validacao_tecnica (descricao, icone) VALUES ('Por validar', 'com/renratra/swing/icons/help.png');
INSERT INTO evo_pedidos_estado_validacao_tecnica (descricao, icone) VALUES ('Validado', 'com/renratra/swing/icons/ok.png');
INSERT INTO evo_pedidos_estado_validacao_tecnica (descricao, icone) VALUES ('Não validado', 'com/renratra/swing/icons/cancel.png');

-- Request types. The courses module files its print authorisation requests under the type whose
-- description is the print's title (CursosImpressaoLogic.Tipo).
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Certificado de Frequência');
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Certificado de Formador');
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Inscrição aceite');
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Inscrição aceite (POPH)');
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Inscrição rejeitada');
INSERT INTO evo_pedidos_tipo (descricao) VALUES ('Confirmar inscrição');
