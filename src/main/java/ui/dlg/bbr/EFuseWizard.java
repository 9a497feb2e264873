package ui.dlg.bbr;

/**
 * Wizard for programming the eFuse registers of a device.
 */
public class EFuseWizard {
}
