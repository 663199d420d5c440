package com.renratra.module.pedidos.logic;

/** A user as the requests show it: who filed a request or made one of its events. */
public interface EvoRequestUserInterface {

	public String getUserName();
}
