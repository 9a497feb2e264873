/*
 * Holds one table row: the record it shows, the results it belongs to, and its cells by column
 * index.
 */
package ui.views.clockutil;

import java.util.List;

import ui.data.SelectableObject;

public class ResultRow
{

   private List<ReportCell> cells;
   protected ReportResults results;
   protected SelectableObject record;


   public ResultRow( SelectableObject record, ReportResults results, List<ReportCell> cells )
   {
      this.record = record;
      this.results = results;
      this.cells = cells;
   }

   public SelectableObject getRecord()
   {
      return record;
   }


   public String getDisplayText( boolean compact )
   {
      // Shows an empty string once cleanup has cleared the record.
      return ( record == null ) ? "" : getRecord().toString();
   }


   public Object getCell( int column )
   {
      return cells.get( column );
   }


   /**
    * Clears the record and results but keeps the cells, so getCell still works after cleanup.
    */
   public void cleanup()
   {
      this.results = null;
      this.record = null;
   }

}
