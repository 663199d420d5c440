// Stand-in for a Zebra label printer on the network (this machine has none): a TCP listener on
// 127.0.0.1, by default port 4999 where ZebraLabelPrinter sends, that takes each connection's
// bytes (ZPL, IBM850) as one label, prints it on standard output and keeps it for nextLabel().
package com.renratra.stubs.zebra;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ZebraPrinterStandIn {

  public static final int DEFAULT_PORT = 4999;
  private static final Charset IBM850 = Charset.forName("IBM850");

  private final ServerSocket server;
  private final BlockingQueue<String> labels = new LinkedBlockingQueue<String>();

  private ZebraPrinterStandIn(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(this::accept, "zebra-stand-in");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /** Listens on 127.0.0.1; port 0 takes a free port. */
  public static ZebraPrinterStandIn start(int port) throws IOException {
    return new ZebraPrinterStandIn(port);
  }

  public int getPort() {
    return server.getLocalPort();
  }

  /** The next label received, waiting up to timeoutMillis; null if none came. */
  public String nextLabel(long timeoutMillis) throws InterruptedException {
    return labels.poll(timeoutMillis, TimeUnit.MILLISECONDS);
  }

  public void stop() throws IOException {
    server.close();
  }

  private void accept() {
    while (!server.isClosed()) {
      try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
        String label = new String(in.readAllBytes(), IBM850);
        System.out.println("Zebra stand-in received:\n" + label);
        labels.add(label);
      } catch (IOException e) {
        if (!server.isClosed()) {
          System.err.println("Zebra stand-in: " + e.getMessage());
        }
      }
    }
  }

  /** Arguments: [port]. Runs until killed. */
  public static void main(String[] args) throws Exception {
    ZebraPrinterStandIn printer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    System.out.println("Zebra stand-in listening on 127.0.0.1:" + printer.getPort());
    Thread.currentThread().join();
  }
}
