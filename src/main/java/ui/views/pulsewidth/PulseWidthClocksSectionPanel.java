/*
 * Section that lists every clock of a DelayItem in a four-column sortable table of name, waveform,
 * worst slack and period. createContent builds the inner ClocksTablePanel, the constructor loads
 * the item into it through setClocks, and createToolBar registers that panel with a vertical
 * toolbar. ClocksTableModel reads each cell from the DelayItem on demand, taking worst slack as
 * the minimum over the clock's checks. The table adds right-aligned number renderers, a header
 * popup with resize and column-chooser entries, and a right-click menu that exports to a
 * spreadsheet.
 */
package ui.views.pulsewidth;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.timing.DelayItem;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class PulseWidthClocksSectionPanel extends SectionPanel {

   private PulseWidthClocksSectionPanel.ClocksTablePanel clocksPanel;

   public PulseWidthClocksSectionPanel(FloorplanView parent, String name, DelayItem delayItem) {
      super(parent, name);
      // clocksPanel is assigned only in createContent, so this call relies on the superclass
      // constructor having built the content.
      this.clocksPanel.setClocks(delayItem);
   }

   public FloorplanView getParentView() {
      return (FloorplanView)this.host;
   }

   @Override
   protected ToolBarPanel createToolBar() {
      this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, this.host);
      this.toolBar.setOrientation(SwingConstants.VERTICAL);
      // Reads clocksPanel, which createContent assigns.
      this.showDialog("_pulsewidthclocks_view", this.clocksPanel);
      super.refresh();
      return this.toolBar;
   }

   @Override
   protected Component createContent() {
      ContentPanel panel = new ContentPanel();
      panel.setLayout(new BorderLayout());
      this.clocksPanel = this.new ClocksTablePanel();
      panel.add(this.clocksPanel, "Center");
      return panel;
   }

   class ClocksTablePanel extends SearchPanel {

      /**
       * Created in createTable; it also serves as this panel's filter controller.
       */
      FilterableTable2 table;
      private PulseWidthClocksSectionPanel.ClocksTablePanel.ClocksTableModel tableModel;
      protected JScrollPane scrollPane;


      public ClocksTablePanel() {
         super(PAResource3.PulseWidthClocksSectionPanel_PULSE_WIDTH_CLOCKS_SECTION_TABLE);
         String title = "Pulse Width Clocks Section Table";
         // The table must exist before the scroll pane below wraps it.
         this.createTable();
         this.scrollPane = new ScrollPane(this.table);
         this.scrollPane.getViewport().setBackground(Color.white);
         this.scrollPane.setAutoscrolls(true);
         this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         this.add(this.scrollPane, "Center");
      }

      protected FilterableTable2 createTable() {
         this.table = new FilterableTable2(this.getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int pViewColumn) {
               // Uses view indices directly; header reordering is turned off in createTable, which
               // keeps view columns 2 and 3 on the slack and period data.
               if(pViewColumn != 2 && pViewColumn != 3) {
                  return super.createColumnRenderer(pViewColumn);
               } else {
                  NumberCellRenderer2 renderer = new NumberCellRenderer2();
                  // Numbers line up on the right.
                  renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                  if(pViewColumn == 2) {
                     // Only column 2 gets setRedNegative(true); column 3 keeps the renderer's
                     // default.
                     renderer.setRedNegative(true);
                  }

                  return renderer;
               }
            }

            @Override
            public void reset3() {
               // Caps the first column: if it is wider than 210 scaled units, its preferred width
               // drops to 200, and a narrower column is left as it is.
               TableColumn column = this.columnModel.getColumn(0);
               if(column != null && column.getWidth() > ComponentUtils.scaleFloat(210.0F)) {
                  column.setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
               }
            }

            @Override
            protected void initTable(int threshold, Resource2 racer) {
               super.initTable(threshold, racer);
               this.setSortable(true);
               this.addMouseListener(new MouseAdapter() {
                  @Override
                  public void mousePressed(MouseEvent e) {
                     if(SwingUtilities.isRightMouseButton(e)) {
                        // Selects the row under the pointer before the menu is shown.
                        selectRowAt(e);
                        JPopupMenu popup = new ResourcePopupMenu();
                        String actionName = "Export to Spreadsheet";
                        // The menu is rebuilt on each right press; its single item exports this
                        // table, using the host's parent component.
                        popup.add(new ResourceMenuItem(JTableUtils.createExportAction(PulseWidthClocksSectionPanel.this.host.getParentComponent(), (SortableTable)ClocksTablePanel.this.table), PAResource3.PulseWidthClocksSectionPanel_EXPORT_TO_SPREADSHEET));
                        ComponentUtils.showPopupAtEvent(popup, e);
                     }

                  }
               });
            }
         };
         // A fixed column order keeps view indices equal to model indices, which
         // createColumnRenderer relies on.
         this.table.getTableHeader().setReorderingAllowed(false);
         JTableUtils.configureHeader(this.table);
         // Right-clicking the header offers an auto-resize customizer and two column-chooser
         // customizers.
         TableHeaderPopupMenuInstaller tablePopupMenuInstaller = TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(this.table);
         tablePopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
         tablePopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());
         tablePopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
         return this.table;
      }

      @Override
      public FilterController getFilterController() {
         return this.table;
      }

      public void setClocks(DelayItem clocks) {
         // Each call builds a fresh model over the item; rows are reloaded before the table is
         // sorted on column 2, the worst slack.
         this.tableModel = new PulseWidthClocksSectionPanel.ClocksTablePanel.ClocksTableModel(clocks);
         this.table.setModel(this.tableModel);
         this.table.reloadRows();
         this.table.sortColumn(2, true, true);
      }



      class ClocksTableModel extends AbstractTableModel {

         /**
          * Every cell is read from this item at each getValueAt call rather than cached.
          */
         private DelayItem clocks;
         /**
          * These indices match the literal cases in the switches below, so the two must change
          * together.
          */
         public static final int NAME_COLUMN = 0;
         public static final int WAVEFORM_COLUMN = 1;
         public static final int SLACK_COLUMN = 2;
         public static final int PERIOD_COLUMN = 3;


         public ClocksTableModel(DelayItem pClocks) {
            this.clocks = pClocks;
         }

         @Override
         public int getColumnCount() {
            return 4;
         }

         @Override
         public int getRowCount() {
            // One row for each clock of the item.
            return this.clocks.getClockCount();
         }

         public boolean isEmpty() {
            return this.getRowCount() <= 0;
         }

         @Override
         public Class<?> getColumnClass(int pColumnIndex) {
            switch(pColumnIndex) {
            case 0:
            case 1:
               return String.class;
            case 2:
            case 3:
               return Double.class;
            default:
               return super.getColumnClass(pColumnIndex);
            }
         }

         @Override
         public String getColumnName(int pColumnIndex) {
            switch(pColumnIndex) {
            case 0:
               return "Name";
            case 1:
               return "Waveform";
            case 2:
               return "Worst Slack";
            case 3:
               return "Period";
            default:
               return super.getColumnName(pColumnIndex);
            }
         }

         @Override
         public Object getValueAt(int pRowIndex, int pColumnIndex) {
            switch(pColumnIndex) {
            case 0:
               return this.clocks.getName(pRowIndex);
            case 1:
               return this.clocks.getClockInfo(pRowIndex).getWaveform();
            case 2:
               // smallest slack over all checks of the clock
               double value = 9.99999999E8D;
               // When the clock has no checks, the loop never runs and the starting value is
               // returned unchanged. For example, with slacks 0.4, -0.1 and 0.25 the running
               // minimum becomes 0.4, then -0.1, then stays at -0.1, so the cell shows -0.1.
               int count = this.clocks.getCheckCount(pRowIndex);

               for(int i = 0; i < count; ++i) {
                  value = Math.min(value, this.clocks.getSlackAt(pRowIndex, i));
               }

               // Boxed as a Double to match the column class declared for column 2.
               return Double.valueOf(value);
            case 3:
               return this.clocks.getClockInfo(pRowIndex).getPeriod();
            default:
               // Any column index outside 0 to 3 yields null.
               return null;
            }
         }
      }
   }
}
