package ui.views.powertree;

import java.text.NumberFormat;
import java.util.Vector;

import ui.data.CellInstance;
import ui.data.netlist.NetlistCell;
import ui.data.power.PowerSource;
import ui.utils.table.ExpandableTableModel;
import ui.views.format.NumberFormatter2;

/**
 * The Class PowerValueNode.
 */
class PowerValueNode extends PowerTreeNode {

  /** The label if the node has been initialized with a path */
  private String label;

  /** The count shown for the second offset category */
  private int totalCount;

  /** The count shown in the fourth column of the width category */
  private int leafCount;

  /** The count shown in the third column of the width category */
  private int cellCount;

  /** The count shown for the first offset category */
  private int countA;

  private int columnType;

  /**
   * Formatted category values, filled only for nodes of the total table and empty otherwise.
   */
  private Vector<String> valueStrings = new Vector();

  /**
   * Set in setCounts, which every constructor calls before anything reads it.
   */
  private PowerSource.PowerSettings powerStats;

  /**
   * Instantiates a new power value node.
   * 
   * @param treeModel
   *          the tree model
   * @param cell
   *          the cell
   * @param value
   *          the value
   * @param powerData
   *          the power data
   * @param leafCount
   *          the leaf count
   * @param cellCount
   *          the cell count
   * @param countA
   *          the count a
   * @param totalCount
   *          the count b
   * @param columnType
   *          the power category of the table
   */
  public PowerValueNode(ExpandableTableModel treeModel, CellInstance cell, float value, PowerSource powerData,
      int leafCount, int cellCount, int countA, int totalCount, int columnType) {
    super(treeModel, cell, value, powerData);
    // setCounts must run first, since buildValueStrings reads the columnType and powerStats it
    // sets.
    setCounts(leafCount, cellCount, countA, totalCount, columnType);
    buildValueStrings(cell, powerData);
  }

  /**
   * Instantiates a new power value node.
   * 
   * @param treeModel
   *          the tree model
   * @param cell
   *          the cell
   * @param value
   *          the value
   * @param powerData
   *          the power data
   * @param leafCount
   *          the leaf count
   */
  public PowerValueNode(ExpandableTableModel treeModel, NetlistCell cell, float value, PowerSource powerData,
      int leafCount, int cellCount, int countA, int totalCount, int columnType) {
    super(treeModel, cell, value, powerData);
    // Nodes built from a netlist cell get no value strings, so their category columns stay empty
    // in the total table.
    setCounts(leafCount, cellCount, countA, totalCount, columnType);
  }

  /**
   * Instantiates a new power value node.
   * 
   * @param treeModel
   *          the tree model
   * @param value
   *          the label
   * @param number
   *          the value
   * @param powerData
   *          the power data
   * @param leafCount
   *          the leaf count
   * @param cellCount
   *          the cell count
   * @param countA
   *          the count a
   * @param totalCount
   *          the count b
   */
  public PowerValueNode(ExpandableTableModel treeModel, String value, float number, PowerSource powerData,
      int leafCount, int cellCount, int countA, int totalCount, int columnType) {
    super(treeModel, null, number, powerData);
    label = value;
    setCounts(leafCount, cellCount, countA, totalCount, columnType);

    buildValueStrings(value, powerData);
  }

  /**
   * Sets the counts and the power category.
   * 
   * @param leafCount
   *          the leaf count
   * @param cellCount
   *          the cell count
   * @param countA
   *          the count a
   * @param totalCount
   *          the count b
   * @param column
   *          the power category
   */
  private void setCounts(int leafCount, int cellCount, int countA, int totalCount, int column) {
    this.leafCount = leafCount;
    this.cellCount = cellCount;
    this.countA = countA;
    this.totalCount = totalCount;
    this.columnType = column;
    // powerData is the inherited field set by the super constructor, so this relies on super()
    // having run.
    powerStats = powerData.getSettings();
  }

  /**
   * Builds the formatted power values of the cell for the total table.
   * 
   * @param cell
   *          the cell
   * @param powerData
   *          the power data
   */
  private void buildValueStrings(CellInstance cell, PowerSource powerData) {
    if (columnType == powerStats.getTotal()) {
      NumberFormat number = NumberFormatter2.getNumberFormat(powerData.isFlagD());
      String defaultS = NumberFormatter2.getZeroText(powerData.isFlagD(), false);
      for (int column = 0; column < powerData.getSettingCount(); column++) {
        // Same positive-power filter as PowerColumnTableModel, so string i belongs to table column
        // i + 2.
        if (powerData.getRowPower(column) > 0.0F) {
          float value = powerData.getPowerOf(cell, column);
          // Values that format to "0" show the formatter's zero text, so tiny values that round to
          // zero look the same as true zeros.
          String formattedVal = number.format(value).equals("0") ? defaultS : number.format(value);
          valueStrings.add(formattedVal);
        }
      }
    }
  }

  /**
   * Builds the formatted power values of the label for the total table.
   * 
   * @param label
   *          the label
   * @param powerData
   *          the power data
   */
  private void buildValueStrings(String label, PowerSource powerData) {
    if (columnType == powerStats.getTotal()) {
      NumberFormat number = NumberFormatter2.getNumberFormat(powerData.isFlagD());
      String defaultS = NumberFormatter2.getZeroText(powerData.isFlagD(), false);
      for (int column = 0; column < powerData.getSettingCount(); column++) {
        if (powerData.getRowPower(column) > 0.0F) {
          // Label nodes look their values up by path name instead of by cell.
          float value = powerData.getFloatValue(label, column);
          String formattedVal = number.format(value).equals("0") ? defaultS : number.format(value);
          valueStrings.add(formattedVal);
        }
      }
    }
  }

  /**
   * Returns the last path segment of the label if the node has no data,
   * otherwise the inherited label.
   * 
   * @param abbrName
   *          true if simple name labels should be build
   * @return the string
   */
  @Override
  public String getLabel(boolean abbrName) {
    // Only label nodes without cell data use the path, e.g. "top/u1/alu" shows as "alu"; a label
    // without a slash shows whole.
    if (nodeData == null && label != null && !label.isEmpty()) {
      int slash = label.lastIndexOf("/");
      if (slash != -1) {// this is a leaf name
        return label.substring(slash + 1, label.length());
      }
      return label;
    }
    return super.getLabel(abbrName);
  }

  @Override
  public Object getRawValue(int column) {
    switch (column) {
    case 0:
      return value;
    case 1:
      return this;
    default:
      // The count columns depend on the table's category: width shows cell and leaf counts in
      // columns 2 and 3, each offset category one count in column 2.
      if(columnType == powerStats.getWidthB()) {
        if(column == 2) {
          return cellCount;
        } else if (column == 3) {
          return leafCount;
        }
      } else if (columnType == powerStats.getOffsetA()) {
        if(column == 2) {
          return countA;
        } 
      } else if (columnType == powerStats.getOffsetB()) {
        if (column == 2) {
          return totalCount;
        }
      } else if (columnType == powerStats.getTotal()) {
        // Column c reads string c - 2, e.g. column 4 shows the third positive category.
        if(valueStrings.size() > 0) {
            return valueStrings.get(column - 2);
        }
      }
      // Columns with no count for this category show empty.
      return null;
    }
  }

  /**
   * Gets the label.
   * 
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the label.
   * 
   * @param label
   *          the new label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public void cleanup() {
    super.cleanup();
    powerData = null;
    nodeData = null;
  }
}
