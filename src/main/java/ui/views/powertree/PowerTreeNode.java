/*
 * Tree row holding a selectable object, a float power value and the power source it came from. A
 * row counts as an instance node only when its object is a NetlistTreeView; any other object,
 * including null, makes it a group node. Its label is the object's text or empty for null, and
 * cleanup drops its references and cleans child power nodes before the base cleanup.
 */
package ui.views.powertree;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.power.PowerSource;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public abstract class PowerTreeNode extends TreeRow
{
    protected PowerSource    powerData;
    /**
     * Sort key for the panel's comparator, which orders larger values first.
     */
    protected float          value;
    protected SelectableObject nodeData;
    
    public PowerTreeNode(ExpandableTableModel model, SelectableObject nodeData, float value, PowerSource powerData)
    {
        super(model);
        
        this.nodeData = nodeData;
        this.powerData = powerData;
        this.value = value;
    }

    protected boolean isInstanceNode()
    {
        return nodeData instanceof NetlistTreeView;
    }

    protected boolean isGroupNode()
    {
        // A null object also counts as a group node.
        return !isInstanceNode();
    }

    @Override
    public SelectableObject getValue2() {
        return nodeData;
    }

    @Override
    public String getLabel(boolean flagA)
    {
        return getValue2() != null ? getValue2().toString() : "";
    }
    
    public float getValue()
    {
        return value;
    }

    @Override
    public void cleanup()
    {
        // After this the label is empty and the node reads as a group node.
        powerData = null;
        nodeData = null;

        // Cleans descendants depth-first; children that are not power nodes are left to the base
        // cleanup.
        for (Object child : getChildren().toArray())
        {
            if (child instanceof PowerTreeNode)
            {
                ((PowerTreeNode)child).cleanup();
            }
        }

        super.cleanup();
    }
    
}
