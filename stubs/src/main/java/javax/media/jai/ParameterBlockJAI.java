// Replacement for Sun's Java Advanced Imaging (javax.media.jai), which no registry serves: a
// parameter block whose parameters are set and read by name, for the operations JAI.create runs.
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

public class ParameterBlockJAI extends ParameterBlock {

  private static final long serialVersionUID = 1L;

  private final Map<String, Object> named = new HashMap<String, Object>();

  /** The operation is named again in JAI.create, which runs it. */
  public ParameterBlockJAI(String operationName) {
  }

  public ParameterBlockJAI setParameter(String paramName, Object obj) {
    named.put(paramName.toLowerCase(), obj);
    return this;
  }

  public Object getObjectParameter(String paramName) {
    return named.get(paramName.toLowerCase());
  }
}
