package ui.views.power;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.data.power.PowerColumn;
import ui.data.power.PowerColumn.ValueType;
import ui.data.power.PowerData.PowerCategory;
import ui.data.power.PowerTypeIter;
import ui.utils.StringUtils2;
import ui.views.powertree.PowerTreeColumnModel;

/**
 * PowerItemTreeTableModel provides extra columns whose names and value
 * types are taken from a power column definition.
 */
class PowerItemTreeTableModel extends PowerTreeColumnModel {
   
   /** Ordered list of extra column names. */
   private ArrayList<String> columnNames;
   
   /** Types of values for each column. */
   private ArrayList<PowerColumn.ValueType> columnTypes;
   
   /** Flag to indicate categories used in legend. */
   private boolean[] usedTypes = new boolean[PowerCategory.values().length+1];
   
   /**
    * Create a new PowerItemTreeTableModel instance where the root objects are
    * in the given list.
    * @param roots of type List<PowerItemTreeTableRow>
    * @param powerTree of type PowerColumn
    */
   public PowerItemTreeTableModel(List<PowerItemTreeTableRow> roots, PowerColumn powerTree) {
      
      super(roots);
      
      // init column names
      StringList stringList = powerTree.getColumnHeadings();
      columnNames = new ArrayList<String>();
      stringList.copyTo(columnNames);
      // init column types
      PowerTypeIter typeIter = powerTree.getTypeIter();
      columnTypes = new ArrayList<PowerColumn.ValueType>();
      while (typeIter.hasNext()) {
         PowerColumn.ValueType valueType = typeIter.nextType();
         columnTypes.add(valueType);
      }
      // CALCULATED is always marked, since rows report it for columns without a type, so
      // getUsedTypes always includes it.
      usedTypes[PowerCategory.CALCULATED.getIndex()] = true;
      
      // Headings and types must pair one to one; getColumnName and getColumnClass both index them
      // with the same col-2 offset.
      if (columnNames.size() != columnTypes.size())
         throw new IllegalArgumentException("[PowerItemTreeTableModel] number of column (" + columnNames.size() + 
                                  ") and type (" + columnTypes.size() + 
                                  ") mismatch for " + powerTree.getName());

   }
   
   @Override
   protected int getMaxColumns() {
      // an extra for meter and node
      return columnNames.size()+2;
   }
   
   @Override
   public String getColumnName(int col) {
      
      // Columns 0 and 1 take their names from the base model; a blank base name marks an extra
      // column, named from the headings at col-2.
      String columnName = super.getColumnName(col);
      // no base name means a property column
      if (!StringUtils2.hasText(columnName))
         return columnNames.get(col-2);
      return columnName;
   }
   
   @Override
   public Class getColumnClass(int col) {
      
      switch (col) {   
      case 0:
      case 1:
         return super.getColumnClass(col);
         
      default:
         ValueType valueType = columnTypes.get(col-2);
         // A column with no value type reports Object, which the panel renders as plain text.
         if (valueType!=null)
            return valueType.getJavaType();
         else
            return Object.class;
      }
   }

   /**
    * Mark the given type as used by at least one item.
    * @param type of type PowerCategory
    */
   public void markTypeUsed(PowerCategory type) {
      // The flag array has one slot beyond the category count, so indexes up to values().length
      // fit.
      usedTypes[type.getIndex()] = true;
   }

   /**
    * Access a list of the used types.
    * @return ArrayList<PowerCategory>
    */
   public ArrayList<PowerCategory> getUsedTypes() {
      
      ArrayList<PowerCategory> types = new ArrayList<PowerCategory>();
      // Categories are returned in index order, which becomes the legend order.
      for (int i=0; i<usedTypes.length; i++) {
         if (usedTypes[i])
            types.add(PowerCategory.categoryAt(i));
      }
      return types;
   }

}
