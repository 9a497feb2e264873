package ui.views.cdc;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;

/**
 * Given an index of a column gets a predefined column.
 * 
 */
public class TableColumnFactory extends ColumnModel {

  /**
   * @param columnId Given an columnId add it to the ColumnModel using
   * the predefined column definition. 
   */
  public void addColumn(int columnId) {
    // An unknown id appends null.
    columns.add(defaultColumn(columnId));
  }

  /**
   * @param columnId Column type id.
   * @param columnName A replacement for the default column name.
   */
  public void addNamedColumn(int columnId, String columnName) {
    // Only the name is replaced. The class stays the predefined one.
    columns.add(buildColumn(columnId, columnName, null));
  }

  /**
   * Given an index of a column gets a predefined column then changes the column type.
   * @param columnId Column type id.
   * @param columnName A replacement for the default column name.
   * @param columnClass The replacement column type.
   */
  public void addTypedColumn(int columnId, String columnName, Class columnClass) {
    columns.add(buildColumn(columnId, columnName, columnClass));
  }

  /**
   * Given an index of a column gets a predefined column.
   * Then changes the column type.
   * If the replacement values are null then the Non-null values are used.
   * @param columnId Column type id.
   * @param columnName The replacement column name or null.
   * @param columnClass The replacement column type or null.
   * @return The predefined column or null.
   */
  public static ColumnInfo buildColumn(int columnId, String columnName,
      Class columnClass) {
    // A null type after the switch marks an unknown id.
    Class columnType = null;
    String name = null;
    boolean percent = false;

    switch (columnId) {
      case 5:
        // Null arguments keep the defaults. buildColumn(5, null, null) gives a Float column named
        // "Slack", and buildColumn(5, "Margin", Double.class) gives a Double column named
        // "Margin".
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Slack" : columnName;
        break;

      case 4:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Skew" : columnName;
        break;

      case 19:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Requirement" : columnName;
        break;

      case 13:
        columnType = (columnClass == null) ? Integer.class : columnClass;
        name = (columnName == null) ? "Levels" : columnName;
        break;

      case 14:
        columnType = (columnClass == null) ? Integer.class : columnClass;
        name = (columnName == null) ? "High Fanout" : columnName;
        break;

      case 6:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "From" : columnName;
        break;

      case 7:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "To" : columnName;
        break;

      case 15:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Source Clock" : columnName;
        break;

      case 16:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Destination Clock" : columnName;
        break;

      case 9:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Logic Delay" : columnName;
        break;

      case 10:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Net Delay" : columnName;
        break;

      case 8:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Total Delay" : columnName;
        break;

      case 11:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Logic %" : columnName;
        // Only ids 11 and 12 are created with percent set.
        percent = true;
        break;

      case 12:
        columnType = (columnClass == null) ? Float.class : columnClass;
        name = (columnName == null) ? "Net %" : columnName;
        percent = true;
        break;

      case 17:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Constraint" : columnName;
        break;

      case 18:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Exception" : columnName;
        break;

      case 3:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Net" : columnName;
        break;

      case 2:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Type" : columnName;
        break;

      case 1:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Name" : columnName;
        break;

      case 0:
        columnType = (columnClass == null) ? String.class : columnClass;
        name = (columnName == null) ? "Id" : columnName;
        break;
    }
    // A replacement class cannot make an unknown id valid. buildColumn(99, "X", String.class)
    // returns null.
    if (columnType == null) {
      return null;
    }
    return new ColumnInfo(columnId, columnType, name, false, percent);
  }
  
  /**
   * Use the static definitions of the column information.
   * @param columnId Column type id.
   * @return The predefined column or null.
   */
  public static ColumnInfo defaultColumn(int columnId) {
    // Both overrides are null, so the predefined name and class are used.
    return buildColumn(columnId, null, null);
  }
}
