package com.renratra.utils.dataedition.logic;

/** The editor an editor manager drives (no index: one manager per editor). */
public interface EditorInterface {
  void print();

  boolean search();

  void clear();

  boolean save();

  boolean delete();

  void reload();

  void enableComponents(boolean enable);
}
