// Stand-in for a webcam (this machine has none): registers with JMF's CaptureDeviceManager a
// capture device whose frames are the picture of the image file named by the setting
// webcam.standin.image (see media.protocol.imagecam.DataSource). It is listed with the YUV format
// the program looks for and the RGB format its frames come in (JMF's all-Java build has no YUV
// decoder). Registration lasts for the JVM; as a launcher it registers, then runs the main of the
// class given:  java ... com.renratra.stubs.webcam.WebcamStandIn com.renratra.module.webcam.FotoPanel
package com.renratra.stubs.webcam;

import com.renratra.stubs.StandInSettings;

import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.PackageManager;
import javax.media.format.RGBFormat;
import javax.media.format.YUVFormat;

public final class WebcamStandIn {

  public static final String IMAGE_SETTING = "webcam.standin.image";
  public static final String NAME = "Webcam stand-in";
  private static final String PROTOCOL_PREFIX = "com.renratra.stubs.webcam";

  private WebcamStandIn() {
  }

  /** Registers the device for the image the setting names; null (nothing registered) without it. */
  @SuppressWarnings("unchecked")
  public static synchronized CaptureDeviceInfo register() {
    File image = StandInSettings.file(IMAGE_SETTING);
    if (image == null) {
      return null;
    }
    Vector<String> prefixes = PackageManager.getProtocolPrefixList();
    if (!prefixes.contains(PROTOCOL_PREFIX)) {
      prefixes.addElement(PROTOCOL_PREFIX);
      PackageManager.setProtocolPrefixList(prefixes);
    }
    CaptureDeviceInfo device = new CaptureDeviceInfo(NAME, new MediaLocator("imagecam:" + image.getAbsolutePath()),
        new Format[] {new YUVFormat(), new RGBFormat(null, Format.NOT_SPECIFIED, Format.intArray, Format.NOT_SPECIFIED, 32, 0xFF0000, 0xFF00, 0xFF)});
    CaptureDeviceInfo old = CaptureDeviceManager.getDevice(NAME);
    if (old != null) {
      CaptureDeviceManager.removeDevice(old);
    }
    CaptureDeviceManager.addDevice(device);
    return device;
  }

  public static void main(String[] args) throws Exception {
    if (register() == null) {
      System.err.println("No webcam: set " + IMAGE_SETTING + " to an image file");
    }
    if (args.length > 0) {
      Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
  }
}
