package ui.views.powertree;

import java.util.List;
import java.util.Vector;

import ui.data.power.PowerSource;
import ui.utils.StringUtils2;

/**
 * The Class PowerColumnTableModel.
 */
class PowerColumnTableModel extends PowerTreeColumnModel {

  /** The column names. A directly set list of labels*/
  private Vector<String> columnNames;
	
  /**
   * Instantiates a new power column table model.
   * 
   * @param nodeVector
   *          The top level nodes in the tree model
   * 
   * @param powerData
   *          The top level attributes specifying the global properties of the
   *          estimator for this model
   */
  public PowerColumnTableModel(List<PowerValueNode> nodeVector, PowerSource powerData) {
    super(nodeVector);
    columnNames = new Vector<String>();
    String unit = powerData.getTextA(true);
    // Only categories with positive power get a column, in category order; PowerValueNode applies
    // the same filter to its value strings, so the two must stay in step.
    for (int index = 0; index < powerData.getSettingCount(); index++) {
      if (powerData.getRowPower(index) > 0.0F) {
        columnNames.add(powerData.getColumnName(index) + " (" + unit + ")");
      }
    }
  }

  @Override
  protected int getMaxColumns() {
    // Two fixed columns, the value and the tree, come before the category columns.
    return 2 + columnNames.size();
  }

  @Override
  public String getColumnName(int column) {
    String name = super.getColumnName(column);
    if (!StringUtils2.hasText(name)) {
      // Unnamed columns are category columns offset by the two fixed ones, e.g. column 3 reads
      // columnNames[1].
      return columnNames.get(column - 2);
    }
    return name;
  }

  @Override
  public Class getColumnClass(int column) {
    switch (column) {
    case 0:
    case 1:
      return super.getColumnClass(column);
    default:
      return String.class;
    }

  }
}
