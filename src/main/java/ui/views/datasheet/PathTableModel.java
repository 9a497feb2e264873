/*
 * Base table model for datasheet path tables. Columns come from a ColumnModel that maps view
 * indexes to column kinds, and rows are counted by rowCount, which subclasses set after setTiming.
 * Subclasses answer getPathReport and getReportType. createPathMenuItems turns the row last passed
 * to setMenuRow into one menu item per available path, and each item opens its path when chosen.
 */
package ui.views.datasheet;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;

import ui.data.SelectionModel2;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.TimingActions;

public abstract class PathTableModel extends AbstractSpanTableModel implements HeaderLineWrapModel, ToolTipSupport {
    
    public enum ReportType {
        SETUP,
        HOLD,
        MIN,
        MAX,
        RISE_RISE,
        RISE_FALL,
        FALL_RISE,
        FALL_FALL,
        NO_PATH;
        
        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static ReportType fromName(String name) { return ReportType.valueOf(ReportType.class, name); }
        
        /**
         * Maps each path type to its menu resource; NO_PATH yields null.
         */
        public static Resource2 getReportAction(ReportType type) {
        
            String name = "";
            switch (type) {
                case SETUP:
                    name = "View Setup Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_SETUP_PATH_REPORT;
                case HOLD:
                    name = "View Hold Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_HOLD_PATH_REPORT;
                case MIN:
                    name = "View Min Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_MIN_PATH_REPORT;
                case MAX:
                    name = "View Max Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_MAX_PATH_REPORT;
                case RISE_RISE:
                    name = "View Src-Rise Dest-Rise Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_SRC_RISE_DEST_RISE_PATH_REPORT;
                case RISE_FALL:
                    name = "View Src-Rise Dest-Fall Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_SRC_RISE_DEST_FALL_PATH_REPORT;
                case FALL_RISE:
                    name = "View Src-Fall Dest-Rise Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_SRC_FALL_DEST_RISE_PATH_REPORT;
                case FALL_FALL:
                    name = "View Src-Fall Dest-Fall Path Report";
                    return PaResource.DatasheetBaseTableModel_VIEW_SRC_FALL_DEST_FALL_PATH_REPORT;
                default:
                    name = "";
                    break;
            }
            
            return null;
        }

        /**
         * Gives the menu text for each path type; NO_PATH yields an empty string.
         */
        public static String getReportLabel(ReportType type) {
        
            String label = "N/A";
            switch (type) {
                case SETUP:
                    label = "View Setup Path Report";
                    break;
                case HOLD:
                    label = "View Hold Path Report";
                    break;
                case MIN:
                    label = "View Min Path Report";
                    break;
                case MAX:
                    label = "View Max Path Report";
                    break;
                case RISE_RISE:
                    label = "View Src-Rise Dest-Rise Path Report";
                    break;
                case RISE_FALL:
                    label = "View Src-Rise Dest-Fall Path Report";
                    break;
                case FALL_RISE:
                    label = "View Src-Fall Dest-Rise Path Report";
                    break;
                case FALL_FALL:
                    label = "View Src-Fall Dest-Fall Path Report";
                    break;
                default:
                    label = "";
                    break;
            }
    
            return label;
        }
    }
    
    protected ColumnModel columnModel;
    protected TimingData timing;
    protected int rowCount;
    protected ProjectDesignWindow view;
    /**
     * Model row for which the next createPathMenuItems call builds items; -1 means none.
     */
    private int menuRow;

    public TimingData getTiming() { return this.timing; }
    /**
     * Zeroes rowCount, so subclasses must set the real count afterwards.
     */
    protected void setTiming(TimingData timing) {
        this.timing = timing; 
        this.rowCount = 0;
    }
    
    
    public PathTableModel(ProjectDesignWindow view) {
        this.menuRow = -1;
        this.view = view;
        this.columnModel = new ColumnModel();
        // Runs on every construction and registers into the shared ObjectComparatorManager; it
        // governs String columns sorted in the natural-order context.
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.getNaturalComparator(), ColumnComparatorContexts.naturalOrderContext);
    }

    /**
     * These give fixed answers to the header line-wrap queries, the same for every argument.
     */
    @Override
    public int getMaximumRows(int row) {
        return -1;
    }


    public int getMinimumRows(int row) {
        return -1;
    }


    public int getPreferredRows(int row) {
        return 2;
    }


    public int getPreferredWidth(int column) {
        return -1;
    }
    
    public int getColumnKind(int col) { return columnModel.getColumnKind(col); }

    public int getViewColumn(int kind) { return columnModel.getViewColumn(kind); }

    @Override
    public int getColumnCount() { return columnModel.getColumnCount(); }
    
    @Override
    public int getRowCount() { return this.rowCount; }

    public String getToolTipText(int col) { return this.columnModel.getToolTipText(col); }
    
    public boolean isEmpty() { return this.getRowCount() <= 0; }

    @Override
    public String getColumnName(int col) { return this.columnModel.getColumnName(col); }
    
    @Override
    public Class getColumnClass(int column) { return this.columnModel.getColumnClass(column); }
    
    /**
     * Only the count is reset; timing and columns stay, and no change event is fired here.
     */
    public void clear() { this.rowCount = 0; }
    /**
     * Defaults for models without path reports: no path for any row, and NO_PATH for every column.
     */
    public TimingPath getPathReport(ReportType type, final int row) { return null; }
    public ReportType getReportType(final int column) { return ReportType.NO_PATH; }
    
    public void setMenuRow(int row) { menuRow = row; }
    public ArrayList<JMenuItem> createPathMenuItems() {

        ArrayList<JMenuItem> menus = new ArrayList<>();
        
        // Without a recorded row, the list is empty.
        if (menuRow == -1) return menus;

        // Types are tried in enum order, and only those with a non-null path get an item;
        // BusTableModel, for instance, yields at most Setup and then Hold.
        for (ReportType type : ReportType.values()) {
            
            final TimingPath path = getPathReport(type, menuRow);
            
            if (path != null) {
                
                ResourceMenuItem mi = new ResourceMenuItem(ReportType.getReportLabel(type), ReportType.getReportAction(type));
                
                mi.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Replaces the current selection with just this path before opening it.
                        SelectionModel2 sel = view.getProjectDataJ();
                        sel.clearSelection(this);
                        sel.select(path, this);
                        TimingActions.openPath(view, sel);
                    }

                });
                
                menus.add(mi);
            }
        }
        
        // Reset so that a later call without a new setMenuRow builds nothing.
        menuRow = -1;
            
        return menus;
    }
}
