/*
 * Tree table of the platform interface view; it keeps its owning tree panel so that cell renderers
 * can reach the view's design context.
 */
package ui.views.systembuilder;

import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class InterfaceTable extends FilterableTreeTable
{

    final PlatformInterfaceView.InterfaceTreePanel treePanel;

    InterfaceTable(PlatformInterfaceView.InterfaceTreePanel treePanel, Resource2 resource)
    {
        super(resource);
        this.treePanel = treePanel;
    }

    @Override
    public String getLabel()
    {
        return "RSB_PLATFORM_INTF_COLS";
    }

    @Override
    public TableCellRenderer createColumnRenderer(int columnIndex)
    {

        // columnIndex is ignored, so each column gets its own renderer bound to this table and
        // panel.
        return new InterfaceCellRenderer(this, treePanel);
    }
}
