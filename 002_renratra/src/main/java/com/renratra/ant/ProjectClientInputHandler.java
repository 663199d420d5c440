/*
 * Ant input handler that treats the request's default value as a directory and lets the user pick
 * one of its visible subdirectories in a Swing dialog. The answer is the chosen subdirectory's
 * absolute path. When the default is not an existing directory, it is passed back unchanged. When
 * the directory has no visible subdirectories, or anything else fails, the error is logged and the
 * build fails.
 */
package com.renratra.ant;

import com.renratra.adt.ToStringMethod;
import com.renratra.adt.ToStringWrapper;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;

/**
 *
 * This input handler will ask what client to build
 */
public class ProjectClientInputHandler implements InputHandler {

    /**
     * Gives each dialog entry the directory's name instead of its full path.
     */
    private final ToStringMethod<File> toStringMethod = new ToStringMethod<File>() {

        public String getToString(File obj) {
            return obj == null ? null :  obj.getName();
        }
    };


    public void handleInput(InputRequest input) throws BuildException {
        String inputValue = input.getDefaultValue();
        File propertiesDir = new File(inputValue);
        try {
            if (propertiesDir.exists() && propertiesDir.isDirectory()) {
                List <ToStringWrapper <File>> clientDirs = new LinkedList<ToStringWrapper <File>>();
                for (File clientDir : propertiesDir.listFiles()){
                    if (clientDir.isDirectory() && !clientDir.isHidden()){
                        clientDirs.add(new ToStringWrapper <File>(clientDir, toStringMethod, true));
                    }
                }

                if (clientDirs.isEmpty()) {
                    throw new Exception("No clients for this project (the properties directory has no valid sub-directories)");
                }

                Collections.sort(clientDirs);
                inputValue = askClient (clientDirs);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw new BuildException(e);
        }
        // A cancelled dialog leaves inputValue null, so null is set as the input.
        input.setInput(inputValue);
    }

    private String askClient(List<ToStringWrapper <File>> clients) {
        ToStringWrapper <File> result = (ToStringWrapper <File>) JOptionPane.showInputDialog(
                null,
                "Build for client",
                "Client selector",
                JOptionPane.QUESTION_MESSAGE,
                null,
                clients.toArray(),
                null);

        return result == null ? null :result.getObj().getAbsolutePath();
    }

}
