/*
 * Shows a small modal, undecorated dialog where clicking a label opens a file picker and reads the
 * chosen file fully into memory; OK, Cancelar or Limpar then decides what the caller gets back.
 * getData blocks in the modal setVisible call until a button handler stores its choice in pressed
 * and hides the dialog, then maps that choice onto the bytes to return. The fields name, size,
 * file and data are shared by the picker, the label text and the result, and they persist across
 * calls on the same instance.
 */
package com.renratra.utils.ui.file;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class FileChooser extends JDialog{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Values the buttons store in pressed and getData reads to pick its result.
	 */
	public static final int OK			= 0;
	public static final int CANCEL		= 1;
	public static final int CLEAN		= 2;
	
	public static final int ABOVE 		= 0;
	public static final int BELOW 		= 1;
	
	public static final int RIGHT 		= 0;
	public static final int LEFT 		= 1;
	
	private final JButton okButton = new JButton("OK");
	private final JButton cancelarButton = new JButton("Cancelar");
	private final JButton limparButton = new JButton("Limpar");
	
	private final JLabel fileLabel = new JLabel();

	/**
	 * getData sets this to CANCEL before showing, so a dialog hidden without a button press counts
	 * as a cancel.
	 */
	private int pressed = -1;
	private String name = null;
	private int size = -1;
	private java.io.File file = null;
	private byte[] data = null;	

	private JFileChooser chooser = null;
	
	public FileChooser(JFrame owner){
		super(owner);
		setModal(true);
		setupComponents();
		setUndecorated(true);
	}
	
	private void setupComponents(){
		this.setSize(300, 100);
		this.setLocation(300,300);
		
       	GridBagLayout gridbag = new GridBagLayout();
    	GridBagConstraints constraints = new GridBagConstraints();

		this.getContentPane().setLayout(gridbag);

		
		// The label takes a whole row and all the vertical weight; the buttons below share one row
		// evenly at their natural height.
		constraints.gridwidth = GridBagConstraints.REMAINDER;	
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(fileLabel, constraints);
		this.getContentPane().add(fileLabel);
		fileLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				searchFile();
				refresh();
			}
		});
		
		
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = OK;
				close();
			}
			
		});
		
		cancelarButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = CANCEL;
				close();
			}
		});

		limparButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = CLEAN;
				data = null;
				close();
			}
		});
					
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.gridheight = 1;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		gridbag.setConstraints(okButton, constraints);
		gridbag.setConstraints(cancelarButton, constraints);
		gridbag.setConstraints(limparButton, constraints);
		
		this.getContentPane().add(okButton);
		this.getContentPane().add(cancelarButton);
		this.getContentPane().add(limparButton);

		((JComponent)getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		
		}
		
		private void close(){
			this.setVisible(false);
			this.dispose();
		}
		
		public byte[] getData(){
			return getData(null);
		}

		/**
		 * Starts with oldData as the current bytes, so OK returns oldData when no file is picked,
		 * the newly read bytes after a pick, or null after a cancelled or failed pick; Cancelar
		 * returns oldData and Limpar null.
		 */
		public byte[] getData(byte[] oldData){
			data = oldData;
			pressed = CANCEL;
			
			setVisible(true);
			
			switch (pressed){
			case OK:
				return data;
			case CANCEL:
				return oldData;
			case CLEAN:
				return null;
			default:
				return oldData;
			}
		}

		public int getChoosedOption(){
			return pressed;
		}

		/**
		 * Seeds the label with the caller's name and size, runs the dialog and returns file as the
		 * last pick left it, whatever button was pressed.
		 */
		public File getFile(String oldName, int oldSize){
			name = oldName;
			size = oldSize;
			getData();
			return file;
		}
		
		private void refresh(){
			if (name != null){
				try{
					this.fileLabel.setText(name + " (" + size + ")");
				}catch (Exception ex){
					this.fileLabel.setText("Erro a carregar ficheiro.");
					ex.printStackTrace();
				}
			}else{
				this.fileLabel.setText("Clique aqui para escolher um ficheiro.");
			}
		}

		/**
		 * Built once and reused, so later opens start in the last browsed folder.
		 */
		private void initChooser(){
			if (chooser == null){
				chooser = new JFileChooser();
				chooser.setFileHidingEnabled(false);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(false);
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				chooser.setDialogTitle("Escolha um ficheiro:");
			}
		}
		
		/**
		 * available() is taken as the file length and the bytes come from one read call; a short
		 * read is only reported on stderr and the buffer is kept. An IOException or a cancelled
		 * picker resets file, name, size and data, so the label goes back to the prompt.
		 */
		private void searchFile(){
			this.initChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				file = chooser.getSelectedFile();
				name = file.getName();
				try (FileInputStream fis = new FileInputStream(file)) {
					size = fis.available();
					byte[] d = new byte[size];
					if (fis.read(d) != size){
						System.err.println("Error Reading FILE: " + file.getName());
					}
					data = d;
				} catch (IOException ex) {
					ex.printStackTrace();
					file = null;
					size = -1;
					name = null;
					data = null;
				}				
			}else{
				file = null;
				size = -1;
				name = null;
				data = null;
			}
		}
		
		/**
		 * Every show or hide first rewrites the label from name and size.
		 */
		public void setVisible(boolean visible){
			this.refresh();
			super.setVisible(visible);
		}
		
		public int getPressedOption(){
			return pressed;
		}

}
