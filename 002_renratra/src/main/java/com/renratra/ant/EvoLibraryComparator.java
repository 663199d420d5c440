package com.renratra.ant;

import java.io.File;
import java.util.Comparator;

/** Orders jars with the in-house libraries (evo*, renratra*) first, then by name ignoring case. */
public class EvoLibraryComparator implements Comparator<File> {

  public static boolean isEvoLibrary(String jarName) {
    String name = jarName.toLowerCase();
    return name.startsWith("evo") || name.startsWith("renratra");
  }

  @Override
  public int compare(File a, File b) {
    boolean evoA = isEvoLibrary(a.getName()), evoB = isEvoLibrary(b.getName());
    if (evoA != evoB) return evoA ? -1 : 1;
    return a.getName().compareToIgnoreCase(b.getName());
  }
}
