/*
 * Read-only table panel for the system jitter constraint. It builds an EditorTable as its table
 * and opens EditSystemJitterDialog when a dialog is requested for a floorplan view. It validates
 * only the jitter column, requiring a non-negative value.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditSystemJitterDialog;
import ui.resources.PAResource;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Edit Set System Jitter table panel.
 */
public class SystemJitterDialog extends ConstraintTablePanel {

  public SystemJitterDialog(TimingConstraintsEditor dlg, CommandTableModel model) {
    super(dlg, model, PAResource.EditSetSystemJitterTablePanel_EDIT_SET_SYSTEM_JITTER_TABLE);
    String note = "Edit Set System Jitter Table";
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  protected AbstractTableConstraintDialog createDialog(FloorplanView view) {
    return new EditSystemJitterDialog(view);
  }

  @Override
  protected FilterableTable2 initTable2() {
    // table2 is the inherited field. createTable returns this same object, so both creation paths
    // yield one table.
    table2 = new EditorTable(this, getResource());
    return table2;
  }

  @Override
  protected Validator createValidator() {
    return new Validator() {

      @Override
      public ValidationResult validating(ValidationObject v) {
        ValidationResult result = null;

        // Only the jitter column is checked; every other column gets a null result. For example,
        // -0.5 entered in the jitter column is passed to validateNonNegative.
        switch (getColumnTypeOfValidation(v)) {
          case SystemJitterTableModel.JITTER_COLUMN:
            result = validateNonNegative();
            break;
          default:
            break;
        }

        return result;
      }
    };
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }
}
