/*
 * Tree table row for one suggestion. values holds its cells by column, report is the object it
 * stands for, and items is a separately set list. A row whose first cell reads "Strategy" in any
 * case is a strategy row. Its selection cell is forced to false at construction, on every edit and
 * when it is flagged later. Editing the selection cell of any row passes the same value down to
 * every SuggestionNode child.
 */
package ui.views.qor2;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

@SuppressWarnings("rawtypes")
public class SuggestionNode extends TreeRow {

   private List<Object> values;
   private SelectableObject report;
   private ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();

   private boolean strategy;

   public SuggestionNode(ExpandableTableModel model, SelectableObject report, List<Object> values) {
      super(model);
      this.report = report;
      this.values = values;
      // The list must hold at least two cells and allow set; index 1 is the selection column,
      // EDITABLE_COLUMN.
      if ("Strategy".equalsIgnoreCase(this.values.get(0).toString())) {
         this.strategy = true;
         this.values.set(1, false);
      }
   }

   @Override
   public String getLabel(boolean withIcon) {
      // Without a report the label is empty; otherwise it is the report's toString.
      return report == null ? "" : getValue2().toString();
   }

   @Override
   public SelectableObject getValue2() {
      return report;
   }

   public ArrayList<SelectableObject> getItems() {
      return items;
   }

   public void setItems(ArrayList<SelectableObject> items) {
      this.items = items;
   }

   @Override
   public Object getRawValue(int column) {
      // Columns past the end of values read as an empty string instead of failing.
      return column < values.size() ? values.get(column) : "";
   }

   @Override
   public void setValueAt(Object value, int column) {
      switch (column) {
         case SuggestionTableModel.EDITABLE_COLUMN:
            // strategy rows can never be selected
            if (strategy)
               value = false;
            values.set(SuggestionTableModel.EDITABLE_COLUMN, value);

            // update the children value if any
            for (Object obj : this.getChildren()) {
               if (obj instanceof SuggestionNode)
                  ((SuggestionNode) obj).setValueAt(value, column);
            }

            break;
      }
      // Every column fires a cell update, but only the selection column stores a value.
      cellUpdated(column);
   }

   public boolean isStrategy() {
      return strategy;
   }

   public void setStrategy(boolean strategy) {
      this.strategy = strategy;
      if (this.strategy)
         values.set(SuggestionTableModel.EDITABLE_COLUMN, false);
   }
}
