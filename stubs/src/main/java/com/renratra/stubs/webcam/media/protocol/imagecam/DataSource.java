// Stand-in for a webcam's JMF capture source (this machine has no camera): for the locator
// "imagecam:<image file>" it pushes the file's picture as live 32-bit RGB frames, 15 a second,
// until stopped. JMF finds it by the protocol prefix WebcamStandIn registers.
package com.renratra.stubs.webcam.media.protocol.imagecam;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.Format;
import javax.media.Time;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource {

  private static final float FRAME_RATE = 15f;

  private final Stream stream = new Stream();
  private Thread pusher;

  @Override
  public String getContentType() {
    return ContentDescriptor.RAW;
  }

  @Override
  public void connect() throws IOException {
    File file = new File(getLocator().getRemainder());
    BufferedImage image = ImageIO.read(file);
    if (image == null) {
      throw new IOException("Not an image: " + file);
    }
    int w = image.getWidth();
    int h = image.getHeight();
    stream.pixels = image.getRGB(0, 0, w, h, null, 0, w);
    stream.format = new RGBFormat(new Dimension(w, h), w * h, Format.intArray, FRAME_RATE, 32, 0xFF0000, 0xFF00, 0xFF);
  }

  @Override
  public void disconnect() {
    try {
      stop();
    } catch (IOException e) {
      // stop throws nothing
    }
  }

  @Override
  public synchronized void start() throws IOException {
    if (pusher == null) {
      pusher = new Thread(stream::push, "imagecam");
      pusher.setDaemon(true);
      pusher.start();
    }
  }

  @Override
  public synchronized void stop() throws IOException {
    if (pusher != null) {
      pusher.interrupt();
      pusher = null;
    }
  }

  @Override
  public PushBufferStream[] getStreams() {
    return new PushBufferStream[] {stream};
  }

  @Override
  public Object[] getControls() {
    return new Object[0];
  }

  @Override
  public Object getControl(String type) {
    return null;
  }

  @Override
  public Time getDuration() {
    return DURATION_UNKNOWN;
  }

  private static final class Stream implements PushBufferStream {
    private int[] pixels;
    private RGBFormat format;
    private volatile BufferTransferHandler handler;
    private long sequence;

    /** Hands a frame to JMF every 1/15 s until interrupted. */
    void push() {
      try {
        while (!Thread.currentThread().isInterrupted()) {
          BufferTransferHandler h = handler;
          if (h != null) {
            h.transferData(this);
          }
          // 1000 / 15f gives 66.67, cast down to 66 ms, and the time spent in transferData comes
          // on top, so frames arrive at somewhat under 15 a second, paced by this sleep rather
          // than by camera hardware.
          Thread.sleep((long) (1000 / FRAME_RATE));
        }
      } catch (InterruptedException e) {
        // stopped
      }
    }

    @Override
    public Format getFormat() {
      return format;
    }

    /**
     * Every frame copies the same pixels read once in connect; only the sequence number and
     * timestamp change, whereas a real capture source delivers newly captured pixels each time.
     */
    @Override
    public void read(Buffer buffer) {
      Object data = buffer.getData();
      int[] frame = data instanceof int[] && ((int[]) data).length >= pixels.length ? (int[]) data : new int[pixels.length];
      System.arraycopy(pixels, 0, frame, 0, pixels.length);
      buffer.setData(frame);
      buffer.setOffset(0);
      buffer.setLength(pixels.length);
      buffer.setFormat(format);
      buffer.setSequenceNumber(sequence++);
      buffer.setTimeStamp(System.nanoTime());
      buffer.setFlags(Buffer.FLAG_KEY_FRAME | Buffer.FLAG_LIVE_DATA | Buffer.FLAG_NO_SYNC);
    }

    @Override
    public void setTransferHandler(BufferTransferHandler transferHandler) {
      handler = transferHandler;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
      return new ContentDescriptor(ContentDescriptor.RAW);
    }

    @Override
    public long getContentLength() {
      return LENGTH_UNKNOWN;
    }

    @Override
    public boolean endOfStream() {
      return false;
    }

    @Override
    public Object[] getControls() {
      return new Object[0];
    }

    @Override
    public Object getControl(String type) {
      return null;
    }
  }
}
