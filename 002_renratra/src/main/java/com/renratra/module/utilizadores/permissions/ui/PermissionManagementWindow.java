/*
 * Builds the role and permission editing frame and lets the window tracker show or hide it. The
 * constructor sets the title and a BorderLayout, then hands the frame to the
 * PermissionManagementWindowLogic singleton to fill, then sizes and centres it. main opens the
 * same frame on its own after loading database settings, initialising the database and logging in.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.permissions.logic.PermissionManagementWindowLogic;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.tracker.TrackableWindow;

import java.awt.BorderLayout;

public class PermissionManagementWindow extends EvoFrame implements TrackableWindow{

    public static final String TITLE = "Gestão de Permissões";

    private static final long serialVersionUID = 1L;

    public PermissionManagementWindow() throws Exception{
        
        super();
        
        // Runs before the logic setup so the frame already has its BorderLayout when the logic
        // fills it.
        this.setupComponents();
        
        PermissionManagementWindowLogic.getInstance(this).setupWindow();
        
        this.setSize(1000, 600);
        // Centring comes after setSize, since a null reference centres the frame on screen using
        // its current size.
        this.setLocationRelativeTo(null);
    }

    private void setupComponents() {
        
        this.setTitle(TITLE); 
        
        this.getContentPane().setLayout(new BorderLayout(5,5));
    }

    
    @Override
    public boolean closeIfPossible() {

        // Hiding cannot refuse, so the tracker is always told the window closed, and the frame
        // object stays available for a later open().
        this.setVisible(false);
        return true;
    }

    @Override
    public void open() {
        this.setVisible(true);
        
    }

    @Override
    public void refresh() {
        
    }
    
    
    public static void main(String args[]) throws Exception{
        DatabaseSettings.load();
        new DefaultDatabaseInitializer().doInit();
        // Editing needs a user: the one the settings name, as the master frame start does.
        String user = EvoDefaultPropertiesLoader.getInstance().findProperty(EvoPropertyKey.APP.DEFAULT_USERNAME);
        // The password falls back to an empty string when none is configured; with no default user
        // the window opens without a login.
        if (user != null) UsersLogic.getLogic().doLogin(user, EvoDefaultPropertiesLoader.getInstance().findProperty(EvoPropertyKey.APP.DEFAULT_PASSWORD, ""));
        
        PermissionManagementWindow window = new PermissionManagementWindow();
        window.setVisible(true);
    }
    
    
}
