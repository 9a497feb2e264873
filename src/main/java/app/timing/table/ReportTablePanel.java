/*
 * Table panel that plugs report-specific parts into the base panel: a model whose headers come
 * from the column configuration and a report table. createTable stores the new table in the table
 * field as well as returning it.
 */
package app.timing.table;

import com.jidesoft.grid.SortableTable;

import ui.LayoutHolderPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.TableConfig;

@SuppressWarnings("serial")
public class ReportTablePanel extends TablePanel {

    public ReportTablePanel(GenericTreeTableView view, LayoutHolderPanel parent, TableConfig config, boolean filterSection, Resource2 table) {
        super(view, parent, config, filterSection, table);
    }

    @Override
    protected void createModel() {
        model = new ColumnNameModel(this, config);

    }

    @Override
    protected SortableTable createTable() {
        return table = new ReportTable(getResource(), this);
    }

}
