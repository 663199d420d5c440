package com.renratra.sql.postgresql;

/**
 * PostgreSQL twin of the SQL Server plain function: plain(text) lower-cases the text and takes the
 * accents off the letters, e.g. plain('Ação') gives 'acao'.
 */
public class PLPGSQLPlain {

  private static final String ACCENTED = "áàâãäåéèêëíìîïóòôõöúùûüçñýÿÁÀÂÃÄÅÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑÝ";
  private static final String PLAIN    = "aaaaaaeeeeiiiiooooouuuucnyyaaaaaaeeeeiiiiooooouuuucny";

  public static String getCreateString() {
    return "CREATE OR REPLACE FUNCTION plain(text) RETURNS text AS $$ BEGIN RETURN translate(lower($1), '"
        + ACCENTED + "', '" + PLAIN + "'); END; $$ LANGUAGE plpgsql IMMUTABLE;";
  }
}
