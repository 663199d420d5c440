package com.renratra.swing.spinner;

import java.io.Serializable;

import javax.swing.AbstractSpinnerModel;

/**
 * Integer spinner model whose value may be null. The range is inclusive and fixed at construction.
 */
public class EvoNullableIntegerSpinnerModel extends AbstractSpinnerModel implements Serializable {
  private static final long serialVersionUID = 1L;
  private final int stepSize;

  private final int minimum;
  private final int maximum;

  private Integer value;

  public EvoNullableIntegerSpinnerModel(int min, int max, int step) {

    // Equal bounds are allowed and give a single-value range.
    if (min > max) {
      throw new IllegalArgumentException("Minimum value cannot be larger than maximum");
    }

    minimum = min;
    maximum = max;
    stepSize = step;
  }

  /**
   * Null and blank strings count as valid because they mean no value. Other strings must parse to
   * an in-range integer, and any other type is invalid.
   */
  protected boolean isValid(Object object) {
    boolean result = object == null;
    if (object instanceof Integer) {
      result = this.isValid((Integer) object);
    } else if (object instanceof String) {
      // two cases: either empty (null value)
      // or a valid integer
      result = object.toString().trim().isEmpty();
      if (!result) {
        try {
          Integer i = new Integer(object.toString().trim());
          result = this.isValid(i);
        } catch (NumberFormatException e) {
          // Nothing, e.g. result is already false
        }
      }
    }
    return result;

  }

  private boolean isValid(Integer n) {
    boolean result = n == null;
    if (n != null) {
      result = n > this.maximum ? false : n >= this.minimum;
    }
    return result;
  }

  /**
   * Out-of-range results land on the opposite bound, not on a remainder. With 0..59 and step 5, 55
   * goes to 0 and 0 goes back to 59. With step 7, 56 + 7 = 63 becomes 0.
   */
  private Integer increment(int increment) {
    // the calculated value, based on the given increment
    Integer result = value;
    // If the current value is null, we return minimum (increment > 0) or maximum (otherwise)
    if (result == null) {
      // From blank, stepping up starts at the minimum and stepping down starts at the maximum.
      result = increment > 0 ? minimum : maximum;
    } else {
      // If the current value is not null, let's calculate the next (previous) one
      result += increment;
      // Values that over/under-run the allowed range wrap around to the other end.
      result = (result > this.maximum) ? this.minimum : result;
      result = (result < this.minimum) ? this.maximum : result;
    }
    return result;
  }

  @Override
  public Object getNextValue() {
    // Just to a "inc" with the increment step
    return increment(stepSize);

  }

  @Override
  public Object getPreviousValue() {
    // To a "dec", e.g. a decrement operation. Just opposite to increment
    return increment(-stepSize);
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public void setValue(Object value) {
    // We make sure, the value is integer (or set it to null otherwise)
    Integer newValue = value instanceof Integer ? (Integer) value : null;
    // Fires only on a real change. The two checks cover null on either side.
    if (newValue != null && !newValue.equals(this.value) || this.value != null && !this.value.equals(newValue)) {
      this.value = newValue;
      fireStateChanged();
    }
  }

  public Integer getMaximum() {
    return this.maximum;
  }

  public Integer getMinimum() {
    return this.minimum;
  }
}
