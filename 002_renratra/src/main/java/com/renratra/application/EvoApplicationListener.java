/*
 * Startup phase callbacks; a false from any pre callback makes EvoApplication skip that phase.
 */
package com.renratra.application;

public interface EvoApplicationListener {

    boolean preLoadProperties ();

    boolean postLoadProperties();

    boolean preInitialize ();

    boolean preUpdates ();
    
    boolean postUpdates ();

    boolean postInitialize();

    boolean preOpenRootModule ();

    boolean postOpenRootModule ();
}
