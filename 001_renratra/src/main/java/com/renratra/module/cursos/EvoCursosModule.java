/*
 * Lazily created singleton that describes the courses module to the application framework: its
 * name, its title taken from CursosWindow, its icon path, a factory for its window and the ordered
 * schema updates.
 */
package com.renratra.module.cursos;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.cursos.updates.EvoCursosInstallUpdate;
import com.renratra.module.cursos.updates.EvoCursosUpdate1;
import com.renratra.module.cursos.updates.EvoCursosUpdate2;
import com.renratra.module.cursos.updates.EvoCursosUpdate3;
import com.renratra.module.cursos.updates.EvoCursosUpdate4;
import com.renratra.module.cursos.updates.EvoCursosUpdate5;
import com.renratra.module.cursos.updates.EvoCursosUpdate6;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.error.ErrorLogger;

public class EvoCursosModule
	extends EvoAbstractAWTModule<CursosWindow> {

	/** The version chain of the courses schema in the version table. */
	public static final String UPDATE_MODULE_NAME = "CURSOS";

	private static EvoCursosModule instance;
	
	private EvoCursosModule() {
		super(
			"Cursos", 
			CursosWindow.TITLE, 
			"com/renratra/module/cursos/icons/module_icon.png");
	}
	
	/**
	 * Synchronized so that two first calls cannot each create their own instance.
	 */
	public static synchronized EvoCursosModule getInstance() {
		if (instance == null) {
			instance = new EvoCursosModule();
		}
		return instance;
	}
	
	/**
	 * Builds a new window on every call; if construction throws, the exception is logged and null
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
	
	/** The courses schema, installed and then updated step by step on its own version chain. */
	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		// Each step's target version is the next step's source, so the steps run without gaps from
		// 0 to 7.
		return new AbstractUpdate[] {
			new EvoCursosInstallUpdate(0, 1),
			new EvoCursosUpdate1(1, 2),
			new EvoCursosUpdate2(2, 3),
			new EvoCursosUpdate3(3, 4),
			new EvoCursosUpdate4(4, 5),
			new EvoCursosUpdate5(5, 6),
			new EvoCursosUpdate6(6, 7)
		};
	}

}
