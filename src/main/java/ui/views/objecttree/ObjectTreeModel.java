/*
 * Adapts the shared scope tree model to the object tree, where model columns are name, value and
 * data type, in that order.
 */
package ui.views.objecttree;

import java.util.ArrayList;

import ui.views.simulation.objects.ScopeTreeModel;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.waveform.executive.protobuf.WVTree;

public class ObjectTreeModel extends ScopeTreeModel  {
    /**
     * Model column indices; ObjectTreeTable maps them to actual table columns through
     * TableModelWrapperUtils before looking up widths.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;
    public static final int COLUMN_DATA_TYPE = 2;

    public ObjectTreeModel(ArrayList<ScopeTreeNode> nodes, ObjectTreeTable table, WVTree.WVTreeMessage message) {
        super(nodes, table, message);
    }
}
