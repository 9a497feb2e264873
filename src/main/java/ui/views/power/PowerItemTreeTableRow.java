package ui.views.power;

import java.util.ArrayList;

import ui.data.ahier.Hierarchy;
import ui.data.common.filter.StringList;
import ui.data.netlist.Net;
import ui.data.power.PowerColumn.ValueType;
import ui.data.power.PowerData;
import ui.data.power.PowerData.PowerCategory;
import ui.data.power.PowerItem;
import ui.data.power.PowerSource;
import ui.data.power.PowerSourceTypeIter;
import ui.views.ProjectDesignWindow;
import ui.views.powertree.PowerTreeNode;

/**
 * PowerItemTreeTableRow extends the PowerTreeNode adding a power item instance.
 */
public class PowerItemTreeTableRow extends PowerTreeNode {
   
   /** Power Item for this row. */
   private PowerItem powerItem;
   
   /** Columns values for this row. */
   private ArrayList<String> columnValues;
   
   /** Type of value for column - CALCULATED if unknown. */
   private ArrayList<PowerCategory> columnTypes;
   
   /** Name resolver. */
   private Hierarchy nameResolver;
   
   /**
    * Create a new PowerItemTreeTableRow instance with context information.
    * @param model of type PowerItemTreeTableModel
    * @param powerItem of type PowerItem
    * @param powerSource of type PowerSource
    * @param design of type ProjectDesignWindow
    */
   public PowerItemTreeTableRow(PowerItemTreeTableModel model, PowerItem powerItem,
         PowerSource powerSource, ProjectDesignWindow design) {
      
      // super receives the design object for the item, which may be null; getLabel then falls back
      // to the item name.
      super(model, powerItem.getObject(design.getProjectBase()), powerItem.getPower(), powerSource);
      // powerItem and nameResolver are set before the column check below, because its error
      // message calls getLabel, which reads both.
      this.powerItem = powerItem;
      this.nameResolver = design.getProjectState();
      // init column values
      StringList  stringList = powerItem.getColumnValues();
      columnValues = new ArrayList<String>();
      stringList.copyTo(columnValues);
      // init column types
      PowerSourceTypeIter source = powerItem.getSourceTypes();
      columnTypes = new ArrayList<PowerData.PowerCategory>();
      // Types are marked used in the model before the count check, so a row that fails
      // construction still leaves its categories marked.
      while (source.hasNext()) {
         PowerData.PowerCategory sourceType = source.nextSourceType();
         columnTypes.add(sourceType);
         model.markTypeUsed(sourceType);
      }
      // should have a value for each extra column
      int columns = model.getMaxColumns()-2;
      if (columns != columnValues.size())
         throw new IllegalArgumentException("[PowerItemTreeTableRow] number of column (" + columns + 
                                  ") and value (" + columnValues.size() + 
                                  ") mismatch for " + this.getLabel(false));

   }
   
   public PowerItem getPowerItem() {
      return powerItem;
   }
   
   @Override
   public String getLabel(boolean short3) {
      
      if (nodeData==null) {
         return powerItem.getName();
      } else if (powerItem.isGroupItem()) {
         // The hex hashCode is appended, so group rows sharing a group name get different labels;
         // toString shows the bare group name.
         return powerItem.getGroupName() + Integer.toHexString(this.hashCode());
      } else if (nodeData instanceof Net) {
         return nameResolver.getNetName((Net)nodeData);
      } else
         return super.getLabel(short3);
   }
   
   @Override
   public String toString() {
      
      if (powerItem.isGroupItem()) {
         return powerItem.getGroupName();
      } else
         return super.toString();
   }
   
   /**
    * Access the type of a column - CALCULATED if not set or undefined
    * @param col of type int
    * @return PowerData.PowerCategory value
    */
   public PowerCategory getColumnType(int col) {

      // Model columns 0 and 1, and any past the type list, report CALCULATED; model column 5 reads
      // columnTypes index 3.
      col -= 2;  // account for meter and node
      if (col<0 || col>=columnTypes.size())
         return PowerData.PowerCategory.CALCULATED;
      return columnTypes.get(col);
   }
   
   @Override
   public Object getRawValue(int col) {
      
      switch (col) {
      case 0:
         // Column 0 is the meter value; column 1 returns the row itself for the node column.
         return value;
         
      case 1:
         return this;
         
      default:
         break;
      }
      // get column value as text
      String valueText = columnValues.get(col-2);
      Class valueClass = model.getColumnClass(col);
      
      if (valueClass.equals(ValueType.INTEGER.getJavaType())) {
         
         try {
            Integer intValue = Integer.valueOf(valueText);
            // row may have undefined value
            if ((intValue != null) && (intValue >= -999999999)) {
               return intValue;
            } else
               return "N/A";
            
         } catch (NumberFormatException excp) {
            return valueText;
         }
      } else if (valueClass.equals(ValueType.FLOAT.getJavaType())) {
         
         try {
            Float floatValue = Float.parseFloat(valueText);
            // row may have undefined value
            if ((floatValue == null) || (floatValue < -1.0E9f))
               return "N/A";
            else
               return floatValue;
            
         } catch (NumberFormatException excp) {
            return valueText;
         }
      } else
         return valueText;
   }
   
   @Override
   public void cleanup() {
      // After cleanup the row has no item, so getLabel, toString and getRawValue must not be
      // called on it.
      super.cleanup();
      this.powerItem = null;
      this.powerData = null;
      this.nodeData = null;
   }
}
