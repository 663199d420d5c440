package com.renratra.java;

/**
 * Helpers about the running Java code itself.
 */
public class EvoJavaTools {

  private static final EvoJavaTools INSTANCE = new EvoJavaTools();

  private EvoJavaTools() {
  }

  public static EvoJavaTools getInstance() {
    return INSTANCE;
  }

  /**
   * The calling thread's stack, one frame a line, starting at the caller of this method.
   */
  public String getStack() {
    StringBuilder result = new StringBuilder();
    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
    // Frame 0 is Thread.getStackTrace and frame 1 is this method.
    for (int i = 2; i < stack.length; i++) {
      result.append("\tat ").append(stack[i]).append('\n');
    }
    return result.toString();
  }
}
