/*
 * Parses the CTT files into bean arrays. Every getter calls read, which splits each non-blank line
 * on ';' and pads it to the getter's field count; the getter then copies fixed positions into one
 * bean per line. The one shared instance keeps the rows of the last file read, so getLocalidades,
 * getArterias and getCodigosPostais called on the same file parse it once. read is synchronized,
 * so the cache fields change under one lock.
 */
package com.renratra.utils.address.provider;

import com.renratra.utils.address.beans.CTTArteria;
import com.renratra.utils.address.beans.CTTCodigoPostal;
import com.renratra.utils.address.beans.CTTConcelho;
import com.renratra.utils.address.beans.CTTDistrito;
import com.renratra.utils.address.beans.CTTFreguesia;
import com.renratra.utils.address.beans.CTTLocalidade;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the CTT postal files: ";"-separated lines in ISO-8859-1 (system property ctt.charset). The postal
 * codes file has DD;CC;LLLL;LOCALIDADE;ART_COD;ART_TIPO;PRI_PREP;ART_TITULO;SEG_PREP;ART_DESIG;
 * ART_LOCAL;TROCO;PORTA;CLIENTE;CP4;CP3;CPALF.
 */
public class CTTFileDataProvider {
  private static final CTTFileDataProvider INSTANCE = new CTTFileDataProvider();

  public static CTTFileDataProvider getProvider() {
    return INSTANCE;
  }

  /** The last file read: the postal codes file serves three getters in a row and is parsed once. */
  private String lastFile;
  private int lastMin;
  private List<String[]> lastRows;

  /** The fields of each non-empty line, with at least min fields (missing trailing ones are ""). */
  private synchronized List<String[]> read(String file, int min) throws IOException {
    // A cache hit needs the same path and the same min, and returns the cached list itself. Edits
    // to the file go unseen while the same path and min repeat.
    if (file.equals(lastFile) && min == lastMin) return lastRows;
    List<String[]> result = new ArrayList<String[]>();
    for (String line : Files.readAllLines(Paths.get(file), Charset.forName(System.getProperty("ctt.charset", "ISO-8859-1")))) {
      if (line.trim().isEmpty()) continue;
      // Limit -1 keeps trailing empty fields, so "A;B;;" gives four fields, not two.
      String[] f = line.split(";", -1);
      // Padding to min lets the getters index up to min-1 without bounds checks, and longer lines
      // keep their extra fields; min 17 and a 15-field line give 17 entries, the last two "".
      String[] row = new String[Math.max(min, f.length)];
      for (int i = 0; i < row.length; i++) row[i] = i < f.length ? f[i].trim() : "";
      result.add(row);
    }
    // The cache is set only after the whole file has parsed, so a failed read leaves the previous
    // cache in place.
    lastFile = file;
    lastMin = min;
    lastRows = result;
    return result;
  }

  public CTTDistrito[] getDistritos(String file) throws IOException {
    List<CTTDistrito> r = new ArrayList<CTTDistrito>();
    for (String[] f : read(file, 2)) r.add(new CTTDistrito(f[0], f[1]));
    return r.toArray(new CTTDistrito[0]);
  }

  public CTTConcelho[] getConcelhos(String file) throws IOException {
    List<CTTConcelho> r = new ArrayList<CTTConcelho>();
    for (String[] f : read(file, 3)) r.add(new CTTConcelho(f[0], f[1], f[2]));
    return r.toArray(new CTTConcelho[0]);
  }

  public CTTFreguesia[] getFreguesias(String file) throws IOException {
    List<CTTFreguesia> r = new ArrayList<CTTFreguesia>();
    for (String[] f : read(file, 4)) r.add(new CTTFreguesia(f[0], f[1], f[2], f[3]));
    return r.toArray(new CTTFreguesia[0]);
  }

  public CTTLocalidade[] getLocalidades(String file) throws IOException {
    List<CTTLocalidade> r = new ArrayList<CTTLocalidade>();
    // The same min of 17 as the other two postal code getters is what lets the three share one
    // parsed copy.
    for (String[] f : read(file, 17)) r.add(new CTTLocalidade(f[0], f[1], f[2], f[3]));
    return r.toArray(new CTTLocalidade[0]);
  }

  public CTTArteria[] getArterias(String file) throws IOException {
    List<CTTArteria> r = new ArrayList<CTTArteria>();
    // Column 3 (LOCALIDADE) is skipped: the street takes ART_COD through TROCO, positions 4 to 11.
    for (String[] f : read(file, 17)) r.add(new CTTArteria(f[0], f[1], f[2], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11]));
    return r.toArray(new CTTArteria[0]);
  }

  public CTTCodigoPostal[] getCodigosPostais(String file) throws IOException {
    List<CTTCodigoPostal> r = new ArrayList<CTTCodigoPostal>();
    // Positions 14 to 16 are CP4, CP3 and CPALF; 12 and 13 (PORTA, CLIENTE) are not kept.
    for (String[] f : read(file, 17)) r.add(new CTTCodigoPostal(f[0], f[1], f[2], f[4], f[14], f[15], f[16]));
    return r.toArray(new CTTCodigoPostal[0]);
  }
}
