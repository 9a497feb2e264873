/*
 * One row of the utilization tree, standing for either an instance or the whole netlist. The name
 * column shows the text after the last slash of a label built once in the constructor. Each count
 * column looks up the key at the same position in the shared columnKeys list and shows 0 when the
 * instance has no count of that type. Rows are read-only.
 */
package ui.views.dataflow;

import java.util.ArrayList;
import java.util.Map;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.utils.table.TreeRow;

public class UtilizationTreeRow extends TreeRow {

    private SelectableObject hierObject;
    private FloorplanSession design;
    private ArrayList<String> columnKeys;
    private String label;
    private Map<String, Integer> utilCounts;

    public UtilizationTreeRow(SelectableObject hierObject,
                              FloorplanSession design,
                              ArrayList<String>columnKeys,
                              Map<String, Integer> utilCounts)
    {
        this.design = design;
        this.hierObject = hierObject;
        this.columnKeys = columnKeys;
        // For an instance the label is its hierarchical name plus its definition in parentheses,
        // e.g. "top/u1 (fir)", which is shown as "u1 (fir)". For the netlist it is the top cell
        // name. Any other object leaves the label, and so the name column, null.
        if (hierObject instanceof HierarchyNode) {
            label = this.design.getHierName((HierarchyNode)hierObject) + " (" +
                    ((HierarchyNode)hierObject).getDefinition().getName() + ")";
        } else if (hierObject instanceof Hierarchy) {
            label = this.design.getNetlistApi().getTopCell().getName();
        }
        this.utilCounts = utilCounts;
    }

    @Override
    public SelectableObject getValue2() {
        return hierObject;
    }

    @Override
    public String getLabel(boolean full) {
        return hierObject != null ? hierObject.getName() : null;
    }

    @Override
    public boolean isCellEditable(int column) {
        return false;
    }

    @Override
    public Object getRawValue(int column) {
        switch(column) {
        case 0:
            return baseName(label);
        default:
            Integer count = 0;
            if (utilCounts.containsKey(columnKeys.get(column - 1))) {
                count = utilCounts.get(columnKeys.get(column - 1));
            }
            return count;
        }
    }

    @Override
    public void setValueAt(Object value, int column) {
        super.setValueAt(value, column);
    }

    private String baseName(String name) {
        if(name == null) {
            return null;
        }
        return name.substring(name.lastIndexOf("/") + 1,
                              name.length());
    }

}
