package ui.views.utilization;

import ui.data.SelectableObject;
import ui.frmwork.Named;
import ui.utils.table.ExpandableTableModel;

/**
 * A row of a utilization tree table: a netlist object with the amount of the site type it uses.
 * Rows are sorted by name (the object's name), then by amount.
 */
abstract class BaseUtilizationRow extends ValueRow implements Named {

    /** The amount of the site type used by the row's object. */
    protected float amount;

    public BaseUtilizationRow(ExpandableTableModel model, SelectableObject value, float amount, PercentageAwareModel source) {
        super(model, value, amount, source);
        this.amount = amount;
    }

    /** The name of the row's object; an empty name for a row without one. */
    @Override
    public String getName() {
        SelectableObject value = getValue2();
        return value == null ? "" : value.getName();
    }

    @Override
    public String toString() {
        String name = getName();
        return name == null ? "" : name;
    }
}
