/*
 * Tree model for the protocol instances table that passes its nodes, owning panel and tree message
 * to ScopeTreeModel. It also names model columns 0 to 2, which the panel uses for sorting and
 * width preferences.
 */
package ui.views.protoinst;

import java.util.ArrayList;

import ui.views.simulation.objects.ScopeTreeModel;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.waveform.executive.protobuf.WVTree;

public class ProtocolInstancesTreeRoot extends ScopeTreeModel {

    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;
    public static final int COLUMN_DATA_TYPE = 2;

    public ProtocolInstancesTreeRoot(ArrayList<ScopeTreeNode> nodes, ProtocolInstancesTreeTablePanel protocolInstancesTreeTablePanel, WVTree.WVTreeMessage treeMessage) {
        super(nodes, protocolInstancesTreeTablePanel, treeMessage);
    }
}
