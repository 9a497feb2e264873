package ui.c.j.e.dialog;

import ui.report.actions.ReportActions;
import ui.dlg.base.TableDialog;
import ui.frmwork.resource.Resource2;

/**
 * Scrollable dialog base with child selection enabled.
 */
public abstract class BaseDialog extends TableDialog {

	/**
	 * Constructor.
	 * @param style          View style.
	 */
	public BaseDialog(Resource2 style) {
		// Always scrollable; the session context is read from ReportActions when the dialog is
		// built.
		super(ReportActions.getSessionContext(), true, style);
		setChildSelectionEnabled(true);
	}
	

}
