package com.renratra.module.cursos;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.utils.error.ErrorLogger;

public class EvoCursosModule
	extends EvoAbstractAWTModule<CursosWindow> {

	private static EvoCursosModule instance;
	
	private EvoCursosModule() {
		super(
			"Cursos", 
			CursosWindow.TITLE, 
			"com/renratra/module/cursos/icons/module_icon.png");
	}
	
	/**
	 * Lazily created singleton. Synchronized so that concurrent first calls create only one
	 * instance.
	 */
	public static synchronized EvoCursosModule getInstance() {
		if (instance == null) {
			instance = new EvoCursosModule();
		}
		return instance;
	}
	
	/**
	 * Builds a new window on every call. If construction fails, the exception is logged and null
	 * is returned.
	 */
	public CursosWindow getUIMainComponent() {
		CursosWindow window = null;
		
		try {
			window = new CursosWindow();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		
		return window;
	}
	
}
