/*
 * Supplies the table for the primary clock panel, giving each non-checkbox column the clock-aware
 * cell renderer and keeping a reference to the owning clock panel for that renderer to query.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;

class ClockRendererTable extends ConstraintTable {

   final PrimaryClockTablePanel panel;

   /**
    * The first argument is kept as the clock panel; the second is the owner handed to the base
    * table.
    */
   ClockRendererTable(PrimaryClockTablePanel dialog, 
         ConstraintsSelectableTablePanel owner, Resource2 helpResource) {

      super(owner, helpResource);
      this.panel = dialog;
   }

   @Override
   public TableCellRenderer createColumnRenderer(int viewColumn) {

      // keep the check box renderer, use the clock renderer for all other columns
      TableCellRenderer renderer = super.createColumnRenderer(viewColumn);
      // A checkbox renderer from the base table is kept unchanged; any other renderer is replaced
      // by a clock renderer built from this table and the inherited model.
      if (!(renderer instanceof BooleanCheckBoxCellRenderer))
         renderer = new ClockCellRenderer(this, model);

      return renderer;
   }
}
