package ui.views.hardware.model;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row of the hardware tree: a server, target, device, core or other hardware object, with the
 * objects it holds as child rows.
 */
public class HardwareRow extends TreeRow<HardwareRow> {

    private final Object object;

    public HardwareRow(Object object, ExpandableTableModel model) {
        super(model);
        this.object = object;
    }

    /** The hardware object of the row. */
    public Object getObject() {
        return object;
    }

    @Override
    public SelectableObject getValue2() {
        return object instanceof SelectableObject ? (SelectableObject) object : null;
    }

    /** Whether the row stands for a transceiver. */
    public boolean isGtRow() {
        return object instanceof Gt;
    }

    /** Whether the row stands for the common block of a transceiver quad. */
    public boolean isGtCommonRow() {
        return object instanceof GtCommon;
    }

    @Override
    public String getLabel(boolean printFriendly) {
        if (object instanceof SelectableObject) {
            return ((SelectableObject) object).getName();
        }
        return String.valueOf(object);
    }

    @Override
    public Object getRawValue(int column) {
        switch (column) {
            case HardwareTreeModel.NAME_COLUMN:
                return this;
            case HardwareTreeModel.STATUS_COLUMN:
                return "";
            default:
                return null;
        }
    }
}
