package com.renratra.application;

public interface EvoAppInitializer {

    /**
     *
     * @return Should the exception be shown (besides being logged) when it occurs during the initialization?
     */
    boolean showsException();

    /**
     * Sets whether or not an error message is shown when initialization fails.
     * @param showError true to show error messages, otherwise false.
     */
    void setShowsErrorMessage(boolean showError);

    boolean showsErrorMessage();

    /**
     * true means that a failure of this initializer stops the remaining initializers and skips the
     * updates.
     */
    boolean haltsApplicationOnError();

    /**
     * false reports failure without an exception.
     */
    boolean doInit() throws Exception;

    String getErrorMessage();

}
