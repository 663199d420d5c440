/*
 * Gives container-based modules a start-once lifecycle and shows their main component in a window.
 * launch runs innerStart only while the module is not started, then returns getUIMainComponent.
 * open shows that component directly when it is a Window; otherwise it shows it in an EvoFrame
 * built on the first open and kept in createdFrame. A JMenuBar given through setMenu reaches the
 * frame whether it is set before or after the frame exists.
 */
package com.renratra.application.module;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.tracker.EvoAWTTrackableModule;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public abstract class EvoAbstractAWTModule<UI_CLASS extends Container> extends EvoAbstractModule<UI_CLASS> implements EvoAWTTrackableModule {
    
    private boolean isStarted = false;
    /**
     * Any Container is stored, but only a JMenuBar is ever attached to the frame.
     */
    private Container menu;
    /**
     * Null until the first open of a non-Window component. It is kept after dispose, so a later
     * open reuses the same frame.
     */
    private EvoFrame createdFrame = null;

    protected EvoAbstractAWTModule(String name, String description, String iconPath) {
        super(name, description, iconPath);
    }

    protected EvoAbstractAWTModule(String name, String description, EvoIcon icon) {
        super(name, description, icon);
    }
    
    /**
     * A failed start leaves isStarted false, so the next launch tries innerStart again; until a
     * start succeeds this returns null.
     */
    public UI_CLASS launch(Map<String, Object> properties){
        UI_CLASS result = null;
        if(!this.isStarted()){
            this.start(properties);
        }
        if(this.isStarted()){
            result = this.getUIMainComponent();
        }
        return result;
    }

    public final boolean isStarted() {
        return this.isStarted;
    }

    public final boolean start(Map<String, Object> properties) {
        this.isStarted = this.innerStart(properties);
        return this.isStarted;
    }
    
    /**
     * Hook for subclasses; its boolean becomes isStarted. The default succeeds without reading
     * properties, which getContents passes as null.
     */
    public boolean innerStart(Map<String, Object> properties){
        return true;
    }

    /**
     * Only hides the main component, or the frame created for it; isStarted stays true, so a later
     * launch returns the component without calling innerStart again.
     */
    public void stop() {
        UI_CLASS component = this.getUIMainComponent();
        if (this.createdFrame != null) {
            this.createdFrame.setVisible(false);
        } else if (component != null) {
            component.setVisible(false);
        }
    }

    public Container getContents() {
        return this.launch(null);
    }

    public boolean closeIfPossible() {
        this.stop();
        return true;
    }

    /**
     * Does not launch the module: if getUIMainComponent is still null and is not a Window, nothing
     * is shown.
     */
    public void open() {
        UI_CLASS contents = getUIMainComponent();
        if(contents instanceof Window){
            ((Window)contents).setVisible(true);
        } else {
            if(createdFrame != null){
                createdFrame.setVisible(true);
            } else if(contents != null){
                this.createFrame(contents);
                createdFrame.setVisible(true);
            }
        }
    }

    protected void createFrame(Container contents) {
        this.createdFrame = EvoFrame.createFrame(this.getName(), contents);
        this.createdFrame.setMinimumSize(new Dimension(300, 300));
        // Closing is left to the listener below, which hides and disposes the frame only when
        // canClose returns true.
        this.createdFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.createdFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if(EvoAbstractAWTModule.this.canClose()){
                    EvoAbstractAWTModule.this.createdFrame.setVisible(false);
                    EvoAbstractAWTModule.this.createdFrame.dispose();
                }
            }
        });
        // Packing first gives the frame its size, which setLocationRelativeTo(null) needs in order
        // to centre it on screen.
        this.createdFrame.pack();
        this.createdFrame.setLocationRelativeTo(null);
        if(menu instanceof JMenuBar){
            this.createdFrame.setJMenuBar((JMenuBar)menu);
        }
    }
    
    public EvoFrame getCreatedFrame(){
        return this.createdFrame;
    }

    public void refresh() {
        
    }

    public Container getMenu() {
        return menu;
    }

    public void setMenu(Container menu) {
        this.menu = menu;
        if(this.createdFrame != null && menu instanceof JMenuBar){
            this.createdFrame.setJMenuBar((JMenuBar)menu);
        }
    }
}
