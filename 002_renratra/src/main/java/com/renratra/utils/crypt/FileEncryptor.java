package com.renratra.utils.crypt;

import com.renratra.utils.exceptions.EncryptionException;

import java.io.InputStream;

/**
 * Decrypts settings files. No key or cipher ships with the program, so no stream can be
 * decrypted: decrypt always fails, and the properties loader then reads the file as plain text
 * unless EvoAbstractPropertiesLoader.forceEncryptedPropertiesFile is set.
 */
public class FileEncryptor {

  private static final FileEncryptor INSTANCE = new FileEncryptor();

  private FileEncryptor() {
  }

  public static FileEncryptor getInstance() {
    return INSTANCE;
  }

  public InputStream decrypt(InputStream in) throws Exception {
    throw new EncryptionException(in == null ? "Ficheiro inexistente" : "Não há chave de desencriptação disponível");
  }
}
