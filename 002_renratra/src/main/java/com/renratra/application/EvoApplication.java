/*
 * Runs an application's startup in a fixed order: load properties, run each initializer, execute
 * updates, and, when the updater reports the updates done, launch the root module and show its
 * window. Registered EvoApplicationListener objects are called before and after each phase, and a
 * false from any pre callback skips that phase. The root module is kept in a static field, so
 * getRootModule and findRootWindow serve whichever application was constructed last. When the JVM
 * shows a splash screen, the constructor registers a listener that never vetoes a phase.
 */
package com.renratra.application;

import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdateListener;
import com.renratra.module.updater.Updater;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.properties.EvoPropertiesLoaderInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.Container;
import java.awt.SplashScreen;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This class represents an renratra application. These applications encapsulate all the usual
 * launching sequence. Basically, load properties, run initializers, execute updates and launch
 * the root module.
 * 
 */
public class EvoApplication {
        
    public static final String APPLICATION_ICON_PROPERTY = "frame.icon";

    /**
     * Called in registration order; the splash listener added by the constructor, if any, comes
     * first.
     */
    private final List <EvoApplicationListener> listeners = new LinkedList<EvoApplicationListener>();

    private final EvoPropertiesLoaderInterface propertiesLoader;

    private final EvoAppInitializer initializers [];
    
    private final AbstractUpdate [] updates;
    
    private static EvoAbstractAWTRootModule <?> rootModule;

    public EvoApplication(UpdaterListProvider updatesListProvider, EvoPropertiesLoaderInterface propertiesLoader, EvoAbstractAWTRootModule <?> rootModule, EvoAppInitializer ... initializer){
        this (updatesListProvider.getUpdates(), propertiesLoader, rootModule, initializer);
    }

    public EvoApplication(AbstractUpdate[] updates, EvoPropertiesLoaderInterface propertiesLoader, EvoAbstractAWTRootModule <?> rootModule, EvoAppInitializer ... initializer) {
        
        this.propertiesLoader = propertiesLoader;
        // Null only when a caller passes null explicitly for the varargs; initializeApplication
        // then skips the initializer phase.
        this.initializers = initializer;

        this.updates = updates;
        
        EvoApplication.rootModule = rootModule;

        prepareSplash();
    }
    
    private void splashSay(SplashScreen ss, String string){
        try {
            if (ss != null && ss.isVisible()) {
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    private void prepareSplash() {
        // getSplashScreen returns null when the JVM was started without a splash image, and then
        // no listener is added.
        final SplashScreen ss = SplashScreen.getSplashScreen();
        if ( ss != null ) {
            registerListener(new EvoApplicationListener() {

                @Override
                public boolean preUpdates() {
                    splashSay(ss, "A correr actualizações");
                    return true;
                }

                @Override
                public boolean preOpenRootModule() {
                    return true;
                }

                @Override
                public boolean preLoadProperties() {
                    splashSay(ss, "A carregar configurações");
                    return true;
                }

                @Override
                public boolean preInitialize() {
                    splashSay(ss, "A inicializar");
                    return true;
                }

                @Override
                public boolean postUpdates() {
                    splashSay(ss, "Actualizações concluídas.");
                    return true;
                }

                @Override
                public boolean postOpenRootModule() {
                    return true;
                }

                @Override
                public boolean postLoadProperties() {
                    splashSay(ss, "Configurações carregadas");
                    return true;
                }

                @Override
                public boolean postInitialize() {
                    splashSay(ss, "Inicialização concluída");
                    return true;
                }
            });
        }
    }

    /**
     * Returns false when an initializer halts startup or the updates throw; an exception from
     * loading properties is not caught and leaves this method. The root module is launched only
     * through the updateDone callback, so it is not opened when the updates phase is skipped.
     */
    public boolean initializeApplication() throws Exception{
        boolean result = true;

        // Load properties
        if (propertiesLoader != null && fireLoadProperties(true)){
            System.out.print("Loading properties: ");
            System.out.flush();
            propertiesLoader.load();
            System.out.println("[OK]");

            // The return value of each post callback is ignored here and in the later phases.
            fireLoadProperties(false);
        }

        // Run initializers
        if (initializers != null && fireInitialize(true)){
            for (EvoAppInitializer initializer : initializers){
                boolean halt = false;
                try {
                    System.out.print("Running initializer: " + initializer.toString() + " ");
                    System.out.flush();
                    // A false result prints [Error], shows the initializer's message if it asks
                    // for one, and halts only if the initializer halts on error; otherwise the
                    // loop moves on to the next initializer.
                    if (!initializer.doInit()) {
                        System.out.println("[Error]");
                        if (initializer.showsErrorMessage()) {
                            ErrorLogger.showErrorDialog(initializer.getErrorMessage());
                        }
                        halt = initializer.haltsApplicationOnError();
                    }else
                        System.out.println("[OK]");
                } catch (Exception e) {
                    System.out.println("[Error]");
                    // A thrown exception is always logged, is also shown only when showsException
                    // is true, and halts under the same rule as a false result.
                    if (initializer.showsException())
                        ErrorLogger.logExceptionAndShow(e);
                    else
                        ErrorLogger.logException(e);
                    halt = initializer.haltsApplicationOnError();
                }

                if (halt) {
                    System.out.println("Halting application");
                    result = false;
                    // Breaking leaves the remaining initializers unrun, but the post-initialize
                    // callbacks below still fire.
                    break;
                }
            }
            fireInitialize(false);
            
        }
        
        // Run updates
        try{
            if (result && fireUpdates(true)) {
                
                // Added before executeUpdates so that the root module launch is hooked in for when
                // the updates finish.
                com.renratra.module.updater.Updater.getInstance().addUpdateListener(new UpdateListener () {

                    @Override
                    public void updateStarted() {
                        // Nothing to do
                    }

                    @Override
                    public void updateDone() {
                        launchRootModule ();
                    }
                });

                Updater.getInstance().executeUpdates(updates);
                
                fireUpdates(false);
            }
        }catch(Exception e){
            result = false;
            ErrorDialog dialog = ErrorLogger.logExceptionAndShow(e);
            // Closing the error dialog's window ends the JVM with status 0.
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
        }

        return result;
    }
    
    /**
     * Runs from the updater's updateDone callback. The post-open callbacks fire only when the
     * module reports it started, and a window is shown only when launch returns a Window.
     */
    private void launchRootModule() {
        
        if (rootModule != null && fireRoot(true)) {
            Container uiObject = rootModule.launch(null);
            if (rootModule.isStarted()) {
                if (uiObject instanceof Window) {
                    uiObject.setVisible(true);
                    // Deferred to the event thread after the window is visible, so the component
                    // tree picks up the current look and feel; failures are only logged.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                SwingUtilities.updateComponentTreeUI((Window) uiObject);
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }
                    });
                }
                fireRoot(false);
            }
        }

    }
    
    /**
     * Takes the icon path from the Singleton entry app.icon.path, then from the frame.icon system
     * property, then the fixed default path, skipping blank values at each step, and trims the
     * chosen path. For example, with app.icon.path unset and frame.icon set to " logo.png ", the
     * result is EvoIcon("logo.png").
     */
    public static EvoIcon getApplicationIcon(){
        EvoIcon result = null;
        String iconName = (String)Singleton.getInstance("app.icon.path");
        
        if (iconName == null || iconName.trim().isEmpty()){
            iconName = System.getProperties().getProperty(APPLICATION_ICON_PROPERTY);
            if (iconName != null && iconName.trim().isEmpty()){
                iconName = null;
            }
        }
        
        if (iconName == null){
            iconName = "images/24/renratra_logo.png";
        }
        
        if (iconName != null){
            result = new EvoIcon (iconName.trim());
        }

        return result == null ? new EvoIcon ((String) null) : result;
    }

    public static EvoAbstractAWTRootModule <?> getRootModule(){
        return rootModule;
    }

    public void registerListener(EvoApplicationListener listener){
        listeners.add(listener);
    }

    public void unregisterListener(EvoApplicationListener listener){
        listeners.remove(listener);
    }

    /**
     * Each fire method ANDs the listeners' answers in registration order and stops at the first
     * false. With listeners answering true, false, true, the third is never called and the result
     * is false.
     */
    private boolean fireLoadProperties(boolean pre){
        boolean result = true;
        for (EvoApplicationListener l : listeners){
            result &= pre ? l.preLoadProperties() : l.postLoadProperties ();
            if (!result){
                break;
            }
        }

        return result;
    }

    private boolean fireInitialize(boolean pre){
        boolean result = true;
        for (EvoApplicationListener l : listeners){
            result &= pre ? l.preInitialize() : l.postInitialize ();
            if (!result){
                break;
            }
        }

        return result;
    }
    
    private boolean fireUpdates(boolean pre){
        boolean result = true;
        for (EvoApplicationListener l : listeners){
            result &= pre ? l.preUpdates() : l.postUpdates ();
            if (!result){
                break;
            }
        }
        
        return result;
    }

    private boolean fireRoot(boolean pre){
        boolean result = true;
        for (EvoApplicationListener l : listeners){
            result &= pre ? l.preOpenRootModule() : l.postOpenRootModule();
            if (!result){
                break;
            }
        }

        return result;
    }

    /**
     * Returns null when no root module is set or its main UI component is not a Window.
     */
    public static Window findRootWindow(){
        Window result = null;
        EvoAbstractAWTRootModule <?> root = getRootModule();
        if (root != null){
            Object ui = root.getUIMainComponent();
            if (ui instanceof Window){
                result = (Window) ui;
            }
        }
        return result;
    }
}
