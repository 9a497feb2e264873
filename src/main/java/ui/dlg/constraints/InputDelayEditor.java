/*
 * Input-delay version of the constraints table. It supplies the table title, the error dialog
 * caption and the schematic title, and it adds schematic delays through the dialog's constraint
 * editor. Alignment cells are edited with a combo box whose choices depend on the cell to their
 * left.
 */
package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ui.data.ahier.HierSelection;
import ui.data.timing.constraint.delay.DelayConstraint;
import ui.data.timing.model.constraint.impl.PortConstraint;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells;

public class InputDelayEditor extends ConstraintsTableBase
{
	public InputDelayEditor(TimingConstraintsWizard wzd, FloorplanView fpv, DelayEditorBase delayPanel, AbstractConstraintsTableModel model)
	{
		super(wzd, fpv, delayPanel, model);
	}

	@Override
	protected String getTableTitle()
	{
		return "input_filter";
	}


	@Override
	protected TableCellEditor createAlignmentEditor()
	{
		return new AlignmentComboEditor();
	}

	@Override
	protected void showErrorMessage(String message)
	{
		HOptionPane.showTranslated(dialog, message, "Input Constraints", JOptionPane.ERROR_MESSAGE);
	}

	private class AlignmentComboEditor extends TableCells.ComboCellEditor
	{
		/**
		 * Each edit replaces this four-slot array with the choices returned by
		 * DelayConstraint.getChoicesFor.
		 */
		private String[] items = new String[4];

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			JComboBox combo = (JComboBox)editorComponent;
			// the choices depend on the value in the preceding column
			items = DelayConstraint.getChoicesFor((String)table.getValueAt(row,column-1));
			combo.setModel(new DefaultComboBoxModel<String>(items));
			// The first choice is preselected before the parent builds the editor with the current
			// cell value.
			combo.setSelectedItem(items[0]);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	@Override
	protected void addSchematicItem(PortConstraint delay, HierSelection selection)
	{
		// Only the interface and clock names are passed on, together with the hierarchy selection.
		dialog.getConstraintEditor().addDelay(delay.getInterfaceName(), delay.getClockName(), selection);
	}

	@Override
	protected String getSchematicTitle()
	{
		return "Input Delay";
	}
}
