/*
 * Acts as the single registry that binds a model, a view and a controller into an EvoMVC triple
 * and indexes that triple so each controller can later find its own model and view. createMVC
 * checks the arguments, records the triple in three maps, registers the controller as a listener
 * on both view and model, and then initializes model, controller and view in that order. One model
 * may be shared by several triples, but each view and each controller may belong to only one.
 */
package com.renratra.mvc;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.ui.component.EvoComponentStash;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvoMVCManager
{
	private static EvoMVCManager instance;
	
	/**
	 * A model maps to a list because several triples may share it; views and controllers map to
	 * one triple each, and createMVC rejects a second registration of either.
	 */
	private final Map<EvoModelInterface<?>, List<EvoMVC<?, ?, ?>>> 	mvcForModel;
	private final Map<EvoViewInterface<?, ?>, EvoMVC<?, ?, ?>> 		mvcForView;
	private final Map<EvoControllerInterface<?>, EvoMVC<?, ?, ?>> 	mvcForController;
	
	private EvoMVCManager()
	{
		mvcForModel = new HashMap<EvoModelInterface<?>, List<EvoMVC<?, ?, ?>>>();
		mvcForView = new HashMap<EvoViewInterface<?, ?>, EvoMVC<?, ?, ?>>();
		mvcForController = new HashMap<EvoControllerInterface<?>, EvoMVC<?, ?, ?>>();
	}
	
	/**
	 * Lazily creates the one instance; synchronized so two threads calling it first cannot each
	 * build a separate registry.
	 */
	public static synchronized EvoMVCManager getInstance()
	{
		if(instance == null)
		{
			instance = new EvoMVCManager();
		}
		return instance;
	}

	/**
	 * Returns null both for a null view and for a view that was never passed to createMVC.
	 */
	public EvoControllerInterface<?> getController(EvoViewInterface<?, ?> view)
	{
		EvoControllerInterface<?> result = null;
		if(view != null)
		{
			EvoMVC<?, ?, ?> mvc = mvcForView.get(view);
			result = mvc == null ? null : mvc.getController();
		}
		return result;
	}
	
	public EvoViewInterface<?, ?> getView(EvoControllerInterface<?> controller)
	{
		EvoViewInterface<?, ?> result = null;
		if(controller != null)
		{
			EvoMVC<?, ?, ?> mvc = mvcForController.get(controller);
			result = mvc == null ? null : mvc.getView();
		}
		return result;
	}
	
	public <DATA_OBJECT_CLASS>
	EvoModelInterface<DATA_OBJECT_CLASS> getModel(EvoControllerInterface<DATA_OBJECT_CLASS> controller)
	{
		EvoModelInterface<DATA_OBJECT_CLASS> result = null;
		if(controller != null)
		{
			// The cast holds because createMVC stores a controller only together with a model of
			// the same data type parameter.
			@SuppressWarnings("unchecked")
			EvoMVC<DATA_OBJECT_CLASS, ?, ?> mvc = (EvoMVC<DATA_OBJECT_CLASS, ?, ?>)mvcForController.get(controller);
			result = mvc == null ? null : mvc.getModel();
		}
		return result;
	}
	
	public <
		DATA_OBJECT_CLASS,
		UI_CLASS,
		STASH_CLASS extends EvoComponentStash<?>>
	EvoMVC<DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS> createMVC(
			EvoModelInterface<DATA_OBJECT_CLASS> 			model, 
			EvoViewInterface<UI_CLASS, STASH_CLASS> 		view, 
			EvoControllerInterface<DATA_OBJECT_CLASS> 		controller)
	{
		EvoMVC<DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS> result = null;

		// All checks, including the duplicate checks below, run before any map is touched, so a
		// rejected call leaves the registry unchanged.
		if(model == null || view == null || controller == null) throw new IllegalArgumentException("Null argument");

		List<EvoMVC<?, ?, ?>> mvcListForModel = mvcForModel.get(model);
		if(mvcListForModel == null)
		{
			// A new list is only stored by the put further down, after the view and controller
			// checks have passed.
			mvcListForModel = new LinkedList<EvoMVC<?, ?, ?>>();
		}
		
		EvoMVC<?, ?, ?> mvcInstanceForView = mvcForView.get(view);
		EvoMVC<?, ?, ?> mvcInstanceForController = mvcForController.get(controller);
		if(mvcInstanceForView != null) throw new IllegalArgumentException("'VIEW' instance already registered for MVC: " + mvcInstanceForView);
		if(mvcInstanceForController != null) throw new IllegalArgumentException("'CONTROLLER' instance already registered for MVC: " + mvcInstanceForController);
		
		result = new EvoMVC<DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS>(model, view, controller);
		
		mvcListForModel.add(result);
		mvcForModel.put(model, mvcListForModel);
		mvcForView.put(view, result);
		mvcForController.put(controller, result);
		
		// Wiring the controller as listener on both sides is what lets view edits and model
		// changes reach it.
		view.addListener(controller);
		model.addListener(controller);

		// Finally initialize components
		model.init();
		// The maps are filled before any init runs, so a controller's init can already reach its
		// model and view through the registry.
		controller.init();
		view.init();
		
		return result;
	}
}
