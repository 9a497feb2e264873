/*
 * Stand-in for the commercial look-and-feel's utilities: the operating system the program runs on.
 */
package de.javasoft.plaf.synthetica.util;

import java.util.Locale;

/**
 * Operating systems.
 */
public enum OS {
  Windows, Linux, Mac, Other;

  /** @return the system this program runs on, from the os.name property */
  public static OS getCurrentOS() {
    String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    if (name.startsWith("windows")) {
      return Windows;
    } else if (name.startsWith("linux")) {
      return Linux;
    } else if (name.startsWith("mac")) {
      return Mac;
    }
    return Other;
  }
}
