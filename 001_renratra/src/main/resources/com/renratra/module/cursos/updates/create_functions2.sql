-- date versions of year/month: cur_cursos.data becomes a date in EvoCursosUpdate4.
CREATE OR REPLACE FUNCTION year(date) RETURNS integer
	AS 'SELECT CAST(EXTRACT(YEAR FROM $1) AS integer)' LANGUAGE sql IMMUTABLE;
CREATE OR REPLACE FUNCTION month(date) RETURNS integer
	AS 'SELECT CAST(EXTRACT(MONTH FROM $1) AS integer)' LANGUAGE sql IMMUTABLE;
