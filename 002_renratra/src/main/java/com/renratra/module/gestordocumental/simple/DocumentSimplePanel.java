package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.module.gestordocumental.ImagePanel;
import com.renratra.module.gestordocumental.simple.bean.FileBean;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.table.CustomPositionCellRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAction;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.images.ImageTools;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DocumentSimplePanel extends EvoPanel implements ControllableComponent<Integer> {

	private static final long serialVersionUID = 1L;
	
	private GestaoDocumentalExtendedInterface provider;
	
	private Integer currentEntity = null;
	
	private EvoTable<FileTableObject> tableFiles;
	private EvoTableAction<FileTableObject> actionAdd;
	private EvoTableAction<FileTableObject> actionRem;
	private EvoTableAction<FileTableObject> actionDownload;
	private EvoTableAction<FileTableObject> actionPreview;
	private EvoPanel panelLegend = null;
	
	public DocumentSimplePanel(GestaoDocumentalExtendedInterface provider) {
		this.provider = provider;
		// Actions must exist before setupComponents, which adds them to the table, and the table
		// must exist before setupLayout places it.
		setupActions();
		setupComponents();
		setupLayout();
		setupListeners();
	}

	private void setupListeners() {
		
	}

	@SuppressWarnings("serial")
	private void setupActions() {
		actionAdd = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_up.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editFicheiro(null);
			}
		});
		
		actionAdd.setToolTip("Adicionar novo ficheiro");
		
		actionRem = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_delete.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				remFicheiro();
			}
		});
		
		// Remove, download and preview are enabled only while exactly one row is selected.
		actionRem.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
		actionRem.setToolTip("Remover ficheiro seleccionado");
		
		actionDownload = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_down.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				downloadFicheiro();
			}
		});
		
		actionDownload.setToolTip("Transferência do Ficheiro Seleccionado");
		
		actionDownload.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
		
		actionPreview = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_view.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previewFicheiro(tableFiles.getSelectedRow());
			}
		});
		
		actionPreview.setToolTip("Visualizar ficheiro seleccionado");
		
		actionPreview.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
	}

	@SuppressWarnings("serial")
	private void setupComponents() {
		
		tableFiles = new EvoTable<FileTableObject>(new VectorTableModel(FileTableObject.COLUMNS), new EvoTableAdapter<FileTableObject>() {
			@Override
			public void doubleClicked(FileTableObject selected) {
				super.doubleClicked(selected);
				// Double-click previews the clicked row directly, while the toolbar action
				// previews the current selection.
				previewFicheiro(selected);
			}			
		}, true, true);
		
		// Column indexes follow the order of FileTableObject.COLUMNS, and column 3 is the narrow,
		// centered type column.
		tableFiles.fixColumnWidth(0, 100);
		tableFiles.fixColumnWidth(3, 50);
		tableFiles.setColumnRenderer(3, new CustomPositionCellRenderer(new DocumentTypeCellRenderer(), SwingConstants.CENTER));
		tableFiles.setShowActions(true);
		tableFiles.setShowContextMenu(true);
		tableFiles.setShowFilter(true);
		
		tableFiles.addAction(actionAdd);
		tableFiles.addAction(actionRem);
		tableFiles.addAction(actionDownload);
		tableFiles.addAction(actionPreview);
	}

	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));
		add(tableFiles, BorderLayout.CENTER);
		add(getLegendPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Criar painel de legenda mostrando os tipo de ficheiro que podem ser encontrados na tabela
	 * @return
	 */
	private EvoPanel getLegendPanel() {
		// Built once and cached, so repeated calls return the same panel.
		if(panelLegend == null){
			// One row of four cells, matching the four legend labels added below.
			panelLegend = new EvoPanel(new GridLayout(1, 4, 10, 1));
			// Keeps the panel's font family and style and only shrinks the size to 9.
			Font miniFont = new Font(getFont().getName(), getFont().getStyle(), 9);
			
			ImageIcon imgi1 = new EvoIcon("images/filemanager/xml-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconXML = new EvoIcon(imgi1);
			ImageIcon imgi2 = new EvoIcon("images/filemanager/pdf-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconPDF = new EvoIcon(imgi2);
			ImageIcon imgi3 = new EvoIcon("images/filemanager/picture-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconPicture = new EvoIcon(imgi3);
			ImageIcon imgi4 = new EvoIcon("images/filemanager/unknown.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconUnknown = new EvoIcon(imgi4);
			
			JLabel xml = new JLabel("Doc. XML", iconXML.getIcon(), SwingConstants.CENTER);
			xml.setFont(miniFont);
			JLabel pdf = new JLabel("Doc. PDF", iconPDF.getIcon(), SwingConstants.CENTER);
			pdf.setFont(miniFont);
			JLabel img = new JLabel("Doc. de Imagem", iconPicture.getIcon(), SwingConstants.CENTER);
			img.setFont(miniFont);
			JLabel unknown = new JLabel("Doc. desconhecido", iconUnknown.getIcon(), SwingConstants.CENTER);
			unknown.setFont(miniFont);
			
			panelLegend.add(xml);
			panelLegend.add(pdf);
			panelLegend.add(img);
			panelLegend.add(unknown);
			
			panelLegend.setBorder(BorderFactory.createTitledBorder("Legenda"));
			panelLegend.setFont(miniFont);
		}
		return panelLegend;
	}

	@Override
	public void clear() {
		tableFiles.clearTable();
		currentEntity = null;
	}

	@Override
	public void fill(Integer value) {
		// clear() resets currentEntity to null, so the new value has to be assigned after it,
		// never before.
		clear();
		
		currentEntity = value;
		
		// Add has no row-based enable policy. It is enabled here and in setEnabled only while the
		// panel is enabled and an entity is set, because new files are stored against currentEntity.
		actionAdd.setEnabled(isEnabled() && value != null);
		
		/** Pedir todos os ficheiros a partir do ID da entidade */
		if (currentEntity != null) {
			// Each listed file costs one extra provider call for its category.
			List<Ficheiro> ficheiros = provider.loadFicheirosByEntity(value);
			/** Processar os ficheiros para os mostrar na tabela */
			for (Ficheiro file : ficheiros) {
				/** Construir um objecto FileTableObject */
				FileTableObject fileBean = new FileTableObject(file.getID(), provider.getCategory(file.getID()), getParsedFileName(file.getName()) , file.getComentario(), getIconForFile(file));
				/** Adicionar o FileTableObject à tabela de ficheiros */
				tableFiles.addRow(fileBean);
			}
		}
	}

	@Override
	public Integer save() {
		// Files are stored or deleted through the provider as soon as each action runs, so save
		// only hands back the entity ID.
		return currentEntity;
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		tableFiles.setEnabled(enable);
		// Re-enabling the panel with no entity still leaves Add disabled.
		actionAdd.setEnabled(enable && currentEntity != null);
	}
	
	// ----------------------------
	// Tasks
	// ----------------------------
	
	/**
	 * Pedir um novo ficheiro ao utilizador e adicioná-lo à entidade actual
	 */
	private void editFicheiro(FileTableObject selectedRow) {
		
		/** Popup view */
		AddFilePanel view = new AddFilePanel(this.provider);
		
		/** Popup para escolha de ficheiro */
		EvoInputDialog<FileBean> dialog = new EvoInputDialog<FileBean>("Adicionar Ficheiro", view, view, this);
		
		/** Mostrar popup */
		dialog.setVisible(true);
		
		/** Obter ficheiro de saída */
		FileBean fileToAdd = dialog.save();
		// Nothing is stored when the dialog returns null or the chosen path is null or empty.
		if (fileToAdd != null) {
			
			/** Verificar se o Ficheiro foi seleccionado */
			if (fileToAdd.getFilePath() != null && !"".equals(fileToAdd.getFilePath())) {
				
				/** Transformar o ficheiro para bytes */
				byte[] fileContents = null;
				// If no file is selected, addFile receives null contents. If reading it throws, the
				// user is told and nothing is added.
				if (fileToAdd.getFileSelected() != null) {
					try {
						fileContents = ReadFile.readFileToByteArray(fileToAdd.getFileSelected());
					} catch (Exception e) {
						ErrorLogger.logException(e);
						JOptionPane.showMessageDialog(this, "Não foi possível ler o ficheiro.", "Erro", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				/** Tratar do Mimetype */
				String fileType = FileUtils.getMimeType(fileToAdd.getFileSelected());
				
				/** Guardar o novo ficheiro e adiquirir o seu ID */
				Integer fileID = provider.addFile(currentEntity, fileToAdd.getFilePath(),
						fileType,
						fileToAdd.getFileDetails(),
						new Date(),
						fileContents,
						fileToAdd.getFileCategory() == null ? null : fileToAdd.getFileCategory().getID()
					);
				
				/** Construir um objecto FileTableObject */
				FileTableObject fileTableBean = new FileTableObject(fileID, fileToAdd.getFileCategory(), fileToAdd.getFilePath(), fileToAdd.getFileDetails(), getIconForMimeType(fileType));
				
				/** Inserir novo objecto FileTableObject correspondente ao ficheiro escolhido */
				tableFiles.addRow(fileTableBean);
			}
			
		}
	}
	
	
	/**
	 * Devolve um ícone com base no tipo de um Ficheiro
	 * @param file
	 * @return
	 */
	private EvoIcon getIconForFile(Ficheiro file){
		// Only a null Ficheiro yields a null icon. A null mimetype still gets the unknown icon.
		return (file == null) ? null : getIconForMimeType(file.getMimetype());
	}

	/**
	 * Devolve o respectivo ícone do tipo de um ficheiro
	 * @param mimeType
	 * @return
	 */
	private EvoIcon getIconForMimeType(String mimeType){
		// The checks run in order: exact "application/pdf", then any type starting with "image",
		// then the exact value "xml". So "image/png" gets the picture icon, while "text/xml" falls
		// through to unknown.
		EvoIcon icon = null;
		
		if (mimeType != null) {
			if ("application/pdf".equals(mimeType)) {
				icon = new EvoIcon("images/filemanager/pdf-icon.png");
				icon.setName("pdf");
			} else if (mimeType.startsWith("image")) {
				icon = new EvoIcon("images/filemanager/picture-icon.png");
				icon.setName("imagem");
			} else if ("xml".equals(mimeType)) {
				icon = new EvoIcon("images/filemanager/xml-icon.png");
				icon.setName("xml");
			}
		}
		
		// Every non-matching or null type gets the unknown icon, so this method never returns
		// null.
		if (icon == null) {
			icon = new EvoIcon("images/filemanager/unknown.png");
			icon.setName("desconhecido");
		}
		
		return icon;
	}
	
	/**
	 * Obter o nome do ficheiro a mostrar na tabela (cópia do nome completo)
	 * @param completeFileName
	 * @return
	 */
	private String getParsedFileName(String completeFileName){
		return completeFileName;
	}
	
	/**
	 * Remover un ficheiro
	 */
	private void remFicheiro(){
		/** Verificar se existe um ficheiro seleccionado */
		if (tableFiles.getSelectedRow() != null) {
			// The file is deleted through the provider first. The row is removed only after that
			// call returns.
			if(confirm("Aviso", "Tem a certeza que deseja remover o ficheiro seleccionado?")){
				/** Adquirir o FileTableObject do ficheiro seleccionado */
				FileTableObject fileToDelete = tableFiles.getSelectedRow();
				/** Apagar ficheiro */
				provider.deleteFicheiro(fileToDelete.getFileID());
				/** Remover da tabela */
				tableFiles.removeRow(fileToDelete);
			}
		}
	}
	
	/**
	 * Descarregar o ficheiro seleccionado na tabela
	 */
	private void downloadFicheiro(){
		/** Verificar se existe um ficheiro seleccionado */
		if (tableFiles.getSelectedRow() != null) {
			/** Adquirir o FileTableObject do ficheiro seleccionado */
			FileTableObject fileToSave = tableFiles.getSelectedRow();
			byte[] file = provider.getFile(fileToSave.getFileID());
			Ficheiro fileData = provider.loadFicheiro(fileToSave.getFileID());
			
			// Both the stored bytes and the metadata are needed, the metadata for the default file
			// name in the user's home directory.
			if(file != null && fileData != null){
				/** Escolher o local para gravar o ficheiro */
				JFileChooser saver = initSaveChooser();
				/** Definir path para o ficheiro */
				saver.setSelectedFile(new File(System.getProperty("user.home") + File.separator + fileData.getName()));
				/** Mostrar dialog para escolher path para a gravação */
				if(saver.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
					// An existing file is overwritten only after the user confirms. Declining
					// leaves it untouched and writes nothing.
					File f = saver.getSelectedFile();
					/** Caso já exista um ficheiro com o nome escolhido */
					if(!f.exists() || (f.exists() && confirm("Aviso", "Já existe um ficheiro com o mesmo nome\nSubstituir?"))){
						/** Caso exista um ficheiro, apagá-lo */
						if(f.exists()) f.delete();
						/** Criar um novo ficheiro com o nome e path escolhidos e guardar os bytes */
						try(FileOutputStream fos = new FileOutputStream(f.getPath())){
							fos.write(file);
						} catch(IOException ex){
							ErrorLogger.logException(ex);
							JOptionPane.showMessageDialog(this, "Não foi possível gravar o ficheiro.", "Erro", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Criar o selector para escolher onde gravar o ficheiro
	 * @return
	 */
	private JFileChooser initSaveChooser(){
		JFileChooser saver = new JFileChooser();
		saver.setFileHidingEnabled(true);
		saver.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		saver.setMultiSelectionEnabled(false);
		
		saver.setDialogType(JFileChooser.SAVE_DIALOG);
		saver.setDialogTitle("Escolha uma localização:");
		
		return saver;
	}
	
	/**
	 * Pedir confirmação
	 * @param title
	 * @param message
	 */
	private boolean confirm(String title, String message){
		boolean confirmed = false;
		int opt = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Closing the dialog without choosing counts as "no".
		confirmed = (opt == JOptionPane.YES_OPTION);
		return confirmed;
	}

	/**
	 * Pré-visualizar o ficheiro: imagens numa janela, restantes no programa nativo do S.O
	 * @param selected
	 */
	private void previewFicheiro(FileTableObject selected) {
		if (selected != null) {
			
			Ficheiro ficheiro = provider.loadFicheiro(selected.getFileID());
			
			String mimeType = ficheiro.getMimetype();
			
			/** Preview de imagem */
			if (mimeType != null && (mimeType.startsWith("image") || mimeType.equals("jpg") || mimeType.equals("png") || mimeType.equals("gif"))) {
				final ImagePanel imagePanel = new ImagePanel();
				JScrollPane imageScroll = new JScrollPane(imagePanel);
				imageScroll.getViewport().setSize(600, 600);
						
				/** Atribuir imagem */
				imagePanel.setImage(
					ImageTools.loadImage(provider.getFile(selected.getFileID()), null),
					4
				);
				/** Preview Popup */
				EvoInputDialog<Integer> previewDialog = new EvoInputDialog<Integer>("Preview", null, imageScroll, this);
				/** Tamanho da janela */
				previewDialog.setPreferredSize(new Dimension(600, 400));
				// The scroll pane replaces the dialog's content pane, so the image is shown inside
				// it.
				previewDialog.setContentPane(imageScroll);
				previewDialog.packAndCenterLater();
						
				previewDialog.setVisible(true);
			} else {
				/** Attemptar abrir o ficheiro no programa nativo do S.O */
				File tempFile = null;
					
				/** Criar um ficheiro temporário com o conteudo do blob */
				String prefix = "preview" + System.currentTimeMillis();
					
				/** Obter extesão do ficheiro */
				String suffix = "." + FileUtils.getExtensionByMimeType(ficheiro.getName(), ficheiro.getMimetype());
					
				// If creating or writing the temp file fails, tempFile may still be non-null and
				// is then opened as-is.
				try {
						
					/** Gravar bytes para o ficheiro temporário */
					tempFile = File.createTempFile(prefix, suffix);
					FileUtils.writeBytesToFile(tempFile, provider.getFile(selected.getFileID()));
						
					/** Apagar o ficheiro temporário ao terminar */
					tempFile.deleteOnExit();
						
				} catch (Exception e) {
					System.out.println("Error creating temp-file with prefix: " + prefix + " and suffix: " + suffix);
					ErrorLogger.logException(e);
				}
					
				/** Abrir o ficheiro no programa nativo */
				if (tempFile != null) {
					try {
							
						/** Abrir o preocesso */
						Desktop.getDesktop().open(tempFile);
							
					} catch (SecurityException e) {
						ErrorLogger.logException(e);
						say("Erro", "Acesso negado");
					} catch (IOException e) {
						ErrorLogger.logException(e);
						say("Erro", "Não foi encontrado nenhum programa que reconheça este tipo de ficheiro.");
					} catch (Exception e) {
						ErrorLogger.logException(e);
						say("Erro", "Erro ao tentar abrir ficheiro");
					}
				}
					
			}
		}
	}

}
