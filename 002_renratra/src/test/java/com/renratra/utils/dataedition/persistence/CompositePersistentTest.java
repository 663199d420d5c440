/*
 * Checks that a CompositePersistent linked to SamplePersistent on "id" reads back a value stored
 * under a name made of the class name, a dot, the NOME constant and an index in brackets. The
 * value is read back through the first name getFieldNames gives, and again after getHashData is
 * copied into a second composite with setHashData.
 */
package com.renratra.utils.dataedition.persistence;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.dataedition.example.SamplePersistent;

import java.util.Map;

import org.junit.Test;

/** Objects of several classes behind one CompositePersistent. */
public class CompositePersistentTest {

  /**
   * Each call builds a new composite with the same linked class, so the copy starts without the
   * stored value.
   */
  private static CompositePersistent composite() {
    CompositePersistent composite = new CompositePersistent();
    composite.addLinkedClass(SamplePersistent.class, "id");
    return composite;
  }

  @Test
  public void theNamesAndTheMapItGivesAreReadBackByGetAndSetHashData() {
    String name = SamplePersistent.class.getName() + "." + SamplePersistent.NOME;
    CompositePersistent composite = composite();
    composite.set(name + "[1]", "Ana Sousa");
    // Expects the first name from getFieldNames to be the same class-qualified NOME name, so the
    // indexed lookup finds the stored value.
    assertEquals("Ana Sousa", composite.get(composite.getFieldNames()[0] + "[1]"));

    // The map's keys keep the full qualified name with its index.
    Map<String, Object> data = composite.getHashData();
    assertEquals("Ana Sousa", data.get(name + "[1]"));
    CompositePersistent copy = composite();
    copy.setHashData(data);
    assertEquals("Ana Sousa", copy.get(name + "[1]"));
  }
}
