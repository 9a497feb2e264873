/*
 * A table panel for non-recommended clock domain crossings. Model columns 4 to 8 are drawn and
 * edited as NotRecommendedLinkEditor links, and a click on one calls applyPathChange. That method
 * passes the path id and crossing type to every CrossingListener registered through
 * addConstraintRow. setModel keeps a typed reference to the current model, which both decides
 * whether notifications are sent and is given to the link editors.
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

import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PaResource;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class NotRecommendedTablePanel extends ConstraintsSelectableTablePanel {
    /**
     * Set by setModel; it stays null if the table model is not an AbstractConstraintsTableModel.
     */
    AbstractConstraintsTableModel model;
    /**
     * Held in registration order; nothing stops the same listener being added twice, and then it
     * is called twice.
     */
    private List<CrossingListener> items = new ArrayList<CrossingListener>();
    private static final String TABLE_ID_KEY = "_tcw_cdc_not_recommended_table";

    public NotRecommendedTablePanel(TimingConstraintsWizard parentDialog, FloorplanView view,
                                    AbstractConstraintsTableModel model) {
        super(parentDialog, view, model, PaResource.ClockDomainCrossingsNotRecommendedTablePanel_TABLE);
        String s = "Table";
    }

    /**
     * Register a crossing changing listener
     *
     * @param crossingListener
     */
    public void addConstraintRow(CrossingListener crossingListener) {
        items.add(crossingListener);
    }

    /**
     * Notify listeners about changes
     *
     * @param pathId
     * @param colType
     */
    public void applyPathChange(long pathId, CrossingListener.CrossingType colType) {
        // Listeners are told about a change only while the current model is a
        // NotRecommendedTableModel.
        if (model instanceof NotRecommendedTableModel) {
            for (CrossingListener item : items) {
                item.onCrossingChanged(pathId, colType);
            }
        }
    }

    @Override
    protected void addToSet(Constraint constraint, Collection<String> set) {
        super.addToSet(constraint, set);
        if (constraint instanceof ClockDomainCrossing) {
            // Adds the trimmed source and destination clock names of a crossing to whatever the
            // base class collects.
            set.add(((ClockDomainCrossing) constraint).getSourceClock().trim());
            set.add(((ClockDomainCrossing) constraint).getDestClock().trim());
        }
    }


    @Override
    protected void setModel(TableModel tableModel) {
        if (tableModel instanceof AbstractConstraintsTableModel) {
            // The typed reference is updated before the base call, so any code that the base call
            // reaches through this panel already sees the new model.
            this.model = (AbstractConstraintsTableModel) tableModel;
        }
        super.setModel(tableModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new ConstraintTable(this, getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                TableCellRenderer result;
                // The view column is mapped to a model column first, so the link columns remain
                // links after the columns are reordered. Each call creates a new editor bound to
                // this panel and to its current model.
                int col = model.getModelColumn(column);
                switch (col) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        result = new NotRecommendedLinkEditor(NotRecommendedTablePanel.this, NotRecommendedTablePanel.this.model);
                        break;
                    default:
                        result = super.createColumnRenderer(column);
                }
                return result;
            }

            @Override
            public TableCellEditor createColumnEditor(int column) {
                TableCellEditor result;
                int col = model.getModelColumn(column);
                switch (col) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        result = new NotRecommendedLinkEditor(NotRecommendedTablePanel.this, NotRecommendedTablePanel.this.model);
                        break;
                    default:
                        result = super.createColumnEditor(column);
                }
                return result;
            }

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int col) {
                Component comp = super.prepareEditor(editor, row, col);
                // A link whose text is exactly "0" is disabled, so a cell showing zero cannot be
                // clicked; the renderer below runs the same check so the display matches.
                if (comp instanceof HyperlinkCell) {
                    HyperlinkCell link = (HyperlinkCell)comp;
                    boolean enabled = !link.getText().equals("0");
                    link.setEnabled(enabled);
                }
                return comp;
            }

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
                Component comp = super.prepareRenderer(renderer, row, col);
                if (comp instanceof HyperlinkCell) {
                    HyperlinkCell link = (HyperlinkCell)comp;
                    boolean enabled = !link.getText().equals("0");
                    link.setEnabled(enabled);
                }
                return comp;
            }
        };
        RolloverTableUtils.install(table2);
        table2.reloadRows();
        return table2;
    }

    // custom toolbar
    @Override
    protected ToolBarPanel createToolBar() {
        ToolBarPanel toolBar = new ToolBarPanel("TCW", this, source, 1);

        SearchPanel.createSearchAction(this, toolBar, this,TABLE_ID_KEY, false);

        toolBar.addSeparator();

        addExtraButtons(toolBar);

        return toolBar;
    }

    @Override
    protected void updateButtons() {
        // Only refreshes the toolbar separators; the base class's button update is not called.
        if (toolBar != null) {
            toolBar.refreshSeparators();
        }
    }

    @Override
    protected SortableTable createTable() {
        // Uses initTable2, so the link columns and the rollover handling apply to this panel's
        // table.
        return initTable2();
    }



}
