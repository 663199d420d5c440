// Stand-in for an Axis IP camera (this machine has none): an HTTP server on 127.0.0.1 that answers
// GET /jpg/image.jpg, the camera's snapshot URL, with the JPEG file named by the setting
// axis.camera.standin.image (read again at each request). The program's setting axis.camera.url
// points at it, e.g. http://127.0.0.1:8766/jpg/image.jpg.
package com.renratra.stubs.camera;

import com.renratra.stubs.StandInSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class IpCameraStandIn {

  public static final String IMAGE_SETTING = "axis.camera.standin.image";
  public static final String PATH = "/jpg/image.jpg";
  public static final int DEFAULT_PORT = 8766;

  private final HttpServer server;
  private final File image;

  private IpCameraStandIn(int port, File image) throws IOException {
    this.image = image;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PATH, this::handle);
    server.start();
  }

  /** Serves image on 127.0.0.1; port 0 takes a free port. */
  public static IpCameraStandIn start(int port, File image) throws IOException {
    return new IpCameraStandIn(port, image);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public String getUrl() {
    return "http://127.0.0.1:" + getPort() + PATH;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      byte[] body = Files.readAllBytes(image.toPath());
      ex.getResponseHeaders().set("Content-Type", "image/jpeg");
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    } catch (IOException e) {
      ex.sendResponseHeaders(503, -1);
    } finally {
      ex.close();
    }
  }

  /** Arguments: [port]; the picture comes from the setting axis.camera.standin.image. */
  public static void main(String[] args) throws IOException {
    File image = StandInSettings.file(IMAGE_SETTING);
    if (image == null) {
      System.err.println("Set " + IMAGE_SETTING + " to a JPEG file");
      System.exit(1);
    }
    IpCameraStandIn camera = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, image);
    System.out.println("IP camera stand-in: " + camera.getUrl() + " serves " + image.getAbsolutePath());
  }
}
