/*
 * Attaches a popup menu to a JTable whose single entry writes the table's contents to an .xls file
 * through JExcelApi (jxl). The constructor registers this handler as the table's mouse listener
 * and builds the menu from actionNames. The popup trigger shows the menu at the click point, and
 * choosing the entry runs exportar. exportar asks for a destination with a save dialog, then
 * writes a header row followed by one sheet row per table row.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.ui.DialogException;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelExportHandler extends MouseAdapter implements ActionListener{

	protected static final String EXPORTAR_TUDO = "Exportar tudo";
	@SuppressWarnings("unused")
	protected static final String EXPORTAR_SELECCAO = "Exportar seleção";

	/**
	 * Menu entries; each name doubles as the action command compared in actionPerformed.
	 */
	private static final String[] actionNames = {
		EXPORTAR_TUDO
	} ;

	private JTable table;
	private JPopupMenu menu;

	public ExcelExportHandler(JTable table) {
		this.table = table;
		table.addMouseListener(this);

		this.menu = new JPopupMenu();
		JMenuItem menuItem;
		for(int n = 0 ; n < actionNames.length ; n++)
        {
            menuItem = new JMenuItem(actionNames[n]);
            menuItem.setActionCommand(actionNames[n]);
            menuItem.addActionListener(this);
            this.menu.add(menuItem);
        }
	}

	/** Shows the popup menu on the platform's popup trigger */
	public void mousePressed(MouseEvent e)
	{
		// Both press and release are checked because platforms differ on which of the two events
		// is the popup trigger.
		if(e.isPopupTrigger()) this.showMenu(e);
	}

	/** Shows the popup menu on the platform's popup trigger */
	public void mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger()) this.showMenu(e);
	}

    private void showMenu(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();

		this.menu.show(this.table,x,y);
    }

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if(command.equals(EXPORTAR_TUDO))
		{
			this.exportar();
			this.menu.setVisible(false);
		}
		else if(command.equals(EXPORTAR_SELECCAO))
		{
			// The selection command only closes the menu; nothing is exported.
			this.menu.setVisible(false);
		}
	}

	protected void exportar()
	{
        // A throwaway JDialog serves as owner of the AWT save dialog; setVisible blocks until the
        // user confirms or cancels.
        FileDialog dialog = new FileDialog(new JDialog(), "Ficheiro de destino", FileDialog.SAVE);
        dialog.setDirectory(System.getProperty("user.home"));
        dialog.setVisible(true);

        // Retorna o nome escolhido pelo usuário
        String fileName = dialog.getFile();
        String dirName = dialog.getDirectory();
        dialog.dispose();
        // The throwaway owner is disposed too, so no hidden window is left behind.
        dialog.getOwner().dispose();

        // A null name means the dialog was cancelled, and nothing is written.
        if (fileName != null) {
        	// The first dot decides the extension: rel becomes rel.xls, rel. becomes rel.xls, and
        	// rel.csv is kept as it is.
        	int index = fileName.indexOf('.');
        	if (index == -1) {
        		fileName = fileName + ".xls";
        	}
        	if (index == fileName.length() - 1) {
        		fileName = fileName + "xls";
        	}

            String fullName = dirName + fileName;

            WritableWorkbook wb = null;
			try {
				wb = Workbook.createWorkbook(new File(fullName));
	            // Sheet row 0 holds the column names, so table row r is written to sheet row r +
	            // 1.
	            WritableSheet ws = wb.createSheet("Folha 1", 0);

	            // Headers
				for (int c = 0; c < this.table.getColumnCount(); c++) {
					Label label = new Label(c, 0, this.table.getColumnName(c));
					ws.addCell(label);
				}

				for (int r = 0; r < this.table.getRowCount(); r++) {
					for (int c = 0; c < this.table.getColumnCount(); c++) {
						// getValueAt takes view indices, so the output follows the table's current
						// row sorting and column order.
						Object value = table.getValueAt(r, c);
						try {
							if (value != null) {
								// A value whose text parses as a double, such as 12.5, becomes a
								// numeric cell. A parse failure falls to the catch and writes the
								// text as a label, and null becomes an empty label.
								jxl.write.Number n = new jxl.write.Number(c, r + 1, new Double(value.toString()));
								ws.addCell(n);
							} else {
								Label l = new Label(c, r + 1, "");
								ws.addCell(l);
							}
						} catch (java.lang.NumberFormatException ex) {
							Label l = new Label(c, r + 1, value.toString());
							ws.addCell(l);
						}
					}
				}

				// Nothing reaches the file until write; failures in any step are shown in a dialog
				// rather than thrown to the caller.
				wb.write();
			} catch (WriteException e) {
				DialogException.showException(e);
			} catch (IOException e) {
				DialogException.showException(e);
			} finally {
				// Closing runs even after a failure, so the workbook is released; errors while
				// closing are shown the same way.
				if (wb != null) {
					try {
						wb.close();
					} catch (WriteException e) {
						DialogException.showException(e);
					} catch (IOException e) {
						DialogException.showException(e);
					}
				}
			}
        }
	}
}
