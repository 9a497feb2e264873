/*
 * Shows pblock rectangles for a FloorplanSession in a five-column table: the name, then the low
 * and high X and Y coordinates. The rows live in the inner RectTableModel. Both setRects and
 * doRemove replace all rows from an iterator, and each entry passes through the session's
 * resolveObject before it is stored. The four coordinate cells are editable, and an edit must be a
 * non-negative short before the updated corners go to setRect.
 */
package ui.dlg.pblock2;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.floorplan.pblock.PblockRect;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.PblockMenuActions;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

public class PblockRectTable extends ServicesDelegatingDialog {
   private FloorplanSession data;
   private RectTableModel model;

   public PblockRectTable(FloorplanSession data, ProjectDesignWindow window) {
      super(window,
            true,
            PAResource3.PblockRectTablePanel_PBLOCK_RECT_TABLE);
      String title = "Pblock Rect Table";

      // The session is stored here because RectTableModel.setRects later reads it through the
      // outer instance to resolve each rectangle.
      this.data = data;

      // init model
      model = new RectTableModel();
      setModel(model);

      // subscribe to data changes
      data.addGuiEventListener(this);
   }

   /**
    * Builds the filterable table under this table's column label key. Every column gets the shared
    * selectable-object renderer, and column 0, the name, is drawn as the icon column.
    */
   protected FilterableTable2 initTable2() {
      table2 = new FilterableTable2(getResource()) {
         public String getLabel() {
            return "PBLOCK_RECT_TABLE_COLUMNS";
         }

         public TableCellRenderer createColumnRenderer(int column) {
            return new SelectableTablePanel.BaseCellRenderer(PblockRectTable.this) {
               protected boolean isIconColumn(int column) {
                  return column == 0;
               }
            };
         }
      };
      return table2;
   }

   public void setRect(PblockRect rect, short xLo, short yLo, short xHi, short yHi) {
   }

   /**
    * Row N of this model is element N of rects. The column constants map indexes 0 to 4 to name, X
    * Lo, Y Lo, X Hi and Y Hi.
    */
   private class RectTableModel extends AbstractTableModel {
      private static final int COLUMN_NAME = 0;
      private static final int COLUMN_X_LO = 1;
      private static final int COLUMN_Y_LO = 2;
      private static final int COLUMN_X_HI = 3;
      private static final int COLUMN_Y_HI = 4;
      private static final int COLUMN_COUNT = 5;

      private ArrayList<PblockRect> rects = new ArrayList<PblockRect>();

      public int getRowCount() {
         return rects.size();
      }

      public String getColumnName(int columnIndex) {
         switch (columnIndex) {
            case COLUMN_NAME:
               return "Name";
            case COLUMN_X_LO:
               return "X Lo";
            case COLUMN_Y_LO:
               return "Y Lo";
            case COLUMN_X_HI:
               return "X Hi";
            case COLUMN_Y_HI:
               return "Y Hi";
         }
         // Any index outside 0 to 4 gets a single-space header instead of an exception.
         return " ";
      }

      /**
       * Only the name column is read-only, so edits to the four coordinate columns reach
       * setValueAt.
       */
      public boolean isCellEditable(int rowIndex, int columnIndex) {
         return columnIndex != COLUMN_NAME;
      }

      public Class getColumnClass(int columnIndex) {
         switch (columnIndex) {
            case COLUMN_X_LO:
            case COLUMN_Y_LO:
            case COLUMN_X_HI:
            case COLUMN_Y_HI:
               return Integer.class;
         }
         return String.class;
      }

      public int getColumnCount() {
         return COLUMN_COUNT;
      }

      /**
       * Coordinates come back boxed as Integer to match getColumnClass. An unknown column yields
       * null.
       */
      public Object getValueAt(int rowIndex, int columnIndex) {
         Object value = null;
         PblockRect rect = rects.get(rowIndex);
         switch (columnIndex) {
            case COLUMN_NAME:
               value = rect.getName();
               break;
            case COLUMN_X_LO:
               value = new Integer(rect.getXLo());
               break;
            case COLUMN_Y_LO:
               value = new Integer(rect.getYLo());
               break;
            case COLUMN_X_HI:
               value = new Integer(rect.getXHi());
               break;
            case COLUMN_Y_HI:
               value = new Integer(rect.getYHi());
               break;
         }
         return value;
      }

      public void setValueAt(Object value, int rowIndex, int columnIndex) {
         PblockRect rect = rects.get(rowIndex);
         // A null value leaves the rectangle untouched.
         if (value == null) {
            return;
         }
         // The value is narrowed to short, and input that does not fit a short is rejected below.
         // For example, 40000 does not survive the narrowing.
         int intValue = ((Integer) value).intValue();
         short newValue = (short) intValue;

         // Zero is accepted. Negative coordinates and values beyond the short range are refused,
         // with an error dialog and no change to the rectangle.
         if (newValue != intValue || newValue < 0) {
            HOptionPane.showTranslated(source.getWindow(),
                  intValue + " must be a positive number",
                  "Invalid Number",
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
         // All four current corners are read and only the edited one is replaced, so setRect
         // receives a complete rectangle. For example, with rect 10,20,100,200 and X Hi edited to
         // 120, this calls setRect(rect, 10, 20, 120, 200).
         short xLo = rect.getXLo();
         short yLo = rect.getYLo();
         short xHi = rect.getXHi();
         short yHi = rect.getYHi();
         switch (columnIndex) {
            case COLUMN_X_LO:
               xLo = newValue;
               break;
            case COLUMN_Y_LO:
               yLo = newValue;
               break;
            case COLUMN_X_HI:
               xHi = newValue;
               break;
            case COLUMN_Y_HI:
               yHi = newValue;
               break;
         }
         setRect(rect, xLo, yLo, xHi, yHi);
      }

      public SelectableObject getRect(int index) {
         return rects.get(index);
      }


      /**
       * Replaces every row with the iterator's contents in iteration order. A null before or after
       * resolveObject is only logged, and the entry is still added. One fireTableDataChanged after
       * the loop refreshes the whole table.
       */
      public void setRects(Iterator iterator) {
         rects.clear();
         while (iterator.hasNext()) {
            PblockRect pRect = (PblockRect) iterator.next();
            if (pRect == null) {
               AppEnvironment.logSluggish("null pRect");
            }

            pRect = (PblockRect) data.resolveObject(pRect);
            if (pRect == null) {
               AppEnvironment.logSluggish("null oneTrue pRect");
            }
            rects.add(pRect);
         }
         fireTableDataChanged();
      }

      /**
       * Does nothing when getObjectIndex returns no index. Otherwise it removes that row and
       * reports a one-row deletion.
       */
      public void removeRect(PblockRect pRect) {
         Integer rowIndex = getObjectIndex(pRect);
         if (rowIndex != null) {
            rects.remove(rowIndex.intValue());
            fireTableRowsDeleted(rowIndex, rowIndex);
         }
      }
   }

   /**
    * Shows the given rectangles in place of the ones shown before.
    */
   public void setRects(List<PblockRect> pblockRects) {
      model.setRects(pblockRects.iterator());
   }

   public String getName() {
      return "Rectangles";
   }

   /**
    * Builds the right-click menu from PblockMenuActions over all of the table's objects: first
    * properties, then the pblock group, then the common items, with separators between them.
    */
   protected void populateMenu(JPopupMenu menu) {
      PblockMenuActions helper = new PblockMenuActions(source, getAllObjects());
      menu.add(helper.propertiesItem());
      menu.addSeparator();
      helper.populateMenu3(menu);
      menu.addSeparator();
      helper.addCommonItems(menu);
   }

   /**
    * The cast means every object passed here must be a PblockRect.
    */
   protected String labelOf(SelectableObject t) {
      return ((PblockRect) t).getInfo(true);
   }

   /**
    * Replaces all rows with the objects the iterator yields, resolved as in
    * RectTableModel.setRects.
    */
   public void doRemove(Iterator iterator) {
      model.setRects(iterator);
   }

   public SelectableObject getObjectAt(int index) {
      return model.getRect(index);
   }

   /**
    * After the base cleanup, the model's list is cleared directly, and the full data-change event
    * lets the table show no rows.
    */
   public void onCleanup() {
      super.onCleanup();
      model.rects.clear();
      model.fireTableDataChanged();
   }

   protected SortableTable createTable() {
      return initTable2();
   }

}
