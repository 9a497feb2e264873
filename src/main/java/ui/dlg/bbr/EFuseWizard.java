package ui.dlg.bbr;

/**
 * Wizard for programming the eFuse registers of a device.
 */
public class EFuseWizard {

  public static final Object AES_KEY_HEX_LENGTH = null;
}
