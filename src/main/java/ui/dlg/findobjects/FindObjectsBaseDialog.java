package ui.dlg.findobjects;

/**
 * Base of the dialogs that find objects.
 */
public abstract class FindObjectsBaseDialog extends ui.dlg.base.BaseDialog {
}
