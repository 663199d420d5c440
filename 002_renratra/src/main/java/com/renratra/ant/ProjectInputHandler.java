/*
 * Ant input handler that takes the default value as a directory, finds the other visible
 * directories beside it in its parent, and asks the user in a Swing dialog which one to deploy to.
 * The answer is that directory's absolute path, with APDPSoft appended for a target ending in
 * APDP. If the default is not a directory or has no siblings, it is returned unchanged; a
 * cancelled dialog yields null.
 */
package com.renratra.ant;

import com.renratra.adt.ToStringMethod;
import com.renratra.adt.ToStringWrapper;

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
 * This input handler will ask which sibling project of the given directory to deploy to
 */
public class ProjectInputHandler implements InputHandler {

    private final ToStringMethod<File> toStringMethod = new ToStringMethod<File>() {

        public String getToString(File obj) {
            return obj == null ? null :  obj.getName();
        }
    };


    public void handleInput(InputRequest input) throws BuildException {
        String inputValue = input.getDefaultValue();
        File curDir = new File (inputValue);
        try {

            // The canonical path resolves relative defaults such as "." to a real path, so
            // getParentFile below returns the enclosing directory rather than null.
            String renratraDir = curDir.exists() && curDir.isDirectory() ? curDir.getCanonicalPath() : null;
            if (renratraDir != null) {
                File renratraDirFile = new File (renratraDir);
                if (renratraDirFile.exists() && renratraDirFile.isDirectory()) {
                    File workspace = renratraDirFile.getParentFile();
                    if (workspace.exists()){
                        List <ToStringWrapper <File>> projectsDir = new LinkedList<ToStringWrapper <File>> ();
                        for (File projectDir : workspace.listFiles()){
                            if (projectDir.isDirectory() && !projectDir.equals(renratraDirFile) && !projectDir.isHidden()){
                                projectsDir.add (new ToStringWrapper <File> (projectDir, toStringMethod, true));
                            }
                        }

                        if (!projectsDir.isEmpty()){
                            Collections.sort(projectsDir);
                            inputValue = askProject (projectsDir);
                            // With / as separator, choosing /ws/APDP gives /ws/APDP/APDPSoft. The
                            // test is on the end of the whole path, so any directory name ending
                            // in APDP matches.
                            if (inputValue != null && inputValue.toString().endsWith("APDP")) {
                                inputValue += File.separator + "APDPSoft";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed to standard error and fail the build.
            e.printStackTrace();
            throw new BuildException(e);
        }
        input.setInput(inputValue);
    }

    private String askProject(List<ToStringWrapper <File>> projects) {
        ToStringWrapper <File> result = (ToStringWrapper <File>) JOptionPane.showInputDialog(
                null,
                "Deploy target",
                "Deploy renratra utilities",
                JOptionPane.QUESTION_MESSAGE,
                null,
                projects.toArray(),
                null);

        return result == null ? null :result.getObj().getAbsolutePath();
    }

}
