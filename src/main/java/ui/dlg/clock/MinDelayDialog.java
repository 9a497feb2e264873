/*
 * Reuses PathDelayDialog for the minimum-delay constraint; only the reported command type changes.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.ProjectDesignWindow;

public class MinDelayDialog extends PathDelayDialog {

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Constructors/methods accessible by/from superclass
	// ///////////////////////////////////////////////////////////////////////////////////////

	public MinDelayDialog(ProjectDesignWindow editorView, ConstraintDialog parentDlg, boolean isModifying) {
		super(editorView, parentDlg, isModifying);
	}

	@Override
	protected CommandPanel createConstraintTable() {
		// An anonymous PathDelayPanel overrides just getCommandType to report SET_MIN_DELAY and
		// inherits everything else.
		return new PathDelayPanel() {
			@Override
			public ConstraintType2 getCommandType() {
				return ConstraintType2.SET_MIN_DELAY;
			}
		};
	}

}
