/*
 * Resource paths handed to ImageIconLoader for the error dialog's icons; the exit and details
 * icons sit under BASE_PATH.
 */
package com.renratra.utils.error.ui;

public class ErrorIcons {

	public static final String BASE_PATH = "com/renratra/utils/error/ui/icons/" ;

	public static final String RENRATRA_ICON = "images/24/renratra_logo.png" ;
	public static final String EXIT_ICON = BASE_PATH + "exit.png" ;
	public static final String DETALHES_ICON = BASE_PATH + "detalhes.png" ;
	public static final String IMPRIMIR_ICON = "images/24/printer3.png" ;

}
