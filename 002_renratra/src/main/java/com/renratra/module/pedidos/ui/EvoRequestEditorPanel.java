/*
 * Edits one request: title, description, type, public flag and attached files on the left, and,
 * once a stored request is shown, its comments and history on the right. The constructor loads the
 * type list from the data provider, binds the column-backed fields to their column keys, and then
 * lays everything out. fill copies a RequestObject's join object into those fields and wraps its
 * stored files for the file panel. save writes the fields back into the same RequestObject, or a
 * new one, and queues file rows to store or delete. The user field and the files are not bound to
 * columns and are handled by hand in fill, clear, save and setEnabled.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.component.EvoFileAppenderPanel;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class EvoRequestEditorPanel extends EvoControllablePanel<RequestObject> {

	private static final long serialVersionUID = 1L;
	
	private final JPanel rightPanel = new JPanel(new BorderLayout());

	private final EvoLabeledTextField fieldTitle = new EvoLabeledTextField("Título", null, 30, false);
	
	private final EvoLabeledTextField fieldUser = new EvoLabeledTextField("Por", null, 30, false);

	private final EvoScrollableTextArea fieldDescription = new EvoScrollableTextArea(30, 20);
	
	private final EvoCombo<EvoPedidosTipoData> fieldType = new EvoCombo<EvoPedidosTipoData>();
	
	private final EvoFileAppenderPanel fieldFiles = new EvoFileAppenderPanel();
	
	private final JCheckBox fieldPublic = new JCheckBox("Público");
	
	private final EvoRequestCommentsPanel panelComments = new EvoRequestCommentsPanel();
	
	private final EvoRequestHistoryPanel panelHistory = new EvoRequestHistoryPanel();
	
	/**
	 * The request last passed to fill. save writes into it, so edits update that same object.
	 * After clear it is null, and save then builds a new RequestObject.
	 */
	private RequestObject object = null;
	
	public EvoRequestEditorPanel() throws Exception {
		setupComponents();
		registerComponents();
		setupLayout();
	}

	private void setupComponents() throws Exception {
		panelComments.setLabel("Comentários");
		panelHistory.setLabel("Histórico");


		fieldPublic.setToolTipText("Marca este pedido como sendo visível para todos os utilizadores.");
		
		// Shows who made the request. It is filled only from the RequestObject's user name and is
		// never written back by save.
		fieldUser.setEnabled(false);
		
		// Rejects a null or empty title. The description below uses the same rule with its own
		// help text.
		fieldTitle.setValidator(new EvoValidatorController<String>() {
			
			@Override
			public boolean isValid(String object) {
				return object != null && !object.isEmpty();
			}
			
			@Override
			public String getDataHelp() {
				return "o título é obrigatório";
			}
			
			@Override
			public String getDataDescription() {
				return "Título";
			}
		});

		fieldDescription.setValidator(new EvoValidatorController<String>() {
			
			@Override
			public boolean isValid(String object) {
				return object != null && !object.isEmpty();
			}
			
			@Override
			public String getDataHelp() {
				return "a descrição é obrigatória";
			}
			
			@Override
			public String getDataDescription() {
				return "Descrição";
			}
		});
		fieldDescription.setLabel("Descrição");
		
		fieldType.setLabel("Tipo");
		fieldType.setNull("Nenhum/Outro");
		// Every type is loaded while the panel is built, so a provider or database failure makes
		// the constructor throw. The null entry lets a request keep no type.
		fieldType.setValues(PedidosDataProvider.getProvider().getAllTypes());
		
	}


	/**
	 * Binds each field to the column key that ComponentController uses in fill and save. The user
	 * field and the files are not listed here.
	 */
	private void registerComponents() {
		registerComponent("evo_pedidos.titulo", fieldTitle);
		registerComponent("evo_pedidos.descricao", fieldDescription);
		registerComponent("evo_pedidos.to_tipo", fieldType);
		registerComponent("evo_pedidos.is_publico", fieldPublic, true);
	}

	

	private void setupLayout() {
		
		JPanel left = new JPanel();
		
		// negative sizes are TableLayout size modes
		TableLayoutUtils.getInstance().setupLayout(left, new double[] {
				-3.0, -3.0, -2.0
		}, new double[] {
				-3.0, 
				-3.0, 
				-3.0,
				-1.0, 
				-2.0
		});
		
		// Labels sit in column 0 and most inputs span columns 1 to 2. Only the type row splits its
		// cells between the combo and the public checkbox.
		int row = 0;
		
		TableLayoutUtils.getInstance().add(left, fieldTitle.getLabel(), 0, row);
		TableLayoutUtils.getInstance().add(left, fieldTitle, 1, row, 2, row);
		
		row ++;
		
		TableLayoutUtils.getInstance().add(left, fieldUser.getLabel(), 0, row);
		TableLayoutUtils.getInstance().add(left, fieldUser, 1, row, 2, row);

		row ++;
		TableLayoutUtils.getInstance().add(left, fieldType.getLabel(), 0, row);
		TableLayoutUtils.getInstance().add(left, fieldType, 1, row);
		// The row++ here moves past the type row, so the description takes row 3 across all
		// columns and the files take row 4.
		TableLayoutUtils.getInstance().add(left, fieldPublic, 2, row ++);

		TableLayoutUtils.getInstance().add(left, fieldDescription, 0, row, 2, row);

		row ++;

		TableLayoutUtils.getInstance().add(left, fieldFiles, 0, row, 2, row);
		
		TableLayoutUtils.getInstance().addMargins(left);
		
		// The right panel is built here but attached only by fill, when a stored request is shown.
		rightPanel.add(panelComments, BorderLayout.CENTER);
		rightPanel.add(panelHistory, BorderLayout.SOUTH);
		
		setLayout(new BorderLayout());
		add(left, BorderLayout.CENTER);
		
		
	}



	@Override
	public void clear() {
		// Dropping the object first means a following save creates a fresh RequestObject instead
		// of writing into the previous one.
		object = null;
		super.clear();
		// fieldFiles and fieldUser are not registered components, so they are reset here
		// explicitly.
		fieldFiles.clear();
		fieldUser.clear();
	}


	@SuppressWarnings("unchecked")
	@Override
	public void fill(RequestObject value) {
		try {
			object = value;
			// The right panel is removed on every fill and re-added below only when the request
			// has an EvoPedidosData row. New requests therefore show no comments or history.
			this.remove(rightPanel);
			// Both sub-panels are filled before the null check, so they also receive a null value.
			panelComments.fill(value);
			panelHistory.fill(value);
			if(value != null && value.getJoinObject() != null) {
				EvoJoinObject join = value.getJoinObject();
				ComponentController.fillFrom(join, getComponentsMap());
				EvoPedidosData pedido = join.getObject(EvoPedidosData.class);
				fieldUser.fill(value.getUserName());
				if(pedido != null) {
					List<EvoColumnizableFile> files = new LinkedList<EvoColumnizableFile>();
					// Each stored file row is wrapped in an EvoColumnizableFile built from that
					// row. save reads the row back through getFileObject to tell stored files from
					// newly appended ones.
					for(EvoPedidosFicheirosData f : pedido.fromEvoPedidosFicheiros_pedido_id()) {
						files.add(new EvoColumnizableFile(f));
					}
					fieldFiles.fill(files);
					this.add(rightPanel, BorderLayout.LINE_END);
				}
			} else {
				// A null value, or one without a join object, resets the whole editor, object
				// included, so save will start a new request.
				clear();
			}
		} catch(Exception e) {
			// Failures are only logged, which can leave the fields partly filled.
			ErrorLogger.logException(e);
		}
		
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// fieldFiles is not a registered component, so this enables or disables it explicitly.
		fieldFiles.setEnabled(enabled);
	}

	@Override
	public RequestObject save() {
		// Stays null when the panel is disabled or when any step throws. A thrown error is logged
		// and shown.
		RequestObject result = null;
		try {
			if(this.isEnabled()) {
				result = this.object == null ? new RequestObject() : this.object;
				// Writes the registered fields into the join object. The EvoPedidosData row read
				// next is the one that new files are linked to.
				ComponentController.saveTo(result.getJoinObject(), getComponentsMap());
				EvoPedidosData pedido = result.getJoinObject().getObject(EvoPedidosData.class);
				if(pedido != null) {
					// The files-to-save list is rebuilt from scratch on each save, so calling save
					// twice does not queue a file twice.
					result.removeAllFilesToSave();
					for(EvoColumnizableFile f : fieldFiles.save()) {
						EvoPedidosFicheirosData fo = (EvoPedidosFicheirosData) f.getFileObject();
						// A deleted entry that had a stored row marks that row for deletion. An
						// entry that was never stored has nothing to delete.
						if(f.isDeleted()) {
							if(fo != null) {
								fo.delete();
							}
						} else {
							// A file with no row was newly appended, so its bytes are read from
							// disk now and the new row is tied to this request. Rows that already
							// exist are queued as they are.
							if(fo == null) {
								fo = new EvoPedidosFicheirosData();
								fo.setNome(f.getName());
								fo.setMime_type(f.getMimeType());
								fo.setFicheiro(FileUtils.getBytesFromFile(f.getFileToSave()));
								fo.setToPedido_id(pedido);
							}
						}
						result.addFileToSave(fo);
					}
				}
			}
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * Opens an empty editor alone for manual testing, on the database the settings name
	 * (app.properties, or -Dkey=value). The database must be initialised first because the
	 * constructor loads the types. OK stores the new request; the editor then shows it as stored,
	 * with its history.
	 */
	public static void main(String[] args) throws Exception {
		DatabaseSettings.load();
		new DefaultDatabaseInitializer().doInit();

		EvoRequestEditorPanel panel = new EvoRequestEditorPanel();
		panel.fill(null);
		RequestObject request = panel.showAsDialog("Novo pedido", null, null, null);
		if (request != null) {
			EvoRequestLogic.getInstance().saveRequest(request);
			panel.fill(EvoRequestLogic.getInstance().getRequest(request.getPedido().getId()));
		}
		EvoComponentTester.test(panel);
	}
}
