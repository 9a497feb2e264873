/*
 * A tree row for one clock pair group, backed by a PathGroupValue. It spans every column of its
 * table model. Its plural label includes the current number of child rows.
 */
package ui.views.cdc;

import ui.views.timing.tree.model.PathGroupValue;

public class ClockPairNode extends PathRow {

    public ClockPairNode(PathGroupValue item, PathTableModel model) {
        super(item, model);
    }

    public PathGroupValue getCdcItem() {
        return (PathGroupValue) getTimingItem();
    }

    @Override
    public boolean hasSpan() {
        // Always spans, and getSpanLength covers the whole column count, so the group row occupies
        // one cell across the table.
        return true;
    }

    @Override
    public int getSpanLength() {
        return model.getColumnCount();
    }

    @Override
    public String getLabel(boolean plural) {
        PathGroupValue n = (PathGroupValue) timingItem;
        if (plural) {
            // the full label includes the number of child rows
            n.setChildCount(getChildrenCount());
            return n.toString();
        }
        return n.getName();
    }
}
