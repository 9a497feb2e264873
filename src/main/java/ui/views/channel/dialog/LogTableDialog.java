/*
 * Shows the dashboard's log as a read-only, sortable and filterable table, using the first log row
 * as column headers. createTable builds the table and keeps it in table15. initModel loads the
 * headers and rows into a ResultTableModel and installs it through setModel, which uses table15,
 * so createTable must have run before initModel. The selectable-object overrides are empty or
 * return null, false or an empty list, so rows never map to selectable objects and no menu entries
 * or matches are produced.
 */
package ui.views.channel.dialog;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.hbm.HbmDashboardView;

public class LogTableDialog extends SelectableTablePanel
{
    private HbmDashboardView owner24;
    
    private String name;
    
    private FilterableTable2 table15;
    
    private ResultTableModel model;
    
    public LogTableDialog(HbmDashboardView owner, String tabName, Resource2 resource)
    {
        super(owner.getContainer3(), resource);
        this.owner24 = owner;
        
        this.name = tabName;
        
        initModel();
    }
    
    private void initModel()
    {
        model = new ResultTableModel();
        model.setHeaders(owner24.getLogRow(0));
        // The header row was taken from getLogRow(0), so the first entry of the row list is
        // skipped.
        model.setRows(owner24.getLogRows(), true);
        
        setModel(model);
    }
    
    protected void setModel(TableModel model)
    {
        // The sortable wrapper is enabled before the model is set, and the filter listener is
        // attached afterwards.
        table15.enableSortableWrapper();
        table15.setModel(model);
        
        addFilterableModelListener();
    }
    
    public void updateRows(ArrayList<String[]> list, boolean clear)
    {
        // Needs at least two entries, a header row plus one data row; otherwise the table keeps
        // its current contents.
        if( list != null && list.size() > 1 )
        {
            model.setHeaders(list.get(0));
            model.setRows(list, true);
            model.fireTableDataChanged();
        }
    }
    
    public boolean matchesName(String name2check)
    {
        // Case-sensitive exact match against the tab name; a name that fails
        // StringUtils2.isNotEmpty never matches.
        return StringUtils2.isNotEmpty(name2check)? (name2check.compareTo(name) == 0) : false;
    }

    @Override
    protected SortableTable createTable()
    {
        table15 = new FilterableTable2(getResource())
        {
            @Override
            public String getLabel()
            {
                return "HW_HBM_LOG_TABLE_COLUMNS";
            }

            // Edits are discarded, so the model is never written through the table.
            @Override
            public void setValueAt(Object aValue, int row, int column)
            {}
        };
        return table15;
    }

    @Override
    protected void selectObject(SelectableObject object)
    {}

    @Override
    public void reloadRows()
    {
        // Only refits the column widths; no data is reloaded.
        JTableUtils.fitAllColumnWidths(table15);
    }

    @Override
    public SelectableObject getObjectAt(int row)
    {
        return null;
    }

    @Override
    public ArrayList<SelectableObject> getAllObjects()
    {
        return new ArrayList<>();
    }
 
    @Override
    protected void populateMenu(JPopupMenu menu)
    {}

    @Override
    public Icon getIcon3(SelectableObject object)
    {
        return null;
    }

    @Override
    public Integer getObjectIndex(SelectableObject object)
    {
        return null;
    }

    @Override
    public boolean isMatched(SelectableObject object)
    {
        return false;
    }

    @Override
    public FilterController getFilterController()
    {
        return table15;
    }

    @Override
    public void onCleanup()
    {
        super.onCleanup();
        
        model.clearRows();
    }
}
