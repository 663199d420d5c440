package com.renratra.utils.crypt;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests as the users module stores passwords.
 */
public final class MD5 {

  private MD5() {
  }

  /** The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
  public static String getMD5(String text) {
    return DigestUtils.md5Hex(text);
  }
}
