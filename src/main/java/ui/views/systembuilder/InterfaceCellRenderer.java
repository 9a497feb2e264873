/*
 * Renders a tree-table cell as a styled label. When the value is a block row of the platform
 * interface tree, it replaces the text with the block's display name, using the project's display
 * options, and adds gray parenthesis styling.
 */
package ui.views.systembuilder;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;

class InterfaceCellRenderer extends StyledLabelRenderer {
    final InterfaceTable interfaceTable;
    
    InterfaceCellRenderer(InterfaceTable interfaceTable, SelectableTablePanel view)
    {
        super(view);
        this.interfaceTable = interfaceTable;
    }
    
    @Override 
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        // Base styling runs first so that the block text set below overrides it; any other value
        // keeps the base rendering.
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        
        Object obj = value;
        if (obj instanceof PlatformInterfaceView.BlockNode) {
            String nm = ((PlatformInterfaceView.BlockNode)obj).getBlock().getDisplayName(interfaceTable.treePanel.getOwnerView().designContext.getProject().getDisplayOptions() );
            setText(nm);
            ComponentUtils.addGrayParenStyle(this);
        } 
    }
}
