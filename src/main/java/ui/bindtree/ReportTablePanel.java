package ui.bindtree;

import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.dlg.base.SpreadsheetExportDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.report.actions.ReportActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;

/**
 * Displays the report itself.
 */
public class ReportTablePanel extends JPanel {

    //-------------------------------------------------------------------------------------------------
    // Instance variable(s)...
    //-------------------------------------------------------------------------------------------------

    private final PragmaTableModel model;
    /**
     * Set in initLayout from the pair that createReportTable returns. getCellStringAt reads this
     * field rather than the table captured by the listeners.
     */
    private FilterableTable2 table;
    /**
     * Placed at BorderLayout.WEST, so the report keeps its preferred width instead of stretching
     * across the panel.
     */
    private JPanel leftPanel;


    /**
     * Constructor.
     *
     * @param tm      the table-model to represent the report.
     */
    public ReportTablePanel(PragmaTableModel tm) {
        super(new BorderLayout());
        this.setOpaque(false);

        model = tm;
        leftPanel = new JPanel(new BorderLayout());
        leftPanel.setOpaque(false);
        this.add(leftPanel, BorderLayout.WEST);
        initLayout();
    }


    //-------------------------------------------------------------------------------------------------
    // Layout...
    //-------------------------------------------------------------------------------------------------


    private void initLayout() {
        // No resource is passed to the table.
        Pair2<JPanel, FilterableTable2> userPair = createReportTable(model, null);

        leftPanel.add(userPair.getFirst());
        table = userPair.getSecond();
        int cols = table.getColumnCount();
        for (int c = 0; c < cols; ++c) {
            // Every column gets a preferred width of 150, scaled by ComponentUtils.scaleFloat.
            table.getColumnAt(c).setPreferredWidth(ComponentUtils.scaleFloat(150));
        }

        TableUtils.setAutoResizeExtraWidth(ComponentUtils.scaleFloat(15));
        table.reloadRows();
    }

    /**
     * Creates the report panel holding the header and the table.
     *
     * @param tableModel the model to use for the report.
     * @param resource   the resource passed to the table.
     * @return the panel and its table.
     */
    public Pair2<JPanel, FilterableTable2> createReportTable(PragmaTableModel tableModel, Resource2 resource) {

        JPanel reportPanel = new JPanel(new BorderLayout());
        reportPanel.setBorder(BorderFactory2.createPanelBorder());
        reportPanel.setOpaque(false);

        final FilterableTable2 reportTable = new FilterableTable2(tableModel, resource);

        // A new popup menu is built on every right press, so the export item's enabled state
        // matches the current row count.
        reportTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu menu = new ResourcePopupMenu();
                    JMenuItem mi = new ResourceMenuItem(StandardCommand.COPY);
                    mi.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Walks the rows in order, joining each row's selected cells with tabs
                            // and joining the rows with newlines. A row with no selected cell adds
                            // nothing, and a null cell adds a space. For example, with "a" at
                            // (0,0), "c" at (0,2) and null at (1,1) selected, the text is "a\tc\n
                            // ", which trim reduces to "a\tc".
                            StringBuilder builder = new StringBuilder();
                            int row, column;
                            StringBuilder line = null;
                            boolean lineOutput = false;
                            int rows = reportTable.getRowCount();
                            int columns = reportTable.getColumnCount();
                            for (row = 0; row < rows; ++row) {
                                line = null;
                                for (column = 0; column < columns; ++column) {
                                    if (reportTable.isCellSelected(row, column)) {
                                        Object value = reportTable.getValueAt(row, column);
                                        if (line == null) {
                                            line = new StringBuilder("");
                                        }
                                        else {
                                            line.append('\t');
                                        }
                                        line.append(value != null ? value.toString() : " ");
                                    }
                                }
                                if (line != null) {
                                    if (lineOutput) {
                                        builder.append('\n');
                                    }
                                    else {
                                        lineOutput = true;
                                    }
                                    builder.append(line.toString());
                                }
                            }
                            // trim removes whitespace at both ends, including the space from a
                            // null cell at either edge.
                            String data = builder.toString().trim();
                            if (data != null) {
                                StringSelection st = new StringSelection(data);
                                reportTable.getToolkit().getSystemClipboard().setContents(st, null);
                            }
                        }
                    });
                    menu.add(mi);
                    mi = new ResourceMenuItem("Export to Spreadsheet...", (Resource2) null);
                    mi.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            SpreadsheetExportDialog dlg = new SpreadsheetExportDialog(ReportTablePanel.this, reportTable);
                            dlg.showCentered();
                        }
                    });
                    // Export is offered but disabled when the table has no rows.
                    mi.setEnabled(reportTable.getRowCount() > 0);
                    menu.add(mi);

                    ComponentUtils.showPopupAtEvent(menu, reportTable, e);
                }
                else if (SwingUtilities.isLeftMouseButton(e)) {
                    // A left press on a cell whose text is a file path opens that location; other
                    // cells do nothing.
                    String target = getCellStringAt(e.getPoint());
                    if (StringUtils2.hasText(target)) {
                        openLocation(target);
                    }
                }
            }
        });

        reportTable.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                String cellValue = getCellStringAt(e.getPoint());

                // DEFAULT CURSOR
                reportTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                if (StringUtils2.hasText(cellValue)) {
                    reportTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
            }
        });

        reportTable.setRedNegative(true);
        reportTable.setDefaultCellRenderer(new PathCellRenderer());
        reportTable.setDecimals(2);

        // The header is added by hand because the table is not inside a JScrollPane, which would
        // normally supply it.
        reportPanel.add(reportTable.getTableHeader(), BorderLayout.PAGE_START);
        reportPanel.add(reportTable, BorderLayout.CENTER);


        return new Pair2<>(reportPanel, reportTable);
    }


    /**
     * Returns the trimmed cell text at the given mouse position if it is a file path, else null.
     */
    final String getCellStringAt(Point cellPoint) {

        // Stays null for an empty cell or text that FileUtils3.isFilePath rejects, so callers
        // treat null as "not a link".
        String result = null;

        Point cell = JTableUtils.getCellAtPoint(table, cellPoint);
        int row = cell.y;    // .y holds the row
        int col = cell.x;    // .x holds the column

        // GET CELL VALUE
        Object cellValue = table.getValueAt(row, col);
        if (cellValue != null) {
            String testVal = cellValue.toString().trim();
            // Only the trimmed text is tested and returned, so surrounding spaces do not stop a
            // path from matching.
            if (FileUtils3.isFilePath(testVal, false)) {
                result = testVal;
            }
        }
        return result;
    }


    final void openLocation(String loc) {
        if (!StringUtils2.hasText(loc)) return;

        String filePath = "";
        int lineNumber = 0;

        // Splits "path:line". For example, "src/top.cpp:42" opens src/top.cpp at line 42. Without
        // a colon, or with a line that is not an integer, the line stays 0, and anything after a
        // second colon is ignored. A leading drive letter such as "C:\" is kept in the path.
        String drive = "";
        // For example, "C:\src\top.cpp:42" gives the drive "C:". The rest, "\src\top.cpp:42",
        // splits into ["\src\top.cpp", "42"], so the path is "C:\src\top.cpp" and the line is 42.
        if (loc.length() > 2 && Character.isLetter(loc.charAt(0)) && loc.charAt(1) == ':'
                && (loc.charAt(2) == '\\' || loc.charAt(2) == '/')) {
            drive = loc.substring(0, 2);
        }
        String[] al = loc.substring(drive.length()).split(":");
        if (al.length > 0) {
            filePath = drive + al[0];
        }
        if (al.length > 1) {
            try {
                // Integer.valueOf does not trim, so a part such as " 42" throws and the line stays
                // 0.
                lineNumber = Integer.valueOf(al[1]).intValue();
            }
            catch (NumberFormatException ex) {
                lineNumber = 0;
            }
        }
        // A location such as ":42" leaves a blank path and opens nothing.
        if (StringUtils2.hasText(filePath)) {
            ReportActions.createReportTab(this, new File(filePath), lineNumber);
        }
    }


    /**
     * Renderer that shows file paths in blue, reduced to the file name.
     *
     */
    private static class PathCellRenderer extends NumberCellRenderer2 {

        /**
         * Constructor.
         */
        protected PathCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Every label cell is right-aligned, path or number.
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return this;
        }


        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base styling runs first; only the colour and, for paths, the text are overridden
            // after it.
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
            // 所有文件路径都按此处理
            if (value != null && FileUtils3.isFilePath(value.toString(), false)) {
                this.setForeground(Color.blue);
                // SHOW ONLY THE FILE NAME
                this.setText(shortenPath(value.toString().trim()));
            }
            else {
                // The colour is set back to black because Swing reuses one renderer component for
                // many cells; without this, the blue from a path cell would carry over to later
                // cells.
                this.setForeground(Color.black);
            }
        }

        /**
         * Returns the input unchanged unless it is a file path. It splits only on '/'. For
         * example, "src/hls/top.cpp" becomes "top.cpp". "/top.cpp" and "src/" stay unchanged,
         * because the slash is at index 0 or is the last character.
         */
        private String shortenPath(String filePath) {
            if (filePath == null || !FileUtils3.isFilePath(filePath, false)) {
                return filePath;
            }
            String onlyFileName = filePath;
            int lPos = filePath.lastIndexOf("/");
            if (lPos > 0 && (lPos + 1 < filePath.length())) {
                onlyFileName = filePath.substring(lPos + 1);
            }
            return onlyFileName;
        }

    }


}
