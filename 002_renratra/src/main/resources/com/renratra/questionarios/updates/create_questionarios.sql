-- Questionnaire definitions (questionario > grupo > questao > resposta > set > elemento) and the answers.
CREATE TABLE IF NOT EXISTS qst_questionario (id serial PRIMARY KEY, nome varchar(255) NOT NULL);
CREATE TABLE IF NOT EXISTS qst_grupo (id serial PRIMARY KEY, nome varchar(255), questionario_id integer NOT NULL REFERENCES qst_questionario(id));
CREATE TABLE IF NOT EXISTS qst_questao (id serial PRIMARY KEY, texto text, grupo_id integer NOT NULL REFERENCES qst_grupo(id), ordem integer);
-- tipo: CHAR (text), INT (number) or any other value for a set of options
CREATE TABLE IF NOT EXISTS qst_resposta (id serial PRIMARY KEY, questao_id integer NOT NULL REFERENCES qst_questao(id), tipo varchar(10) NOT NULL);
-- multiplos: 'n' for one choice (radio), 'y' for several (check)
CREATE TABLE IF NOT EXISTS qst_set (id serial PRIMARY KEY, resposta_id integer NOT NULL REFERENCES qst_resposta(id), multiplos char(1) NOT NULL DEFAULT 'n');
CREATE TABLE IF NOT EXISTS qst_elemento (id serial PRIMARY KEY, set_id integer NOT NULL REFERENCES qst_set(id), ordem integer, texto varchar(255));
CREATE TABLE IF NOT EXISTS qst_resposta_questionario (id serial PRIMARY KEY, user_id integer, questionario_id integer NOT NULL REFERENCES qst_questionario(id), data timestamp NOT NULL DEFAULT now());
CREATE TABLE IF NOT EXISTS qst_resposta_qst (id serial PRIMARY KEY, user_id integer, questionario_id integer NOT NULL REFERENCES qst_questionario(id), data timestamp NOT NULL DEFAULT now());
CREATE TABLE IF NOT EXISTS qst_resposta_text (id serial PRIMARY KEY, resposta_id integer NOT NULL REFERENCES qst_resposta(id), resposta_questionario_id integer REFERENCES qst_resposta_questionario(id), resposta_texto text, valor_int integer);
CREATE TABLE IF NOT EXISTS qst_resposta_radio (id serial PRIMARY KEY, set_id integer NOT NULL REFERENCES qst_set(id), resposta_id integer NOT NULL REFERENCES qst_resposta(id), resposta_questionario_id integer REFERENCES qst_resposta_questionario(id), resposta_radio integer REFERENCES qst_elemento(id));
CREATE TABLE IF NOT EXISTS qst_resposta_check (id serial PRIMARY KEY, set_id integer NOT NULL REFERENCES qst_set(id), resposta_id integer NOT NULL REFERENCES qst_resposta(id), resposta_questionario_id integer REFERENCES qst_resposta_questionario(id), resposta_check integer REFERENCES qst_elemento(id));
-- Questionnaire 1, the one QuestWindow opens: one group with a question of each kind it shows.
INSERT INTO qst_questionario (id, nome) VALUES (1, 'Avaliação do curso');
ALTER SEQUENCE qst_questionario_id_seq RESTART WITH 2;
INSERT INTO qst_grupo (nome, questionario_id) VALUES ('Geral', 1);
INSERT INTO qst_questao (texto, grupo_id, ordem) VALUES ('Comentário', currval('qst_grupo_id_seq'), 1);
INSERT INTO qst_resposta (questao_id, tipo) VALUES (currval('qst_questao_id_seq'), 'CHAR');
INSERT INTO qst_questao (texto, grupo_id, ordem) VALUES ('Horas de estudo por semana', currval('qst_grupo_id_seq'), 2);
INSERT INTO qst_resposta (questao_id, tipo) VALUES (currval('qst_questao_id_seq'), 'INT');
INSERT INTO qst_questao (texto, grupo_id, ordem) VALUES ('Avaliação global', currval('qst_grupo_id_seq'), 3);
INSERT INTO qst_resposta (questao_id, tipo) VALUES (currval('qst_questao_id_seq'), 'SET');
INSERT INTO qst_set (resposta_id, multiplos) VALUES (currval('qst_resposta_id_seq'), 'n');
INSERT INTO qst_elemento (set_id, ordem, texto) VALUES (currval('qst_set_id_seq'), 1, 'Mau'), (currval('qst_set_id_seq'), 2, 'Razoável'), (currval('qst_set_id_seq'), 3, 'Bom');
INSERT INTO qst_questao (texto, grupo_id, ordem) VALUES ('Temas mais úteis', currval('qst_grupo_id_seq'), 4);
INSERT INTO qst_resposta (questao_id, tipo) VALUES (currval('qst_questao_id_seq'), 'SET');
INSERT INTO qst_set (resposta_id, multiplos) VALUES (currval('qst_resposta_id_seq'), 'y');
INSERT INTO qst_elemento (set_id, ordem, texto) VALUES (currval('qst_set_id_seq'), 1, 'Teoria'), (currval('qst_set_id_seq'), 2, 'Prática'), (currval('qst_set_id_seq'), 3, 'Casos reais');
