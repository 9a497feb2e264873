/*
 * Tree row in a DelayColumnModel. Parameter rows give themselves as the raw value of every column,
 * and folder rows do so only for PORT. Other columns take their value from the group node. Only
 * the PORT column is editable.
 */
package ui.data.coregen.clockconfig;

import ui.utils.table.ExpandableTableModel;

public class PortRow extends ParamRow2 {

    public PortRow(MioFolder node, ExpandableTableModel model) {
        super(node, model);
    }

    public PortRow(BaseRow param, ExpandableTableModel model) {
        super(param, model);
    }

    @Override
    public Object getRawValue(int column) {
        // An index outside DelayColumn.columns() yields null, e.g. -1 or the column count.
        if (column < 0 || column >= DelayColumnModel.DelayColumn.columns().size()) return null;
        DelayColumnModel.DelayColumn col = DelayColumnModel.DelayColumn.columns().get(column);
        if (hasParamNode()) return this;
        if (col == DelayColumnModel.DelayColumn.PORT) return this;
        return groupNode.getValue(column);
    }

    @Override
    public boolean isCellEditable(int column) {
        DelayColumnModel model2 = (DelayColumnModel)model;
        DelayColumnModel.DelayColumn column2 = DelayColumnModel.columns().get(column);
        switch (column2) {
            case PORT:
                return (true);
            default:
                return (false);
        }
    }
}
