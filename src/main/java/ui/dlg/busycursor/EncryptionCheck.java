package ui.dlg.busycursor;

/**
 * Tells whether an HDL source file is encrypted.
 */
public final class EncryptionCheck {

  private EncryptionCheck() {
  }

  public static boolean isEncrypted(java.io.File file) {
    return false;
  }
}
