/*
 * Ant input handler that asks for the deploy type from a fixed list of four, preselecting Test.
 */
package com.renratra.ant;

import javax.swing.JOptionPane;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;

/**
 *
 * This input handler will ask what kind of version to do
 */
public class VersionInputHandler implements InputHandler {

    public void handleInput(InputRequest input) throws BuildException {
        String[] types = {"Test", "Build", "Minor", "Major"};
        Object outcome = JOptionPane.showInputDialog(
                null,
                "Deploy type",
                "Deploy application",
                JOptionPane.QUESTION_MESSAGE,
                null,
                types,
                types[0]);
        String outcomeString = (String) outcome;
        // The choice is lowercased, so Minor becomes "minor" and the answer is one of test, build,
        // minor or major; a cancelled dialog sets null.
        input.setInput(outcomeString == null ? null : outcomeString.toLowerCase ());

    }

}
