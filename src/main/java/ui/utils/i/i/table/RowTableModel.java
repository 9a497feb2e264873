package ui.utils.i.i.table;

import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Table model over a list of rows. Every change goes through the methods below so that the
 * matching table event is fired. The list is created by createRowList, which subclasses may
 * override.
 */
public abstract class RowTableModel<T extends Row> extends AbstractSpanTableModel implements HierarchicalTableModel {
   /** Do not set rows directly! use setRows(). */
   private List<T> rows;
   
   public RowTableModel() {
      setRows(new ArrayList<T>());
   }
   
   protected RowTableModel(List<? extends T> rows) {
      setRows(rows);
   }
   
   /**
    * Sets the rows of the model and stores them in the internal structure.
    *
    * @param newRows the rows to show; null is treated as an empty list
    */
   public void setRows(List<? extends T> newRows) {
      if (newRows == null)
         newRows = new ArrayList<>();

      // buildRows fills the new list without firing events, and fireTableDataChanged then tells
      // listeners that the whole content was replaced.
      this.rows = buildRows(newRows);
      fireTableDataChanged();
   }

   /**
    * Creates a List and adds all rows to it. Uses addRowInternal
    * @param newRows
    * @return the internal data structure
    */
   protected List<T> buildRows(List<? extends T> newRows) {
      // Subclasses choose the list type here. The list is filled in the order of newRows.
      List<T> rows = createRowList();

      if (newRows != null) {
         for(Row row: newRows) {
            addRowInternal(rows, (T) row);
         }
      }
      return rows;
   }

   /**
    * Returns a new list used to store the row objects. This class uses a
    * Vector.
    *
    * @return a new <code>List</code> used to store the rows
    */
   protected List<T>  createRowList() {
      // Vector synchronizes each single call. It does not make a sequence of calls atomic.
      return new Vector<T>();
   }
   
   private void addRowInternal(List<T> rows, T row) {
      rows.add(row);
      
      if (rows == this.rows) {
         int index = indexOfRow(row);
         fireTableRowsInserted(index, index);
      }
   }

   private void insertRowInternal(List<T> rows, T row, int index) {
      rows.add(index, row);

      fireTableRowsInserted(index, index);
   }

   public void addRow(T row) {
      addRowInternal(getRowsChecked(), row);
   }
   
   public void insertRow(int index, T row) {
       insertRowWithFlag(index, row, false);
   }

   /**
    * With atTop the row goes to index; otherwise it goes after index. For example, index 2 without
    * atTop puts the row at 3. An index of -1 means the end, or 0 with atTop. On an empty model
    * both cases end at 0, because -1 is incremented first.
    */
   public void insertRowWithFlag(int index, T row, boolean atTop) {
       // if there are no rows, the passed index is irrelevant
       if (getRowCount() == 0)
           index = atTop ? 0 : -1; // otherwise -1, as the index is incremented by one before inserting.
       else if (index == -1)
           index = atTop ? 0 : getRowCount() - 1;

       if (atTop)
           insertRowInternal(getRowsChecked(), row, index);
       else
           insertRowInternal(getRowsChecked(), row, ++index);
   }

   /**
    * The index is read before removal, because indexOf returns -1 once the row is gone.
    */
   public void removeRow(T row) {
      if (row != null) {
         int index = indexOfRow(row);

         getRowsChecked().remove(row);

         fireTableRowsDeleted(index, index);
      }
   }

   public void removeRowAt(int index) {
      // An out-of-range index yields null, so nothing is removed.
      Row row = getRowAt(index);
      if (row != null)
         removeRow((T) row);
   }
   
   @Override
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      T row = getRowAt(rowIndex);
      if (row == null)
         return;

      row.setValueAt(value, columnIndex);
      fireTableCellUpdated(rowIndex, columnIndex);
   }
   
   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      T row = getRowAt(rowIndex);
      return row != null && row.isCellEditable(columnIndex);
   }
   
   @Override
   public int getRowCount() {
      // Returns 0 before any rows are set instead of throwing.
      if (rows != null)
         return getRowsChecked().size();
      return 0;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      Row row = getRowAt(rowIndex);
      // Out-of-range rows show "-" instead of throwing.
      if (row == null)
         return "-";
      return row.getValueAt(columnIndex);
   }
   
   /**
    * @return null if index does not exist
    */
   public T getRowAt(int index) {
      // Returns null for any index outside 0 to size-1.
      if (0 <= index && index < getRowsChecked().size())
         return getRowsChecked().get(index);
      return null;
   }
   
   public int indexOfRow(T row) {
      if (row != null && rows != null)
         return getRowsChecked().indexOf(row);
      return -1;
   }
   
   public List<T> getRows() {
      return rows;
   }
   
   /**
    * @throws IllegalStateException
    */
   public List<T> getRowsChecked() {
      if (rows == null)
         throw new IllegalStateException("Please call setOriginalRows(List rows) to populate the data first.");
      return rows;
   }
   
   /**
    * Updates the row range specified, starting at the lowest current index of the rows in that range.
    */
   @Override
   public void fireTableRowsUpdated(int firstRow, int lastRow) {
      // indexOf finds the first equal row, so the start moves down when an earlier equal row
      // exists. For example, with rows [A, B, A], an update of 2..2 fires 0..2.
      int index = firstRow;
      for(int i=firstRow ; i<=lastRow ; i++) {
         Row row = getRowAt(i);
         if (indexOfRow((T) row) < index)
            index = indexOfRow((T) row);
      }
      
      super.fireTableRowsUpdated(index, lastRow);
   }
   
   /** Clears all rows. */
   public void clear() {
      // The count must be taken before clearing, or the deleted range would be empty.
      int rowCount = getRowCount();
      getRowsChecked().clear();
      fireTableRowsDeleted(0, rowCount - 1);
   }
}
