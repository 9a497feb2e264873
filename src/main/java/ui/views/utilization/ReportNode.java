package ui.views.utilization;

import java.util.ArrayList;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.reports.Report2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row in the table of reports.  The first column is the row itself; the other
 * columns come from either the primary or the alternate list of names, depending
 * on the report's view.
 */
public class ReportNode extends TreeRow {

   protected Report2             report;
   protected int                 value;
   protected SelectableObject    item;
   protected ArrayList<String>   primaryNames;
   protected ArrayList<String>   alternateNames;
   protected boolean             expanded;

   public ReportNode(ExpandableTableModel model, SelectableObject item, int value, ArrayList<String> primaryNames, ArrayList<String> alternateNames, Report2 report) {
      super(model);
      this.item            = item;
      this.report          = report;
      this.value           = value;
      this.primaryNames    = primaryNames;
      this.alternateNames  = alternateNames;
      expanded = false;
   }
   
   /**
    * A row is at type level when its item is a NetlistTreeView.
    */
   protected boolean isAtType() {
      return item instanceof NetlistTreeView;
   }

   protected boolean isNotAtType() {
      return isAtType() ? false : true;
   }

   /**
    * Get the instance or type the row represents.
    * @return an instance or a type
    */
   @Override
   public SelectableObject getValue2() {
      return item;
   }

   /**
    * @return the text of the item, or an empty string if there is none
    */
   @Override
   public String getLabel(boolean useAlt) {
      return item == null ? "" : getValue2().toString();
   }
   
   public boolean isExpanded() {
      return expanded;
   }
   
   public void setExpanded(boolean expand) {
      expanded = expand;
   }
   
   public int getValue() {
      return value;
   }
   
   /**
    * The name lists are cleared in place, so anything else holding the same lists sees them
    * emptied. The report becomes null, so the row must not be rendered afterwards.
    */
   @Override
   public void cleanup() {
      report = null;
      item   = null;
      primaryNames.clear();
      alternateNames.clear();
      
      super.cleanup();
   }

   @Override
   public Object getRawValue(int column) {
      
      // Column 0 returns the node itself. Column n reads index n-1 of whichever name list the
      // report's view selects.
      switch (column) {
      case 0:
         return this;
      default:
         if (!report.isAlternateView()) {
            // For example, column 3 reads index 2. Columns past the end of the list give null.
            if ((column - 1) < primaryNames.size())
               return primaryNames.get(column - 1);
         } else {
            if ((column - 1) < alternateNames.size())
               return alternateNames.get(column - 1);
         }
         return null;
      }
   }
   
   /**
    * The text shown in a column: the raw value as a string, or "" when there is none.
    */
   public String getCellText(int column) {
      Object value = getRawValue(column);
      return value != null ? value.toString() : "";
   }

   /**
    * This always reads the alternate list and gives "" instead of null past the end. The column
    * must be at least 1.
    */
   public String getAlternateName(int column) {
      String s = "";
      
      if ((column - 1) < alternateNames.size())
         return alternateNames.get(column - 1);

      return s;
   }
}
