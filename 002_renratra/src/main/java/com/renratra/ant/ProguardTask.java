/*
 * Ant task that stores a file as a row of the evo_proguard_maps table, together with the project
 * name, version and file name given as task attributes. execute first builds a PostgreSQL URL from
 * project properties and opens a manager through initSimpleJDBConnection. It then reads the file
 * into bytes and runs an insert through the exclusive executer that method leaves in a static
 * field. The manager, URL and executer are static, so every instance of the task in the JVM shares
 * them, and each run replaces them.
 */
package com.renratra.ant;

import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ProguardTask extends Task {
    
    /**
     * Closed before a new manager is built on each run, so repeated runs don't leave earlier
     * managers open.
     */
    private static DBManager dbManager;
    private static String dbUrl;
    private static Executer executer;
    private String fileName;
    private String filePath;
    private String version;
    private String projectName;

    @Override
    public void execute() throws BuildException {
        System.out.println("EXECUTING");
        // This must be assigned before the connection is opened, because initSimpleJDBConnection
        // builds the manager from this static URL and shows it in its error dialogs.
        // The database comes from the build's properties proguard.db.host, .port, .name, .user, .password.
        dbUrl = "jdbc:postgresql://" + getProject().getProperty("proguard.db.host") + ":" + property("proguard.db.port", "5432") + "/" + property("proguard.db.name", "evo_logging") + "?prepareThreshold=2&logUnclosedConnections=true&loginTimeout=20&socketTimeout=20&tcpKeepAlive=true";
        // A connection failure shows a dialog and then fails the build.
        initSimpleJDBConnection(property("proguard.db.user", "postgres"), property("proguard.db.password", ""));

        try {
            // A missing filePath makes new File throw NullPointerException, which the generic
            // catch below turns into a BuildException.
            File file = new File(filePath);
            byte[] byteFile = ReadFile.readFileToByteArray(file);
            // If the file could not be read, or the file name or project name is unset, only an
            // error dialog is shown; nothing is inserted and the build does not fail.
            if(byteFile == null || fileName == null || projectName == null){
                JOptionPane.showMessageDialog(null, "Nao foi possivel carregar o ficheiro", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("VERSION: " + version);
                Insert insert = new Insert("evo_proguard_maps", new Assignment[]{
                    new Assignment(new Field("nome_projecto"), projectName),
                    new Assignment(new Field("versao"), version),
                    new Assignment(new Field("nome_ficheiro"), fileName),
                    new Assignment(new Field("file"), byteFile)
                });
                // Database errors fail the Ant build when the insert fails.
                try {
                    executer.executeQuery(insert);
                } catch (DBException ex) {
                    throw new BuildException(ex);
                }

            }

        } catch (BuildException ex) {
            // Rethrown as is, so the BuildException from the insert is not wrapped a second time
            // by the generic catch.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as reading the file, also fails the build.
            throw new BuildException(ex);
        }
    }
    
    private static void initSimpleJDBConnection(String username, String password) {
        try {
            if (dbManager != null) {
                dbManager.close();
            }
            final JDBCManager manager = new JDBCManager(dbUrl, username, password, 14, 7, 7, new SQLQuery[0]);
            manager.setIdleSecondsLimit(180);
            // Makes StatementExecuterFactory hand out a DBStatementExecuter backed by this
            // manager's shared executer; execute itself uses the exclusive executer taken in the
            // last step.
            StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(ProguardTask.class)));
            UnicodeChecker.setUseDoubleSlash(true);
            dbManager = manager;
            executer = dbManager.getExclusiveExecuter(ProguardTask.class);
        } catch (Exception ex) {
            // A message containing "Connection refused." gets a dialog about network and server
            // availability; any other error shows its own message. Both dialogs include the URL.
            if (ex.getMessage() != null && ex.getMessage().indexOf("Connection refused.") > -1) {
                JOptionPane.showMessageDialog(
                        null,
                        "Não foi possível obter ligação ao servidor de base de dados (" + dbUrl + ").\n"
                        + "Verifique que o computador se encontra ligado à rede e que o servidor está operacional.",
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(
                        null,
                        "Ocorreu um erro na ligação ao servidor.\n(" + ex.getMessage() + "\n" + dbUrl + ")",
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
            throw new BuildException(ex);
        }
    }
    
    /**
     * Returns the default only when the property is unset; a property set to an empty string comes
     * back empty. For example, with proguard.db.port unset the URL uses 5432.
     */
    private String property(String key, String defaultValue) {
        String value = getProject().getProperty(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Ant calls these setters for the task's attributes before execute; version is the only one
     * execute does not check for null.
     */
    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    
    public void setVersion(String version){
        this.version = version;
    }
    
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
