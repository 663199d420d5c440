package com.renratra.utils.editormanager2;

/**
 * Save and delete each run pre, main, then post. Per the contract, a false result from any step
 * stops the steps after it.
 */
public interface SaveDeleteHandler {

  /**
   * called before save method
   *
   * @param index
   * @return false to stop saving
   */
  boolean preSave(int index);

  /**
   *
   * @param index
   * @return false to stop saving
   */
  boolean save(int index);

  /**
   * called after save, fires only if save did not return false
   *
   * @param index
   * @return false to stop saving
   */
  boolean postSave(int index);

  /**
   * called before delete method
   *
   * @param index
   * @return false to stop deleting
   */
  boolean preDelete(int index);

  /**
   *
   * @param index
   * @return false to stop deleting
   */
  boolean delete(int index);

  /**
   * called after delete, fires only if delete did not stop
   * (means predelete and delete did not return false)
   *
   * @param index
   * @return false to stop saving
   */
  boolean postDelete(int index);

}
