/*
 * Flat, read-only table model of string rows, with column headers held in keys. It is built either
 * from a section item's key list and row lists, or from a module's timing map. The timing map is
 * read as a comma-separated "keys" entry plus a "columns" entry that together form a single row.
 * ReportTablePanel displays it.
 */
package ui.bindtree;

import com.autoesl.autopilot.ui.models.module.ModuleInfo;
import com.autoesl.autopilot.ui.models.module.SectionItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PragmaTableModel extends AbstractTableModel {

    private ArrayList<String> keys;
    private ArrayList<List<String>> rows;


    /**
     * The section item's lists are copied into this model's own lists. Each inner list of
     * tableColumns is used as one row.
     */
    public PragmaTableModel(SectionItemInfo itm) {
        keys = new ArrayList<>();
        rows = new ArrayList<>();
        List<String> tableKeys = itm.getTableKeys();
        keys.addAll(tableKeys);
        List<List<String>> tableColumns = itm.getTableColumns();
        rows.addAll(tableColumns);
    }

    public PragmaTableModel(ModuleInfo itm) {
        keys = new ArrayList<>();
        rows = new ArrayList<>();
        Map<String, String> mp1 = itm.getTimingInfoMap();

        // Only a map with exactly two entries is parsed; any other size leaves zero columns and
        // rows. Keys are split on commas without trimming, while row values are trimmed. For
        // example, keys "Clock,Target" and columns "ap_clk, 10.00" give headers Clock and Target
        // and one row [ap_clk, 10.00].
        if (mp1.size() == 2) {
            String ks = mp1.get("keys");
            String cs = mp1.get("columns");

            String[] sa1 = ks.split(",");
            List<String> keyList = Arrays.asList(sa1);
            keys.addAll(keyList);

            sa1 = cs.split(",");
            List<String> row = new ArrayList<>();
            for (String s : sa1) {
                row.add(s.trim());
            }
            rows.add(row);
        }
    }

    @Override
    public String getColumnName(int column) {
        // column must be below keys.size(), because the list index is not checked here.
        return keys.get(column);
    }

    @Override
    public int getColumnCount() {
        return keys.size();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        // A row index past the end, or a row shorter than colIndex + 1, gives null instead of
        // throwing.
        if (rows.size() > rowIndex) {
            List<String> row = rows.get(rowIndex);
            if (row.size() > colIndex) {
                return row.get(colIndex);
            }
        }
        return null;
    }

}
