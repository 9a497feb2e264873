package ui.dlg.bankselect;

/**
 * Dialog for planning the banks of memory interfaces.
 */
public class PlannerDialog extends ui.dlg.base.BaseDialog {
}
