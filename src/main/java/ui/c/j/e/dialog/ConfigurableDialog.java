package ui.c.j.e.dialog;

import ui.report.actions.ReportActions;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;

/**
 * Dialog base with child selection enabled and optional scrolling.
 */
public abstract class ConfigurableDialog extends TreeBackedPanel {

	/**
	 * Constructor; the view is scrollable.
	 * 
	 * @param style
	 *            the style of this view.
	 */
	protected ConfigurableDialog(Resource2 style) {
		// Same as passing true for scrollable to the two-argument constructor.
		super(ReportActions.getSessionContext(), true, style);
		setChildSelectionEnabled(true);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param style
	 *            the style of this view.
	 * @param scrollable
	 *            instructs if view has to be scrollable.
	 */
	protected ConfigurableDialog(Resource2 style, boolean scrollable) {
		// The scrollable flag goes in the middle argument, between the session context and the
		// style.
		super(ReportActions.getSessionContext(), scrollable, style);
		// Child selection is enabled whatever the scrollable flag is.
		setChildSelectionEnabled(true);
	}
	

}
