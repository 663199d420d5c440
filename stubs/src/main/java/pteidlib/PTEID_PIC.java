// Stand-in for the card vendor's pteidlib, which no registry serves: the holder's photo of a
// citizen card (JPEG 2000 bytes), as pteid.GetPic() returns it.
package pteidlib;

public class PTEID_PIC {
  public byte[] picture;
}
