/*
 * Column model for a suggestions tree table, built from the provider's column names for one key.
 * The first name becomes column 0. When the provider reports a select box for the key, a Boolean
 * check column with an empty title is inserted at index 1 (EDITABLE_COLUMN), and the remaining
 * names shift right by one. Only that check column is editable, and its header shows a centred
 * check-box icon with no text.
 */
package ui.views.qor2;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

public class SuggestionTableModel extends ExpandableTableModel<SuggestionNode> implements ColumnDraggableSupport {
   public static final int EDITABLE_COLUMN = 1;
   private final static String FILE_COLUMN_NAME = "File";
   private ColumnModel columns;
   private RqsSuggestionsModel provider;
   private String key;
   /**
    * Stays -1 when no column is named "File" in any case.
    */
   private int fileColumn = -1;
   private CellStyle headerStyle = new CellStyle();

   public SuggestionTableModel(List<SuggestionNode> rows, String key, RqsSuggestionsModel provider) {
      super(rows);
      this.provider = provider;
      this.key = key;
      headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
      headerStyle.setVerticalAlignment(SwingConstants.CENTER);
      headerStyle.setIcon(new CheckBoxIcon());
      headerStyle.setText("");

      buildColumns();
   }

   protected void buildColumns() {
      columns = new ColumnModel();

      List<String> names = (provider != null) ? provider.getColumnNames(key) : new ArrayList<String>();
      boolean addSelectAll = provider.hasSelectbox(key);

      int index = 0;
      int len = names.size();
      String desc = "Add column info";

      // Reads names.get(0) unconditionally, so the key must have at least one column name.
      String name = names.get(index);
      columns.add(new ColumnInfo(index++, String.class, name, name, desc));
      if (addSelectAll) {
         columns.add(new ColumnInfo(index++, Boolean.class, "", "", desc));
      }
      // With names [Type, Name, File] and a select box, the columns are Type 0, check box 1, Name
      // 2 and File 3, so fileColumn is 3; without the box, File lands at 2.
      for (int i = 1; i < len; i++) {
         name = names.get(i);
         if (FILE_COLUMN_NAME.equalsIgnoreCase(name))
            fileColumn = index;
         desc = "Add column info";
         columns.add(new ColumnInfo(index++, String.class, name, name, desc));
      }
   }

   /**
    * Returns the header cell style: the check box style for the selection column.
    *
    * @param row the row of the cell
    * @param column the column of the cell
    * @return the style, or null.
    */
   @Override
   public CellStyle getHeaderStyleAt(int row, int column) {
      // The check-box header style applies to column 1 only, and only while the key has a select
      // box; every other header gets null.
      return isCheckColumnEnabled() && column == 1 ? headerStyle : null;
   }

   public int getFileColumnIndex() {
      return fileColumn;
   }

   @Override
   public boolean isHeaderStyleOn() {
      return true;
   }

   public boolean isCheckColumnEnabled() {
      return provider.hasSelectbox(key);
   }

   /**
    * Converts between view and model indices through the ColumnModel built in buildColumns.
    */
   public int getModelColumn(int index) {
      return columns.toModelIndex(index);
   }

   public int getViewColumn(int index) {
      return columns.toViewIndex(index);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getColumnCount() {
      return columns.getColumnCount();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isCellEditable(int row, int column) {
      // Editability follows the provider each time; when the key has no select box, no cell is
      // editable.
      return isCheckColumnEnabled() && column == 1;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getColumnName(int column) {
      return columns.getColumnName(column);

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Class getColumnClass(int column) {
      return columns.getColumnClass(column);
   }

}
