/*
 * Tree-table row that holds either a folder or a parameter, built on ParamRow2 and bound to an
 * ExpandableTableModel.
 */
package ui.data.coregen.clockconfig;

import ui.data.coregen.clockconfig.ParamTableModel.ParamColumn;
import ui.utils.table.ExpandableTableModel;

public class GenSettingRow extends ParamRow2 {

   /**
    * Constructor for folder
    */
   public GenSettingRow(final MioFolder path, final ExpandableTableModel model2) {
      super(path, model2);
   }

   /**
    * Constructor for param row
    */
   public GenSettingRow(final BaseRow param, final ExpandableTableModel model2) {
      super(param, model2);
   }

   @Override
   public Object getRawValue(final int columnIndex) {
      // Indexes outside the ParamColumn list give null; for a valid index a parameter row returns
      // itself, while a folder row takes the value from groupNode.
      if (columnIndex < 0 || columnIndex >= ParamColumn.getColumns().size()) {
         return null;
      }
      return hasParamNode() ? this : groupNode.getColumnValue(columnIndex);
   }

   @Override
   public boolean isCellEditable(final int col) {
      ParamTableModel model2 = (ParamTableModel) this.model;
      // Only PARAM cells are editable, for folder and parameter rows alike; unlike getRawValue,
      // col is not range-checked here.
      ParamColumn param = ParamTableModel.getColumns().get(col);
      switch (param) {
         case PARAM:
            return true;
         default:
            return false;
      }
   }

}
