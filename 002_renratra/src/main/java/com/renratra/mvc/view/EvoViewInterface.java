/*
 * Contract for views: access to the root component and stash, change marking, listeners,
 * background running, and simple user dialogs.
 */
package com.renratra.mvc.view;

import com.renratra.ui.component.EvoComponentStash;
import com.renratra.ui.icon.EvoIcon;

@SuppressWarnings("rawtypes")
public interface EvoViewInterface <COMPONENT_CLASS, STASH_CLASS extends EvoComponentStash>{
	
	STASH_CLASS getComponentStash();
	COMPONENT_CLASS getRootUIComponent();
	void init();
	void setContentsChanged(boolean changed);
	
	void removeListener(EvoViewDataChangedListenerInterface listener);
	void addListener(EvoViewDataChangedListenerInterface listener);
	void runAsynchronously(Runnable run);
	EvoIcon getIcon();
	/**
	 * May throw to signal the user abandoned the question.
	 */
	boolean ask(String title, String what) throws Exception;
	void say(String title, String message);
}
