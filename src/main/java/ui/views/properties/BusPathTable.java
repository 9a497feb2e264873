/*
 * Lists timing paths in a three-column sortable table (name, source, destination) backed by the
 * inner PathTableModel. The model resolves each incoming path through the owning source before
 * storing it. Callers pass a hierarchy and a path iterator through setPaths. The model keeps one
 * list that both getRowObject and getValueAt index by row. The popup menu is built from the
 * selected paths, and actionPerformed opens the path table view for the dialog's primary
 * selection. When a session exists and notification is requested, the table repaints on floorplan
 * changes.
 */
package ui.views.properties;

import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.timing.TimingPath;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.TimingPathMenu;
import ui.utils.collections.tuples.Pair2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.cdc.ClockToClockTablePanel;
import ui.views.schematic.BusPathGroup;

public class BusPathTable extends ServicesDelegatingDialog implements ActionListener {
   private transient Hierarchy hierarchy;
   private transient FloorplanSession pathContext;
   /**
    * Created at field initialization so that it exists before the constructor hands it to
    * setModel.
    */
   private BusPathTable.PathTableModel tableModel = new BusPathTable.PathTableModel();

   public BusPathTable(ProjectDesignWindow context, boolean notifyOnFilterChanged) {
      super(context, true, (Resource2)null);
      this.setModel(this.tableModel);
      this.setDragEnabled2(true);
      // pathContext may be null; in that case the listener registration below and the floorplan
      // menu item are both skipped.
      this.pathContext = this.getProjectData();
      if (this.pathContext != null && notifyOnFilterChanged) {
         this.pathContext.addGuiEventListener(this);
         EventBus eventBus = null;
         eventBus.getEventManager().subscribe(EventType.FLOORPLAN_MODIFY, this.pathContext, this);
      }

   }

   @Override
   protected FilterableTable2 initTable2() {
      this.table2 = new FilterableTable2(this.getResource()) {
         @Override
         public String getLabel() {
            return "BUS_PATH_TABLE_COLUMNS";
         }

         @Override
         public int[] getHiddenColumns() {
            // Returns null while tableModel is still unassigned; otherwise it returns the model's
            // list, which is always empty.
            return BusPathTable.this.tableModel != null ? BusPathTable.this.tableModel.getHiddenColumns() : null;
         }

         @Override
         public TableCellRenderer createColumnRenderer(int columnIndex) {
            // Every model column gets the same kind of renderer; only the first column is treated
            // as an icon column.
            switch(BusPathTable.this.tableModel.convertColumnIndexToModel(columnIndex)) {
            default:
               return new SelectableTablePanel.BaseCellRenderer(BusPathTable.this) {
                  @Override
                  protected boolean isIconColumn(int columnIndex) {
                     return columnIndex == 0;
                  }
               };
            }
         }
      };
      return this.table2;
   }

   public void setPaths(Hierarchy hier, ArrayList sourceColumns, Iterator paths) {
      // doRemove passes this field to the model, so it is set before the iterator is handed on.
      this.hierarchy = hier;
      this.removeRows(paths);
   }

   @Override
   public void doRemove(Iterator paths) {
      // Replaces every row with the paths from the iterator, which is consumed in the process.
      this.tableModel.setPaths(this.hierarchy, paths);
   }

   @Override
   protected void populateMenu(JPopupMenu menu) {
      // The selection is filtered to PATH objects, and the menu items below act on that list.
      ArrayList selectedPaths = this.getSelectedObjectsOfType(ObjectType.PATH);
      TimingPathMenu pathMenu = new TimingPathMenu(this.pathContext, this.source, selectedPaths);
      menu.add(pathMenu.createSelectItem());
      menu.addSeparator();
      menu.add(pathMenu.createHighlightItem());
      // The report item receives the total number of row objects, not the size of the selection.
      ClockToClockTablePanel.addPathReportItem(menu, this.getAllObjects().size(), this);
      // The timing report item needs one endpoint's report options, so it appears only when
      // exactly one selected object is a TimingPath.
      if (selectedPaths.size() == 1 && selectedPaths.get(0) instanceof TimingPath) {
         TimingPath path = (TimingPath)selectedPaths.get(0);
         menu.add(pathMenu.getReportTimingItem(path.getEndpoint().getReportOptions()));
      }

      menu.addSeparator();
      pathMenu.addStandardItems(menu);
      // The floorplan item needs a session, so it is left out when the constructor found none.
      if (this.pathContext != null) {
         menu.addSeparator();
         menu.add(pathMenu.createFloorplanItem());
      }

   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Only the "open_timing_report" command is handled. The object comes from the dialog
      // context's primary selection, not from this table's rows.
      if (e.getActionCommand().equals("open_timing_report")) {
         SelectableObject obj = this.source.getProjectContext().getDialogContext().getSelection().getPrimaryObject();
         if (obj != null) {
            ObjectType2 type = obj.getObjectType();
            TimingPath path;
            if (type == ObjectType.PATH) {
               path = (TimingPath)obj;
               this.source.getProjectContext().getSchematicView().openPathTable(path);
            } else if (type == ObjectType.BUS_PATHS) {
               BusPathGroup.BusPath busPath = (BusPathGroup.BusPath)obj;
               path = busPath.getPaths().iterator().next();
               this.source.getProjectContext().getSchematicView().openPathTable(path);
            }
         }
      }

   }

   @Override
   protected String labelOf(SelectableObject path) {
      // Assumes every row object is a TimingPath; any other type throws ClassCastException.
      return ((TimingPath)path).getName();
   }

   @Override
   public SelectableObject getRowObject(int row) {
      // The row is an index into the list filled by setPaths.
      return this.tableModel.paths.get(row);
   }

   @Override
   public void handleTclEvent(TclEvent tclEvent) {
      if ((EventType)tclEvent.getType() == EventType.FLOORPLAN_MODIFY) {
         // Only repaints; the row list is not reloaded. Every event, including this one, is still
         // passed to the superclass afterwards.
         this.repaint();
      }

      super.handleTclEvent(tclEvent);
   }

   @Override
   public void clearRows() {
      // Clears the superclass's row state and the model's list; the model fires a change only if
      // it actually held rows.
      super.clearRows();
      this.tableModel.clearRows();
   }

   @Override
   public void cleanup() {
      EventBus eventBus = null;
      eventBus.getEventManager().unsubscribe(this);
      super.cleanup();
   }

   @Override
   protected SortableTable createTable() {
      // The table returned is the filterable one built by initTable2, which also stores it in
      // table2.
      return this.initTable2();
   }

   private class PathTableModel extends AbstractTableModel {
      public static final int COL_NAME = 0;
      public static final int COL_SOURCE = 1;
      public static final int COL_DESTINATION = 2;
      private ColumnModel columns;
      private ArrayList<SelectableObject> paths;
      /**
       * Reset to null on each load; initRowFlags rebuilds it with one null entry per path.
       */
      private ArrayList<Pair2<Integer, Integer>> rowFlags;

      public PathTableModel() {
         this.initColumns();
         // The initial capacity of 100 only pre-sizes the list and sets no limit on rows.
         this.paths = new ArrayList<>(100);
      }

      public Hierarchy getHierarchy() {
         return BusPathTable.this.hierarchy;
      }

      public void clearRows() {
         if (this.paths.size() > 0) {
            this.paths.clear();
            this.fireTableDataChanged();
         }

      }

      public void setPaths(Hierarchy hier, Iterator paths) {
         // Dropped because any flags were sized for the previous rows.
         this.rowFlags = null;
         // Writes the outer table's field, which getHierarchy returns.
         BusPathTable.this.hierarchy = hier;
         this.paths.clear();

         while(paths.hasNext()) {
            TimingPath path = (TimingPath)((SelectableObject)paths.next());
            // Rows hold the object returned by resolveObject, not the one from the iterator. The
            // casts require every element to be a TimingPath.
            TimingPath resolved = (TimingPath)BusPathTable.this.source.resolveObject(path);
            this.paths.add(resolved);
         }

         // A single data-changed event is fired after all rows are in, even when the iterator was
         // empty.
         this.fireTableDataChanged();
      }

      private void initColumns() {
         this.columns = new ColumnModel();
         // Column ids 0 to 2 match the cases in getValueAt.
         this.columns.addColumn(new ColumnInfo(0, String.class, "Name", "Path name"));
         this.columns.addColumn(new ColumnInfo(1, String.class, "Source (From)", "Source of the path"));
         this.columns.addColumn(new ColumnInfo(2, String.class, "Destination (To)", "Destination of the path"));
      }

      public int[] getHiddenColumns() {
         // No column is ever hidden.
         return new int[0];
      }

      @Override
      public int getRowCount() {
         return this.paths.size();
      }

      @Override
      public int getColumnCount() {
         return this.columns.getColumnCount();
      }

      @Override
      public String getColumnName(int viewIndex) {
         return this.columns.getColumnName(viewIndex);
      }

      @Override
      public Class getColumnClass(int viewIndex) {
         return this.columns.getColumnClass(viewIndex);
      }

      public int convertColumnIndexToModel(int viewIndex) {
         return this.columns.toModelIndex(viewIndex);
      }

      public int convertColumnIndexToView(int modelIndex) {
         return this.columns.toViewIndex(modelIndex);
      }

      @Override
      public Object getValueAt(int rowIndex, int viewColIndex) {
         TimingPath path = (TimingPath)this.paths.get(rowIndex);
         // The view index is converted to a model index so reordered columns still show the right
         // field; any unmatched id yields an empty string.
         int colIndex = this.columns.toModelIndex(viewColIndex);
         switch(colIndex) {
         case 0:
            return path.getName();
         case 1:
            return path.getSource();
         case 2:
            return path.getDestination();
         default:
            return "";
         }
      }

      private void initRowFlags() {
         this.rowFlags = new ArrayList<>(this.paths.size());

         for(SelectableObject path : this.paths) {
            // One null per path keeps the flag list's indexes aligned with the rows.
            this.rowFlags.add(null);
         }

      }
   }
}
