/*
 * Holds the AutorizacaoLogicInterface implementation for the whole application in a static field;
 * getLogic returns null until setLogic runs, and each later call replaces it.
 */
package com.renratra.genericpeople;

public class AutorizacaoLogicFactory {

    private static AutorizacaoLogicInterface autorizacaoLogic = null;

    public static void setLogic(AutorizacaoLogicInterface autorizacaoLogic) {
        AutorizacaoLogicFactory.autorizacaoLogic = autorizacaoLogic;
    }

    public static AutorizacaoLogicInterface getLogic() {
        return AutorizacaoLogicFactory.autorizacaoLogic;
    }
    
}
