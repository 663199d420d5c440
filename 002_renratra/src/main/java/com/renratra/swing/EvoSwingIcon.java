/*
 * Holds one shared EvoIcon per image, each built once when the class initializes. Icons are
 * grouped by feature in nested classes, and each group prefixes its own resource folder. load
 * offers a direct Icon lookup by full path through ImageIconLoader, apart from the EvoIcon fields.
 */
package com.renratra.swing;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.images.ImageIconLoader;

import javax.swing.Icon;

/**
 * Icon catalogue. Each path is a relative name, so the top-level icons resolve under
 * com/renratra/swing/icons/.
 */
public class EvoSwingIcon {
	
	/**
	 * Public so nested groups such as QUESTIONARIOS can build on it. GESTOR_DOCUMENTAL declares
	 * its own BASE_PATH, and FOP uses neither.
	 */
	public static final String BASE_PATH = "com/renratra/swing/icons/";
	
	/**
	 * Only these five icons use named path constants; the rest concatenate their file name inline.
	 */
	private static final String INFO		= BASE_PATH + "information.png"; 
	private static final String HELP		= BASE_PATH + "help.png"; 
	private static final String CHECK		= BASE_PATH + "check.png"; 
	private static final String WARNING		= BASE_PATH + "warning.png"; 
	private static final String KEY			= BASE_PATH + "key.png"; 
	
	/**
	 * Expects the full resource path, for example BASE_PATH + "help.png", not just a file name.
	 */
	public static Icon load(String iconPath) {
		return ImageIconLoader.loadImageIconSilent(iconPath); 
	}
	
	public static final EvoIcon info		= new EvoIcon(INFO);
	public static final EvoIcon help		= new EvoIcon(HELP);
	public static final EvoIcon check		= new EvoIcon(CHECK);
	public static final EvoIcon key			= new EvoIcon(KEY);
	public static final EvoIcon ok		    = new EvoIcon(BASE_PATH + "ok.png");
	public static final EvoIcon cancel		= new EvoIcon(BASE_PATH + "cancel.png");
	public static final EvoIcon close		= new EvoIcon(BASE_PATH + "exit.png");
	public static final EvoIcon add			= new EvoIcon(BASE_PATH + "add.png");
	/**
	 * The outer delete and close point to delete2.png and exit.png. GESTOR_DOCUMENTAL has its own
	 * delete and close that use different images.
	 */
	public static final EvoIcon delete		= new EvoIcon(BASE_PATH + "delete2.png");
	public static final EvoIcon edit		= new EvoIcon(BASE_PATH + "edit.png");
	public static final EvoIcon addFile		= new EvoIcon(BASE_PATH + "add_file.png");
	public static final EvoIcon remFile		= new EvoIcon(BASE_PATH + "rem_file.png");
	public static final EvoIcon exportFile	= new EvoIcon(BASE_PATH + "export_file.png");
	public static final EvoIcon importFile	= new EvoIcon(BASE_PATH + "import_file.png");
	public static final EvoIcon warning		= new EvoIcon(WARNING);
	public static final EvoIcon search		= new EvoIcon(BASE_PATH + "search.png");
	public static final EvoIcon arrowDown	= new EvoIcon(BASE_PATH + "arrow_down.png");
	public static final EvoIcon arrowUp		= new EvoIcon(BASE_PATH + "arrow_up.png");
	public static final EvoIcon refresh		= new EvoIcon(BASE_PATH + "refresh.png");
	public static final EvoIcon replace		= new EvoIcon(BASE_PATH + "replace2.png");
	public static final EvoIcon save		= new EvoIcon(BASE_PATH + "save.png");
	public static final EvoIcon camera		= new EvoIcon(BASE_PATH + "camera2.png");
	
	public static class GESTOR_DOCUMENTAL {
		/**
		 * Shadows the outer BASE_PATH inside this class, so delete here resolves to
		 * com/renratra/swing/icons/gestordocumental/iconDelete_16x16.png.
		 */
		private static final String BASE_PATH = "com/renratra/swing/icons/gestordocumental/";
		
		public static final EvoIcon delete			= new EvoIcon(BASE_PATH + "iconDelete_16x16.png");
		public static final EvoIcon close			= new EvoIcon(BASE_PATH + "close2.png");
		public static final EvoIcon zoomIn			= new EvoIcon(BASE_PATH + "zoom_in.png");
		public static final EvoIcon zoomOut			= new EvoIcon(BASE_PATH + "zoom_out.png");
		public static final EvoIcon bestFit			= new EvoIcon(BASE_PATH + "best_fit.png");
		public static final EvoIcon oneToOne		= new EvoIcon(BASE_PATH + "view_1_1.png");
		public static final EvoIcon split			= new EvoIcon(BASE_PATH + "window_split.png");
		public static final EvoIcon unsplit			= new EvoIcon(BASE_PATH + "window.png");
		public static final EvoIcon pdf				= new EvoIcon(BASE_PATH + "pdf.png");
	}
	
	public static class QUESTIONARIOS {
		/**
		 * Built on the outer BASE_PATH, e.g. amostra resolves to
		 * com/renratra/swing/icons/questionarios/amostra.png.
		 */
		public static final String BASE = BASE_PATH + "questionarios/";
		
		public static final EvoIcon amostra			= new EvoIcon(BASE + "amostra.png");
		public static final EvoIcon artigo			= new EvoIcon(BASE + "artigo.png");
		public static final EvoIcon artigos			= new EvoIcon(BASE + "artigos.png");
		public static final EvoIcon equipamento		= new EvoIcon(BASE + "equipamento.png");
		public static final EvoIcon servico			= new EvoIcon(BASE + "servico.png");
	}

	public static class FOP {
		/**
		 * Not based on BASE_PATH: EXPORTAR_PDF resolves to images/24/pdf.png, a different file
		 * from GESTOR_DOCUMENTAL.pdf.
		 */
		public static final String BASE = "images/24/";
		
		public static final EvoIcon EXPORTAR_PDF		= new EvoIcon(BASE + "pdf.png");
		public static final EvoIcon IMPRIMIR			= new EvoIcon(BASE + "printer3.png");
		public static final EvoIcon ENVIAR_EMAIL		= new EvoIcon(BASE + "email_send.png");
		public static final EvoIcon IMPRIMIR_ENVIAR_EMAIL	= new EvoIcon(BASE + "print_email_send.png");
		public static final EvoIcon PAGINA_ANTERIOR	= new EvoIcon(BASE + "arrow_up_blue.png");
		public static final EvoIcon PAGINA_SEGUINTE	= new EvoIcon(BASE + "arrow_down_blue.png");
	}
}
