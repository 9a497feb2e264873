/*
 * Tree table for the store panel that keeps a reference to its owning StorePanel and gives every
 * column a StoreTreeTableRenderer.
 */
package ui.dlg.appdetail;

import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class StoreTreeTable extends FilterableTreeTable {
    final StorePanel storePanel;
    
    StoreTreeTable(StorePanel storePanel, Resource2 resource)
    {
        super(resource);
        this.storePanel = storePanel;
    }

    @Override
    public TableCellRenderer createColumnRenderer(int i)
    {
        return new StoreTreeTableRenderer(this);
    }
}
