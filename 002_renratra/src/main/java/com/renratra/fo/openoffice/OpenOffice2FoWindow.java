package com.renratra.fo.openoffice;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for the OpenDocument text file to convert. */
public class OpenOffice2FoWindow extends JFileChooser {

  private static final long serialVersionUID = 1L;

  public OpenOffice2FoWindow() {
    setDialogTitle("Importar documento OpenDocument");
    setFileFilter(new FileNameExtensionFilter("Documentos OpenDocument (*.odt, *.ott)", "odt", "ott"));
  }

  /** {file name, full path}, or null when cancelled. */
  public String[] chooseFile() {
    if (showOpenDialog(null) != APPROVE_OPTION) return null;
    File f = getSelectedFile();
    return new String[] {f.getName(), f.getAbsolutePath()};
  }
}
