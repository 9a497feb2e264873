/*
 * Supplies table column headers from the column configuration, so the header for an index is that
 * configured column's name; the index must be valid for that configuration.
 */
package app.timing.table;

import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.model.ConfigurableTableModel;

/**
 * Table model whose column names come from the column configuration
 */
@SuppressWarnings("serial")
public class ColumnNameModel extends ConfigurableTableModel{

    public ColumnNameModel(TablePanel panel, TableConfig config){
        super(panel, config);
    }
    
    @Override
    public String getColumnName(int aIndex) {
        
        return columnConfig.getColumn( aIndex ).getName();
    }
}
