package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;

/**
 * Class that represents a property row in expandable tree table
 */
class PropertyRow extends ComplexityRowBase {

  /**
   * One {value, percent} pair per column. Slot 0 holds the label column.
   */
  private List<String[]> valuePairs; // pairs of values and percentages
  private RdaReportModel reportModel;

  public PropertyRow(ExpandableTableModel table, SelectableObject node, List<String[]> valuePairs, RdaReportModel model) {
    super(table, node, model);
    this.valuePairs = valuePairs;
    this.reportModel = model;
  }

  // overrides

  @Override
  public String getLabel(boolean includeParents) {
    // Rows without a node take their label from the first pair's value.
    if ((node == null) && (valuePairs.size() > 0)) {
      return valuePairs.get(0)[0]; // label value
    }
    return super.getLabel(includeParents);
  }

  @Override
  public Object getRawValue(int index) {
    // Column 0 returns the row itself so the tree column can render it.
    if (index == 0) return this;
    String[] valuesAndPercent = valuePairs.get(index); //one for each column

    // A null slot means findValueParts found no matching property, so the cell stays blank.
    if (valuesAndPercent[0] == null) { //no requisite values
      return null;
    }

    // return based on status of show percent button
    if (reportModel.isShowPercent() && valuesAndPercent.length > 1) { //corresponding percent values exist
      if (valuesAndPercent[1] != null && (!valuesAndPercent[1].isEmpty())) { //if percent values non-empty
        return parseValue(index, valuesAndPercent[1]);
      }
    }
    return parseValue(index, valuesAndPercent[0]);
  }

  @Override
  public Object getCellValue(int index) {
    // Unlike getRawValue, column 0 is read from the pairs as well.
    String[] vals = valuePairs.get(index);  //one for each column

    if (vals[0] == null) { //no requisite values
      return null;
    }
    //based on status of show percent button
    if (reportModel.isShowPercent() && vals.length > 1) { //corresponding percent values exist
      if (vals[1] != null && (!vals[1].isEmpty())) { //if percent values non-empty
        return vals[1];
      }
    }

    return vals[0];
  }
}
