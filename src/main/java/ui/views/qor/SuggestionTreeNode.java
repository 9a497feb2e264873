/*
 * Table tree row over a list of cell values, where index 0 is the first column and index 1 holds
 * the check flag. A row whose first value equals "Strategy", in any case, is a strategy. Its flag
 * is forced to false on creation, on setStrategy(true) and on every edit of the flag. Setting the
 * flag column pushes the same value down through every child SuggestionTreeNode recursively before
 * the model is notified. childItems is a separate list that this file only stores and returns.
 */
package ui.views.qor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * Tree row that displays a selectable flag and associated data.
 */
public class SuggestionTreeNode extends TreeRow {
    private List<Object> values;
    private SelectableObject rootItem;
    private ArrayList<SelectableObject> childItems = new ArrayList<>();
    private boolean strategyFlag;

    public SuggestionTreeNode(ExpandableTableModel tableModel, SelectableObject rootNode, List<Object> values) {
        super(tableModel);
        this.rootItem = rootNode;
        this.values = values;

        // values must be modifiable, hold at least two entries and have a non-null first entry;
        // otherwise get, toString or set throws here.
        if ("Strategy".equalsIgnoreCase(this.values.get(0).toString())){
            strategyFlag = true;

            //reset for consistency
            this.values.set(1, false);
        }
    }

    @Override
    public String getLabel(boolean truncate) {
        // Empty when there is no root item; otherwise the root item's toString.
        return rootItem == null ? "" : getValue2().toString();
    }

    @Override
    public SelectableObject getValue2() {
        return rootItem;
    }

    public ArrayList<SelectableObject> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<SelectableObject> childItems) {
        this.childItems = childItems;
    }

    @Override
    public Object getRawValue(int index) {
        // An index past the end gives "" instead of throwing: with 3 values, index 5 returns "".
        return (index < values.size() ? values.get(index) : "");
    }

    @Override
    public void setValueAt(Object value, int index) {
        switch (index) {
            // DEFAULT_COLUMN_INDEX is 1, matching the values slot written below.
            case SuggestionsTableModel.DEFAULT_COLUMN_INDEX:
                //Strategies are disabled
                if (strategyFlag){
                    value = false;
                }

                values.set(1, value);

                // propagate the value to the child rows
                Iterator iterator = getChildren().iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();

                    if (object instanceof SuggestionTreeNode) {
                        SuggestionTreeNode node = (SuggestionTreeNode) object;
                        // Recursion follows the tree depth; a child strategy row still forces its
                        // own flag to false.
                        node.setValueAt(value, index);
                    }
                }

                break;
            default:

        }

        // Called for every index, including ones whose value was not stored.
        cellUpdated(index);
    }

    public boolean isStrategy() {
        return strategyFlag;
    }

    public void setStrategy(boolean flag) {
       this.strategyFlag = flag;
       if (strategyFlag) {
           values.set(1, false);
       }
    }

}
