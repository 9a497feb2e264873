/*
 * Table row that shows either a MioFolder or a BaseRow, whichever its constructor received; each
 * constructor sets only one of the two nodes. A folder row spans the full width and has no cell
 * components. A BaseRow row takes its cells and enabled state from that node. Rows of either kind
 * are read-only and report no raw value.
 */
package ui.data.coregen.clockconfig;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ParamRow2 extends TreeRow
{
    /**
     * Node that hosts the row data
     */
    protected MioFolder  paramNode;
    protected BaseRow    groupNode;

    public ParamRow2(MioFolder root, ExpandableTableModel model)
    {
        super(model);
        this.paramNode = root;
    }

    public ParamRow2(BaseRow node, ExpandableTableModel model)
    {
        super(model);
        this.groupNode = node;
    }

    boolean hasParamNode()
    {
        return paramNode != null;
    }

    @Override
    public SelectableObject getValue2()
    {
        // The folder node is checked first, so it wins if both were ever set.
        if(hasParamNode())
            return paramNode;

        return groupNode;
    }


    boolean hasGroupNode()
    {
        return groupNode != null;
    }


    @Override
    public String getLabel(boolean isPrimaryColumn)
    {

        if(hasParamNode())
            return paramNode.getName();

        return groupNode.getName();
    }

    public JComponent getCellComponent(int index)
    {
        if(hasGroupNode())
        {
            return groupNode.getCellComponent(index);
        }
        return null;
    }


    public boolean isEnabled()
    {
        if(hasGroupNode())
        {
            return groupNode.isEnabled();
        }

        return true;
    }

    @Override
    public Object getRawValue(int col)
    {
        return null;
    }

    @Override
    public boolean isCellEditable(int col)
    {
        return false;
    }

    @Override
    public boolean isFullSpan()
    {
        return hasParamNode();
    }
    

}
