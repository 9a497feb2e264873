/*
 * A formatted number field that also carries a row index and a report type. A click handler can
 * read them back to find the timing path the cell stands for.
 */
package ui.views.datasheet;

import java.text.NumberFormat;

import ui.frmwork.resource.Resource2;
import ui.views.timer.settings.DoubleFormatField;

public class DatasheetCell extends DoubleFormatField
{
   private int index;
   private PathTableModel.ReportType pathRef;

   public DatasheetCell( Resource2 pResource, int index, NumberFormat pNumberFormat, PathTableModel.ReportType pathRef )
   {
      super( pResource, pNumberFormat );
      this.index = index;
      this.pathRef = pathRef;
   }

   public PathTableModel.ReportType getPathRef()
   {
      return pathRef;
   }

   public int getIndex()
   {
      return index;
   }

}
