package ui.dlg.clockdomain;

/**
 * Dialog for adding nets to debug.
 */
public class AddNetsDialog extends ui.dlg.base.BaseDialog {
}
