/*
 * Provides the editable table panel for external-delay constraints, with EditExternalDelayDialog
 * as its popup dialog. The output-port and input-port columns get their own browse editors. Each
 * is built on first use with the panel as its listener, then reused. Other columns use the
 * parent's editors. The validator checks only the delay-value column, and it checks the text being
 * typed, not a stored value. cleanup disposes both port editors before the parent's cleanup.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditExternalDelayDialog;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class EditSetExternalDelayTablePanel extends ConstraintTablePanel
{
	/**
	 * Browse editor for output ports, created on first edit of the output-port column.
	 */
	private SdcObjectsDialog outputPortEditor;
	/**
	 * Browse editor for input ports, created on first edit of the input-port column. It is kept
	 * apart from the output editor so each lists its own kind of port.
	 */
	private SdcObjectsDialog inputPortEditor;

	public EditSetExternalDelayTablePanel(TimingConstraintsEditor editor, CommandTableModel model) {
		super(editor, model, PAResource.EditSetExternalDelayTablePanel_EDIT_SET_EXTERNAL_DELAY_TABLE);
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	protected AbstractTableConstraintDialog createDialog(FloorplanView floorplanView) {
		return new EditExternalDelayDialog(floorplanView);
	}
	
	@Override
	protected FilterableTable2 initTable2() {
		table2 = new EditorTable(this, getResource())
		{
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				switch (getColumnTypeAt(column))
				{
					// Both port columns follow the same pattern: build the editor once, register
					// the panel as its listener, then wrap it in a new cell editor on every call.
					case SetExternalDelayTableModel.OUTPUT_PORT_COLUMN:
						if (outputPortEditor==null)
						{
							outputPortEditor = SdcObjectsDialog.createOutputPortObjects(designWindow, designWindow.getWindow());
							outputPortEditor.setBrowseListener(EditSetExternalDelayTablePanel.this);
						}
						return new ComponentCellEditor(outputPortEditor);
					case SetExternalDelayTableModel.INPUT_PORT_COLUMN:
						if (inputPortEditor==null)
						{
							inputPortEditor = SdcObjectsDialog.createInputPortObjects(designWindow, designWindow.getWindow());
							inputPortEditor.setBrowseListener(EditSetExternalDelayTablePanel.this);
						}
						return new ComponentCellEditor(inputPortEditor);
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
				// A null result accepts the value. It stays null for every column but delay value,
				// and for any text that parses.
				ValidationResult result = null;
				switch (getColumnTypeOfValidation(obj))
				{
					case SetExternalDelayTableModel.DELAY_VALUE_COLUMN:
						// The check reads the live text of the active editor, reached through the
						// table's text-field lookup. If no text component is found, the value is
						// accepted.
						Component editComponent = table2.getEditorComponent();
						JTextComponent textComponent = table2.getTextComponentForEditorComponent(editComponent);
						if (textComponent!=null)
						{
							String text = textComponent.getText();
							// Empty or null text is not rejected here.
							if(text!=null && !text.isEmpty())
							{
								try
								{
									// Text that Double.parseDouble accepts passes, for example
									// "1.5" or "-2e-3". Text such as "abc" throws and produces the
									// failing result below.
									Double.parseDouble(text);
								}
								catch (NumberFormatException ex)
								{
									result = new ValidationResult(0, false, 1, "Enter a floating point value.");
								}
							}
						}
						break;
				}
				return result;
			}
		};
	}

	@Override
	public void cleanup() {
		// Both editors are released and reset to null independently, since either may never have
		// been created.
		if (outputPortEditor!=null)
		{
			outputPortEditor.cleanup();
			outputPortEditor=null;
		}
		if (inputPortEditor!=null)
		{
			inputPortEditor.cleanup();
			inputPortEditor=null;
		}
		super.cleanup();
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

}
