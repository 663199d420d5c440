package com.renratra.utils.stream;

import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes text to a stream from a daemon thread of its own, in the order given, so the callers never
 * wait for the output.
 */
public class AsyncStream {

  private final PrintStream out;
  private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "AsyncStream");
    t.setDaemon(true);
    return t;
  });

  public AsyncStream(PrintStream out) {
    this.out = out;
  }

  public void write(final String text) {
    writer.execute(() -> {
      out.print(text);
      out.flush();
    });
  }
}
