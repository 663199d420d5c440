/*
 * Builds the deployer's main screen: a Subversion checkout panel and a project-folder chooser on
 * top, the target and settings panels, and a console with a progress bar and buttons below.
 * Choosing a folder, or finishing a checkout, passes that folder to the project, SVN and settings
 * panels, and their change events decide again whether Deploy is enabled. Deploy works through the
 * selected properties folders one at a time, away from the calling thread. For each folder it
 * reads the app name from app.properties, runs the build file's app-deploy Ant target on a joined
 * worker thread, and then removes .jnlp files from a sibling jnlp folder. Ant, SVN and build
 * output all go to the shared console through log.
 */
package com.renratra.deploy;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNController;
import com.renratra.svn.ui.EvoSVNInterface;
import com.renratra.svn.ui.EvoSVNSimplePanel;
import com.renratra.swing.filechooser.EvoFileChooserField;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class EvoDeployerMainPanel extends EvoPanel {

	private static final long serialVersionUID = 1L;

	private final EvoSVNInterface 				panelSVN = new EvoSVNSimplePanel();
	/**
	 * The controller wraps the SVN panel, and setupComponents hands it back to the panel with
	 * setController, so each side holds the other.
	 */
	private final EvoSVNController				controllerSVN = new EvoSVNController(panelSVN);
	protected final EvoFileChooserField				fieldProjectDir = new EvoFileChooserField(true, true);
	private final EvoDeployerProjectPanel		panelProject = new EvoDeployerProjectPanel();
	private final EvoDeployerSettingsPanel		panelSettings = new EvoDeployerSettingsPanel();
	private final EvoScrollableTextArea			console = new EvoScrollableTextArea(10, 15);
	private final JProgressBar					progressDeploy = new JProgressBar();
	private final JButton						buttonDeploy = new JButton("Deploy");
	private final JButton						buttonAbort = new JButton("Abort");
	
	/**
	 * Components are configured before they are laid out and wired; the default folder goes into
	 * the chooser before any listener on it exists.
	 */
	public EvoDeployerMainPanel() {
		super();
		setupComponents();
		setupLayout();
		setupListeners();

		setPreferredSize(new Dimension(1024, 700));
	}
	
	private void setupComponents() {
		fieldProjectDir.setLabel("Project Folder");
		setDefaultDestination();
		progressDeploy.setIndeterminate(false);
		buttonAbort.setEnabled(false);
		buttonDeploy.setEnabled(false);
		progressDeploy.setStringPainted(true);
		// Long Ant output lines are not wrapped; a horizontal scroll bar appears for them instead,
		// and the console is read-only.
		console.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		console.getTextArea().setEditable(false);
		console.getTextArea().setLineWrap(false);
		console.getTextArea().setWrapStyleWord(false);
		panelSVN.setController(controllerSVN);
	}
	
	/**
	 * North holds the SVN panel above the folder chooser. The settings panel sits east and the
	 * target panel fills the centre. South stacks the console over a bar with the buttons on the
	 * left and the progress bar taking the rest.
	 */
	private void setupLayout() {
		EvoPanel panelNorth = new EvoPanel(new BorderLayout());
		panelNorth.add(panelSVN.asContainer(), BorderLayout.CENTER);
		panelNorth.add(fieldProjectDir, BorderLayout.SOUTH);
		
		EvoPanel panelButtons = new EvoPanel(new BorderLayout());
		panelButtons.add(buttonDeploy, BorderLayout.WEST);
		panelButtons.add(buttonAbort, BorderLayout.EAST);
		
		EvoPanel panelBottomBar = new EvoPanel(new BorderLayout());
		panelBottomBar.add(panelButtons, BorderLayout.WEST);
		panelBottomBar.add(progressDeploy);
		
		EvoPanel panelBottom = new EvoPanel(new BorderLayout());
		panelBottom.add(panelBottomBar, BorderLayout.SOUTH);
		panelBottom.add(console);
		
		setLayout(new BorderLayout(5, 5));
		add(panelNorth, BorderLayout.NORTH);
		add(panelSettings, BorderLayout.EAST);
		add(panelProject, BorderLayout.CENTER);
		add(panelBottom, BorderLayout.SOUTH);
	}
	
	private void setupListeners() {
		fieldProjectDir.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				refreshProjectDir();
			}
		});
		
		panelProject.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});
		
		panelSettings.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});

		buttonDeploy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deploy();
			}
		});
		
		// While a checkout runs, Deploy and the folder field are disabled. When it ends, the field
		// is re-enabled, Deploy is re-evaluated and the panels are reloaded from the folder. SVN
		// output and the final revision number go to the console.
		controllerSVN.addUpdateListener(new EvoSVNAdapter() {
			@Override
			public void checkoutStarted() {
				buttonDeploy.setEnabled(false);
				fieldProjectDir.setEnabled(false);
			}
			
			@Override
			public void checkoutEnded() {
				fieldProjectDir.setEnabled(true);
				setupEnable();
				refreshProjectDir();
			}

			@Override
			public void onUpdateEvent(String output) {
				log(output);
			}
			
			@Override
			public void onUpdateComplete(long revision) {
				log("Rev. "+revision);
			}
		});
	}
	
	/**
	 * Deploy stays disabled for the whole run, and the asynchronous loop re-enables it when it
	 * finishes. With no targets selected nothing starts, and the button stays off until
	 * setupEnable runs again.
	 */
	private void deploy() {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("DEPLOY");
		System.out.println("----------------");
		System.out.println("----------------");

		buttonDeploy.setEnabled(false);

		List<File> selected = panelProject.getSelectedTargets();
		if (!selected.isEmpty()) {
			deploy(panelProject.getAntFile(), selected);
		}
	}
	
	/**
	 * Called before each app deploys, so the bar names the app in progress: for app "shop", second
	 * of three, it reads "Deploying shop (2/3)".
	 */
	private void progress(String appName, int value) {
		progressDeploy.setValue(value);
		progressDeploy.setString("Deploying "+appName+" ("+value+"/"+progressDeploy.getMaximum()+")");
	}
	
	/**
	 * The range runs from 0 to the folder count, and the loop pre-increments, so the first app
	 * shows 1 and the last shows the maximum. Each per-app deploy blocks until its Ant thread
	 * ends, so apps run strictly in order. The completion dialog appears after all of them, even
	 * when some failed, because their errors are caught inside.
	 */
	private void deploy(final File buildFile, final List<File> propertiesDirs) {
		progressDeploy.setMinimum(0);
		progressDeploy.setMaximum(propertiesDirs.size());
		
		runAsynchronously(new Runnable() {
			@Override
			public void run() {
				int i=0;
				for (File file : propertiesDirs) {
					String appName = getProjectName(file);
					progress(appName, ++i);
					deploy(appName, buildFile, file);
				}
				
				JOptionPane.showMessageDialog(EvoDeployerMainPanel.this, "Deploy completed", "Done", JOptionPane.INFORMATION_MESSAGE);
				
				buttonDeploy.setEnabled(true);
			}
		});
	}
	
	/**
	 * Synchronized because it is reached from Ant worker threads and SVN callbacks. Each message
	 * starts on a new line, and the view then jumps to the bottom.
	 */
	private synchronized void log(String what) {
		console.append("\n");
		console.append(what);
		JScrollBar bar = console.getScrollPane().getVerticalScrollBar();
		bar.setValue(bar.getMaximum());
	}
	
	/**
	 * Builds the space-separated list passed to Ant as deploy.jars: app "shop" with a.jar and
	 * b.jar selected gives "shop.jar lib/a.jar lib/b.jar".
	 */
	private String getJars(String projectName) {
		String result = projectName+".jar";
		List<File> jars = panelSettings.getSelectedJars();
		for (File f : jars) {
			result+=" lib/"+f.getName();
		}
		return result;
	}

	/**
	 * Runs one app's Ant build on its own thread and joins it, so this call returns only when the
	 * build is over. clearJNLP then runs whether or not the build succeeded, because build errors
	 * are caught inside the thread. An interrupted join or a failure while clearing is only
	 * logged.
	 */
	private void deploy(final String appName, final File buildFile, final File propertiesDir) {
		try {
			Thread t = new Thread(new Runnable() {
				public void run() {
					try
				    {
				        Project p = new Project();
				        // These become ${properties.dir}, ${deploy.user} and the like in the build
				        // file; ant.file is set as a user property, which the build file cannot
				        // override.
				        p.setProperty("properties.dir", propertiesDir.getAbsolutePath());
				        p.setProperty("deploy.version", "build");
				        p.setProperty("deploy.user", panelSettings.getUsername());
				        p.setProperty("deploy.password", panelSettings.getPassword());
				        p.setProperty("deploy.jars", getJars(appName));
				        
				        p.setUserProperty("ant.file", buildFile.getAbsolutePath());

				        p.init();
				        p.addBuildListener(new BuildListener() {
							public void taskStarted(BuildEvent evt) { }
							public void taskFinished(BuildEvent evt) { }
							public void targetStarted(BuildEvent evt) { log("Target started: "+evt.getTarget().getName()); }
							public void targetFinished(BuildEvent evt) { log("Target finished: "+evt.getTarget().getName()); }
							// Ant priorities count up from 0 for errors, so keeping those below 3
							// forwards errors, warnings and info and drops verbose and debug
							// messages.
							public void messageLogged(BuildEvent evt) { if (evt.getPriority()<3) { log(evt.getMessage()); }}
							public void buildStarted(BuildEvent evt) { log("Build started: "+evt.getProject()); }
							public void buildFinished(BuildEvent evt) { log("Build finished: "+evt.getProject()); }
						});

				        // The helper is registered as ant.projectHelper before parsing, so tasks
				        // such as import can find it; the parsed file must define the app-deploy
				        // target.
				        ProjectHelper helper = ProjectHelper.getProjectHelper();
				        p.addReference("ant.projectHelper", helper);
				        helper.parse(p, buildFile);

				        p.executeTarget("app-deploy");
				    } catch(Exception e) {
				    	// A failure is written to the console and also passed to the error logger,
				    	// which shows it.
				    	log(ErrorLogger.convertThrowableToString(e));
						ErrorLogger.logExceptionAndShow(e);
				    }
				}
			});
			t.start();
			t.join();
			clearJNLP(propertiesDir);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	private void clearJNLP(File propertiesDir) {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("CLEAR JNLPS");
		System.out.println("----------------");
		System.out.println("----------------");
		// the "jnlp" folder sits next to the parent of the properties folder
		String jnlpDir = propertiesDir.getParentFile().getAbsoluteFile().getParent() + File.separator;
		// For properties folder /w/props/app the parent is /w/props; its parent plus a separator
		// is "/w/", and appending gives /w/jnlp.
		jnlpDir+="jnlp";
		File dir = new File(jnlpDir);
		// listFiles returns null when the jnlp folder does not exist; the exception that follows
		// is caught and logged by the calling deploy.
		for (File f : dir.listFiles()) {
			deleteFiles(f);
		}
	}
	
	/**
	 * Walks visible folders recursively and deletes only visible files whose names end in ".jnlp",
	 * matched case-sensitively. The folders themselves stay, and hidden folders are never entered.
	 */
	private void deleteFiles(File f) {
		if (f.isDirectory() && !f.isHidden()) {
			for (File f1 : f.listFiles()) {
				deleteFiles(f1);
			}
		} else if (!f.isDirectory() && !f.isHidden() && f.getName().endsWith(".jnlp")){
			f.delete();
		}
	}
	
	/**
	 * Returns null when app.properties cannot be read or has no app.appName; read errors are
	 * logged, not thrown.
	 */
	private String getProjectName(File propertiesDir) {
		String result = null;
		try (FileInputStream in = new FileInputStream(new File(propertiesDir, "app.properties"))) {
			Properties p = new Properties();
			p.load(in);
			result = p.getProperty("app.appName");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}
	
	/**
	 * Deploy needs at least one selected target and a non-null username and password.
	 */
	private void setupEnable() {
		buttonDeploy.setEnabled(!panelProject.getSelectedTargets().isEmpty() && panelSettings.getUsername()!=null && panelSettings.getPassword()!=null);
	}
	
	/**
	 * Returns the chooser's first entry, or null when nothing is chosen; refreshProjectDir passes
	 * that null on to all three panels.
	 */
	private File getProjectDir() {
		List<File> selected = fieldProjectDir.save();
		return selected!=null && !selected.isEmpty()?selected.get(0):null;
	}

	private void refreshProjectDir() {
		File projectDir = getProjectDir();
		panelProject.fill(projectDir);
		panelSVN.refreshProjectDir(projectDir);
		panelSettings.fill(projectDir);
	}
	
	/**
	 * Forwards the bean to the SVN panel only; the other panels change only when the folder does.
	 */
	public void fill(EvoSVNBean bean) {
		panelSVN.fill(bean);
	}
	
	/**
	 * Starts the chooser on EvoSVNConstants.DEFAULT_DESTINATION, wrapped in a one-element list
	 * because the field holds a list of files.
	 */
	private void setDefaultDestination() {
		List<File> defaultDestination = new LinkedList<File>();
		defaultDestination.add(new File(EvoSVNConstants.DEFAULT_DESTINATION));
		fieldProjectDir.fill(defaultDestination);
	}
}
