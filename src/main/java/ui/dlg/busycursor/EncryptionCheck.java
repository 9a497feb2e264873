package ui.dlg.busycursor;

/**
 * Tells whether an HDL source file is encrypted.
 */
public final class EncryptionCheck {

  private EncryptionCheck() {
  }
}
