/*
 * Shows the port-to-port timing table of a TimingData in a sortable, filterable table inside a
 * tree-backed panel. setTimingData wraps the data in a PointToPointTimingModel and installs it
 * through setModel, which also keeps the typed reference used by renderers, menus and selection
 * lookups. Columns of kinds 2 and 4 get hyperlink cells that select a timing path, while the first
 * two underlying columns show from-port and to-port icons. A row press passes that row's model
 * index to the model via setMenuRow before the default handling runs.
 */
package ui.views.datasheet;

import ui.utils.Alignment;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.TimingData;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;

public class DatasheetTablePanel extends TreeBackedPanel
{
   /**
    * Typed view of the installed model. It is null before the first setModel and after cleanup,
    * which getRowCount6 guards against.
    */
   private PointToPointTimingModel sheetModel;

   // constructs the PointToPoint Table Panel:
   public DatasheetTablePanel( FloorplanView pView )
   {
      super( pView, true, PaResource.DatasheetPort2PortTablePanel_DATASHEET_PORT_2_PORT_TABLE );
      String title = "Datasheet Port 2 Port Table";
      setVisible( true );

      setDragEnabled2( true );
   }

   public void setTimingData( TimingData data )
   {
      // Null data clears the panel instead of installing an empty model.
      if( data == null )
         onCleanup();
      else
      {
         // The model reads the port-to-port table of data, and rows are reloaded only after the
         // new model is installed.
         setModel( new PointToPointTimingModel( data, data.getPortToPortTable(), source ) );
         reloadRows();
      }
   }

   public FloorplanView getView2()
   {
      return (FloorplanView)source;
   }

   @Override
   protected FilterableTable2 initTable2()
   {
      // Assigns table2 as well as returning it, since the other methods read the field directly.
      table2 = new DatasheetTable( getResource() );

      RolloverTableUtils.install( table2 );
      return table2;
   }

   @Override
   protected TableColumnMenuCustomizer createHeaderCustomizer()
   {
      return new TableColumnMenuCustomizer( this );
   }

   /**
    * colKind is a model column kind, which is mapped to its current view column before sorting.
    */
   public void sortByColumn( int colKind )
   {
      table2.sortColumn( sheetModel.getViewColumn( colKind ) );
   }

   @Override
   protected void populateMenu( JPopupMenu pMenu )
   {
      TimingPopupMenus.buildCellMenu( pMenu, source, this, sheetModel.createPathMenuItems() );
   }

   @Override
   protected void onRowPressed( MouseEvent e )
   {
      // Converts the clicked view row through the wrapping models to the underlying row index.
      int actualRow = TableModelWrapperUtils.getActualRowAt( table2.getModel(), table2.rowAtPoint(
            e.getPoint() ) );
      sheetModel.setMenuRow( actualRow );
      super.onRowPressed( e );
   }

   @Override
   protected String labelOf( SelectableObject pObj )
   {
      return pObj.getInfo( true );
   }

   /**
    * Removal requests leave the table unchanged.
    */
   @Override
   public void doRemove( Iterator pIt )
   {
   }

   @Override
   protected void setModel( TableModel pModel )
   {
      // The cast throws ClassCastException for any model that is not a PointToPointTimingModel.
      sheetModel = (PointToPointTimingModel)pModel;
      table2.setDecimals( sheetModel.getConstraintCount() );

      super.setModel( pModel );

      // After installation, the sortable layer is looked up among the wrapping models. If one is
      // found, it gets the shared comparator provider from TimingResultsView; if none is found,
      // sorting is left as it is.
      final TableModel tm = TableModelWrapperUtils.getActualTableModel( table2.getModel(),
            SortableTableModel.class );
      if( tm != null )
         ( (SortableTableModel)tm ).setColumnComparatorContextProvider( TimingResultsView.comparatorProvider );
   }

   @Override
   protected SortableTable createTable()
   {
      return initTable2();
   }

   /**
    * Table whose per-column renderers and editors depend on the column kind reported by the model.
    */
   private class DatasheetTable extends FilterableTable2
   {
      private DatasheetTable(Resource2 resource)
      {
         super( resource );
      } 

      @Override
      public TableCellRenderer createColumnRenderer( int pViewCol )
      {
            // Kinds 0 and 1 get centered number renderers, kinds 2 and 4 get hyperlink cells, and
            // every other kind gets a plain number renderer. All of them use the table's
            // significant digits.
            final int columnKind = sheetModel.getColumnKind( pViewCol );
            switch( columnKind )
            {
               case 0:
               case 1:
               {
                  final NumberCellRenderer2 ncr = new NumberCellRenderer2( false, getSignificantDigits() );
                  ncr.setAlignment( Alignment.MIDDLE );
                  return ncr;
               }
               case 2:
               case 4:
                  return new DatasheetHyperlinkEditor( DatasheetTablePanel.this, sheetModel,
                           getSignificantDigits() );
               default:
               {
                  final NumberCellRenderer2 ncr2 = new NumberCellRenderer2( false, getSignificantDigits() );
                  return ncr2;
               }
            }
      }

      @Override
      public TableCellEditor createColumnEditor( int pTableCol )
      {
            // Only kinds 2 and 4 get the hyperlink editor; every other kind falls back to the
            // default editor.
            final int columnKind = sheetModel.getColumnKind( pTableCol );
            switch( columnKind )
            {
               case 2:
               case 4:
                  return new DatasheetHyperlinkEditor( DatasheetTablePanel.this, sheetModel,
                           getSignificantDigits() );
               default:
                  return super.createColumnEditor( pTableCol );
            }

      }

      @Override
      public Component prepareRenderer( TableCellRenderer pRenderer, int pRow, int pCol )
      {
         final Component renderer = super.prepareRenderer( pRenderer, pRow, pCol );

         // Maps the view row and column to underlying indices. Column 0 then gets the from-port
         // icon of that row and column 1 the to-port icon, and both assume the renderer is a
         // JLabel.
         final int actualRow = TableModelWrapperUtils.getActualRowAt( table2.getModel(), pRow );
         final int actualCol = TableModelWrapperUtils.getActualColumnAt( getModel(),
               convertColumnIndexToModel( pCol ) );
         if( actualCol == 0 )
         {
            ( (JLabel)renderer ).setIcon( source.getIcon( sheetModel.getFromPortItem( actualRow ), true ) );
         }
         else
            if( actualCol == 1 )
            {
               ( (JLabel)renderer ).setIcon( source.getIcon( sheetModel.getToPortItem( actualRow ), true ) );
            }
         return renderer;
      }
   }

   @Override
   public SelectableObject getObjectAt( int index )
   {
      // The row index is handed straight to the model to find its selectable timing item.
      return sheetModel.getTimingItemAt( index );
   }

   @Override
   public void onCleanup()
   {
      super.onCleanup();
   }

   public int getRowCount6()
   {
      // Returns 0 when no model is installed or after cleanup.
      return sheetModel == null ? 0 : sheetModel.getRowCount();
   }

   @Override
   public void cleanup()
   {
      // Selection is reattached before the base cleanup runs, and the model reference is dropped
      // last so later calls see no model.
      attachSelection();
      super.cleanup();
      sheetModel = null;
   }

}
