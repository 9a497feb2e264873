/*
 * Panel for rename-auto-derived-clock constraints that reports itself read-only, supplies object
 * dialogs as cell editors and validates the clock name. Its switches use the column constants of
 * RenameAutoDerivedClockTable, so both classes must keep the same numbering. The master pin,
 * master clock and source objects dialogs are each created on first use, reused afterwards and
 * released in cleanup.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.RenameAutoDerivedClockDialog2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class EditCreateGeneratedClockRenameTable extends
		ConstraintTablePanel {

	/**
	 * These editors stay null until their column is first edited, and become null again after
	 * cleanup.
	 */
	private SdcObjectsDialog masterPinEditor;
	private BooleanEditor masterClockEditor;
	private SdcObjectsDialog sourceObjectsEditor;

	public EditCreateGeneratedClockRenameTable(
			TimingConstraintsEditor constraintsEditor,
			CommandTableModel tableModel3) {
		super(
				constraintsEditor,
				tableModel3,
				PAResource.EditCreateGeneratedClockRenameTablePanel_EDIT_CREATE_GENERATED_CLOCK_RENAME_TABLE);
		String title = "Edit Create Generated Clock Rename Table";
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public AbstractTableConstraintDialog createDialog(FloorplanView view) {
		return new RenameAutoDerivedClockDialog2(view);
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
				// For object dialogs, the table works with the dialog's text field rather than the
				// dialog itself.
				if (component instanceof SdcObjectsDialog)
					return ((SdcObjectsDialog) component).getTextField();
				else
					return super.getTextComponentForEditorComponent(component);
			}

			// getCellEditor is asked on each edit, so the cached dialog is reused but a new
			// ComponentCellEditor wraps it every time. Other columns use the superclass editor.
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				switch (getColumnTypeAt(column)) {
				case RenameAutoDerivedClockTable.PIN_COLUMN:
					// select one master source for the clock
					if (masterPinEditor == null) {
						masterPinEditor = SdcObjectsDialog
								.createMasterPinObjects(view,
										view.getWindow());
						masterPinEditor.setOwner(EditCreateGeneratedClockRenameTable.this);
					}
					return new ComponentCellEditor(masterPinEditor);
				case RenameAutoDerivedClockTable.MASTER_CLOCK_COLUMN:
					// select one master source for the clock
					if (masterClockEditor == null) {
						masterClockEditor = SdcObjectsDialog
								.createMasterClockDialog(view, view.getWindow());
						masterClockEditor
								.setOwner(EditCreateGeneratedClockRenameTable.this);
					}
					return new ComponentCellEditor(masterClockEditor);
				case RenameAutoDerivedClockTable.SOURCE_COLUMN:
					// select one or more source objects for the clock
					if (sourceObjectsEditor == null) {
						sourceObjectsEditor = SdcObjectsDialog
								.createGeneratedClockSourceObjects(view,
										view.getWindow());
						sourceObjectsEditor
								.setOwner(EditCreateGeneratedClockRenameTable.this);
					}
					return new ComponentCellEditor(sourceObjectsEditor);
				default:
					return super.getCellEditor(row, column);
				}
			}
		};
		return table2;
	}

	/**
	 * Only the clock name column is validated, as a Tcl name; every other column gets a null
	 * result.
	 */
	@Override
	protected Validator createValidator() {
		return new Validator() {

			@Override
			public ValidationResult validating(ValidationObject validationObject) {
				ValidationResult result = null;
				switch (getColumnTypeOfValidation(validationObject)) {
				case RenameAutoDerivedClockTable.CLOCK_NAME_COLUMN:
					result = validateTclName();
					break;
				default:
					break;
				}
				return result;
			}

		};
	}
	
	/**
	 * Each dialog that was created is released and its field cleared in turn. A dialog never
	 * opened is skipped. The superclass cleanup runs last.
	 */
	@Override
	public void cleanup() {
		if (masterPinEditor != null) {
			masterPinEditor.cleanup();
			masterPinEditor = null;
		}
		if (masterClockEditor != null) {
			masterClockEditor.cleanup();
			masterClockEditor = null;
		}
		if (sourceObjectsEditor != null) {
			sourceObjectsEditor.cleanup();
			sourceObjectsEditor = null;
		}
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

}
