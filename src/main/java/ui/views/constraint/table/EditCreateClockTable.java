/*
 * Panel for create-clock constraints that reports itself read-only and adds an object-dialog
 * editor, per-column validation and automatic waveform filling after the period is edited. When an
 * edit stops, the table's model is unwrapped to a CreateClockTableModel. If the edited column type
 * is 3 and the row is UNCOMMITTED_MODIFIED, model columns 4 and 5 are rewritten from the period.
 * The object dialog is created on first use, reused afterwards and released in cleanup.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.CreateClockDialog2;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class EditCreateClockTable extends ConstraintTablePanel {
	private SdcObjectsDialog	masterEditor;

	public EditCreateClockTable(TimingConstraintsEditor constraintsEditor,
			CommandTableModel tableModel3) {
		super(constraintsEditor, tableModel3,
				PAResource.EditCreateClockTablePanel_EDIT_CREATE_CLOCK_TABLE);
		String title = "Edit Create Clock Table";
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public AbstractTableConstraintDialog createDialog(FloorplanView view) {
		return new CreateClockDialog2(view);
	}

	@Override
	public void editingStopped(ChangeEvent changeEvent) {
		super.editingStopped(changeEvent);

		// The table's model may be a JIDE wrapper, so the underlying CreateClockTableModel is
		// looked up; with any other model nothing happens.
		TableModel model = TableModelWrapperUtils.getActualTableModel(
				table2.getModel(), CreateClockTableModel.class);
		if (!(model instanceof CreateClockTableModel))
			return;
		CreateClockTableModel clockTableModel = (CreateClockTableModel) model;

		switch (getColumnTypeOfChange(changeEvent)) {
		case 3: // period column
			// auto-populate rise/fall waveforms to 0/50%
			int row = getRowOfChange(changeEvent);
			ClockConstraint command = (ClockConstraint) clockTableModel
					.getCommandAt(row);
			if (command == null) {
				return;
			}
			if (command.getEditState() != ConstraintChange.UNCOMMITTED_MODIFIED)
				return; // no change, so ignore this really
			// Example: a period of 10.0 writes 0.0 and 5.0. A null period writes null into both
			// columns.
			Float riseWheel = null;
			Float fallWheel = null;
			Float period = command.getPeriod();
			if (period != null) {
				riseWheel = (float) 0;
				fallWheel = period / 2;
			}
			// toViewColumn maps model columns 4 and 5 to their current view positions.
			int riseWheelViewCol = clockTableModel
					.toViewColumn(4);
			int fallWheelViewCol = clockTableModel
					.toViewColumn(5);
			clockTableModel.setValueAt(riseWheel, row, riseWheelViewCol);
			clockTableModel.setValueAt(fallWheel, row, fallWheelViewCol);
			break;
		}
	}

	/**
	 * 
	 * Customize the table.
	 * 
	 */
	@SuppressWarnings("serial")
	@Override
	protected FilterableTable2 initTable2() {
		table2 = new EditorTable(this, getResource()) {

			@Override
			public JTextComponent getTextComponentForEditorComponent(
					Component component) {
				// For the object dialog, the table works with the dialog's text field rather than
				// the dialog itself.
				if (component instanceof SdcObjectsDialog)
					return ((SdcObjectsDialog) component).getTextField();
				else
					return super.getTextComponentForEditorComponent(component);
			}

			@Override
			public TableCellEditor createColumnEditor(int column) {
				switch (getColumnTypeAt(column)) {
				case 7:
					// The dialog is created on the first edit of column type 7 and kept in the
					// field. Each call still wraps it in a new ComponentCellEditor, and setOwner
					// ties it to this panel.
					if (masterEditor == null) {
						masterEditor = SdcObjectsDialog
								.createClockSourceObjects(view, view.getWindow());
						masterEditor.setOwner(EditCreateClockTable.this);
					}
					return new ComponentCellEditor(masterEditor);
				default:
					return super.createColumnEditor(column);
				}
			}
		};
		return table2;
	}

	/**
	 * Column type 2 is checked as a Tcl name, 3 with validateNumber(true), and 4 and 5 with
	 * validateNumber(false). Other columns get a null result.
	 */
	@Override
	protected Validator createValidator() {
		return new Validator() {

			@Override
			public ValidationResult validating(ValidationObject validationObject) {
				ValidationResult result = null;
				switch (getColumnTypeOfValidation(validationObject)) {
				case 2:
					result = validateTclName();
					break;
				case 3:
					// this is a special validation
					result = validateNumber(true);
					break;
				case 4:
				case 5:
					result = validateNumber(false);
					break;
				default:
					break;
				}
				return result;
			}

		};
	}
	
	/**
	 * Releases the dialog and clears the field, so a later edit would build a new one, before the
	 * superclass cleanup runs.
	 */
	@Override
	public void cleanup() {
		if (masterEditor != null) {
			masterEditor.cleanup();
			masterEditor = null;
		}
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

}
