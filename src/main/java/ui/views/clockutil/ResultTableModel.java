/*
 * Supplies a JIDE grid with a list of ResultRow objects: rows are read through each row's cells,
 * and column names, classes and identifiers come from a ColumnModel. setColumnModel must be called
 * before any column query, or those calls fail on a null model. The first column cannot be
 * dragged, and every cell is typed as ReportCell.
 */
package ui.views.clockutil;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.utils.columns.ColumnModel;

public class ResultTableModel extends AbstractTableModel implements ColumnDraggableSupport, ColumnIdentifierTableModel,
      ContextSensitiveTableModel, HeaderLineWrapModel
{

   /**
    * The row count is fixed when the model is built, so rows later added to or removed from the
    * list are not reflected.
    */
   private int rowTotal;

   private ColumnModel columnModel;

   protected List rows;

   /**
    * Never assigned in this class, so getCellStyles returns null.
    */
   private CellStyle[] cellStyles = null;

   public static final int FIRST_COLUMN = 0;


   public ResultTableModel( List rows )
   {
      rowTotal = rows.size();
      this.rows = rows;
   }


   @Override
   public int getRowCount()
   {
      return rowTotal;
   }



   /**
    * @return cell styles
    */
   public CellStyle[] getCellStyles()
   {
      return cellStyles;
   }



   public void setColumnModel( ColumnModel columnModel )
   {
      this.columnModel = columnModel;
   }

   @Override
   public int getColumnCount()
   {
      return columnModel.getColumnCount();
   }

   @Override
   public String getColumnName( int column )
   {
      return columnModel.getColumnName( column );
   }

   @Override
   public Class getColumnClass( int columnIndex )
   {
      return columnModel.getColumnClass( columnIndex );
   }

   @Override
   public Object getValueAt( int rowIndex, int columnIndex )
   {
      // Every list element must be a ResultRow, or this cast fails.
      ResultRow row = (ResultRow)rows.get( rowIndex );
      Object o = row.getCell( columnIndex );
      return o;
   }

   public SelectableObject getRowObject( int rowIndex )
   {
      return ((ResultRow)rows.get( rowIndex )).getRecord();
   }

   public int getPreferredRows( int rowIndex )
   {
      // Asks for two lines for every header, whatever the column.
      return 2;
   }

   @Override
   public int getMaximumRows( int rowIndex )
   {
      return -1;
   }

   public int getMinimumRows( int rowIndex )
   {
      return -1;
   }

   public int getPreferredWidth( int columnIndex )
   {
      return -1;
   }

   @Override
   public boolean isColumnDraggable( int columnIndex )
   {
      // Keeps column 0 fixed while all other columns can be reordered.
      return ( columnIndex != FIRST_COLUMN );
   }

   @Override
   public ConverterContext getConverterContextAt( int rowIndex, int columnIndex )
   {
      return null;
   }

   @Override
   public EditorContext getEditorContextAt( int row, int column )
   {
      return null;
   }

   @Override
   public Class<?> getCellClassAt( int rowIndex, int columnIndex )
   {
      // Every cell reports ReportCell as its class, whatever the column's declared class.
      return ReportCell.class;
   }

   @Override
   public Object getColumnIdentifier( int columnIndex )
   {
      return columnModel.getColumnIdentifier( columnIndex );
   }
}
