/*
 * Shows one row per tile from the StallMap's stall coordinates in a filterable tree table, with
 * columns for tile position, program counter, kernel, stall status and the stalled nets, ports and
 * buffers at that tile. The constructor takes the solution and StallMap from the provider,
 * installs the table model, registers on the session event bus, fills the rows and then builds the
 * search toolbar. Cells that TileRow reports as editable are painted blue and handled by
 * TileCellEditor. As a cell is rendered or edited, that editor fills the shared selectedItems list
 * with the objects behind the cell. A click then either opens source at the tile's PC or
 * dispatches those items on the event bus, and the list is cleared.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.StallMap;
import ui.aie.buffer.Tile;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

public class AieTileStatusPanel extends ScrollableTreePanel {

    /* Table columns */
    private static final int COLUMN_TILE = 0;
    /**
     * These are model column indices; the view may reorder or sort, so view indices must go
     * through convertColumnIndexToModel before they are compared with these constants.
     */
    private static final int COLUMN_COLUMN = 1;
    private static final int COLUMN_ROW = 2;

    private static final int COLUMN_PC = 3;
    private static final int COLUMN_KERNEL = 4;
    private static final int COLUMN_STATUS = 5;
    private static final int COLUMN_STALLED_NET = 6;
    private static final int COLUMN_STALLED_PORT = 7;
    private static final int COLUMN_LOCK_STALL = 8;

    /**
     * Must stay one more than the highest column index, since getColumnCount returns it and
     * getRawValue and getColumnName switch over 0 to 8.
     */
    private static final int COLUMN_COUNT = 9;

    private static final String TABLE_KEY = "_aie_tile_runtime_status_table";

    private final AieGraphModel context;
    private SolutionTabs provider;
    /**
     * Source of every per-tile value; getRawValue queries it on each call, so cells reflect the
     * StallMap's current answers rather than a snapshot.
     */
    private StallMap model;
    /**
     * Shared between TileCellEditor.updateSelection, which refills it for a cell, and the editor's
     * action listener, which dispatches and then clears it.
     */
    private ArrayList<SelectableObject> selectedItems = new ArrayList<>();

    private ToolBarPanel statusTable;

    public AieTileStatusPanel(SolutionTabs provider, Resource2 compositeResource) {
        super(ReportActions.getSessionContext(), true, compositeResource);
        context = provider.getSolution();
        this.provider = provider;
        this.model = this.provider.getGraph();

        // The table model is installed before populateRows, and the field assignments above come
        // first because populateRows and the rows it creates read model and provider.
        setModel4(new TileTableModel());
        ReportActions.getSessionContext().getEventBus().register(this);

        populateRows();
        buildStatusTable();
    }

    /**
     * Returns the compiler work directory of the project that ReportHelper finds for the solution
     * model, or null when it finds none.
     */
    public File getStatusFile() {
        RunSummarySelectable projectItem = ReportHelper.getProjectIfExtended(provider.getSolutionModel());
        return projectItem != null ? projectItem.getCompilerWorkdirFile() : null;
    }

    /**
     * Six of the nine columns count as detail columns; Tile, Column and Row do not, so they get a
     * plain string editor and are never editable through isCellEditable's fallback.
     */
    final boolean isDetailColumn(int column) {
        switch (column) {
            case COLUMN_PC:
            case COLUMN_KERNEL:
            case COLUMN_STATUS:
            case COLUMN_LOCK_STALL:
            case COLUMN_STALLED_NET:
            case COLUMN_STALLED_PORT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Creates a <code>FilterableTreeTable</code> with a custom column renderer to display hyperlinks in blue.
     */
    @Override
    protected SortableTable createTable() {
        // getLabel returns null, and each column gets a renderer that can colour hyperlink-like
        // cells plus an editor chosen by isDetailColumn.
        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                return new StyledLabelRenderer(AieTileStatusPanel.this) {
                    @Override
                    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int viewRow, int viewColumn) {
                        super.customizeStyledLabel(table, value, isSelected, hasFocus, viewRow, viewColumn);

                        // Converted because isCellEditable expects a model column, while the
                        // renderer is called with view coordinates that change when columns are
                        // moved.
                        final int modelColumn = table3.convertColumnIndexToModel(viewColumn);
                        final int modelRow = table3.convertRowIndexToModel(viewRow);

                        final String cellText = value.toString();
                        // Blue styling needs all three: non-empty text, a TileRow, and an editable
                        // cell. For example, a Status cell whose tile has none of the cascade,
                        // lock, memory or stream stall types stays in the default colour even if
                        // its text is non-empty.
                        if (!cellText.isEmpty() && table3.getRowAt(viewRow) instanceof TileRow &&
                                ((TileRow) table3.getRowAt(viewRow)).isCellEditable(modelColumn)) {

                            addStyleRange(new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0f));
                        }
                    }
                };
            }

            @Override
            public TableCellEditor createColumnEditor(int col) {
                // Detail columns get a TileCellEditor bound to that column index, which turns the
                // cell into a clickable link; the rest get a StringCellEditor.
                if (isDetailColumn(col)) {
                    return new TileCellEditor(col);
                }
                return new StringCellEditor();
            }
        };
        return table3;
    }

    public ToolBarPanel getStatusTable() {
        return statusTable;
    }

    private ToolBarPanel buildStatusTable() {
        // Built after the rows so the search action bound to TABLE_KEY operates on a populated
        // panel.
        statusTable = new ToolBarPanel("aie_tile_runtime_status.table", null, source);
        SearchPanel.createSearchAction(statusTable, this, TABLE_KEY, false);
        SearchPanel.bindSearchButton(statusTable.getButton("search"), this);
        statusTable.addSeparator();
        statusTable.refreshAll();
        return statusTable;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        AieGraphMenu builder = new AieGraphMenu(context);
        menu.add(builder.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
        menu.add(builder.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
        menu.add(builder.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));

        HighlightMenuBuilder highlightBuilder = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
        menu.add(builder.unselectAllItem());

        menu.addSeparator();
        highlightBuilder.addHighlightMenu(menu, getSelectedObjects());
        menu.add(builder.createUnhighlightSelectionItem());
        menu.add(builder.createUnhighlightAllItem());
    }

    public void populateRows() {
        // Rows are added between setAdjusting(true) and setAdjusting(false) so the additions are
        // batched into one model update.
        treeModel.clear();
        treeModel.setAdjusting(true);

        for (Tile t : model.getStallCoords()) {
            // Each tile becomes a top-level row, because the parent is null; a tile repeated by
            // getStallCoords would produce a duplicate row.
            addRowAfter(null, new TileRow(t), true);
        }
        
        treeModel.setAdjusting(false);
        // Expanding and reloading happen only when the solution model reports it is not populated.
        if (!provider.getSolutionModel().isPopulated()) {
            expandAll();
            reloadRows();
        }
    }

    private abstract class AbstractTileRow extends TreeRow {
    }

    class TileRow extends AbstractTileRow {
        private Tile tile;

        public TileRow(Tile tile) {
            this.tile = tile;
        }

        public Tile getTile() {return tile;}

        @Override
        public String getLabel(boolean includeCircuitName) {
            return tile.getName();
        }

        @Override
        public Object getRawValue(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_TILE:
                    // The Tile column yields the row itself rather than a string, so the renderer
                    // receives the TileRow object.
                    return this;
                case COLUMN_COLUMN:
                    return tile.getColumn();
                case COLUMN_ROW:
                    return tile.getRow();
                case COLUMN_KERNEL:
                    return AieTileStatusPanel.this.model.demangleName(AieTileStatusPanel.this.model.getSourceText(tile));
                case COLUMN_PC:
                    return AieTileStatusPanel.this.model.getAddress(tile);
                case COLUMN_STATUS:
                    return AieTileStatusPanel.this.model.describeStalls(tile);
                // Yields an empty string when there are no lock targets, the net's name when there
                // is exactly one, and the Integer count otherwise; three targets shows 3.
                case COLUMN_STALLED_NET: {
                    Collection<Net> targets = AieTileStatusPanel.this.model.getLockTargets(tile);
                    if (targets.size() > 0) {
                        return (targets.size() > 1) ? targets.size() : targets.iterator().next().getName();
                    }
                    return "";
                }
                // Same one, many or none rule as the net column: a single port shows its name,
                // five ports show 5, and none shows an empty string.
                case COLUMN_STALLED_PORT: {                    
                    ArrayList<BlockPort> ports = AieTileStatusPanel.this.model.getStallsAt(tile);
                    if (ports.size() > 0) {
                        return (ports.size()==1) ? ports.get(0).getName() : ports.size();
                    }
                    return "";
                }
               // Buffers follow the same rule; e.g. two accesses display the number 2, and
               // clicking the cell selects both buffers through updateSelection.
               case COLUMN_LOCK_STALL: {
                   ArrayList<Buffer> accesses = AieTileStatusPanel.this.model.getAccessesAt(tile);
                   if (accesses.size() == 1) {
                       return accesses.get(0).getName();
                   } else if (accesses.size() > 1) {
                       return accesses.size();
                   }
                   return "";
               }
            }
            // Reached for any index not listed above, so an unknown column renders as empty.
            return "";
        }

        @Override
        public SelectableObject getValue2() {
            return tile;
        }

        /**
         * Status is editable only if at least one stall type is a cascade, lock, memory or stream
         * stall. Kernel is editable only when findSegment finds a block instance. The other detail
         * columns are always editable, and Tile, Column and Row never are.
         */
        @Override
        public boolean isCellEditable(int column) {
            if (column == COLUMN_STATUS) {
                for (StallMap.StallType type : AieTileStatusPanel.this.model.getStallTypes(tile)) {
                    if (type.isCascadeStall() || type.isLockStall() || type.isMemoryStall() || type.isStreamStall()) {
                        return true;
                    }
                }
                return false;

            } else if (column == COLUMN_KERNEL) {
                return AieTileStatusPanel.this.model.findSegment(tile) != null;
            }

            return isDetailColumn(column);
        }
    }

    /**
     * Provides the nine column names, tooltips and classes for the table; unknown indices get the
     * name "unknown".
     */
    private class TileTableModel extends ExpandableTableModel<AbstractTileRow> implements ToolTipSupport {
        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COLUMN_TILE:
                    return "Tile";
                case COLUMN_COLUMN:
                    return "Column";
                case COLUMN_ROW:
                    return "Row";
                case COLUMN_KERNEL:
                    return "Kernel";
                case COLUMN_PC:
                    return "PC";
                case COLUMN_STATUS:
                    return "Status";
                case COLUMN_STALLED_NET:
                    return "Stalled Net";
                case COLUMN_STALLED_PORT:
                    return "Stalled Port";
                case COLUMN_LOCK_STALL:
                    return "Lock Stall";
            }
            return "unknown";
        }

        /**
         * Only Column, Row, Tile, Status and Kernel have tooltips; every other column returns an
         * empty string.
         */
        public String getToolTipText(int column) {
            switch (column) {
                case COLUMN_COLUMN:
                    return "Column of the tile in AI Engine array";
                case COLUMN_ROW:
                    return "Row of the tile in AI Engine array";
                case COLUMN_TILE:
                    return "AI Engine Tile [Column, Row]";
                case COLUMN_STATUS:
                    return "AI Engine status";
                case COLUMN_KERNEL:
                    return "Kernels at the Program Counter";
            }
            return "";
        }

        /**
         * Column and Row are declared Integer so they are treated as numbers; every other column
         * is declared String, even though net, port and lock cells can hold an Integer count.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_ROW:
                case COLUMN_COLUMN:
                    return Integer.class;
                default:
                    return String.class;
            }
        }
    }

     public class TileCellEditor extends HyperlinkTableCellEditorRenderer {

        private int column;

        public TileCellEditor(int column) {
            this.column = column;
            // For the PC column, if the first item in selectionState is a Tile, source is opened
            // at that tile's address, passed as a decimal string, and its column and row.
            // Otherwise any collected selectedItems are dispatched on the event bus. The list is
            // cleared in both cases.
            setActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    List selection = selectionState.getSelectedItems();

                    if (column == COLUMN_PC && selection.size() > 0 && selection.get(0) instanceof Tile) {
                        Tile tile = (Tile)selection.get(0);
                        new AieGraphMenu(context).openSourceAtLocation(AieTileStatusPanel.this,
                                Integer.toString(model.getAddress(tile)), tile.getColumn(), tile.getRow());

                    } else if (selectedItems.size() > 0) {
                        ReportActions.getSessionContext().getEventBus().dispatch(selectedItems.iterator(), this);
                    }
                    selectedItems.clear();
                }
            });
        }

        /**
         * Clears and refills selectedItems from the row's Tile according to the model column. The
         * PC column adds nothing here, so PC clicks rely on selectionState instead.
         */
        private void updateSelection(int row, int col) {
            selectedItems.clear();
            if (table3.getRowAt(row) instanceof TileRow) {
                Tile tile = (Tile)((TileRow)table3.getRowAt(row)).getValue2();
                int modelColumn = table3.convertColumnIndexToModel(col);

                if (modelColumn == COLUMN_KERNEL) {
                    BlockInstance segment = model.findSegment(tile);
                    if (segment != null) {
                        selectedItems.add(segment);
                    }
                } else if (modelColumn == COLUMN_STALLED_PORT) {
                    ArrayList<BlockPort> ports = model.getStallsAt(tile);
                    selectedItems.addAll(ports);
                } else if (modelColumn == COLUMN_STALLED_NET) {
                    Collection<Net> targets = model.getLockTargets(tile);
                    selectedItems.addAll(targets);
                } else if (modelColumn == COLUMN_LOCK_STALL) {
                    ArrayList<Buffer> accesses = model.getAccessesAt(tile);
                    selectedItems.addAll(accesses);
                } else if (modelColumn == COLUMN_STATUS) {
                    selectedItems.addAll(model.getTargetsAt(tile));
                }
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            // The selection is refreshed before the button is created so the listener acts on the
            // objects behind this cell.
            updateSelection(row, column);
            return new HyperlinkButton(2);
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean hasFocus, boolean isEditing, int row, int column) {
            // Refreshed again on each configure, so selectedItems follows whichever cell was last
            // rendered or edited through this editor.
            updateSelection(row, column);
            super.configureTableCellEditorRendererComponent(table, rendererComponent, isSelected, value, hasFocus, isEditing, row, column);
        }
    }
}
