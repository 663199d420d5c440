// Stand-in for the card vendor's pteidlib (Portuguese citizen card middleware over a PC/SC
// reader), which no registry serves and this machine has no reader for. Instead of a reader it
// reads the card from a small properties file named by the setting cc.standin.card.file: one key
// per field of PTEID_ID / PTEID_ADDR (same names), and "picture" naming the holder's JPEG 2000
// photo (a path relative to the card file). No setting means no reader; a missing file means no
// card in the reader. The status codes are the middleware's (OpenSC's).
package pteidlib;

import com.renratra.stubs.StandInSettings;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class pteid {

  public static final String CARD_FILE_SETTING = "cc.standin.card.file";

  public static final int SC_ERROR_NO_READERS_FOUND = -1101;
  public static final int SC_ERROR_CARD_NOT_PRESENT = -1104;
  public static final int SC_ERROR_FILE_NOT_FOUND = -1201;

  private static File cardFile;
  private static Properties card;
  private static boolean sodChecking;

  /** Connects to the reader (readerName "" is the first one) and reads the card in it. */
  public static synchronized void Init(String readerName) throws PteidException {
    File file = StandInSettings.file(CARD_FILE_SETTING);
    if (file == null) {
      throw new PteidException(SC_ERROR_NO_READERS_FOUND, "No card reader");
    }
    if (!file.isFile()) {
      throw new PteidException(SC_ERROR_CARD_NOT_PRESENT, "No card in the reader");
    }
    Properties read = new Properties();
    try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
      read.load(in);
    } catch (IOException e) {
      throw new PteidException(SC_ERROR_CARD_NOT_PRESENT, "Card unreadable: " + e.getMessage());
    }
    cardFile = file;
    card = read;
  }

  /** The stand-in has no signed data to check; the choice is only kept. */
  public static synchronized void SetSODChecking(boolean check) throws PteidException {
    sodChecking = check;
  }

  public static synchronized PTEID_ID GetID() throws PteidException {
    return fill(new PTEID_ID());
  }

  public static synchronized PTEID_ADDR GetAddr() throws PteidException {
    return fill(new PTEID_ADDR());
  }

  public static synchronized PTEID_PIC GetPic() throws PteidException {
    String name = inserted().getProperty("picture");
    if (name == null) {
      throw new PteidException(SC_ERROR_FILE_NOT_FOUND, "No picture on the card");
    }
    File file = new File(name);
    if (!file.isAbsolute()) {
      file = new File(cardFile.getAbsoluteFile().getParentFile(), name);
    }
    PTEID_PIC pic = new PTEID_PIC();
    try {
      pic.picture = Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new PteidException(SC_ERROR_FILE_NOT_FOUND, "Picture unreadable: " + e.getMessage());
    }
    return pic;
  }

  /** Releases the reader. */
  public static synchronized void Exit(int unloadMode) throws PteidException {
    card = null;
    cardFile = null;
  }

  private static Properties inserted() throws PteidException {
    if (card == null) {
      throw new PteidException(SC_ERROR_CARD_NOT_PRESENT, "Init was not called");
    }
    return card;
  }

  /** Sets each String field of target from the card key of the same name. */
  private static <T> T fill(T target) throws PteidException {
    Properties values = inserted();
    for (Field field : target.getClass().getFields()) {
      if (field.getType() == String.class) {
        try {
          field.set(target, values.getProperty(field.getName()));
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return target;
  }
}
