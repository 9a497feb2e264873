/*
 * Table model over a function profile's records. Each row is an array of FunctionRecord with one
 * record per FunctionColumn, and each column index is mapped to a FunctionColumn for its class,
 * title and tooltip. The two percent columns are not read from their own record: they are computed
 * from the column before them against profile-wide totals that are captured once at construction.
 */
package app.chart.table;

import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.core.views.trace.waveform.profile.data.FunctionColumn;
import ui.core.views.trace.waveform.profile.data.FunctionRecord;
import ui.core.views.trace.waveform.profile.view.FunctionProfile;
import ui.utils.StringUtils2;

public class FunctionTableModel extends AbstractTableModel implements ToolTipSupport {

    private List<FunctionRecord[]> rows;

    private int totalTime;
    private int totalDescendantsTime;

    public FunctionTableModel(FunctionProfile profile, String profileName) {
        loadProfile(profile, profileName);
    }

    public void refresh(Iterator<? extends Object> selectedDevices) {
    }

    private void loadProfile(FunctionProfile profile, String profileName) {
        // The row list and both totals are read once here and kept for every later call.
        rows = profile.getProfileData().getRecords();
        totalDescendantsTime = profile.getProfileData().totalDescendantsTime;
        totalTime = profile.getProfileData().totalTime;
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return FunctionColumn.values().length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public List<FunctionRecord[]> getRows() {
        return rows;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        FunctionColumn column = FunctionColumn.fromIndex(columnIndex);
        // Name cells are typed as String, percent cells as Float and every other column as
        // Integer, which tells the table how to sort and render each one.
        switch (column) {
            case FUNCTION_NAME_COL:
                return String.class;
            case TOTAL_FUNCTION_TIME_PERCENT_COL:
            case TOTAL_FUNCTION_DESCENDANTS_TIME_PERCENT_COL:
                return Float.class;
            default:
                return Integer.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        return FunctionColumn.fromIndex(column).getTitle();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        FunctionRecord[] rowCounters = rows.get(rowIndex);
        FunctionRecord counter = rowCounters[columnIndex];

        // A record whose name passes StringUtils2.isNumeric is returned as a number right away,
        // ahead of the percent checks.
        if (StringUtils2.isNumeric(counter.getName()))
            return StringUtils2.toNumber(counter);

        // Only records with non-numeric names reach this point.
        FunctionColumn column = FunctionColumn.fromIndex(columnIndex);
        // Percent columns are computed from the value in the column before them
        if (column == FunctionColumn.TOTAL_FUNCTION_TIME_PERCENT_COL)
            return (rowCounters[columnIndex - 1].getValue()*1.f/totalTime)*100.f;
        // This uses the same calculation against totalDescendantsTime: a previous-column value of
        // 250 with a total of 1000 gives 25.0. With a total of 0, float division yields Infinity
        // or NaN rather than throwing.
        if (column == FunctionColumn.TOTAL_FUNCTION_DESCENDANTS_TIME_PERCENT_COL)
            return (rowCounters[columnIndex - 1].getValue()*1.f/totalDescendantsTime)*100.f;

        // Any other column shows the record's name as text.
        return counter.getName();
    }

    @Override
    public String getToolTipText(int column) {
        return FunctionColumn.fromIndex(column).getTooltip();
    }
}
