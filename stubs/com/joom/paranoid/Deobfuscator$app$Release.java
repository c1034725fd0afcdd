package com.joom.paranoid;

/**
 * Stand-in for the class that the string obfuscator generates at build time. Its data is not in
 * the sources, so every id reads as the empty string; nothing here decodes anything.
 */
public final class Deobfuscator$app$Release {
  private Deobfuscator$app$Release() {}

  public static String getString(long id) {
    return "";
  }
}
