/*
 * Shows clock domain crossings as a sortable constraint table inside the timing constraints
 * wizard. The model handed to setModel is kept in cdcModel. The table built by initTable2 asks
 * that model to map visible columns to model columns. This gives the five count columns
 * (endpoints, safe, unsafe, no ASYNC_REG, max delay datapath) a link-style renderer and editor,
 * and any of those cells reading "0" is shown disabled. Listeners added with addListener hear of
 * crossing changes only while cdcModel is a ClockDomainCrossingTableModel.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.data.timing.constraint.Constraint;
import ui.resources.PaResource;
import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class ClockDomainCrossingTable extends  ConstraintsSelectableTablePanel {

    /**
     * Assigned only in setModel and read without a null check by the column factories in
     * initTable2, so a model must be set before columns are created.
     */
    AbstractConstraintsTableModel cdcModel;
    /**
     * Kept in registration order; adding the same listener twice makes notifyListeners call it
     * twice.
     */
    private List<CrossingListener> listeners = new ArrayList<>();
    /**
     * Id under which createToolBar registers the search action for this table.
     */
    private static final String RECOMMENDED_TABLE_ID = "_tcw_cdc_recommended_table";

    public ClockDomainCrossingTable(TimingConstraintsWizard wizard, FloorplanView view,
                AbstractConstraintsTableModel model) {
        super(wizard, view, model, PaResource.ClockDomainCrossingsTablePanel_TABLE);
        String title = "Table";
    }

    public void addListener(CrossingListener listener) {
        listeners.add(listener);
    }

    /**
     * Calls every listener in the order added, passing the same two values. When cdcModel is null
     * or another model type, instanceof is false and no listener is called.
     */
    public void notifyListeners(long crossingsChangedSymmetrical, CrossingListener.CrossingType type) {
        if (cdcModel instanceof ClockDomainCrossingTableModel) {
            for (CrossingListener c : listeners) {
                c.onCrossingChanged(crossingsChangedSymmetrical, type);
            }
        }
    }

    @Override
    protected void addToSet(Constraint constraint, Collection<String> set) {
        // Base entries are added first. A crossing then adds both clock names trimmed, so when set
        // is a Set, " clk_a " and "clk_a" end up as one entry.
        super.addToSet(constraint, set);

        if (constraint instanceof ClockDomainCrossing) {
        	set.add(((ClockDomainCrossing)constraint).getSourceClock().trim());
        	set.add(((ClockDomainCrossing)constraint).getDestinationClock().trim());
        }
    }

    @Override
    protected void setModel(TableModel model) {
        // Only an AbstractConstraintsTableModel replaces cdcModel; any other model still reaches
        // the superclass but leaves the earlier cdcModel in place.
        if (model instanceof AbstractConstraintsTableModel) {
            this.cdcModel = (AbstractConstraintsTableModel)model;
        }
        super.setModel(model);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new ConstraintTable(this, getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int vColumnIndex) {
                TableCellRenderer renderer;

                // getModelColumn turns the visible index into the model's fixed column number, so
                // the cases key on ClockDomainCrossingTableModel constants rather than on screen
                // position.
                switch (cdcModel.getModelColumn(vColumnIndex)) {

                    case ClockDomainCrossingTableModel.endpointsColumn:
                    case ClockDomainCrossingTableModel.safeColumn:
                    case ClockDomainCrossingTableModel.unsafeColumn:
                    case ClockDomainCrossingTableModel.asyncRegColumn:
                    case ClockDomainCrossingTableModel.maxDelayDatapathColumn:
                        // A fresh RecommendedLinkEditor per column doubles as the renderer for the
                        // five count columns; every other column keeps the base renderer.
                        renderer = new RecommendedLinkEditor(ClockDomainCrossingTable.this, cdcModel);
                        break;

                    default:
                        renderer = super.createColumnRenderer(vColumnIndex);
                        break;
                }

                return renderer;
            }

            @Override
            public TableCellEditor createColumnEditor(int vColumnIndex) {
                TableCellEditor editor;

                switch (cdcModel.getModelColumn(vColumnIndex)) {

                    case ClockDomainCrossingTableModel.endpointsColumn:
                    case ClockDomainCrossingTableModel.safeColumn:
                    case ClockDomainCrossingTableModel.unsafeColumn:
                    case ClockDomainCrossingTableModel.asyncRegColumn:
                    case ClockDomainCrossingTableModel.maxDelayDatapathColumn:
                        // Same five columns and same class as in createColumnRenderer, so a count
                        // cell is drawn and edited by one kind of component.
                        editor = new RecommendedLinkEditor(ClockDomainCrossingTable.this, cdcModel);
                        break;

                    default:
                        editor = super.createColumnEditor(vColumnIndex);
                        break;
                }

                return editor;
            }

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                Component ret = super.prepareEditor(editor, row, column);
                if (ret instanceof HyperlinkCell) {
                    HyperlinkCell link = (HyperlinkCell)ret;
                    // Only text exactly equal to "0" disables the link; "12" or " 0" leave it
                    // enabled. prepareRenderer repeats the test so drawn and edited cells agree.
                    link.setEnabled(!link.getText().equals("0"));
                }
                return ret;
            }

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component ret = super.prepareRenderer(renderer, row, column);
                if (ret instanceof HyperlinkCell) {
                    HyperlinkCell link = (HyperlinkCell)ret;
                    link.setEnabled(!link.getText().equals("0"));
                }
                return ret;
            }
        };
        // Rollover support goes on before rows are loaded and the table is returned.
        RolloverTableUtils.install(table2);
        table2.reloadRows();
        return table2;
    }

    @Override
    protected ToolBarPanel createToolBar() {
        ToolBarPanel toolBar = new ToolBarPanel("TCW", this, source, 1);
        // The false argument and the table id are passed through as they stand; a separator then
        // parts the search action from the extra buttons.
        SearchPanel.createSearchAction(this, toolBar, this, RECOMMENDED_TABLE_ID, false);
        toolBar.addSeparator();
        addExtraButtons(toolBar);
        return toolBar;
    }

    @Override
    protected void updateButtons() {
        // toolBar can still be null when this runs before a toolbar exists, so the refresh is
        // skipped then.
        if (toolBar != null) {
            toolBar.refreshSeparators();
        }
    }

    @Override
	protected SortableTable createTable() {
		// Delegates to initTable2, so the table returned here and table2 are one object.
		return initTable2();
	}
}
