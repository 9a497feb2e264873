/*
 * Lists GtGroup objects in a one-column sortable table inside a SimpleIteratorDialog. A private
 * table model holds the groups. doRemove refills the model in full from an iterator and fires a
 * whole-table change. getObjectAt maps a row back to its group, and labelOf gives each group's
 * text through getInfo(true). The column layout is stored under its own settings key, and
 * onCleanup empties the list after the base cleanup runs.
 */
package ui.dlg.gtprops;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.sio.GtGroup;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.resources.PAResource;

//-----------------------------------------------------------------------------

public final class GtGroupTablePanel extends SimpleIteratorDialog {

    private GtGroupTableModel model;

    /**
     * The model is created and registered here, so the table is empty until doRemove supplies
     * groups.
     */
    public GtGroupTablePanel(ProjectDesignWindow owner) {
        super(owner, true,
          PAResource.HardwareSioGtGroupTablePanel_HARDWARE_SIO_GT_GROUP_TABLE);
        String OBS_title = "Hardware Sio GT Group Table";

        model = new GtGroupTableModel();
        setModel(model);
    }

    /**
     * The settings key differs from the commons table's, so each table keeps its own column
     * layout. Only the name column draws an icon.
     */
    @Override protected FilterableTable2 initTable2() {
      table2 = new FilterableTable2(getResource()) {
                @Override public String getColumnSettingsKey() {
                    return "HW_SIO_GT_GROUP_TABLE_COLUMNS";
                }
                @Override public TableCellRenderer createColumnRenderer(int column) {
                    return new SelectableTablePanel.BaseCellRenderer(GtGroupTablePanel.this) {
                       @Override protected boolean isIconColumn(int index) {
                            return index == GtGroupTableModel.COLUMN_NAME;
                       }
                   };
                }
            };
      return table2;
   }

    //-------------------------------------------------------------------------

    private static class GtGroupTableModel extends AbstractTableModel {

        /**
         * getColumnCount reports 1, so only index 0 is requested.
         */
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_VALUE = 1;

        private ArrayList<GtGroup> items = new ArrayList<GtGroup>();

        public int getRowCount() {
            return items.size();
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_NAME: return "Name";
                default: return " ";
            }
        }

        /**
         * Every column reports String.class, although the name cell's value is the GtGroup object.
         */
        public Class getColumnClass(int columnIndex) {
            switch (columnIndex) {
                default: return String.class;
            }
        }

        public int getColumnCount() {
            return 1;
        }

        /**
         * The name column returns the group itself for the renderer, and any other column gives
         * null. A row outside the list throws IndexOutOfBoundsException.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            GtGroup item = items.get(rowIndex);

            GtGroup value = null;
            switch (columnIndex) {
                case COLUMN_NAME:
                    value = item;
                    break;
                case COLUMN_VALUE:
                    break;
            }

            return value;
        }

        public SelectableObject getItem(int i) {
            return items.get(i);
        }

        /**
         * The list is cleared before filling, so it mirrors the iterator exactly. A non-GtGroup
         * element throws ClassCastException before the change event is fired.
         */
        public void setItems(Iterator iterator) {
            items.clear();

            while (iterator.hasNext()) {
                items.add((GtGroup) iterator.next());
            }

            fireTableChanged(new TableModelEvent(this));
        }
    }

   @Override protected String labelOf(SelectableObject object) {
      return ((GtGroup) object).getInfo(true);
   }

   /**
    * This replaces the whole list rather than removing individual rows.
    */
   @Override public void doRemove(Iterator iter) {
      model.setItems(iter);
   }

   @Override public SelectableObject getObjectAt(int row) {
      return model.getItem(row);
   }

   /**
    * This name is used as the tab title where the panel is embedded in a properties dialog.
    */
   @Override public String getName() {
      return "GT Groups";
   }

   @Override protected SortableTable createTable() {
      return initTable2();
   }

   /**
    * Base cleanup runs first, then the list is cleared with no change event.
    */
   @Override public void onCleanup() {
      super.onCleanup();
      model.items.clear();
   }

}

//-----------------------------------------------------------------------------
