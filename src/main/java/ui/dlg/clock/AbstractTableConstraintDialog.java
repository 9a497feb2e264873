package ui.dlg.clock;

import java.util.ArrayList;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.frmwork.Task;
import ui.utils.collections.CollectionUtils;
import ui.views.FloorplanView;
import ui.views.constraint.table.ConstraintTablePanel;
import ui.views.constraint.table.TimingConstraintsEditor;

/**
 * Base class of the dialogs that edit existing constraints of the timing constraints editor.
 */
public abstract class AbstractTableConstraintDialog extends ConstraintDialog implements Task.TaskEndListener {

	/** The constraints being edited. */
    protected ArrayList<Constraint> constraints;

    public AbstractTableConstraintDialog(FloorplanView mainView, ConstraintType2 constraintType) {
        super(mainView, constraintType);

        // Replaces the title set by ConstraintDialog with an "Edit " prefix.
        setTitle("Edit " + constraintType.toString());
    }
    
    
    /**
     * Sets the constraints to edit and passes them to the constraint panel.
     */
    public void setConstraints(ArrayList<Constraint> constraints) {
    	// The list is kept by reference and the same list is handed to the panel.
    	this.constraints = constraints;
    	
    	constraintPanel.setData(constraints);
    }

   
    @Override
    protected void applyCommand() {
        // Use the name of the first constraint, if it has one.
    	String resultVar = CollectionUtils.isNotEmpty(constraints) && constraints.get(0).getName() != null ? constraints.get(0).getName() : "";
    	runReport(resultVar);
    }

    public void refreshTableModel() {
    	BaseConstraint newConstr = constraintPanel.getSelectedConstraint();
    	// Requires a non-empty list from setConstraints; a null list throws NullPointerException
    	// and an empty one throws IndexOutOfBoundsException.
    	Constraint oldConstr = constraints.get(0);

    	// The table row is updated only when both the old and the new constraint are present.
    	if (oldConstr != null && newConstr != null) {
			TimingConstraintsEditor timEditor = mainView.getSchematicView().getXdcEditor().getConstraintTable();

			ConstraintTablePanel wrapper = timEditor.getEditorFor(timEditor.getSelectedEditor());
			// Find the row to modify.
			int id = wrapper.indexOfConstraint(oldConstr);
			// Cause table to update the row.
			updateModelEntry(wrapper.getConstraintModel(), id, newConstr);
		}
    }
    
    
    protected abstract void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint);
    

    /**
     * Called when the constraint command task has ended.
     */
    @Override
    public void taskEnded(int result) {
        if (runningTask.isSuccessful()) {
        	// The row is refreshed before hide2(), because hide2() runs cleanup(), which sets
        	// constraintPanel to null. On failure the dialog stays open.
        	finished = true;

        	refreshTableModel();
            hide2();
        }
        
        runningTask = null;
    }

    @Override
    public void hide2() {
        // Releases the panel before hiding; after this, constraintPanel is null.
        cleanup();
        super.hide2();
    }
}
