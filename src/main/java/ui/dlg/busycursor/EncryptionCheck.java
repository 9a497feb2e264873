package ui.dlg.busycursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Tells whether an HDL source file is encrypted: its text holds a protected envelope, the
 * "begin_protected" directive of a protect pragma.
 */
public final class EncryptionCheck {

  private static final String MARKER = "begin_protected";

  private EncryptionCheck() {
  }

  /**
   * False for a file that is missing or cannot be read.
   */
  public static boolean isEncrypted(File file) {
    if (file == null || !file.isFile()) {
      return false;
    }
    try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.contains(MARKER) && line.contains("protect")) {
          return true;
        }
      }
    } catch (IOException e) {
      return false;
    }
    return false;
  }
}
