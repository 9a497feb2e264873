/*
 * Table model over utilization rows that exposes two columns: column 0 keeps the base model's
 * column class and every other column reports String.
 */
package ui.views.utilization;

import java.util.List;

class SummaryTableModel extends BaseColumnModel {

    public SummaryTableModel(List<BaseUtilizationRow> rows) {
        super(rows);
    }

    @Override
    protected int getMaxColumns() {
        return 2;
    }

    @Override
    public String getColumnName(int iColumnIndex) {
        return super.getColumnName(iColumnIndex);
    }

    @Override
    public Class getColumnClass(int iColumnIndex) {
        // Only column 0 defers to the base class; any higher index, including out-of-range ones,
        // answers String.
        switch (iColumnIndex) {
        case 0:
            return super.getColumnClass(iColumnIndex);
        default:
            return String.class;
        }
    }
}
