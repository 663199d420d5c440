/*
 * Shares two fixed name strings, "deploy" and "lib", as interface constants.
 */
package com.renratra.swing.dialog;

public interface DeployConstants {


   public static final String DEPLOY_DIR = "deploy";
   public static final String LIB_DIR = "lib";
   
}
