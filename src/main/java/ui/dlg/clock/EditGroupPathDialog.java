/*
 * Edits an existing GROUP_PATH constraint from the timing constraints table through the
 * GroupPathDialog2 panel that GroupPathDialog also uses; a successful command makes
 * refreshTableModel call updateModelEntry for the first constraint's row.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.model.constraint.GroupPathConstraint;
import ui.views.FloorplanView;
import ui.views.constraint.table.GroupPathTableModel;

public class EditGroupPathDialog extends AbstractTableConstraintDialog {

    public EditGroupPathDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.GROUP_PATH);
    }

    @Override
    protected ConstraintPanel createEditor() {
        return new GroupPathDialog2(mainView,this,false);
    }

    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	// The row changes only for a GroupPathConstraint and a GroupPathTableModel; other types
    	// are skipped.
    	if (baseConstraint instanceof GroupPathConstraint && model instanceof GroupPathTableModel) {
    		GroupPathTableModel tModel = (GroupPathTableModel)model;
    		tModel.fillRow(row, baseConstraint);
		}
    }
}
