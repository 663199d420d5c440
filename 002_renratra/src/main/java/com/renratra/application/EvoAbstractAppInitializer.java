package com.renratra.application;

/**
 * Base initializer that holds the behaviour flags. Subclasses supply doInit. The name is what
 * EvoApplication prints as progress.
 */
public abstract class EvoAbstractAppInitializer implements EvoAppInitializer {

    protected final String name;
    private final boolean halts;
    /**
     * This is the only non-final flag, because setShowsErrorMessage may change it after
     * construction.
     */
    private boolean showError;
    private final boolean showException;
    private final String errorMessage;

    /**
     *
     * @param name The name of the initializer.
     * @param halts Should the application stop if this initializer fails?
     * @param showError Shows a message if the initializer returns false telling the user about it.
     * @param showException Should exceptions thrown by this initializer be shown
     * to the user? If false, the exception is only logged.
     */
    public EvoAbstractAppInitializer(String name, boolean halts, boolean showError, boolean showException) {
        this.name = name;
        this.halts = halts;
        this.showError = showError;
        this.showException = showException;
        // The message is fixed from the name at construction time.
        errorMessage = "Erro ao inicializar: " + name;
    }

    @Override
    public boolean haltsApplicationOnError() {
        return halts;
    }

    @Override
    public boolean showsErrorMessage() {
        return showError;
    }

    @Override
    public boolean showsException() {
        return showException;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setShowsErrorMessage(boolean showError) {
        this.showError = showError;
    }

    @Override
    public String toString() {
        return name;
    }

}
