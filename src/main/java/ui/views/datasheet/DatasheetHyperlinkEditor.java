/*
 * Renders and edits hyperlink cells in the datasheet table. Each cell is a DatasheetCell carrying
 * the underlying row and the report type of its column. When a link is clicked, the shared action
 * listener turns those two values into a timing path through the table model. It then makes that
 * path the panel's only selection.
 */
package ui.views.datasheet;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JTable;

import ui.data.SelectionModel2;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SelectableTablePanel;
import ui.resources.PaResource;
import ui.utils.NumberUtils;

public class DatasheetHyperlinkEditor extends HyperlinkTableCellEditorRenderer
{
   private PathTableModel model;
   private NumberFormat numberFormat;

   public DatasheetHyperlinkEditor( final SelectableTablePanel panel, PathTableModel pModel, int pPrecision )
   {
      this.model = pModel;
      // Fixed precision with no thousands grouping, so with a precision of 3 the value 1234.5 is
      // shown with exactly three fraction digits and no separators.
      numberFormat = new NumberUtils.DecimalFormatter();
      numberFormat.setGroupingUsed( false );
      numberFormat.setMinimumFractionDigits( pPrecision );
      numberFormat.setMaximumFractionDigits( pPrecision );
      setActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            Object obj = e.getSource();
            // Events from any other source are ignored.
            if( obj instanceof DatasheetCell )
            {
               DatasheetCell cell = (DatasheetCell)obj;

               TimingPath path = model.getPathReport( cell.getPathRef(), cell.getIndex() );
               // A row with no path leaves the current selection untouched.
               if( path != null )
               {
                  final SelectionModel2 selectionState = panel.getSelectionState();
                  // Clearing first makes the clicked path replace the existing selection rather
                  // than add to it.
                  selectionState.clear( panel );
                  selectionState.select( path, panel );
               }
            }
         }
      } );

   }

   @Override
   public Component createTableCellEditorRendererComponent( JTable table, int row, int column )
   {
      String cellText = "Select path";

      // View indices are converted to model indices and then unwrapped through the wrapping table
      // models down to pModel, so the cell refers to the underlying row even after sorting.
      int actualRow = TableModelWrapperUtils.getActualRowAt( table.getModel(), table.convertRowIndexToModel( row ),
            model );
      int actualColumn = TableModelWrapperUtils
            .getActualColumnAt( table.getModel(), table.convertColumnIndexToModel( column ), model );

      // The column kind decides which report type the cell's path lookup uses.
      int modelColumn = model.getColumnKind( actualColumn );

      return new DatasheetCell( PaResource.DatasheetSlackCellEditorRenderer_SELECT_PATH, actualRow, numberFormat,
            model.getReportType(modelColumn ));
   }
}
