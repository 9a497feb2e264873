/*
 * Reuses PathDelayDialog for the maximum-delay constraint; its only change is an anonymous
 * PathDelayPanel whose getCommandType reports SET_MAX_DELAY.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.ProjectDesignWindow;

public class MaxDelayDialog extends PathDelayDialog {

    // ///////////////////////////////////////////////////////////////////////////////////////
    // Constructors/methods accessible by/from superclass
    // ///////////////////////////////////////////////////////////////////////////////////////

    public MaxDelayDialog(ProjectDesignWindow editorView, ConstraintDialog parentDlg, boolean isModifying) {
        super(editorView, parentDlg, isModifying);
    }

    @Override
    protected CommandPanel createConstraintTable() {
        // Overriding getCommandType alone separates this dialog from MinDelayDialog, which reports
        // SET_MIN_DELAY.
        return new PathDelayPanel() {
            @Override
            public ConstraintType2 getCommandType() {
                return ConstraintType2.SET_MAX_DELAY;
            }
        };
    }

}
