/*
 * Table model that puts a fixed "Name" column first and maps each later column to the delegate's
 * column at one index lower. Headers prefer two wrapped lines, and every column except the first
 * can be dragged.
 */
package ui.views.utilization;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.List;

import javax.swing.JLabel;

import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

public class ReportColumnModel extends ExpandableTableModel implements ColumnDraggableSupport, HeaderLineWrapModel {
   
   public static final int FIRST_COLUMN = 0;
   
   private ColumnModel     delegate;
   
   public ReportColumnModel(List data) {
      super(data);
   }

   @Override
   public int getMaximumRows(int column) 
   {
      return -1;
   }

   public int getMinimumRows(int column) 
   {
      return -1;
   }

   public int getPreferredRows(int column) 
   {
      return 2;
   }

   @Override
   public boolean isColumnDraggable(int column) {
      return column != FIRST_COLUMN;
   }

   public int getPreferredWidth(int column) {
      // Every column gets the width a default label needs to show six digits.
      return new JLabel("123456").getPreferredSize().width;
   }

   @Override
   public int getColumnCount() {
      return getMaxColumns();
   }

   /**
    * Adds one for the Name column; setDelegate must be called first, since the delegate is read
    * here.
    */
   protected int getMaxColumns() {
      return delegate.getColumnCount() + 1;
   }
   
   public void setDelegate(ColumnModel delegate) {
      this.delegate = delegate;
   }
   
   @Override
   public String getColumnName(int column) {
      if (column == FIRST_COLUMN )
         return "Name";
      // For example, table column 3 maps to delegate column 2.
      return delegate.getColumnName(column - 1);
   }
   
   @Override
   public Class getColumnClass(int col) {
      return String.class;
   }
}
