package ui.dlg.findobjects;

/**
 * Base of the dialogs that find objects.
 */
public abstract class FindObjectsBaseDialog extends ui.dlg.base.BaseDialog {

  public FindObjectsBaseDialog(ui.views.ProjectDesignWindow projectDesignWindow, Object value, java.lang.String text, java.awt.Dialog dialog) {
  }
}
