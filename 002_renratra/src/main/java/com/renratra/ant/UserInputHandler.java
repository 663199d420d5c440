/*
 * Ant input handler that asks for the deploy username through a UserDialog and answers with it
 * trimmed.
 */
package com.renratra.ant;

import com.renratra.swing.dialog.UserDialog;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;

/**
 *
 * This input handler will ask the username for the deploy
 */
public class UserInputHandler implements InputHandler {

    public void handleInput(InputRequest input) throws BuildException {
        UserDialog dialog = new UserDialog("Deploy: username");
        dialog.go();

        // A blank answer sets no input at all.
        if (!dialog.outcome().trim().isEmpty())
            input.setInput(dialog.outcome().trim());
    }
}
