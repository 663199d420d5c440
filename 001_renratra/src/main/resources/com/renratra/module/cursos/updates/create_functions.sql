-- year(x) and month(x), used by CursosDataProvider to sort the course list
-- (ORDER BY year(data), month(data), nome). PostgreSQL has neither built in.
CREATE OR REPLACE FUNCTION year(timestamp without time zone) RETURNS integer
	AS 'SELECT CAST(EXTRACT(YEAR FROM $1) AS integer)' LANGUAGE sql IMMUTABLE;
CREATE OR REPLACE FUNCTION month(timestamp without time zone) RETURNS integer
	AS 'SELECT CAST(EXTRACT(MONTH FROM $1) AS integer)' LANGUAGE sql IMMUTABLE;
