/*
 * Lists the boards a provider offers in a tree table and tracks which board is selected. update()
 * copies the provider's boards, sorts them by display name ignoring case and calls rebuildRows(),
 * which puts either flat board rows or vendor and library groups into rowModel. The selected board
 * is found again by equality, because each rebuild makes new row objects. selectionMap holds the
 * connections chosen for the selected board and is emptied when the selection moves to another
 * board or the table is cleared. The grouping flags take effect only at the next rebuildRows() or
 * update().
 */
package ui.views.boardchooser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

import ui.data.Board;
import ui.data.BoardComponent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

/**
 * Tree table of the boards a board provider offers. Boards are listed flat or grouped by vendor
 * and, below that, by library. The first column of a board row holds the row itself, so
 * renderers can reach the board; group rows hold their group name.
 */
public class BoardTable extends FilterableTreeTable implements CoreTile.Refreshable {

    /**
     * Model column indices. getValueAt and BoardTreeModel both read them, and each must match its
     * position in COLUMN_NAMES.
     */
    public static final int NAME_COLUMN = 0;
    public static final int VENDOR_COLUMN = 1;
    public static final int REVISION_COLUMN = 2;
    public static final int PART_COLUMN = 3;
    public static final int VERSION_COLUMN = 4;
    public static final int LIBRARY_COLUMN = 5;

    /**
     * The length of this array sets the column count, so a new column needs both a constant and a
     * name here.
     */
    private static final String[] COLUMN_NAMES = { "Display Name", "Vendor", "Board Rev", "Part", "File Version", "Library" };

    private final ProjectManager project;
    private final BoardConnectorDialogs.BoardProvider provider;
    private final BoardTreeModel rowModel = new BoardTreeModel();
    /**
     * Insertion order is kept. The map is emptied by setSelectedRow when a different board
     * replaces a selected one, and by clearTableData.
     */
    private final Map<BoardComponent, BoardComponent> selectionMap = new LinkedHashMap<>();

    private boolean groupByVendor;
    private boolean groupByCategory;
    private boolean embedded;
    private boolean filterApplied;
    private String vendorFilter = BoardConnectorDialogs.ALL;
    private String nameFilter = BoardConnectorDialogs.ALL;
    private String revisionFilter = BoardConnectorDialogs.ALL;

    /** Boards of the last update, in provider order. */
    private List<Board> boards = new ArrayList<>();

    /**
     * A row that shows one board.
     */
    public static class BoardSortModel extends AbstractExpandableRow {
        private final Board board;

        public BoardSortModel(Board board) {
            this.board = board;
        }

        public Board getBoard() {
            return board;
        }

        @Override
        public Object getValueAt(int column) {
            switch (column) {
                case NAME_COLUMN:
                    // The name cell returns the row itself, so a renderer can reach the board;
                    // toString gives the display name as text.
                    return this;
                case VENDOR_COLUMN:
                    return board.getVendor();
                case REVISION_COLUMN:
                    return board.getBoardRevision();
                case PART_COLUMN:
                    return board.getActivePartName();
                case VERSION_COLUMN:
                    return board.getVersion();
                case LIBRARY_COLUMN:
                    return board.getLibrary();
                default:
                    return null;
            }
        }

        @Override
        public String toString() {
            return board.getDisplayName();
        }
    }

    /**
     * A row that groups boards of one vendor or one library.
     */
    public static class GroupRow extends AbstractExpandableRow {
        private final String name;

        public GroupRow(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public Object getValueAt(int column) {
            // Group rows show text only in the name column and leave every other cell empty.
            return column == NAME_COLUMN ? name : null;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static class BoardTreeModel extends TreeTableModel<Row> {
        @Override
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // The name column is typed Object because it holds row objects (BoardSortModel or
            // String group names); the others hold strings.
            return column == NAME_COLUMN ? Object.class : String.class;
        }
    }

    public BoardTable(ProjectManager project, BoardConnectorDialogs.BoardProvider provider, Resource2 resource) {
        super(resource);
        this.project = project;
        this.provider = provider;
        // The model is installed before the table is configured, and every later rebuild swaps
        // only its rows.
        setModel(rowModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setExpandAllAllowed(true);
        setShowTreeLines(false);
        JTableUtils.installAutoResize(this);
    }

    public ProjectManager getProject() {
        return project;
    }

    /** The tree model of the rows, before sorting and filtering. */
    public TreeTableModel<Row> getRowModel() {
        return rowModel;
    }

    // ------------------------------------------------------------------ selection

    /** Connections chosen for the selected board: board connector to daughter-card connector. */
    public Map<BoardComponent, BoardComponent> getSelectionMap() {
        return selectionMap;
    }

    /** The row of the selected board, or null when no board row is selected. */
    public BoardSortModel getSortModel() {
        int row = getSelectedRow();
        if (row < 0) {
            return null;
        }
        Row selected = getRowAt(row);
        // A selected vendor or library group row yields null, the same as no selection.
        return (selected instanceof BoardSortModel) ? (BoardSortModel) selected : null;
    }

    public Board getSelectedBoard() {
        BoardSortModel model = getSortModel();
        return model != null ? model.getBoard() : null;
    }

    /**
     * Position of the board among all board rows of the model, counted in the order of
     * getRowModel().getRows(true) with group rows included, or -1.
     */
    public int indexOfBoard(Board board) {
        if (board == null) {
            return -1;
        }
        // update() indexes this same list to reselect, so both must use getRows(true) for the
        // positions to agree.
        List<Row> rows = rowModel.getRows(true);
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row instanceof BoardSortModel && board.equals(((BoardSortModel) row).getBoard())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectedRow(Row row) {
        // Only the direct parent is expanded. For a board under vendor and library groups, this
        // opens its library group, but the vendor group is not touched here.
        if (row != null && row.getParent() instanceof GroupRow) {
            rowModel.expandRow((GroupRow) row.getParent());
        }
        // The board is read before the selection changes so the old and new boards can be
        // compared.
        Board before = getSelectedBoard();
        super.setSelectedRow(row);
        // Connections are dropped only if a board was selected and the new selection is a
        // different board or none. Reselecting the same board, or selecting when nothing was
        // selected before, keeps the map.
        if (before != null && !before.equals(getSelectedBoard())) {
            selectionMap.clear();
        }
    }

    // ------------------------------------------------------------------ filters

    public void setVendorFilter(String vendor) {
        vendorFilter = vendor;
    }

    public String getVendorFilter() {
        return vendorFilter;
    }

    public void setNameFilter(String name) {
        nameFilter = name;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public void setRevisionFilter(String revision) {
        revisionFilter = revision;
    }

    public String getRevisionFilter() {
        return revisionFilter;
    }

    /** Set when a specific board revision narrows the list. */
    public void setFilterApplied(boolean applied) {
        filterApplied = applied;
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    // ------------------------------------------------------------------ grouping

    public void setGroupByVendor(boolean group) {
        groupByVendor = group;
    }

    public boolean isGroupByVendor() {
        return groupByVendor;
    }

    public void setGroupByCategory(boolean group) {
        groupByCategory = group;
    }

    public boolean isGroupByCategory() {
        return groupByCategory;
    }

    /**
     * A flat list has no group rows, so this returns false, and so does canCollapse.
     */
    public boolean canExpand() {
        for (Row row : rowModel.getRows(true)) {
            if (row instanceof GroupRow && !((GroupRow) row).isExpanded()) {
                return true;
            }
        }
        return false;
    }

    public boolean canCollapse() {
        for (Row row : rowModel.getRows(true)) {
            if (row instanceof GroupRow && ((GroupRow) row).isExpanded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void expandAll() {
        rowModel.expandAll();
    }

    @Override
    public void collapseAll() {
        rowModel.collapseAll();
    }

    // ------------------------------------------------------------------ data

    /** Rebuilds the rows from the boards of the last update, honouring the grouping. */
    public void rebuildRows() {
        List<Row> top = new ArrayList<>();
        // Without grouping, each board becomes a top-level row in the sorted order of boards.
        if (!groupByVendor && !groupByCategory) {
            for (Board board : boards) {
                top.add(new BoardSortModel(board));
            }
        } else {
            // Both levels are case-insensitive TreeMaps, so groups come out alphabetically, and
            // keys differing only in case, such as "Acme" and "ACME", share one group. That group
            // is named by the first board's key to reach it.
            Map<String, Map<String, List<Board>>> groups = new TreeMap<>(StringUtils2.caseInsensitiveOrder());
            for (Board board : boards) {
                // The outer key is the vendor when grouping by vendor, and otherwise the library.
                // The inner key is the library only when both flags are set; otherwise "" puts the
                // boards straight under the outer group. With both flags, a board of vendor A and
                // library L lands under A, then L.
                String outer = groupByVendor ? nonEmpty(board.getVendor()) : nonEmpty(board.getLibrary());
                String inner = (groupByVendor && groupByCategory) ? nonEmpty(board.getLibrary()) : "";
                groups.computeIfAbsent(outer, k -> new TreeMap<>(StringUtils2.caseInsensitiveOrder()))
                      .computeIfAbsent(inner, k -> new ArrayList<>()).add(board);
            }
            for (Map.Entry<String, Map<String, List<Board>>> outer : groups.entrySet()) {
                GroupRow outerRow = new GroupRow(outer.getKey());
                List<Row> outerChildren = new ArrayList<>();
                for (Map.Entry<String, List<Board>> inner : outer.getValue().entrySet()) {
                    List<Row> boardRows = new ArrayList<>();
                    for (Board board : inner.getValue()) {
                        boardRows.add(new BoardSortModel(board));
                    }
                    // The "" inner key means no second level, so the board rows are added directly
                    // to the outer group.
                    if (inner.getKey().isEmpty()) {
                        outerChildren.addAll(boardRows);
                    } else {
                        GroupRow innerRow = new GroupRow(inner.getKey());
                        innerRow.setChildren(boardRows);
                        outerChildren.add(innerRow);
                    }
                }
                outerRow.setChildren(outerChildren);
                top.add(outerRow);
            }
        }
        rowModel.setOriginalRows(top);
    }

    private static String nonEmpty(String text) {
        // A vendor or library that hasText rejects is filed under an "Other" group.
        return StringUtils2.hasText(text) ? text : "Other";
    }

    /**
     * Re-reads the boards from the provider and rebuilds the rows. The selected board stays
     * selected when it is still listed.
     */
    @Override
    public void update() {
        // The selection is read before rebuildRows replaces the rows it refers to.
        Board selected = getSelectedBoard();
        List<Board> fresh = provider != null ? provider.getBoards() : null;
        // A null provider or a null list gives an empty table. The copy keeps the sort below off
        // the provider's own list.
        boards = (fresh != null) ? new ArrayList<>(fresh) : new ArrayList<>();
        // Sorting here fixes the order of the flat list and of the boards inside each group, since
        // rebuildRows keeps list order.
        Collections.sort(boards, Comparator.comparing(Board::getDisplayName, StringUtils2.caseInsensitiveOrder()));
        rebuildRows();
        // Groups are expanded so the reselected board, and all others, are visible.
        if (groupByVendor || groupByCategory) {
            expandAll();
        }
        // The board is looked up by equality in the new rows. Reselecting the same board through
        // setSelectedRow leaves selectionMap intact.
        int index = indexOfBoard(selected);
        if (index >= 0) {
            setSelectedRow(rowModel.getRows(true).get(index));
        } else {
            clearSelection();
        }
    }

    /** Empties the table, for example while the catalog is being refreshed. */
    public void clearTableData() {
        // The board list, connections and rows are all emptied; a later update() fills them again
        // from the provider.
        boards = new ArrayList<>();
        selectionMap.clear();
        rowModel.setOriginalRows(new ArrayList<Row>());
    }
}
