// Stand-in for the card vendor's pteidlib, which no registry serves: the identity fields of a
// citizen card, as pteid.GetID() returns them.
package pteidlib;

public class PTEID_ID {
  public String firstname;
  public String name;
  public String birthDate;
  public String numBI;
  public String validityDate;
  public String nationality;
  public String numNIF;
  public String numSNS;
  public String sex;
}
