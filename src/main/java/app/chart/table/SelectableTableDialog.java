/*
 * Panel listing the function profile rows in a FunctionTable, built on TreeBackedPanel. The
 * constructor creates the FunctionTableModel and passes it to setModel before reloadRows. The
 * table comes from the createTable hook, which runs initTable2 to build the FunctionTable and then
 * its hidden search toolbar, and table2 also serves as the filter controller.
 */
package app.chart.table;

import com.jidesoft.grid.SortableTable;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import ui.report.actions.ReportActions;
import ui.core.views.trace.waveform.profile.data.FunctionRecord;
import ui.core.views.trace.waveform.profile.view.FunctionProfile;
import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;

/**
 * Selectable table panel listing the function profile records.
 */
public class SelectableTableDialog extends TreeBackedPanel {
    private FunctionTableModel tableModel;

    protected JScrollPane scrollPane;

    private ToolBarPanel panel;

    public SelectableTableDialog(FunctionProfile profile, String profileName) {
        super(ReportActions.getSessionContext(), true, Messages.AieProfileSelectableTablePanel_TABLE);
        String tableTitle = "Table";

        // initTable2 reads tableModel, so it has to be assigned before anything that builds the
        // table.
        tableModel = new FunctionTableModel(profile, profileName);
        setModel(tableModel);

        reloadRows();
    }

    private void initPanel(){
        // The toolbar is wired to the search action and its search button and then hidden, while
        // setSearchShown turns on the panel's own search.
        panel = new ToolBarPanel("aie_prof_selectable_table_panel", null, source);
        SearchPanel.createSearchAction(panel, this, "aie_proj_selectable_table_panel", false);
        SearchPanel.bindSearchButton(panel.getButton("search"), this);
        setSearchShown(true);
        panel.setVisible(false);
    }

    public ToolBarPanel getPanel()
    { return panel; }

    @Override
    protected void doRemove(Iterator<? extends Object> iterator) {

        // Removal is forwarded to the table model's refresh with the same iterator.
        tableModel.refresh(iterator);
    }

    @Override
    public SelectableObject getObjectAt(int i) {
        FunctionRecord[] processes = tableModel.getRows().get(i);
        return null;
    }

    @Override
    public Icon getIcon3(SelectableObject selectableObject) {
        return null;
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FunctionTable(tableModel, getResource());
        // initPanel runs after table2 is assigned, so the search action is created once the table
        // exists.
        initPanel();
        return table2;
    }

    @Override
    public FilterController getFilterController() {
        return table2;
        }

    /**
     * Create a table GUI component.
     */
    @Override
    protected SortableTable createTable() {
        // Delegates to initTable2, so the table and its toolbar are always created together.
        return initTable2();
    }
}
