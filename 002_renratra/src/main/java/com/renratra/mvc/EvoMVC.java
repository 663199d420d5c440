package com.renratra.mvc;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.ui.component.EvoComponentStash;

/**
 * Holds one model, view and controller triple. Setters change only this object; EvoMVCManager
 * keeps indexing it by the parts it was created with.
 */
public class EvoMVC<
	DATA_OBJECT_CLASS,
	UI_CLASS,
	STASH_CLASS extends EvoComponentStash<?>>
{
	private EvoModelInterface<DATA_OBJECT_CLASS> 			model;
	private EvoViewInterface<UI_CLASS, STASH_CLASS> 		view;
	private EvoControllerInterface<DATA_OBJECT_CLASS> 		controller;

	/**
	 * No null checks here. EvoMVCManager.createMVC, in the same package, builds instances after
	 * rejecting nulls and registers them.
	 */
	protected EvoMVC(
			EvoModelInterface<DATA_OBJECT_CLASS> 			model,
			EvoViewInterface<UI_CLASS, STASH_CLASS> 		view,
			EvoControllerInterface<DATA_OBJECT_CLASS> 		controller)
	{
		this.model = model;
		this.view = view;
		this.controller = controller;
	}

	/**
	 * Gets the value of model
	 *
	 * @return the value of model
	 */
	public EvoModelInterface<DATA_OBJECT_CLASS> getModel()
	{
		return model;
	}

	/**
	 * Sets the value of model
	 *
	 * @param model the value to assign the model
	 */
	public void setModel(EvoModelInterface<DATA_OBJECT_CLASS> model)
	{
		this.model = model;
	}

	/**
	 * Gets the value of view
	 *
	 * @return the value of view
	 */
	public EvoViewInterface<UI_CLASS, STASH_CLASS> getView()
	{
		return view;
	}

	/**
	 * Sets the value of view
	 *
	 * @param view the value to assign the view
	 */
	public void setView(EvoViewInterface<UI_CLASS, STASH_CLASS> view)
	{
		this.view = view;
	}

	/**
	 * Gets the value of controller
	 *
	 * @return the value of controller
	 */
	public EvoControllerInterface<DATA_OBJECT_CLASS> getController()
	{
		return controller;
	}

	/**
	 * Sets the value of controller
	 *
	 * @param controller the value to assign the controller
	 */
	public void setController(EvoControllerInterface<DATA_OBJECT_CLASS> controller)
	{
		this.controller = controller;
	}
}
