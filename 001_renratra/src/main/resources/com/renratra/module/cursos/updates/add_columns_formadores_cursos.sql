-- Columns of cur_formadores (FormadorDataPanel) and cur_cursos (CursoDataPanel) beyond the base
-- script. cap_tshst is added by EvoCursosUpdate5.
ALTER TABLE cur_formadores ADD COLUMN nome_profissional character varying(255);
ALTER TABLE cur_formadores ADD COLUMN habilitacao character varying(255);
ALTER TABLE cur_formadores ADD COLUMN cap character varying(64);
ALTER TABLE cur_cursos ADD COLUMN responsavel_id integer;
ALTER TABLE cur_cursos ADD COLUMN duracao character varying(64);
ALTER TABLE cur_cursos ADD COLUMN livro_registo character varying(64);
ALTER TABLE cur_cursos ADD COLUMN livro_numero character varying(64);
