package com.renratra.swing.component;

/** Kinds of Portuguese phone number: the label text and the digit a valid number starts with. */
public enum EvoPhoneComponentEnum {
  PHONE("Telefone", '2'), CELULAR("Telemóvel", '9');

  private final String description;
  private final char firstDigit;

  private EvoPhoneComponentEnum(String description, char firstDigit) {
    this.description = description;
    this.firstDigit = firstDigit;
  }

  public String getDescription() {
    return description;
  }

  /** A 9-digit number starting with this kind's first digit. */
  public boolean isValid(String number) {
    return number != null && number.length() == 9 && number.charAt(0) == firstDigit;
  }
}
