/*
 * Wraps an existing LoginWindow as a root module with no name, description or icon; stop and
 * openModule do nothing.
 */
package com.renratra.application.module;

import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.ui.window.LoginWindow;

public class LoginWindowRootModule extends EvoAbstractAWTRootModule<LoginWindow> {

    private final LoginWindow window;

    public LoginWindowRootModule(LoginWindow window) {
        // The cast selects the icon-path constructor among the overloads.
        super(null, null, (String) null);
        this.window = window;
    }

    @Override
    public LoginWindow getUIMainComponent() {
        return this.window;
    }

    @Override
    public void stop() {
    }

    @Override
    public void openModule(EvoModuleLeaf name) {
    }
}
