/*
 * Table panel listing the pulse width checks of one clock, through a ChecksTableModel built from a
 * DelayItem and a clock index. setModel stores the typed model, installs the shared comparator
 * provider on the sortable model beneath any wrappers, and sets the decimal places from the
 * model's display settings. setClock rebuilds the model for another clock and sorts on model
 * column 6. The inner ChecksSortableTable chooses number renderers by model column, adds an icon
 * to column 8 cells, and stores column preferences under a fixed key. The row count, error and
 * worst-slack queries return 0, false and 0.0 while no model is set.
 */
package ui.views.pulsewidth;
import ui.utils.Alignment;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.DelayItem;
import ui.data.timing.GroupTimingSummary;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;

public class PulseWidthChecksTablePanel extends TreeBackedPanel {

   /**
    * The same object as the table's model, kept typed for the item, slack and column-mapping
    * calls; null until setModel runs and again after cleanup.
    */
   private ChecksTableModel checksModel;

   public PulseWidthChecksTablePanel(FloorplanView parent, DelayItem delayItem, int clockId) {
      this(parent, new ChecksTableModel(parent, delayItem, clockId));
   }

   public PulseWidthChecksTablePanel(FloorplanView parent, ChecksTableModel Model) {
      super(parent, true, PAResource3.PulseWidthClockChecksTablePanel_PULSE_WIDTH_CLOCK_CHECKS_TABLE);
      String title = "Pulse Width Clock Checks Table";
      // With a null model the panel is built without one, and the getters below return their
      // defaults until setClock or setModel supplies a model.
      if(Model != null) {
         this.setModel(Model);
      }

      this.setVisible(true);
      this.setDragEnabled2(true);
   }

   public void setClock(DelayItem delayItem, int clockId) {
      // A null item runs onCleanup and returns without building a new model.
      if(delayItem == null) {
         onCleanup();
         return;
      }

      this.setModel(new ChecksTableModel(this.getParentView(), delayItem, clockId));
      JTableUtils.installAutoResizeOptional(this.table2, false);
      // Every new model is sorted on column 6, the column rendered by the renderer whose flag is
      // true; the two flags are passed straight to sortColumn.
      this.table2.sortColumn(6, true, true);
   }

   public FloorplanView getParentView() {
      return (FloorplanView)this.source;
   }

   @Override
   protected FilterableTable2 initTable2() {
      this.table2 = new PulseWidthChecksTablePanel.ChecksSortableTable(this.getResource());
      return this.table2;
   }

   @Override
   protected TableColumnMenuCustomizer createHeaderCustomizer() {
      return new TableColumnMenuCustomizer(this);
   }

   public void sortByColumn(int column) {
      // Callers pass a model column, which is mapped to its current view position before sorting.
      this.table2.sortColumn(this.checksModel.toViewColumn(column));
   }

   @Override
   protected void populateMenu(JPopupMenu popup) {
      TimingPopupMenus.buildNetMenu(popup, this.source, this, new ArrayList<JMenuItem>());
   }

   @Override
   protected String labelOf(SelectableObject value) {
      return value.getInfo(true);
   }

   @Override
   protected void setModel(TableModel model) {
      // The cast makes a ChecksTableModel a precondition: any other TableModel throws
      // ClassCastException before the superclass sees it.
      this.checksModel = (ChecksTableModel)model;
      super.setModel(model);
      // The table may wrap the model in several layers; this finds the SortableTableModel among
      // them, and the comparator step is skipped when there is none.
      TableModel inner = TableModelWrapperUtils.getActualTableModel(this.table2.getModel(), SortableTableModel.class);
      if(inner != null) {
         ((SortableTableModel)inner).setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
      }

      // Decimal places follow the new model's number format, so switching models also updates how
      // numbers are shown.
      this.table2.setDecimals(this.checksModel.getDisplaySettings().getNumberFormat().getDecimalPlaces());
   }

   @Override
   public void doRemove(Iterator iterator) {}

   @Override
   public SelectableObject getObjectAt(int pRow) {
      return this.checksModel.getItemAt(pRow);
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      super.handleTclEvent(event);
   }

   @Override
   public void onCleanup() {
      super.onCleanup();
      if(this.checksModel != null) {
         this.checksModel.cleanup();
      }
   }

   public int getRowCount7() {
      return this.checksModel == null?0:this.checksModel.getRowCount();
   }

   public boolean hasErrors() {
      return this.checksModel != null && this.checksModel.hasErrors();
   }

   public double getWorstSlack() {
      return this.checksModel == null?0.0D:this.checksModel.getWorstSlack();
   }

   public boolean selectByName(String name) {
      for(int i = 0; i < this.getRowCount7(); ++i) {
         // Rows are matched by formatted slack text, not by a name. Each row's slack is formatted
         // with the table's significant digits and compared with the argument. The first row that
         // matches is selected and scrolled into view. With no match or no model, nothing changes
         // and false is returned.
         String slack = GroupTimingSummary.formatValue(true, this.checksModel.getSlackValue(i), this.table2.getSignificantDigits());
         if(slack.equals(name)) {
            this.selectionState.select(this.checksModel.getItemAt(i), this.table2);
            this.scrollToRow(i);
            return true;
         }
      }

      return false;
   }

   @Override
   public void cleanup() {
      // Selection is re-attached before the superclass cleanup, and the model reference is cleared
      // last, after that cleanup has run.
      this.attachSelection();
      super.cleanup();
      this.checksModel = null;
   }

   @Override
   protected SortableTable createTable() {
      return this.initTable2();
   }

   private class ChecksSortableTable extends FilterableTable2 {

      /**
       * Preference key returned by getLabel; null until setModel first runs.
       */
      private String columnsKey;

      private ChecksSortableTable(Resource2 resource) {
         super(resource);
      }

      @Override
      public void reset3() {
         // Caps column 8 of the column model: if it is wider than 210 scaled units, its preferred
         // width drops to 200, and a narrower column is left as it is.
         TableColumn column = this.columnModel.getColumn(8);
         if(column != null && column.getWidth() > ComponentUtils.scaleFloat(210.0F)) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
         }

      }

      @Override
      public String getLabel() {
         return this.columnsKey;
      }

      @Override
      public TableCellRenderer createColumnRenderer(int viewColumn) {
         // The view column is mapped to the model column first, so the renderer follows the data.
         // Column 6 gets the renderer with the true flag, column 8 a middle-aligned one, and every
         // other column the plain one.
         switch(PulseWidthChecksTablePanel.this.checksModel.toModelColumn(viewColumn)) {
         case 6:
            return new NumberCellRenderer2(true, this.getSignificantDigits());
         case 8:
            NumberCellRenderer2 name = new NumberCellRenderer2(false, this.getSignificantDigits());
            name.setAlignment(Alignment.MIDDLE);
            return name;
         default:
            return new NumberCellRenderer2(false, this.getSignificantDigits());
         }
      }

      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
         Component tip = super.prepareRenderer(renderer, row, column);
         // The column is resolved through view-to-model conversion and then through any model
         // wrappers down to checksModel, so the icon lands on model column 8 wherever it is shown.
         int modelColumn = TableModelWrapperUtils.getActualColumnAt(PulseWidthChecksTablePanel.this.table2.getModel(), PulseWidthChecksTablePanel.this.table2.convertColumnIndexToModel(column), PulseWidthChecksTablePanel.this.checksModel);
         if(modelColumn == 8 && tip instanceof JLabel) {
            // The icon comes from the source view for the object on this view row; only JLabel
            // renderers receive it.
            SelectableObject obj = PulseWidthChecksTablePanel.this.getObjectAtView(row);
            ((JLabel)tip).setIcon(PulseWidthChecksTablePanel.this.source.getIcon(obj, true));
         }

         return tip;
      }

      @Override
      public void setModel(TableModel model) {
         // The key is set before super.setModel so that the table state, when it exists, stores
         // column preferences under it; table2 stays null until initTable2 assigns it, and the
         // null check covers that.
         this.columnsKey = "PULSEWIDTH_CHECKS_TABLE_COLUMNS";
         TablePreferenceSupport tableState = PulseWidthChecksTablePanel.this.table2 == null?null:PulseWidthChecksTablePanel.this.table2.getTableState();
         if(tableState != null) {
            tableState.setPreferenceName(this.columnsKey);
         }

         super.setModel(model);
      }

      @Override
      public void setModel2(Object object) {
         // Generic setter that funnels into setModel, so the preference-key step also runs; the
         // argument must be a TableModel.
         this.setModel((TableModel)object);
      }
   }
}
