package ui.dlg.compatible;

import ui.customizerjni.HACGCJModel;

/**
 * Dialog configuring a PSX core: the same paged configuration as {@link PsPmcDialog} (boot mode,
 * peripherals, debug, clocking, IO, PS-PL interfaces, NoC and interrupts), opened on the
 * customizer model of the PSX core.
 */
public class PsxCoreDialog extends PsPmcDialog {

  public PsxCoreDialog(HACGCJModel model, HACGCJModel parentModel, String title, String paramSpec, int selectedIndex,
      boolean isModified) {
    super(model, parentModel, title, paramSpec, selectedIndex, isModified);
  }
}
