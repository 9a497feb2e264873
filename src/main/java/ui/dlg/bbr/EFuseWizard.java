package ui.dlg.bbr;

/**
 * Wizard for programming the eFuse registers of a device.
 */
public class EFuseWizard {

  /** Hex digits of an AES key: 64 for a 256-bit key. */
  public static final int AES_KEY_HEX_LENGTH = 64;
}
