/*
 * Listener whose every callback returns true, so it never vetoes an EvoApplication phase;
 * subclassing it lets a listener override only the phases it needs.
 */
package com.renratra.application;

public class EvoApplicationAdapter implements EvoApplicationListener {

    @Override
    public boolean postInitialize() {
        return true;        
    }

    @Override
    public boolean postLoadProperties() {
        return true;
    }

    @Override
    public boolean postOpenRootModule() {
        return true;
    }

    @Override
    public boolean preInitialize() {
        return true;
    }

    @Override
    public boolean preLoadProperties() {
        return true;
    }

    @Override
    public boolean preOpenRootModule() {
        return true;
    }

    @Override
    public boolean postUpdates() {
        return true;
    }

    @Override
    public boolean preUpdates() {
        return true;
    }

}
