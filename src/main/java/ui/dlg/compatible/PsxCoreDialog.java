package ui.dlg.compatible;

/**
 * Dialog configuring a PSX core.
 */
public class PsxCoreDialog extends ui.dlg.base.BaseDialog {

  public PsxCoreDialog(ui.customizerjni.HACGCJModel hACGCJModel, ui.customizerjni.HACGCJModel hACGCJModel2, java.lang.String text, java.lang.String text2, int number, boolean flag) {
  }
}
