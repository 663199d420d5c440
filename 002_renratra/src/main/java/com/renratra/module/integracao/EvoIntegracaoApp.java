/*
 * Lifecycle contract: start or set with a TYPE value, then refresh, close or clear.
 */
package com.renratra.module.integracao;

public interface EvoIntegracaoApp<TYPE> {
	
	public void start(final TYPE started);
	
	public void set(final TYPE set);
	
	public void refresh();
	
	public void close();
	
	public void clear();

}
