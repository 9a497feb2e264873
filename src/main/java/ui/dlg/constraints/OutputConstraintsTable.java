/*
 * Table panel for output delay constraints: it titles the table and schematic view, reports errors
 * in an Output Constraints dialog, and adds each port and its clock to the wizard's constraint
 * editor. The alignment column is edited with a combo box whose choices follow the edge chosen in
 * the column to its left.
 */
package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ui.data.ahier.HierSelection;
import ui.data.timing.constraint.model.types.OutputDelayValue;
import ui.data.timing.model.constraint.impl.PortConstraint;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells;

public class OutputConstraintsTable extends ConstraintsTableBase {
	

	public OutputConstraintsTable(TimingConstraintsWizard dialog, FloorplanView view, DelayEditorBase dataSource,
			AbstractConstraintsTableModel model) {
		super(dialog, view, dataSource, model);
	}

	@Override
	protected String getTableTitle() {
		return "output_filter";
	}

	protected OutputComboEditor createComboEditor() {
		return new OutputComboEditor();
	}
	
	@Override
	protected void showErrorMessage(String message) {
		HOptionPane.showTranslated(dialog, message, "Output Constraints", 
				0);
	}

	@Override
	protected void addSchematicItem(PortConstraint constraint, HierSelection activeHierarchy) {
		dialog.getConstraintEditor().addItem(constraint.getPortName(), constraint.getClockName(), activeHierarchy);
	}

	@Override
	protected String getSchematicTitle() {
		return "Output Delay";
	}

	@Override
	protected TableCellEditor createAlignmentEditor() {
		return createComboEditor();
	}

   
   private class OutputComboEditor extends TableCells.ComboCellEditor {
      private String[] options;
      
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, 
            boolean isSelected, int row, int column) {
         JComboBox editorComponent = (JComboBox)(this.editorComponent);
         // Choices are rebuilt on every edit from the view cell immediately to the left, so the
         // alignment column must sit just right of the edge column; editing view column 4 reads
         // column 3. The first option is preselected before the superclass prepares the component.
         String model = (String) table.getValueAt(row, column-1); // value of the previous column
         options = OutputDelayValue.alignmentOptions(model);
         editorComponent.setModel(new DefaultComboBoxModel<>(options));
         editorComponent.setSelectedItem(options[0]); // select the first option
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
   }

}
