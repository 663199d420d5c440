package com.renratra.entity.utils;

/**
 * A database login. Equality, hash and text use only the URL and user name: the password may be
 * set after the identity was used as a map key.
 */
public class ConnectionIdentity {

  private final String jdbcUrl;
  private final String username;
  private String password;

  public ConnectionIdentity(String jdbcUrl, String username) {
    this.jdbcUrl = jdbcUrl;
    this.username = username;
  }

  public String getJDBCUrl() {
    return jdbcUrl;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ConnectionIdentity)) return false;
    ConnectionIdentity other = (ConnectionIdentity) obj;
    return java.util.Objects.equals(jdbcUrl, other.jdbcUrl) && java.util.Objects.equals(username, other.username);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(jdbcUrl, username);
  }

  @Override
  public String toString() {
    return username + "@" + jdbcUrl;
  }
}
