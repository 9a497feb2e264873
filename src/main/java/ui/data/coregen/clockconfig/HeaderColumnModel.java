/*
 * Gives 56 String columns: 0 is "Peripherals", 55 is "EMIO", and column n in between is labelled
 * n-1, so column 10 shows "9".
 */
package ui.data.coregen.clockconfig;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class HeaderColumnModel extends ExpandableTableModel {

    public HeaderColumnModel(List<ParamNode> folders) {
        super(folders);
    }
    
    @Override
    public int getColumnCount() {
        return 56;
    }

    @Override
    public Class getColumnClass(int col) {
        return String.class;
    }
    
    @Override
    public String getColumnName(int col) {
        String s = "";
        if (col == 55) s="EMIO";
        else if (col == 0) s = "Peripherals";
        else
            s = "" + (col-1);
        return s;
    }
}
