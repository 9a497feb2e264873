/*
 * Shows each calibration stage's status for one rank at a time in a read-only two-column table,
 * with radio buttons to choose the rank. The table model holds every rank's rows keyed by rank and
 * reads selectedRank on each getValueAt, so switching rank only needs a repaint. MIG change and
 * refresh events from the event bus rebuild the rows when the event's sample equals the view's
 * data. Status cells that read FAIL are drawn in the fail colour. cleanup unregisters from the
 * bus.
 */
package ui.views.mig;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.data.labtools.mig.DataSample;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.bits.MarginStyles;

public class MigStatusPanel2 extends TextPanel implements TclEventListener {

    protected MigSlotModel migView;
    /**
     * Index into rowsByRank. It is shared by the radio buttons, the table model and the renderer.
     */
    private int selectedRank = 0;
    private FilterableTable2 statusTable;
    private StatusTableModel tableModel;

    public MigStatusPanel2(MigSlotModel view) {
        this.migView = view;
        buildLayout();
    }

    public MigSlotModel getMigView() {
        return migView;
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        _installListeners();
        String[] statusHeaders = {"Calibration Stage", "Status"};
        int numStages = this.migView.getData().getStageCount();
        int numRanks = this.migView.getData().getRankCount();
        // Each rank maps to one (stage name, status of that rank at that stage) pair per stage.
        HashMap<Integer, ArrayList<Pair2<String, String>>> rowsByRank = new HashMap(numRanks);
        for (int i = 0; i < numRanks; i++) {
            ArrayList<Pair2<String, String>> rowCol = new ArrayList(numStages);
            for (int j = 0; j < numStages; j++) {
                rowCol.add(new Pair2(this.migView.getData().getStageName(j), this.migView.getData().getStatusValue(i, j)));
            }
            rowsByRank.put(i, rowCol);
        }
        String tableName = "Status Table";
        this.tableModel = new StatusTableModel(statusHeaders, rowsByRank);
        this.statusTable = new FilterableTable2(this.tableModel, PAResource2.MigStatusPanel_STATUS_TABLE) {
            @Override
            protected void onHeaderClick(MouseEvent event) {
                JPopupMenu contextMenu = new ResourcePopupMenu();
                String exportMenuLabel = "Export to Spreadsheet...";
                // Clicking a header offers export of the table, with the design window as the
                // dialog parent.
                contextMenu.add(new ResourceMenuItem(JTableUtils.createExportAction((Component) MigStatusPanel2.this.migView.getDesignWindow().getWindow(), (SortableTable) MigStatusPanel2.this.statusTable), PAResource2.MigStatusPanel_EXPORT_TO_SPREADSHEET));
                ComponentUtils.showPopupAtEvent(contextMenu, event);
            }

            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                // Only the status column gets the fail-colouring renderer; the stage column keeps
                // the default one.
                if (columnIndex == 1) {
                    return new StatusCellRenderer();
                }
                return super.createColumnRenderer(columnIndex);
            }
        };
        add(new SearchPanel(PAResource2.MigStatusPanel_STATUS_TABLE) {
            {
                ScrollPane scrollPane = new ScrollPane(statusTable);
                scrollPane.setBorder(ComponentUtils.createEmptyBorder());
                add(scrollPane);
            }

            @Override
            public FilterController getFilterController() {
                return statusTable;
            }
        });
        this.statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JTableUtils.fitAllColumnWidths(this.statusTable);
        // The group title is "Slot" in slot mode and "Rank" otherwise.
        TextPanel selectionPanel = this.migView.getData().isSlotMode() ? ComponentUtils.createTitledPanel("Slot") : ComponentUtils.createTitledPanel("Rank");
        selectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        String rank0Name = "Rank Zero";
        String rank1Name = "Rank One";
        String rank2Name = "Rank Two";
        String rank3Name = "Rank Three";
        ButtonGroup rankGroup = new ButtonGroup();
        PAResource2 labelResourceId = null;
        // Resource ids exist only for ranks 0 to 3. Higher ranks keep rank three's id, because
        // labelResourceId retains its last value.
        for (int rank = 0; rank < numRanks; rank++) {
            if (rank == 0) {
                labelResourceId = PAResource2.MigStatusPanel_RANK_ZERO;
            } else if (rank == 1) {
                labelResourceId = PAResource2.MigStatusPanel_RANK_ONE;
            } else if (rank == 2) {
                labelResourceId = PAResource2.MigStatusPanel_RANK_TWO;
            } else if (rank == 3) {
                labelResourceId = PAResource2.MigStatusPanel_RANK_THREE;
            }
            // The button text is the bare rank number, which the listener parses back into
            // selectedRank.
            String rankText = rank + "";
            final ResourceRadioButton rankRadio = new ResourceRadioButton(rankText, labelResourceId);
            rankGroup.add(rankRadio);
            if (rank == 0) {
                rankRadio.setSelected(true);
            }
            selectionPanel.add(rankRadio);
            rankRadio.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    String rankText2 = rankRadio.getText();
                    // substring(0) is the whole text, so "2" selects rank 2.
                    selectedRank = Integer.parseInt(rankText2.substring(0));
                    statusTable.repaint();
                }
            });
        }
        // The rank selector appears only when there is more than one rank.
        if (numRanks > 1) {
            add(selectionPanel, "North");
        }
        JTableUtils.fitAllColumnWidths(this.statusTable);
    }

    // Holds one row list per rank; only the selected rank's rows are shown.
    private class StatusTableModel extends DefaultTableModel {
        private HashMap<Integer, ArrayList<Pair2<String, String>>> rowsByRank;

        private StatusTableModel(String[] columnNames, HashMap<Integer, ArrayList<Pair2<String, String>>> rowsByRank) {
            // The row count is fixed from rank 0's list, and every rank's list has one row per
            // stage. With no ranks, get returns null and size() throws.
            super(columnNames, rowsByRank.get(Integer.valueOf(0)).size());
            this.rowsByRank = rowsByRank;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
        }

        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
            switch (colIndex) {
                case 0:
                    // Both columns read from the currently selected rank's list, so the displayed
                    // rows follow selectedRank.
                    return this.rowsByRank.get(Integer.valueOf(selectedRank)).get(rowIndex).getFirst();
                case 1:
                    return this.rowsByRank.get(Integer.valueOf(selectedRank)).get(rowIndex).getSecond();
                default:
                    return null;
            }
        }
    }

    private class StatusCellRenderer extends StyledTableCellRenderer {
        public StatusCellRenderer() {
        }

        /**
         * The check is a case-insensitive match on "FAIL". Null values, non-string values and a
         * model that is not yet set all count as not failing.
         */
        private boolean isFailing(int rowIndex, int colIndex) {
            if (MigStatusPanel2.this.tableModel != null) {
                Object cellValue = MigStatusPanel2.this.tableModel.getValueAt(rowIndex, colIndex);
                if (cellValue == null || !(cellValue instanceof String)) {
                    return false;
                }
                if (((String) cellValue).compareToIgnoreCase("FAIL") == 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
            Component c = super.getTableCellRendererComponent(table, val, isSelected, hasFocus, rowIndex, colIndex);
            // The view row is mapped through sorting to the model, then through any wrapper models
            // to the actual row. The column is mapped the same way, so the colour follows the data
            // after sorting or filtering.
            int actualRow = MigStatusPanel2.this.statusTable.convertRowIndexToModel(rowIndex);
            if (isFailing(TableModelWrapperUtils.getActualRowAt(table.getModel(), actualRow), MigStatusPanel2.this.statusTable.convertColumnIndexToModel(colIndex))) {
                c.setForeground(MarginStyles.FAIL_COLOR);
            } else {
                // The foreground is reset explicitly because the renderer component is reused for
                // every cell.
                c.setForeground(isSelected ? MigStatusPanel2.this.statusTable.getSelectionForeground() : MigStatusPanel2.this.statusTable.getForeground());
            }
            return c;
        }
    }

    private void _installListeners() {
        EventBus listener = EventBus.getInstance();
        listener.addListener(EventType.HW_MIG_CHANGE, null, this);
        listener.addListener(EventType.HW_MIG_REFRESH, null, this);
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        TclEvent tclEvent = event;
        EventType eventType = (EventType) tclEvent.getType();
        switch (eventType) {
            case HW_MIG_REFRESH:
            case HW_MIG_CHANGE:
                // A sample is built from the event's data pointer, and only one equal to this
                // view's data triggers a rebuild.
                DataSample sample = new DataSample(tclEvent.getFirstDataPtr());
                if (this.migView != null && sample != null && sample.equals(this.migView.getData())) {
                    reset();
                    return;
                }
                return;
            default:
                break;
        }
    }

    /**
     * Rebuilds every rank's rows, swaps the map into the model and fires a data change. The row
     * count still comes from the constructor.
     */
    protected void reset() {
        int numStages = this.migView.getData().getStageCount();
        int numRanks = this.migView.getData().getRankCount();
        HashMap<Integer, ArrayList<Pair2<String, String>>> rowsByRank = new HashMap(numRanks);
        for (int i = 0; i < numRanks; i++) {
            ArrayList<Pair2<String, String>> rowCols = new ArrayList(numStages);
            for (int j = 0; j < numStages; j++) {
                rowCols.add(new Pair2(this.migView.getData().getStageName(j), this.migView.getData().getStatusValue(i, j)));
            }
            rowsByRank.put(i, rowCols);
        }
        this.tableModel.rowsByRank = rowsByRank;
        this.tableModel.fireTableDataChanged();
    }

    @Override
    public void cleanup() {
        EventBus listener = EventBus.getInstance();
        // Removes this panel from the event bus before the parent's cleanup runs.
        listener.removeListener(this);
        super.cleanup();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // Width is fixed at 210 scaled units; height keeps the layout's preferred value.
        dimension.width = ComponentUtils.scaleFloat(210.0f);
        return dimension;
    }
}
