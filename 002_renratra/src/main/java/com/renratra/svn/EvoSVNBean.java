/*
 * Plain holder of one checkout's repository URL, login and target folder, with no checks on any
 * value; the controller fills it with defaults and the view edits it.
 */
package com.renratra.svn;

import java.io.File;

/** Repository URL, credentials and the working copy folder of a checkout. */
public class EvoSVNBean {
  private String url;
  private String username;
  private String password;
  /**
   * Set with setDestination and read back through getDestinationPath.
   */
  private File destination;

  public String getUrl() { return url; }
  public void setUrl(String url) { this.url = url; }
  public String getUsername() { return username; }
  public void setUsername(String username) { this.username = username; }
  public String getPassword() { return password; }
  public void setPassword(String password) { this.password = password; }
  public File getDestinationPath() { return destination; }
  public void setDestination(File destination) { this.destination = destination; }
}
