/*
 * Adds auto-resize entries to a JIDE table header popup menu: one fits the clicked column, the
 * other fits every column. Both actions first read the alignment from the first column of the
 * owner FilterableTable2 whose renderer is a NumberCellRenderer2. They switch the owner to
 * Alignment.DEFAULT, resize, then put the saved alignment back and repaint. Client properties on
 * each table override this customizer's considerHeader and considerVisibleRowsOnly settings. Menu
 * text comes from JIDE's GridResource bundle for the header's locale, which is captured when the
 * menu is built.
 */
package ui.utils.i.i.render;
import ui.utils.Alignment;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.GridResource;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableSplitPane;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.Alignment;
import ui.utils.table.FilterableTable2;

public class HeaderAutoResizeCustomizer extends AutoResizePopupMenuCustomizer {
    /**
     * Header locale captured in customizePopupMenu; while it is null, getResourceString uses the
     * JVM default locale.
     */
    private Locale locale;
    /**
     * Table whose alignment is saved and reset around each resize; when null, that handling is
     * skipped and only the resize runs.
     */
    private FilterableTable2 owner;

    public HeaderAutoResizeCustomizer(FilterableTable2 owner) {
        this.owner = owner;
    }

    @Override
    public void customizePopupMenu(final JTableHeader header, JPopupMenu popup, final int column) {
        // Captured before any lookup, because getResourceString, called just below, reads this
        // field.
        locale = header.getLocale();
        // A negative column means the popup was not opened over a column, so only the resize-all
        // item is added.
        if (column >= 0) {
            final JMenuItem autoResizeColumn = new JMenuItem(getResourceString("TableColumnChooser.autoResize"));
            autoResizeColumn.setName("TableColumnChooser.autoResize");
            popup.add(autoResizeColumn);
            autoResizeColumn.addActionListener(new AbstractAction() {
                private static final long serialVersionUID = -8365626902184562238L;
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Stays null if no column of the owner uses a NumberCellRenderer2, and that
                    // null is what is handed back to setAlignment after the resize.
                    Alignment alignment = null;
                    if (column >= 0) {
                        if (owner != null) {
                            TableColumnModel columnModel = owner.getColumnModel();
                            if (columnModel != null) {
                                // Only the first NumberCellRenderer2 found supplies the alignment;
                                // later columns are not checked, so that one value stands for the
                                // whole owner.
                                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                                    TableColumn tc = columnModel.getColumn(i);
                                    TableCellRenderer renderer = tc.getCellRenderer();
                                    if (renderer instanceof NumberCellRenderer2) {
                                        alignment = ((NumberCellRenderer2) renderer).getAlignment();
                                        break;
                                    }
                                }
                            }
                            // The resize runs while the owner is set to Alignment.DEFAULT; the
                            // value saved above is restored only after TableUtils has finished.
                            owner.setAlignment(Alignment.DEFAULT);
                            owner.repaint();
                        }
                        final JTable table = header.getTable();
                        boolean considerHeader;
                        // A client property on the table wins over the customizer's setting: any
                        // value other than Boolean.TRUE counts as false, and only an absent
                        // property falls back to isConsiderTableHeader().
                        final Object property = table.getClientProperty("AutoResize.considerHeader");
                        if (property != null) {
                            considerHeader = Boolean.TRUE.equals(property);
                        }
                        else {
                            considerHeader = isConsiderTableHeader();
                        }

                        boolean considerVisibleOnly;
                        final Object property1 = table.getClientProperty("AutoResize.considerVisibleRowsOnly");
                        if (property1 != null) {
                            considerVisibleOnly = Boolean.TRUE.equals(property1);
                        }
                        else {
                            considerVisibleOnly = isConsiderVisibleRowsOnly();
                        }
                        // -1 is passed when no minimum width array is set or the array is too
                        // short; e.g. with an array of length 3 and column 5, minimumWidth stays
                        // -1.
                        int minimumWidth = -1;
                        final int[] minimumWidthArray = getMinimumWidth();
                        if(minimumWidthArray != null && minimumWidthArray.length > column) {
                            minimumWidth = minimumWidthArray[column];
                        }

                        TableUtils.autoResizeColumn(table, column, considerHeader, considerVisibleOnly, minimumWidth);

                        // Restoring the saved alignment is the last step, after the column width
                        // has changed.
                        if (owner != null) {
                            owner.setAlignment(alignment);
                            owner.repaint();
                        }
                    }
                }
            });
        }

        // The resize-all item is added whatever the column value, and it comes after the
        // single-column item.
        final JMenuItem autoResizeAllColumns = new JMenuItem(getResourceString("TableColumnChooser.autoResizeAll"));
        autoResizeAllColumns.setName("TableColumnChooser.autoResizeAll");
        autoResizeAllColumns.addActionListener(new AbstractAction() {
            private static final long serialVersionUID = 4416998105999035855L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Alignment alignment = null;
                if (owner != null) {
                    TableColumnModel columnModel = owner.getColumnModel();
                    if (columnModel != null) {
                        for (int i = 0; i < columnModel.getColumnCount(); i++) {
                            TableColumn tc = columnModel.getColumn(i);
                            TableCellRenderer renderer = tc.getCellRenderer();
                            if (renderer instanceof NumberCellRenderer2) {
                                alignment = ((NumberCellRenderer2) renderer).getAlignment();
                                break;
                            }
                        }
                    }
                    owner.setAlignment(Alignment.DEFAULT);
                    owner.repaint();
                }
                JTable table = header.getTable();
                List<JTable> tables = new ArrayList<>();
                // When the table sits in a JIDE TableScrollPane or TableSplitPane, named by a
                // client property, the parts of that pane are resized rather than only the table
                // whose header was clicked.
                if (table.getClientProperty("TableScrollPane.Parent") != null) {
                    TableScrollPane tableScrollPane = (TableScrollPane) table.getClientProperty("TableScrollPane.Parent");
                    JTable fixedTopTable = tableScrollPane.getRowHeaderTable();
                    if (fixedTopTable != null) {
                        tables.add(fixedTopTable);
                    }
                    JTable fixedBottomTable = tableScrollPane.getRowFooterTable();
                    if (fixedBottomTable != null) {
                        tables.add(fixedBottomTable);
                    }
                    JTable mainTable = tableScrollPane.getMainTable();
                    if (mainTable != null) {
                        tables.add(mainTable);
                    }
                }
                else if (table.getClientProperty("TableSplitPane.Parent") != null) {
                    TableSplitPane splitPane = (TableSplitPane) table.getClientProperty("TableSplitPane.Parent");
                    // Each scroll pane of the split pane adds its row header, row footer and main
                    // table in that order; null parts are skipped.
                    for (TableScrollPane tableScrollPane : splitPane.getTableScrollPanes()) {
                        JTable fixedTopTable = tableScrollPane.getRowHeaderTable();
                        if (fixedTopTable != null) {
                            tables.add(fixedTopTable);
                        }
                        JTable fixedBottomTable = tableScrollPane.getRowFooterTable();
                        if (fixedBottomTable != null) {
                            tables.add(fixedBottomTable);
                        }
                        JTable mainTable = tableScrollPane.getMainTable();
                        if (mainTable != null) {
                            tables.add(mainTable);
                        }
                    }
                }
                else {
                    // A table with neither parent property set is the only one resized.
                    tables.add(table);
                }

                // Each collected table reads its own client properties, so the header and
                // visible-rows rules can differ between the parts of one pane.
                for (JTable mainTable : tables) {
                    boolean considerHeader;
                    final Object property = mainTable.getClientProperty("AutoResize.considerHeader");
                    if (property != null) {
                        considerHeader = Boolean.TRUE.equals(property);
                    }
                    else {
                        considerHeader = isConsiderTableHeader();
                    }

                    boolean considerVisibleOnly;
                    final Object property1 = mainTable.getClientProperty("AutoResize.considerVisibleRowsOnly");
                    if (property1 != null) {
                        considerVisibleOnly = Boolean.TRUE.equals(property1);
                    }
                    else {
                        considerVisibleOnly = isConsiderVisibleRowsOnly();
                    }

                    // Unlike the single-column item, the whole minimum width array, possibly null,
                    // is handed to TableUtils.
                    TableUtils.autoResizeAllColumns(mainTable, HeaderAutoResizeCustomizer.this.getMinimumWidth(), considerHeader, considerVisibleOnly);
                }
                if (owner != null) {
                    owner.setAlignment(alignment);
                    owner.repaint();
                }
            }
        });

        popup.add(autoResizeAllColumns);
    }

    /**
     * Looks up menu text in JIDE's grid resource bundle for the captured locale;
     * ResourceBundle.getString throws MissingResourceException if the key is absent.
     */
    protected String getResourceString(String key) {
        return GridResource.getResourceBundle(locale != null ? locale : Locale.getDefault()).getString(key);
    }
}
