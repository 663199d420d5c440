package com.renratra.utils.print;

import java.awt.Font;

/**
 * One column of a printed line: its text and font, drawn from start to end (points from the
 * left of the printable area; an end not after start means no limit), optionally moved down by a
 * vertical offset.
 */
public class ColumnToPrint implements Cloneable {

  private String text;
  private final Font font;
  private final int start;
  private final int end;
  private final Integer vPosition;

  public ColumnToPrint(String text, Font font, int start, int end) {
    this(text, font, start, end, null);
  }

  public ColumnToPrint(String text, Font font, int start, int end, Integer vPosition) {
    this.text = text;
    this.font = font;
    this.start = start;
    this.end = end;
    this.vPosition = vPosition;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Font getFont() {
    return font;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  public Integer getVPosition() {
    return vPosition;
  }

  @Override
  public Object clone() {
    return new ColumnToPrint(text, font, start, end, vPosition);
  }
}
