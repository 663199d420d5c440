/*
 * Single run() entry point for a task that callers execute.
 */
package com.renratra.module.run;

public interface EvoRunnerInterface {

	public void run();

}
