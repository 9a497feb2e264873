/*
 * Draws the name column: for InterfaceTreeNode values it replaces the text with the node item's
 * display name and bolds it, and other values keep the base styled-label look.
 */
package ui.views.systembuilder.platform;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;

class NameCellRenderer extends StyledLabelRenderer
{
    final PlatformInterfacesTable columnTable;
    
    NameCellRenderer(PlatformInterfacesTable table, SelectableTablePanel panel)
    {
        super(panel);
        this.columnTable = table;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected,  boolean hasFocus, int row, int column)
    {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        if (value instanceof InterfaceTreeNode)
        {
            InterfaceTreeNode node = (InterfaceTreeNode)value;
            // The IP manager comes from the project reached through the table's owning panel and
            // its block design view.
            setText(node.getItem().getDisplayName(columnTable.owner.blockDesignView.getProject().getIpMgr()));
            ComponentUtils.makeBold(this);
        }
    }
}
