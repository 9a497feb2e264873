/*
 * Shows the events of a trace text file in a table, reading the file lazily instead of holding
 * every line. The inner table model reads the file once to count rows and to record the character
 * offset and timestamp of every 10,000th line, keeps a window of raw lines in memory, and reloads
 * that window whenever a requested row falls outside it. Each cell is parsed from its raw line on
 * request, with TraceParser and the graph model supplying tiles, kernels, ports, buffers and nets.
 * Link cells collect graph objects into selectedEvents as they are built, and a click publishes
 * them to the session selection model. find and findPrevious record the matching cell, which the
 * renderer highlights, and table row selection is kept in step with shared selection objects named
 * "time,row".
 */
package app.search;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.KernelTrace;
import ui.aie.buffer.MemoryBankSite;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.TraceParser;
import ui.report.actions.ReportActions;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.aie.buffer.table.AieGraphMenu;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.FilterableTable2;

public class EventsTable extends ConfigurableDialog {

    /**
     * Model column indices. COLUMN_COUNT is 11, so getColumnCount exposes columns 0 to 10 only and
     * the find loops never visit COL_SWITCH_PORT (11). It can be reached only by passing 11 to
     * getValueAt or getColumnName directly.
     */
    private static final int COL_TIME = 0;
    private static final int COL_EVENT = 1;
    private static final int COL_TILE = 2;
    private static final int COL_BANK = 3;
    private static final int COL_KERNEL = 4;
    private static final int COL_PORT = 5;
    private static final int COL_BUFFER = 6;
    private static final int COL_NET = 7;
    private static final int COL_DATA = 8;
    private static final int COL_TYPE = 9;
    private static final int COL_PC = 10;
    private static final int COLUMN_COUNT = 11;
    private static final int COL_SWITCH_PORT = 11;

    /**
     * chunkIndex holds one entry per ROWS_PER_CHUNK lines. MAX_CHUNK_BYTES caps the summed String
     * lengths held in the in-memory window at 200 * 1024 * 1024 = 209,715,200 characters.
     */
    private static final int ROWS_PER_CHUNK = 10000;
    private static final long MAX_CHUNK_BYTES = 200 * 1024 * 1024;

    private EventsTableModel model;
    private WaveformEventsView source3;
    /**
     * Opened on first use by findRowForTime and closed in cleanup; it is kept open between
     * lookups.
     */
    private RandomAccessFile dataFile = null;
    /**
     * A non-null searchText means the last search found a match at matchRow/matchCol.
     * highlightMatches reads these together with matchCase, and a failed search resets searchText
     * to null.
     */
    private String searchText;
    private int matchRow;
    private int matchCol;
    private boolean matchCase;
    private boolean wholeWord;

    /**
     * Rebuilt by collectSelection every time a link cell is created or configured, and emptied by
     * the click listener. While it holds objects, EventsSelectionModel.setSelectionInterval leaves
     * the selection unchanged. It stays null until the first link cell is built.
     */
    public ArrayList<SelectableObject> selectedEvents;
    private AieGraphModel device;
    /**
     * Null until loadIndex reads the first line. getTimeInNs and getTimeUnit treat null as ps.
     */
    private Boolean timeInNs;

    public boolean getTimeInNs() {
        return Boolean.TRUE.equals(timeInNs);
    }

    public String getTimeUnit() {
        return Boolean.TRUE.equals(timeInNs) ? "ns" : "ps";
    }

    /**
     * With no graph model, no column is a link. That removes the blue styling, the
     * EventsCellEditor and editability all together, because createColumnRenderer,
     * createColumnEditor and isCellEditable all ask here.
     */
    final boolean isLinkColumn(int col) {
        if (device == null) {
            return false;
        }
        return col == COL_PC || col == COL_TILE || col == COL_BANK || col == COL_NET || col == COL_KERNEL || col == COL_BUFFER || col == COL_PORT;
    }

    /**
     * These three columns hold digits or hex, which line up better in a fixed-width font.
     */
    final boolean isMonospaceColumn(int col) {
        return col == COL_DATA || col == COL_PC || col == COL_TIME;
    }

    @Override    /* row selection is taken from the shared selection state */
    protected ListSelectionModel createSelectionModel() {
        return new EventsSelectionModel(table);
    }

    /**
     * Building the model reads the whole trace file once through initTable and loadIndex, so
     * construction time grows with the file's size.
     */
    public EventsTable(final WaveformEventsView _owner) {
        super((Resource2) null, false);
        String title = "Events Table";

        source3 = _owner;
        // May be null. In that case isLinkColumn is false everywhere and getDataType returns "",
        // so data values are shown without type-based formatting.
        device = source3.getDatabase();
        model = new EventsTableModel();
        setModel(model);
        // Rows are reloaded here only when the owning view is not active.
        if (!_owner.isActive()) {
            reloadRows();
        }
    }

    /**
     * Resumes from the cell after the last match, or from (0,0) when there is none. Example with
     * col = -1 and a previous match at row 4, column 10: startCol becomes 11, which equals
     * COLUMN_COUNT, so the scan starts at row 5, column 0. With a single column (col >= 0) the
     * scan instead starts at the row after the previous match.
     */
    public void find(String findText, int col, boolean cbCaseSensitive, boolean cbWholeWord) {
        int startRow = searchText != null ? matchRow : 0;
        int startCol = searchText != null ? (matchCol + 1) : 0;
        if (startCol == COLUMN_COUNT) {
            startCol = 0;
            startRow++;
        }
        if (col >= 0 && searchText != null) {
            startRow++;
        }
        // Past the last row the search wraps to row 0. With an empty model the loop does not run.
        if (startRow >= model.getRowCount()) {
            startRow = 0;
        }
        int limitRow = -1;
        // Only the first row scanned begins at startCol; startCol is reset to 0 at the end of each
        // pass, so every later row is searched in all columns.
        for (int r = startRow; r < model.getRowCount(); r++) {
            if (col >= 0) {
                if (matchCell(findText, r, col, cbCaseSensitive, cbWholeWord)) {
                    return;
                }
            }
            else {
                for (int c = startCol; c < COLUMN_COUNT; c++) {
                    if (matchCell(findText, r, c, cbCaseSensitive, cbWholeWord)) {
                        return;
                    }
                }
            }
            if (r == limitRow) {
                break;
            }
            if (r == 0) {
                limitRow = startRow;
                r = 0;
            }
            startCol = 0;
        }
        // When nothing matches, the search position and the highlight are cleared, and the next
        // call starts again from row 0.
        searchText = null;
    }

    /**
     * Mirror of find, scanning backwards. With no previous match it starts at the last row's last
     * column; otherwise it starts at the cell before the match, stepping back a row when the
     * column index drops below 0.
     */
    public void findPrevious(String findText, int col, boolean cbCaseSensitive, boolean cbWholeWord) {
        int startRow = searchText != null ? matchRow : model.getRowCount() - 1;
        int startCol = searchText != null ? (matchCol - 1) : (COLUMN_COUNT - 1);
        if (startCol < 0) {
            startCol = COLUMN_COUNT - 1;
            startRow--;
        }
        if (col >= 0 && searchText != null) {
            startRow--;
        }
        // Wraps to the last row. With an empty model this stays -1, so the loop does not run.
        if (startRow < 0) {
            startRow = model.getRowCount() - 1;
        }
        int limitRow = -1;
        for (int r = startRow; r >= 0; r--) {
            if (r == limitRow) {
                break;
            }
            if (col >= 0) {
                if (matchCell(findText, r, col, cbCaseSensitive, cbWholeWord)) {
                    return;
                }
            }
            else {
                for (int c = startCol; c >= 0; c--) {
                    if (matchCell(findText, r, c, cbCaseSensitive, cbWholeWord)) {
                        return;
                    }
                }
            }
            startCol = COLUMN_COUNT - 1;
            // On reaching row 0 the scan wraps: r is set to the row count, and the loop's
            // decrement makes it the last row. limitRow marks the row where the scan began.
            // Example with 10 rows and startRow 3: rows 3, 2, 1, 0 are scanned, then 9 down to 4,
            // and the scan stops when it comes back to 3.
            if (r == 0) {
                limitRow = startRow;
                r = model.getRowCount();
            }
        }
        searchText = null;
    }

    /**
     * Returns true if the specified cell matches the provided arguments.
     * If a match is found the matchRow, matchCol and searchText variables are updated.
     *
     * @param findText        text to find
     * @param row             row of cell.
     * @param col             column of cell.
     * @param cbCaseSensitive whether the comparison is case sensitive.
     * @param cbWholeWord     whether only whole words are compared.
     * @return true if the cell matches.
     */
    private boolean matchCell(String findText, int row, int col, boolean cbCaseSensitive, boolean cbWholeWord) {
        // getValueAt may reload the line window. COL_TILE can return a PlacedSite, so its toString
        // text is what gets matched.
        String str = model.getValueAt(row, col).toString();
        if (StringUtils2.isNotEmpty(str)) {
            List<String> split = cbWholeWord ? StringUtils2.split(str, "| .") : Collections.singletonList(str);
            for (String s : split) {
                // In whole-word mode a piece must equal the search text, so pieces of a different
                // length are skipped before any case folding.
                if (cbWholeWord && s.length() != findText.length()) {
                    continue;
                }
                String nameStr = cbCaseSensitive ? s : s.toLowerCase();
                String findStr = cbCaseSensitive ? findText : findText.toLowerCase();
                // Whole-word mode needs equality; otherwise a substring is enough. For example,
                // "lock" matches "LOCK_ACQUIRE" when case is ignored. A match stores the position
                // and options, then scrolls and repaints so the renderer can highlight it.
                if (cbWholeWord && nameStr.equals(findStr) || !cbWholeWord && nameStr.contains(findStr)) {
                    matchRow = row;
                    matchCol = col;
                    searchText = findText;
                    matchCase = cbCaseSensitive;
                    wholeWord = cbWholeWord;
                    scrollToRow(row);
                    getTable2().repaint();
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("serial")
    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return "FRANK_AIE_EVENTS_TABLE_PREF";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                StyledLabelRenderer renderer = new StyledLabelRenderer(EventsTable.this) {
                    @Override
                    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                        int row, int column) {
                        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
                        // The renderer gets a view column, but the column constants are model
                        // indices, so the index is converted before any check.
                        int columnAt = table2.convertColumnIndexToModel(column);
                        if (isMonospaceColumn(columnAt)) {
                            setFont(ComponentUtils.getMonospacedFont());
                        }
                        // The search highlight takes precedence; link styling is applied only when
                        // this cell is not the current match. The row here is the view row and
                        // matchRow is a model row; sorting is switched off below.
                        if (!highlightMatches(this, value, isSelected, hasFocus, row, columnAt)) {
                            if (isLinkColumn(columnAt)) {
                                if (!value.toString().isEmpty()) {
                                    addStyleRange(new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0.0f));
                                }
                            }
                        }
                    }
                };
                return renderer;
            }

            @Override
            public TableCellEditor createColumnEditor(int column) {
                // Only link columns get the hyperlink editor. Other columns get a
                // StringCellEditor, but isCellEditable returns false for them anyway.
                if (isLinkColumn(column)) {
                    return new EventsCellEditor(column);
                }
                return new StringCellEditor();
            }
        };

        table2.setRowSelectionAllowed(true);
        table2.setSortable(false);
        table2.setSortingEnabled(false);
        return table2;
    }

    /**
     * Splits the cell text into blue text before the match, a yellow-background run over the
     * match, and blue text after it. Example: value "DMA_S2MM_START", searchText "s2mm", matchCase
     * false. The index is 4, so [0,4) is blue, the four characters from 4 are highlighted, and
     * blue styling starts again at 8. If the stored text no longer occurs in the value, it returns
     * false and the renderer falls back to link styling.
     */
    final boolean highlightMatches(StyledLabel stylelabel, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (searchText == null
                || matchRow != row || matchCol != column) {
            return false;
        }
        if (value == null) {
            return false;
        }
        int index = matchCase ? value.toString().indexOf(searchText) : value.toString().toLowerCase().indexOf(searchText.toLowerCase());
        if (index >= 0) {
            if (index > 0) {
                stylelabel.addStyleRange(new StyleRange(0, index, 0, Color.blue, null, 0, null, null, 0.0f));
            }
            stylelabel.addStyleRange(new StyleRange(index, searchText.length(), 0, null, Color.yellow, 0, null, null, 0.0f));
            if (index + searchText.length() < value.toString().length()) {
                stylelabel.addStyleRange(new StyleRange(index + searchText.length(), value.toString().length() - 1, 0, Color.blue, null, 0, null, null, 0.0f));
            }
            return true;
        }
        return false;
    }

    /**
     * A hyperlink cell whose click either opens source for a PC value or publishes the graph
     * objects gathered by collectSelection.
     */
    public class EventsCellEditor extends HyperlinkTableCellEditorRenderer {
        private int column;

        public EventsCellEditor(final int col) {
            column = col;
            setActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // In the PC column, the first gathered object is the row object. Its name ends
                    // in ",row", and the number after the comma gives the model row whose PC and
                    // tile locate the source to open.
                    if (col == COL_PC) {
                        if (selectedEvents.size() > 0) {
                            SelectableObject obj = selectedEvents.get(0);
                            // The list is cleared before the source is opened, so the early return
                            // below leaves no objects behind for the next click.
                            selectedEvents.clear();
                            if (obj.getObjectType() == FrankObjectType.FRANK_TRACE_AIE_EVENTS_TABLE_ROW) {
                                int n = obj.getName().indexOf(",");
                                if (n > 0) {
                                    int row = Integer.parseInt(obj.getName().substring(n + 1));
                                    String pcStr = (String) model.getValueAt(row, col);
                                    if (!pcStr.isEmpty()) {
                                        PlacedSite site = (PlacedSite) model.getValueAt(row, COL_TILE);
                                        new AieGraphMenu(device).openSourceAtLocation(EventsTable.this, pcStr, site.getColumn(), site.getRow());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The selection is replaced, not extended: it is cleared first, then every
                    // gathered object is selected with this dialog as the context, and the first
                    // object is reported as the lead.
                    if (selectedEvents.size() > 0) {
                        ReportActions.getSessionContext().getSelectionModel().clearSelection(); // clear selection
                        ReportActions.getSessionContext().getSelectionModel().selectAll(selectedEvents.iterator(), EventsTable.this);
                        ReportActions.getSessionContext().getSelectionModel().fireSelectionChanged(EventsTable.this, selectedEvents.get(0));
                    }
                    selectedEvents.clear();
                }
            });
        }

        /**
         * Turns the clicked cell into selectable graph objects. Most link columns swap the cell's
         * text for the object it names, and only values that are SelectableObject end up in
         * selectedEvents. Plain strings, such as an empty tile, are dropped.
         */
        private void collectSelection(int row, int col) {
            selectedEvents = new ArrayList<SelectableObject>();
            int actualRow = table2.getActualRowAt(row);
            col = table2.convertColumnIndexToModel(col);
            Object obj = null;
            // Column -1 falls through getValueAt's switch and returns the raw trace line, which
            // the buffer and port lookups below parse again.
            String eventStr = model.getValueAt(actualRow, -1).toString();
            Object tempObj = model.getValueAt(actualRow, col);
            if (tempObj == null) {
                return;
            }

            // For PC cells the row object is gathered first, which the click listener relies on
            // when it reads index 0.
            if (col == COL_PC) {
                if (device != null) {
                    selectedEvents.add(getObjectAtView(actualRow));
                }
            }
            if (col == COL_NET & device != null) {
                tempObj = device.getNet(tempObj.toString());
            }
            // A buffer cell yields two objects: the Buffer found through the line's lock and a
            // Connection naming the tile's DMA channel.
            if (col == COL_BUFFER && !tempObj.toString().isEmpty()) {
                Object siteObj = model.getValueAt(actualRow, COL_TILE);
                if (siteObj instanceof PlacedSite && device != null) {
                    tempObj = model.getDmaInfo(eventStr);
                    obj = model.buildDmaRef((PlacedSite) siteObj, eventStr);
                }
            }
            if (col == COL_BANK && !tempObj.toString().isEmpty()) {
                PlacedSite site = (PlacedSite) model.getValueAt(actualRow, COL_TILE);
                // getBankName puts the bank digit first. For example, "3 odd" gives bank 3, which
                // is combined with the row's tile coordinates.
                int bank = tempObj.toString().charAt(0) - '0';
                tempObj = new MemoryBankSite(site.getColumn(), site.getRow(), bank);
            }
            // Prefers the placed block instance at the tile with this kernel name. If the graph
            // model has none, or there is no graph model, a KernelTrace built from the tile and
            // name stands in.
            if (col == COL_KERNEL && !tempObj.toString().isEmpty()) {
                Object siteObj = model.getValueAt(actualRow, COL_TILE);
                if (siteObj instanceof PlacedSite) {
                    PlacedSite site = (PlacedSite) siteObj;
                    BlockInstance inst = device != null ? device.findFunctionAt(((PlacedSite) siteObj).getColumn(), ((PlacedSite) siteObj).getRow(), tempObj.toString()) : null;
                    if (inst == null) {
                        tempObj = new KernelTrace(site, tempObj.toString());
                    }
                    else {
                        tempObj = inst;
                    }
                }
            }
            // A port cell yields the cascade port object plus whatever
            // TraceParser.parseStreamAccess returns for the line.
            if (col == COL_PORT && !tempObj.toString().isEmpty()) {
                tempObj = model.findPortObject(eventStr);
                obj = TraceParser.parseStreamAccess(device, eventStr);
            }
            if (obj != null) {
                selectedEvents.add((SelectableObject) obj);
            }
            if (tempObj instanceof SelectableObject) {
                selectedEvents.add((SelectableObject) tempObj);
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            // Both the creating and the configuring paths gather the selection, so selectedEvents
            // always describes the cell most recently built before a click.
            collectSelection(row, column);
            HyperlinkButton button = new HyperlinkButton(SwingConstants.LEFT);
            // Adds a 7-pixel left inset to the hyperlink button.
            button.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
            return button;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component comp, boolean isSelected, Object value, boolean hasFocus, boolean isActive, int row, int column) {
            collectSelection(row, column);
            super.configureTableCellEditorRendererComponent(table, comp, isSelected, value, hasFocus, isActive, row, column);
        }
    }

    @Override
    public SelectableObject getObjectAt(int viewRow) {
        return model.createRowEvent(viewRow);
    }

    /**
     * When the table shows nanoseconds, the incoming value is divided by 1000 with half-up
     * rounding. Example: 12,345,500 becomes 12,346,000 and then 12,346, while 12,345,499 becomes
     * 12,345. Picoseconds are used unchanged.
     */
    public void selectByTime(long nanos) {
        if (getTimeInNs()) {
            if (nanos % 1000 >= 500) {
                nanos += 500;
            }
            nanos /= 1000;
        }
        int row = model.findRowForTime(nanos);
        if (row >= 0) {
            // findRowForTime returns a model row, which is mapped to the view row before scrolling
            // and building the row object.
            row = TableModelWrapperUtils.getRowAt(getTable2().getModel(), model, row);
            scrollToRow(row);
            SelectableObject obj = getObjectAtView(row);
            if (obj != null) {
                // The row is selected only when the current lead has a different name, so asking
                // again for the same row does not fire another selection change.
                if (getSelectionState().getLeadObject() == null || !getSelectionState().getLeadObject().getName().equals(obj.getName())) {
                    getSelectionState().select(obj, this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "Events";
    }

    /* selection indices are derived from the row objects held in the shared selection state */
    public class EventsSelectionModel extends SelectableTablePanel.RowSelectionModel {
        public EventsSelectionModel(JTable table) {
            super(table);
            // Only one row can be selected. The min and max indices below are read back from the
            // shared selection objects, not stored here.
            setSelectionModeValue(ListSelectionModel.SINGLE_SELECTION);
        }

        @Override
        public int getMinSelectionIndex() {
            // Each row object is named "time,row", and the number after the comma is its row.
            // Names without a comma at position 1 or later are ignored. If no row object is
            // selected, -1 is returned.
            int min = Integer.MAX_VALUE;
            for (SelectableObject t : getSelectionState().getSelectedObjects()) {
                if (t instanceof NoneObject) {
                    String name = t.getName();
                    int n = name.indexOf(",");
                    if (n > 0) {
                        min = Math.min(min, Integer.parseInt(name.substring(n + 1)));
                    }
                }
            }
            if (min == Integer.MAX_VALUE) {
                return -1;
            }
            return min;
        }

        @Override
        public int getMaxSelectionIndex() {
            int max = -1;
            for (SelectableObject t : getSelectionState().getSelectedObjects()) {
                if (t instanceof NoneObject) {
                    String name = t.getName();
                    int n = name.indexOf(",");
                    if (n > 0) {
                        max = Math.max(max, Integer.parseInt(name.substring(n + 1)));
                    }
                }
            }
            return max;
        }

        @Override
        public void setSelectionInterval(int index0, int index1) {
            // Only index0 is used, which matches single selection. Negative indices are ignored.
            if (index0 < 0) {
                return;
            }
            // While a link cell has objects waiting in selectedEvents, a row click does not
            // replace them. The shared selection is changed only when the row's object is not
            // already selected.
            if (selectedEvents == null || selectedEvents.size() == 0) {
                anchorRow = leadRow = index0;
                SelectableObject obj = getObjectAtView(index0);
                if (obj != null) {
                    if (!getSelectionState().isSelected(obj)) {
                        getSelectionState().clearSelection();
                        // needs to set context of selection
                        getSelectionState().select(obj, tableRef.get());
                        getSelectionState().fireSelectionChanged(tableRef.get(), obj);
                    }
                }
                fireChange();
            }
        }
    }

    @Override
    protected void doRemove(Iterator selectionIter) {
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    @Override
    public void cleanup() {
        // Any IOException from closing is ignored, and the window lines are dropped either way.
        try {
            if (dataFile != null) {
                dataFile.close();
            }
        }
        catch (IOException e) {
        }
        model.lines.clear();
    }

    /**
     * Row count, chunk index and line window are all derived from the trace file. getValueAt is
     * the single entry point that makes sure the requested row's line is in the window before
     * parsing it.
     */
    private class EventsTableModel extends AbstractTableModel {
        /**
         * lines holds the raw text of consecutive rows starting at row loadedStart. rowCount
         * counts every line in the file, and byteCount is the running offset used while building
         * the index.
         */
        private ArrayList<String> lines;
        private long loadedStart = 0;
        /**
         * Entry i holds the offset and timestamp of row i * ROWS_PER_CHUNK.
         */
        private ArrayList<Pair2<Long, Long>> chunkIndex = new ArrayList<Pair2<Long, Long>>();
        private long rowCount = 0;
        private long byteCount = 0;

        EventsTableModel() {
            lines = new ArrayList<String>();
            initTable();
        }

        public SelectableObject createRowEvent(final int viewRow) {
            // The name joins the time cell and the row number, for example "1200,5".
            // EventsSelectionModel and the PC click path read the row back from the part after the
            // comma.
            NoneObject obj = new NoneObject(FrankObjectType.FRANK_TRACE_AIE_EVENTS_TABLE_ROW, getValueAt(viewRow, COL_TIME).toString() + ',' + viewRow) {
                @Override
                public boolean isSameObject(SelectableObject t) {
                    if (t instanceof NoneObject) {
                        String name = ((NoneObject) t).getName();
                        int n = name.indexOf(",");
                        if (n > 0) {
                            // Only the time part before the comma is compared, so two rows with
                            // the same timestamp, such as "1200,5" and "1200,9", count as the same
                            // object.
                            return name.substring(0, n).equals(m_name.substring(0, m_name.indexOf(",")));
                        }
                    }
                    return false;
                }
            };
            return obj;
        }

        public void initTable() {
            lines.clear();
            loadIndex();
            fireTableDataChanged();
        }

        /**
         * First picks a chunk from chunkIndex. An exact match on a chunk's first row returns that
         * row at once. Otherwise it takes the chunk before the first one that starts later than
         * the target, or the last chunk if none does. Example with chunk start times 0, 500 and
         * 900 and a target of 700: chunk 1 is chosen and the scan starts at row 10,000.
         */
        public int findRowForTime(long nanos) {
            int chunk = chunkIndex.size() - 1;
            for (int i = 0; i < chunkIndex.size(); i++) {
                long t = chunkIndex.get(i).getSecond();
                if (t == nanos) {
                    return i * ROWS_PER_CHUNK;
                }
                if (t < nanos) {
                    continue;
                }
                chunk = Math.max(0, i - 1);
                break;
            }
            long startRow = chunk * ROWS_PER_CHUNK;
            // Uses the in-memory window when the whole chunk is loaded; otherwise the chunk is
            // read from the file without disturbing the window.
            if (startRow >= loadedStart && Math.min(startRow + ROWS_PER_CHUNK, rowCount) <= loadedStart + lines.size()) {
                // Scans the chunk's lines in order. An equal time returns that row. The first
                // later time returns the row before it, but never below 0.
                for (long row = startRow; row < startRow + ROWS_PER_CHUNK; row++) {
                    if (row == rowCount) {
                        break;
                    }
                    String line = lines.get((int) (row - loadedStart));
                    long time = parseTime(line);
                    if (time == nanos) {
                        return (int) row;
                    }
                    if (time > nanos) {
                        return (int) Math.max(0, row - 1);
                    }
                }
                // Also reached when every line in the chosen chunk is earlier than the target.
                return -1;
            }
            try {
                if (dataFile == null) {
                    dataFile = new RandomAccessFile(source3.getTraceFile(), "r");
                }
                // Reads the chunk straight from the file so the window used for display is left as
                // it is. The seek uses the character offset recorded by loadIndex.
                dataFile.seek(chunkIndex.get(chunk).getFirst());
                for (int row = chunk * ROWS_PER_CHUNK; row < (chunk + 1) * ROWS_PER_CHUNK; row++) {
                    if (row == rowCount) {
                        break;
                    }
                    String line = dataFile.readLine();
                    long time = parseTime(line);
                    if (time == nanos) {
                        return row;
                    }
                    if (time > nanos) {
                        return Math.max(0, row - 1);
                    }
                }
            }
            catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            return -1;
        }

        /**
         * Reads the whole file once. It counts rows, stores lines at the start of the file as the
         * initial window, takes the time unit from the first line, and indexes every 10,000th row.
         */
        public void loadIndex() {
            FileInputStream fis = null;
            lines.clear();
            byteCount = 0;
            BufferedReader reader = null;
            try {
                fis = new FileInputStream(source3.getTraceFile());
                reader = new BufferedReader(new InputStreamReader(fis));
                long lineLength = 0;
                while (reader.ready()) {
                    String line = reader.readLine();
                    lineLength += line.length();
                    // Lines are kept only while the running total stays under the cap. The total
                    // only grows, so once it passes the cap no later line is stored, and the
                    // window stays a prefix starting at row 0.
                    if (lineLength < MAX_CHUNK_BYTES) {
                        lines.add(line);
                    }
                    if (timeInNs == null) {
                        // The first line decides the unit for the whole table. Ns mode is set when
                        // the text from character 5 up to the next comma equals "1000".
                        String s = line.substring(5, line.indexOf(',', 5));
                        timeInNs = s.equals("1000");
                    }
                    // every chunk start remembers its byte offset and timestamp
                    if ((rowCount % ROWS_PER_CHUNK) == 0) {
                        // Example: rows 0, 10,000, 20,000 and so on each add an entry holding
                        // their starting offset and parsed timestamp.
                        Long time = TraceParser.parseTimestamp(line, timeInNs);
                        chunkIndex.add(new Pair2<Long, Long>(byteCount, time));
                    }
                    rowCount++;
                    // The offset assumes a one-character line terminator after each line.
                    byteCount += line.length() + 1;
                }
            }
            catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            finally {
                FileUtils3.closeReader(reader);
                FileUtils3.closeStream(fis);
            }
        }

        /**
         * Replaces the window with lines from the start of the chunk containing startRow up to the
         * end of the file, stopping early once the summed line lengths pass MAX_CHUNK_BYTES.
         */
        private void loadChunk(long startRow) {
            FileInputStream fis = null;
            BufferedReader reader = null;
            // Rounds down to a chunk boundary. Example: startRow 23,456 gives chunk 2 and
            // loadedStart 20,000.
            long chunk = (startRow - (startRow % ROWS_PER_CHUNK)) / ROWS_PER_CHUNK;
            if (chunk > chunkIndex.size()) {
                System.out.println(chunk + " too large");
            }
            lines.clear();
            loadedStart = chunk * ROWS_PER_CHUNK;
            long endRow = rowCount - 1;
            long lineLength = 0;
            try {
                fis = new FileInputStream(source3.getTraceFile());
                reader = new BufferedReader(new InputStreamReader(fis));
                // skip advances by characters, matching the character counts that loadIndex summed
                // into each offset.
                reader.skip(chunkIndex.get((int) chunk).getFirst());
                for (long i = 0; i < endRow - loadedStart + 1; i++) {
                    String line = reader.readLine();
                    lineLength += line.length();
                    if (lineLength > MAX_CHUNK_BYTES) {
                        return;
                    }
                    lines.add(line);
                }
            }
            catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            finally {
                FileUtils3.closeReader(reader);
                FileUtils3.closeStream(fis);
            }
        }

        /**
         * Is loadedStart - 1 when the window is empty, so every row then counts as unloaded.
         */
        private long lastLoadedRow() {
            return loadedStart + lines.size() - 1;
        }

        /**
         * Only a row outside the window triggers a reload. Going backward leaves a margin of two
         * chunks before the requested row. Going forward starts twice the visible row span before
         * it. Examples: row 50,000 gives startRow 30,000. With 40 visible rows, row 250,000 gives
         * 249,920, which loadChunk rounds down to 240,000.
         */
        private void ensureLoaded(long row) {
            if (row >= loadedStart && row <= lastLoadedRow()) {
                return;
            }
            // The visible rows are measured only to size the forward margin.
            Rectangle r = table2.getVisibleRect();
            int topRow = table2.rowAtPoint(new Point(r.x, r.y));
            int bottomRow = table2.rowAtPoint(new Point(r.x, r.y + r.height - 1));
            long startRow;
            if (row < loadedStart) {
                // requested row lies before the loaded range
                startRow = row - ROWS_PER_CHUNK * 2;
            }
            else {
                // requested row lies after the loaded range
                startRow = row - 2 * (bottomRow - topRow);
            }
            // ensure start row doesn't start below zero
            if (startRow < 0) {
                // Clamped so that rows near the top reload from row 0.
                startRow = 0;
            }
            loadChunk(startRow);
        }

        @Override
        public int getRowCount() {
            // rowCount is a long, and the cast assumes the file has fewer than Integer.MAX_VALUE
            // lines.
            return (int) rowCount;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COL_TIME:
                    // The header follows the unit found by loadIndex and shows ps until the first
                    // line has been read.
                    return "Time(" + getTimeUnit() + ")";
                case COL_EVENT:
                    return "Event";
                case COL_TILE:
                    return "Tile";
                case COL_BANK:
                    return "Bank";
                case COL_KERNEL:
                    return "Kernel";
                case COL_PORT:
                    return "Port";
                case COL_BUFFER:
                    return "Buffer";
                case COL_NET:
                    return "Net";
                case COL_DATA:
                    return "Data";
                case COL_TYPE:
                    return "Type";
                case COL_PC:
                    return "PC";
                case COL_SWITCH_PORT:
                    return "Switch Port";
            }
            return super.getColumnName(column);
        }

        /**
         * Adds one to the value from TraceParser.parseTimestamp when the timestamp text's
         * third-to-last character is '5'. selectByTime likewise rounds a remainder of 500 upward
         * before calling findRowForTime.
         */
        private long parseTime(String line) {
            String s = line.substring(5, line.indexOf(',', 5));
            long val = TraceParser.parseTimestamp(line, timeInNs);
            if (s.charAt(s.length() - 3) == '5') {
                val += 1;
            }
            return val;
        }

        private String formatTime(String line) {
            int pos = line.indexOf(',', 5);
            // In ns mode the last three characters of the timestamp text are dropped, and ".5" is
            // appended when the first dropped character is '5'. Examples: "12345500" shows as
            // "12345.5" and "12345700" as "12345". In ps mode the full text is shown.
            String s = line.substring(5, timeInNs ? pos - 3 : pos);
            if (timeInNs) {
                if (line.charAt(pos - 3) == '5') {
                    s += ".5";
                }
            }
            return s;
        }

        /**
         * Returns the text from the first '=' at index 6 or later up to the next comma, or to the
         * end of the line.
         */
        private String getEventName(String line) {
            int x = line.indexOf('=', 6) + 1;
            int n = line.indexOf(',', x);
            return line.substring(x, n == -1 ? line.length() : n);
        }

        /**
         * Tries DMA stream markers first and then SHIM markers, returning the text between the
         * delimiter before the marker and the comma after it. Matches at index 0 are ignored, and
         * "" is returned when nothing fits.
         */
        public String getStreamName(String line) {
            int n = line.indexOf("_S2MM_");
            if (n == -1) {
                n = line.indexOf("_MM2S_");
            }
            if (n > 0) {
                int x = line.lastIndexOf('=', n);
                int c = line.indexOf(',', n);
                if (x > 0 && c > 0) {
                    return line.substring(x + 1, c);
                }
            }
            n = line.indexOf("M_SHIM_");
            if (n == -1) {
                n = line.indexOf("S_SHIM_");
            }
            if (n > 0) {
                // For SHIM markers a preceding ':' is preferred as the start delimiter, with '='
                // used only when no colon comes before the marker.
                int x = line.lastIndexOf(':', n);
                if (x == -1) {
                    x = line.lastIndexOf('=', n);
                }
                int c = line.indexOf(',', n);
                if (x > 0 && c > 0) {
                    return line.substring(x + 1, c);
                }
            }
            return "";
        }

        private int parseId(String line) {
            String[] str = {",id="};
            for (String s : str) {
                int n = line.indexOf(s);
                if (n > 0) {
                    // Only the single character after ",id=" is parsed, so "id=12" gives 1.
                    return Integer.parseInt(line.substring(n + s.length(), n + s.length() + 1));
                }
            }
            return -1;
        }

        private String getBufferName(String line) {
            return TraceParser.resolveAddress(line, device);
        }

        public Buffer getDmaInfo(String line) {
            return TraceParser.findLock(line, device);
        }

        /**
         * Returns null without a tile or a graph model, which keeps getDataType and buildDmaRef
         * from looking up locks they cannot place.
         */
        private Buffer resolveDma(PlacedSite tile, String line) {
            if (tile != null && device != null) {
                return getDmaInfo(line);
            }
            return null;
        }

        /**
         * The first key found in the line wins, and its value runs to the next comma or the end of
         * the line. Decimal values and 16-digit hex words are reformatted according to the net's
         * data type.
         */
        public String getDataValue(String line) {
            String s;
            int n;
            // Key order sets the priority. The last key, lockvalue, is handled specially below.
            String keys[] = new String[]{",data_val=", ",data=", "header_info=", ",value=", ",lockvalue="};
            int index = 0;

            for (String str : keys) {
                index++;
                n = line.indexOf(str);
                if (n > 0) {
                    int e = line.indexOf(",", n + 1);
                    if (e == -1) {
                        s = line.substring(n + str.length());
                    }
                    else {
                        s = line.substring(n + str.length(), e);
                    }
                    // A lock value is shown as an access kind: "0" becomes "write" and anything
                    // else "read".
                    if (index == keys.length) {
                        return s.equals("0") ? "write" : "read";
                    }
                    // A decimal value, optionally negative, is split into complex parts by
                    // formatCint. A "0x" value of 18 characters, meaning 16 hex digits, goes to
                    // formatIntPair as two 32-bit words.
                    if (isNumeric(s)) {
                        s = formatCint(line, s);
                    }
                    else {
                        if (s.startsWith("0x") && s.length() == 18) {
                            s = formatIntPair(line, s);
                        }
                    }
                    return s;
                }
            }
            // When none of the keys occurs, the result comes from the event name. For
            // DMA_FIFO_SIZE it is everything from "size=" to the end of the line.
            if (getEventName(line).equals("DMA_FIFO_SIZE")) {
                n = line.indexOf(",size=");
                if (n > 0) {
                    s = line.substring(n + 1);
                    return s;
                }
            }
            else if (getEventName(line).equals("CORE_WAIT")) {
                // The flags are tested in this order, so "acc_stream_stall=1" is reported as a
                // cascade stall before the "stream_stall=1" test, which would also match it as a
                // substring.
                if (line.contains("mem_stall=1")) {
                    return "Memory Stall";
                }
                else if (line.contains("lock_stall=1")) {
                    return "Lock Stall";
                }
                else if (line.contains("acc_stream_stall=1")) {
                    return "Cascade Stall";
                }
                else if (line.contains("stream_stall=1")) {
                    return "Stream Stall";
                }
            }
            return "";
        }

        /**
         * highHex holds the high 32 bits (characters 2..10) and lowHex the low 32 bits (10..18);
         * the low word is printed first. "uint32" and "cint32" also contain "int32", so they take
         * this branch. For example, int32 "0x00000001FFFFFFFF" prints "-1 1".
         */
        private String formatIntPair(String line, String s) {
            String type = getDataType(line);
            String lowHex = s.substring(10);
            String highHex = s.substring(2, 10);
            if (type.contains("int32")) {
                long lowWord = Long.parseLong(lowHex, 16);
                long highWord = Long.parseLong(highHex, 16);
                if (type.contains("uint32")) {
                    return lowWord + " " + highWord;
                }
                return (int) lowWord + " " + (int) highWord;
            }
            else {
                // Types outside the int32 family keep the raw hex unless they are cint16 or
                // cuint16, whose words are each split again. Example for cint16 with
                // "0x0002000100040003": the low word 0x00040003 prints "3 4", the high word prints
                // "1 2", and the result is "3 4 1 2".
                if (!type.contains("cint16") && !type.contains("cuint16")) {
                    return s;
                }
                Long lowWord = Long.parseLong(lowHex, 16);
                Long highWord = Long.parseLong(highHex, 16);
                return formatCint(line, lowWord.toString()) + " " + formatCint(line, highWord.toString());
            }
        }

        /**
         * Splits one decimal value into real and imaginary parts according to the data type. Types
         * not listed return the value unchanged.
         */
        private String formatCint(String line, String val) {
            String type = getDataType(line);
            // Both halves are signed 16-bit. Example: 4294901761 (0xFFFF0001) gives "1 -1".
            if (type.contains("cint16")) {
                Long l = Long.parseLong(val);
                return (short) (l & 0xffff) + " " + (short) (l >> 16);
            }
            // The (int) casts keep the low and high 32 bits. Example: "-1" gives "-1 -1".
            if (type.contains("cint32")) {
                Long l = Long.parseLong(val);
                return (int) (l & 0xffffffff) + " " + (int) (l >> 32);
            }
            // The halves are unsigned. Example: 0xFFFF0001 gives "1 65535".
            if (type.contains("cuint16")) {
                Long l = Long.parseLong(val);
                return (int) (l & 0xffff) + " " + (int) (l >> 16);
            }
            return val;
        }

        /**
         * Looks for the net named in the line. If that net has no source port and the line names a
         * buffer, the net allocated to that buffer is used instead. The type is then taken from
         * the source port's descriptor, or from the sink's when the source has none.
         */
        private String getDataType(String line) {
            if (device == null) {
                return "";
            }
            Net net = device.getNet(getNetName(line));
            BlockPort tx = null;
            if (net != null) {
                tx = net.getSourceNode();
            }
            if (tx == null && StringUtils2.isNotEmpty(getBufferName(line))) {
                PlacedSite tile = findTile(line);
                if (tile != null) {
                    Buffer info = resolveDma(tile, line);
                    if (info != null && info.getAllocation() != null) {
                        net = info.getAllocation();
                        tx = info.getAllocation().getSourceNode();
                    }
                }
            }
            if (tx != null) {
                String type = tx.getDescriptor().getDataTypeName();
                // Falls back to the sink's descriptor when the source gives no type name.
                if (!StringUtils2.isNotEmpty(type)) {
                    type = net.getSinkNode().getDescriptor().getDataTypeName();
                }
                if (StringUtils2.isNotEmpty(type)) {
                    return type;
                }
            }
            return "";
        }

        /**
         * Accepts an optional leading minus followed by digits only, so hex such as "0x1F" fails
         * and is left for formatIntPair.
         */
        public boolean isNumeric(String s) {
            if (s == null || s.isEmpty()) {
                return false;
            }
            int start = (s.charAt(0) == '-') ? 1 : 0;
            for (int i = start; i < s.length(); i++) {
                if (!Character.isDigit(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Supplies the Type column from the line's data_type field, or "" when it is absent.
         */
        public String getDataTypeName(String line) {
            String s;
            int n;
            String keys[] = new String[]{",data_type="};
            for (String str : keys) {
                n = line.indexOf(str);
                if (n > 0) {
                    int e = line.indexOf(",", n + 1);
                    if (e == -1) {
                        s = line.substring(n + str.length());
                    }
                    else {
                        s = line.substring(n + str.length(), e);
                    }
                    return s;
                }
            }
            return "";
        }

        /**
         * Takes the net_id value up to the nearer of the next ':' or ','. A value at the end of
         * the line with no comma after it is not read. Otherwise cascade events take the name of
         * the port's first connection, and DMA_FIFO_SIZE events take the buffer's allocated net.
         */
        private String getNetName(String line) {
            String s = ",net_id=";
            int n = line.indexOf(s);
            int c, e;
            if (n > 0) {
                e = line.indexOf(',', n + s.length());
                c = line.indexOf(':', n + s.length());
                if (c < e && c > 0) {
                    e = c;
                }
                if (e > 0) {
                    return line.substring(n + s.length(), e);
                }
            }
            String eventName = getEventName(line);
            // Cascade stream events name no net in the line, so the name comes from the cascade
            // port's connections.
            if (eventName.equals("CORE_CASCADE_INSTREAM") || eventName.equals("CORE_CASCADE_OUTSTREAM")) {
                BlockPort tx = findPortObject(line);
                if (tx != null && tx.getConnections() != null && tx.getConnections().size() > 0) {
                    return tx.getConnections().iterator().next().getName();
                }
            }
            else if (eventName.contains("DMA_FIFO_SIZE")) {
                // For DMA_FIFO_SIZE events the net comes from the buffer found through the line's
                // lock.
                Buffer info = getDmaInfo(line);
                if (info != null && info.getAllocation() != null) {
                    return info.getAllocation().getName();
                }
            }
            return "";
        }

        /**
         * Returns "" when TraceParser finds no cascade port, which also makes the cell
         * non-editable.
         */
        private String getPortName(String line) {
            BlockPort tx = findPortObject(line);
            return tx != null ? tx.getName() : "";
        }

        private BlockPort findPortObject(String line) {
            return TraceParser.findCascadePort(line, device);
        }

        /**
         * Builds a Connection that points at the tile's DMA with a channel, either as source or as
         * target. Example: a line containing "M_S2MM_DMA_ch_" followed by 1 gives a connection
         * with this tile's DMA as its source on channel 1. FIFO-size events and lines with no
         * channel found give null.
         */
        private Connection buildDmaRef(PlacedSite loc, String line) {
            if (getEventName(line).startsWith("DMA_FIFO_SIZE")) {
                return null;
            }
            boolean read = line.contains("M_S2MM_DMA_ch");
            boolean write = !read ? line.contains("S_MM2S_DMA_ch") : false;
            int chan = -1;
            if (read || write) {
                // channel number follows "_ch_" in the event text
                int x = line.indexOf("_ch_") + "_ch_".length();
                // Only one character is parsed, so channels 0 to 9 can be read here.
                chan = Integer.parseInt(line.substring(x, x + 1));
                DmaSite dma = new DmaSite(loc.getColumn(), loc.getRow());
                Connection dmaRef = new Connection(read ? dma : null, write ? dma : null);
                if (read) {
                    dmaRef.setSourceChannel(chan);
                }
                else {
                    dmaRef.setTargetChannel(chan);
                }
                return dmaRef;
            }
            // Without the explicit DMA port text, the direction comes from the event name, and the
            // channel comes from TraceParser.parseChannelId.
            String name = getEventName(line);
            read = name.contains("_S2MM_");
            write = !read && name.contains("_MM2S_");
            Connection dmaRef = null;
            if (read || write) {
                DmaSite dma = new DmaSite(loc.getColumn(), loc.getRow());
                chan = TraceParser.parseChannelId(line);
                // If the line carries no channel id, the net index of the buffer's allocation is
                // used for the same direction.
                if (chan < 0) {
                    Buffer info = resolveDma(loc, line);
                    if (info != null && info.getAllocation() != null) {
                        chan = info.getNetIndex(read);
                    }
                }
                if (chan >= 0) {
                    dmaRef = new Connection(read ? dma : null, write ? dma : null);
                    if (read) {
                        dmaRef.setSourceChannel(chan);
                    }
                    else {
                        dmaRef.setTargetChannel(chan);
                    }
                }
            }
            return dmaRef;
        }

        private PlacedSite findTile(String line) {
            return TraceParser.parseLocation(device, line);
        }

        /**
         * Only events whose names start with "DM_" have a bank. The result is a bank digit
         * followed by " even" or " odd", which collectSelection reads back through its first
         * character.
         */
        private String getBankName(String line) {
            if (!getEventName(line).startsWith("DM_")) {
                return "";
            }
            int n = line.indexOf("bankid=");
            if (n > 0) {
                int c = line.indexOf(",", n);
                // The bank digit is the character just before the comma following "bankid=", or
                // the last character of the line when no comma follows. Example:
                // "bankid=3,...,even=1" gives "3 even".
                String s = c > 0 ? line.charAt(c - 1) + "" : line.charAt(line.length() - 1) + "";
                s += line.indexOf("even=1", c) > 0 ? " even" : " odd";
                return s;
            }
            else {
                n = line.indexOf("port=");
                if (n > 0) {
                    int c = line.indexOf(",", n);
                    // Port digits encode two banks each, with even and odd halves. Digit 5 gives
                    // "2 odd" and digit 4 gives "2 even".
                    int bank = (c > 0 ? line.charAt(c - 1) : line.charAt(line.length() - 1)) - '0';
                    if (bank % 2 > 0) {
                        return (bank >> 1) + " odd";
                    }
                    return (bank >> 1) + " even";
                }
            }
            return "";
        }

        @Override
        public Object getValueAt(int row, int col) {
            // This call must come first, because the index on the next line is relative to the
            // window start, which a reload can change.
            ensureLoaded(row);
            String line = lines.get(row - (int) loadedStart);
            switch (col) {
                case COL_TIME:
                    return formatTime(line);
                case COL_EVENT:
                    return getEventName(line);
                case COL_TILE:
                    // Returns the PlacedSite object itself so that collectSelection and the PC
                    // click can read its coordinates. The empty string stands for no tile.
                    PlacedSite site = findTile(line);
                    return site != null ? site : "";
                case COL_BANK:
                    return getBankName(line);
                case COL_KERNEL:
                    return TraceParser.resolveName(line, device);
                case COL_PORT:
                    return getPortName(line);
                case COL_BUFFER:
                    return getBufferName(line);
                case COL_NET:
                    return getNetName(line);
                case COL_DATA:
                    return getDataValue(line);
                case COL_TYPE:
                    return getDataTypeName(line);
                case COL_PC:
                    return TraceParser.parsePc(line);
                case COL_SWITCH_PORT:
                    return getStreamName(line);
            }
            // Any other column index, including the -1 that collectSelection passes, returns the
            // raw trace line.
            return line;
        }

        @Override
        public Class getColumnClass(int col) {
            // Every branch yields String.class, including the tile column, whose cells can hold
            // PlacedSite objects.
            switch (col) {
                case COL_TIME:
                case COL_EVENT:
                case COL_TILE:
                case COL_BANK:
                case COL_KERNEL:
                case COL_PORT:
                case COL_BUFFER:
                case COL_DATA:
                case COL_TYPE:
                case COL_SWITCH_PORT:
                case COL_PC:
                    return String.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only link cells with text can be edited, so a click starts an EventsCellEditor only
            // where there is something to open. Reading the value can reload the line window.
            if (isLinkColumn(col)) {
                Object obj = getValueAt(row, col);
                return obj != null && !obj.toString().isEmpty();
            }
            return false;
        }
    }
}
