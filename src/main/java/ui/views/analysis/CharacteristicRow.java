package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;

/**
 * Represents a row in the table.
 */
public class CharacteristicRow extends TableRow {

  private List<String> characteristicValues;

  /**
   * Constructor
   *
   * @param model
   * @param owningObj
   * @param helper
   * @param characteristicValues Mapped List of values that is based on the column.
   */
  public CharacteristicRow(ResultsTableModel model, SelectableObject owningObj, RdaReportModel helper, List<String> characteristicValues) {
    super(model, owningObj, helper);
    this.characteristicValues = characteristicValues;
  }

  /**
   * The value to display is the property value associated with this characteristic row.
   *
   * @param columnIndex index of the row column to access
   * @param model       CharacteristicsTableModel
   * @return the property value
   */
  public Object getValue(int columnIndex, CharacteristicsTableModel model) {

    // Throws IndexOutOfBoundsException if columnIndex is not below the number of values, which is
    // one per column name.
    String value = characteristicValues.get(columnIndex);
    return convertValue(columnIndex, model, value);
  }

  /**
   * This row returns the cell value at the index of the property values that is stored in characteristics object.
   */
  @Override
  public Object getCellValue(int colIndex) {
    // Returns the raw string for the column, without the conversion that getValue applies.
    return characteristicValues.get(colIndex);
  }
}
