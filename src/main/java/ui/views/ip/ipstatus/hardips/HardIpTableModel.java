/*
 * Defines the hard-IP table's columns as an enum whose declaration order is the model column
 * index, and maps each index to a title and a class. NAME cells hold the HardIpRow, FIXED cells
 * hold Boolean, and all others hold String.
 */
package ui.views.ip.ipstatus.hardips;

import ui.utils.table.ExpandableTableModel;

public class HardIpTableModel extends ExpandableTableModel<HardIpRow>
{

  public enum Column {
    NAME_COL("Name"),
    LIB_CELL_COL("Library Cell"),
    SITE_COL("Site"),
    FIXED_COL("Fixed"),
    CLOCK_REGION_COL("Clock Region"),
    BANK_COL("Bank"),
    REFCLK_SRC_COL("REFCLK Source"),
    REFCLK_BANK_COL("REFCLK Banks"),
    DATA_PINS_COL("Data Pins");

    private String m_title;

    public static Column fromName(String name) {
      return Column.valueOf(Column.class, name);
    }

    Column(String title) {
      this.m_title = title;
    }

    public String getTitle() {
      return m_title;
    }
  }

  public static Column columnAt(int model){
    // The index is the enum ordinal, so reordering the constants reorders the columns; an index
    // outside 0..8 throws.
    return Column.values()[model];
  }
  
  @Override
  public String getColumnName(int modelIndex)
  {
    return columnAt(modelIndex).getTitle();
  }

  @Override
  public Class<?> getColumnClass(int modelIndex) {
    Column col = columnAt(modelIndex);
    switch (col) {
      case NAME_COL:
        return HardIpRow.class;
      case FIXED_COL:
        return Boolean.class;
      default:
        return String.class;
    }
  }

  @Override
  public int getColumnCount()
  {
    return Column.values().length;
  }
  
}
