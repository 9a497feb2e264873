/*
 * Table used by ModuleAssociationPanel. It holds the panel so its renderers can reach the panel's
 * model and module list. Column 1 gets a partition-definition icon and every other column uses
 * ModuleNameCellRenderer; no column gets an editor.
 */
package ui.dlg.dfx;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.e.icon.Icons;

class ModuleAssociationTableFactory extends FilterableTable2
{
    final ModuleAssociationPanel panel;

	ModuleAssociationTableFactory(ModuleAssociationPanel assocPanel,
			Resource2 resource2) 
	{
		super(resource2);
		panel = assocPanel;
	}

	@Override
	public String getLabel()
	{
		// Fixed label string returned for this table.
		return "MODULES_PARTITIONDEFS";
	}

	@Override
	public TableCellRenderer createColumnRenderer(int columnIndex)
	{
        if (columnIndex == 1)
            return new NumberCellRenderer2()
            {

                @Override
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int column)
                {
                    // The base renderer prepares the cell first; only the icon is replaced
                    // afterwards.
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    setIcon(Icons.PR_FLAVOR.getSmallIcon());
                    return this;
                }
            };
        return new ModuleNameCellRenderer(this);
	}

	@Override
	public TableCellEditor createColumnEditor(int columnIndex)
	{
		// No column gets an editor, which matches the model's non-editable cells.
		return null;
	}   
}
