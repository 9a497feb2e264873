/*
 * Provides the editable table panel for disable-timing constraints, with EditDisableTimingDialog
 * as its popup dialog. The objects column is edited through a browse editor, which the platform's
 * SdcObjectsDialog factory builds on first use and the panel then reuses. Every other column uses
 * the parent's editor. cleanup disposes that editor before the parent's cleanup runs.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import javax.swing.table.TableCellEditor;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditDisableTimingDialog;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class EditSetDisableTimingTablePanel extends ConstraintTablePanel
{
	/**
	 * Browse editor for the objects column. It is null until that column is first edited, and null
	 * again after cleanup.
	 */
	private SdcObjectsDialog pinEditor;

	public EditSetDisableTimingTablePanel(TimingConstraintsEditor editor, CommandTableModel model) {
		super(editor, model, PAResource.EditSetDisableTimingTablePanel_EDIT_SET_DISABLE_TIMING_TABLE);
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	protected AbstractTableConstraintDialog createDialog(FloorplanView floorplanView) {
		return new EditDisableTimingDialog(floorplanView);
	}
	
	@Override
	protected FilterableTable2 initTable2() {
		table2 = new EditorTable(this, getResource())
		{
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				switch (getColumnTypeAt(column))
				{
					case SetDisableTimingTableModel.OBJECTS_COLUMN:
					{
						// The editor and its listener are set up once. Later edits, on any row,
						// reuse the same component.
						if (pinEditor==null)
						{
							pinEditor = SdcObjectsDialog.createDisableTimingArcObjects(designWindow, designWindow.getWindow());
							pinEditor.setBrowseListener(EditSetDisableTimingTablePanel.this);
						}
						// A new cell editor wraps the shared component on each call.
						return new ComponentCellEditor(pinEditor);
					}
					default:
						return		super.getCellEditor(row, column);				}
			}
		};
		return table2;
	}
	
	@Override
	protected Validator createValidator() {
		return new Validator() {
			
			@Override
			public ValidationResult validating(ValidationObject obj) {
				ValidationResult result = null;
				switch (getColumnTypeOfValidation(obj))
				{
				}
				return result;
			}
		};
	}
	
	@Override
	public void cleanup() {
		// Resetting the field to null lets a later edit of the objects column build a fresh
		// editor.
		if (pinEditor!=null)
		{
			pinEditor.cleanup();
			pinEditor=null;
		}
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
	
}
