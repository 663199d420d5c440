// Replacement for Sun's Java Advanced Imaging (javax.media.jai), which no registry serves: the two
// operations the program runs, done with ImageIO. "ImageRead" reads the first image of "Input"
// (a file path, File or stream) with the given "Reader"; "encode" writes an image to an
// OutputStream in a format ImageIO knows. JPEG 2000 comes from jai-imageio-jpeg2000.
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class JAI {

  private JAI() {
  }

  public static RenderedImage create(String opName, ParameterBlock args) {
    if (!"ImageRead".equalsIgnoreCase(opName) || !(args instanceof ParameterBlockJAI)) {
      throw new IllegalArgumentException("Operation not supported: " + opName);
    }
    ParameterBlockJAI pb = (ParameterBlockJAI) args;
    Object input = pb.getObjectParameter("Input");
    ImageReader reader = (ImageReader) pb.getObjectParameter("Reader");
    try {
      ImageInputStream stream = ImageIO.createImageInputStream(input instanceof String ? new File((String) input) : input);
      if (stream == null) {
        throw new IllegalArgumentException("ImageRead: cannot read from " + input);
      }
      reader.setInput(stream);
      return reader.read(0);
    } catch (IOException e) {
      throw new IllegalArgumentException("ImageRead: " + e.getMessage(), e);
    }
  }

  public static RenderedImage create(String opName, RenderedImage src, Object param1, Object param2, Object param3) {
    if (!"encode".equalsIgnoreCase(opName)) {
      throw new IllegalArgumentException("Operation not supported: " + opName);
    }
    try {
      if (!ImageIO.write(src, (String) param2, (OutputStream) param1)) {
        throw new IllegalArgumentException("encode: no writer for " + param2);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("encode: " + e.getMessage(), e);
    }
    return src;
  }
}
