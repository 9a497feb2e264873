/*
 * Lists GtCommon objects in a one-column sortable table inside a SimpleIteratorDialog, with a
 * popup menu of hardware actions for the listed objects. The constructor builds a private table
 * model and registers it with the base class. doRemove replaces the model's whole list from an
 * iterator and fires a full table change. getObjectAt maps a row back to its object, and labelOf
 * gives each object's text through getInfo(true). onCleanup empties the list after the base
 * cleanup runs.
 */
package ui.dlg.gtprops;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.sio.GtCommon;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HardwareMenu;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.resources.PAResource;

//-----------------------------------------------------------------------------

public final class GtCommonTablePanel extends SimpleIteratorDialog {

    private GtCommonTableModel model;

    /**
     * The model is created and registered here, so the table shows no rows until an iterator is
     * passed to doRemove.
     */
    public GtCommonTablePanel(ProjectDesignWindow owner) {
        super(owner, true,
          PAResource.HardwareSioGtCommonTablePanel_HARDWARE_SIO_GT_COMMON_TABLE);
        String OBS_title = "Hardware Sio GT Common Table";

        model = new GtCommonTableModel();
        setModel(model);
    }

    /**
     * The anonymous table stores its column layout under its own settings key, so this table's
     * column state is kept apart from the group table's. Only the name column draws an icon.
     */
    @Override protected FilterableTable2 initTable2() {
      table2 = new FilterableTable2(getResource()) {
                @Override public String getColumnSettingsKey() {
                    return "HW_SIO_GT_COMMON_TABLE_COLUMNS";
                }
                @Override public TableCellRenderer createColumnRenderer(int column) {
                    return new SelectableTablePanel.BaseCellRenderer(GtCommonTablePanel.this) {
                       @Override protected boolean isIconColumn(int index) {
                            return index == GtCommonTableModel.COLUMN_NAME;
                       }
                   };
                }
            };
      return table2;
   }

    @Override
    public String getName() {
        return "Commons";
    }

    /**
     * The popup is built from every object in the panel (getAllObjects), not just the selected
     * rows. It holds a hardware action submenu, then the selection entries, and each group is
     * followed by a separator.
     */
    @Override protected void populateMenu(JPopupMenu popupMenu_) {
        ArrayList<SelectableObject> targets = getAllObjects();
        HardwareMenu hwMenu = new HardwareMenu(source, targets);
        popupMenu_.add(hwMenu.createMenu());
        popupMenu_.addSeparator();
        hwMenu.populateSelectMenu(popupMenu_);
        popupMenu_.addSeparator();
    }


    //-------------------------------------------------------------------------

    private static class GtCommonTableModel extends AbstractTableModel {

        /**
         * getColumnCount reports 1, so the table only ever asks for index 0.
         */
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_VALUE = 1;

        private ArrayList<GtCommon> items = new ArrayList<GtCommon>();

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
         * Every column reports String.class, although getValueAt returns the GtCommon object
         * itself for the name column.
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
         * For the name column this returns the row's GtCommon itself, so the renderer gets the
         * whole object. Any other column yields null. A rowIndex outside the list throws
         * IndexOutOfBoundsException.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            GtCommon item = items.get(rowIndex);

            GtCommon value = null;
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
         * The list is cleared first, so it holds exactly what the iterator yields. An element that
         * is not a GtCommon throws ClassCastException before the event is fired, leaving the list
         * partly filled. The TableModelEvent covers the whole table, so the view reloads every
         * row.
         */
        public void setItems(Iterator iterator) {
            items.clear();

            while (iterator.hasNext()) {
                items.add((GtCommon) iterator.next());
            }

            fireTableChanged(new TableModelEvent(this));
        }
    }

   @Override protected String labelOf(SelectableObject object) {
      return ((GtCommon) object).getInfo(true);
   }

   /**
    * This does not remove single entries: it replaces the model's entire list with the iterator's
    * contents.
    */
   @Override public void doRemove(Iterator iter) {
      model.setItems(iter);
   }

   @Override public SelectableObject getObjectAt(int row) {
      return model.getItem(row);
   }

   /**
    * The table is built through initTable2, so it is also stored in the inherited table2 field.
    */
   @Override protected SortableTable createTable() {
      return initTable2();
   }

   /**
    * Base cleanup runs first, then the list is emptied without firing a table change.
    */
   @Override public void onCleanup() {
      super.onCleanup();
      model.items.clear();
   }

}

//-----------------------------------------------------------------------------
