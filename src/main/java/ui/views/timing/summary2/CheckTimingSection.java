/*
 * Shows one row per timing check type from a timing result set, with its summed violation count
 * and worst severity, in a searchable, sortable table. createContent builds the CheckTimingPanel,
 * the constructor then feeds it the result set, and createToolBar passes the panel to showDialog
 * on a vertical toolbar. The table model reads the result set on demand for each cell. When
 * drawing severity icons, the table maps view rows back to model rows. A right-click menu exports
 * the table to a spreadsheet.
 */
package ui.views.timing.summary2;
import ui.utils.Alignment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.data.timing.TimingCheckResult;
import ui.data.timing.TimingResultSet;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.e.icon.Icons;

public class CheckTimingSection extends SectionPanel {

  private CheckTimingPanel checkTimingPanel;

  public CheckTimingSection(FloorplanView parentView, String sectionName, TimingResultSet timingResults) {
    super(parentView, sectionName);
    // checkTimingPanel is assigned only in createContent and has no initializer, so createContent
    // must have run during the superclass constructor, or this call fails.
    checkTimingPanel.setTimingData(timingResults);
  }

  public FloorplanView getParentView() {
    return (FloorplanView) this.host;
  }

  @Override
  protected ToolBarPanel createToolBar() {
    // create the section toolbar
    toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
    toolBar.setOrientation(SwingConstants.VERTICAL);

    // The check timing panel is passed to showDialog under this view id before the toolbar is
    // refreshed and returned.
    showDialog("_checktiming_view",checkTimingPanel); 

    super.refresh();
    return toolBar;
  }

  @Override
  protected Component createContent() {
    // create the content
    ContentPanel panel = new ContentPanel();
    panel.setLayout(new BorderLayout());
    checkTimingPanel = new CheckTimingPanel();
    panel.add(checkTimingPanel, BorderLayout.CENTER);
    return panel;
  }

  class CheckTimingPanel extends SearchPanel {

    FilterableTable2 table;
    CheckTimingTableModel tableModel;
    protected JScrollPane scrollPane;

    public CheckTimingPanel() {
      super(PaResource.CheckTimingSectionPanel_CHECK_TIMING_SELECTION_TABLE);
      String name = "Check Timing Selection Table";
      // createTable stores the table in the field, so the scroll pane below wraps that same
      // instance and the return value is not needed here.
      createTable();
      this.scrollPane = new ScrollPane(table);
      // The viewport, not only the table, is painted white, so the empty space below the last row
      // is white too.
      this.scrollPane.getViewport().setBackground(Color.white);
      this.scrollPane.setAutoscrolls(true);
      this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      ComponentUtils.clearBordersRecursive(this.scrollPane);

      add(scrollPane, BorderLayout.CENTER);
    }

    protected FilterableTable2 createTable() {
      table = new FilterableTable2(getResource()) {

        @Override
        public TableCellRenderer createColumnRenderer(int column) {
          // Severity gets a styled renderer so prepareRenderer can attach an icon to the label;
          // counts use a right-aligned number renderer.
          switch (column) {
            case CheckTimingTableModel.COLUMN_SEVERITY:
              return new StyledTableCellRenderer();

            case CheckTimingTableModel.COLUMN_COUNT:
              NumberCellRenderer r = new NumberCellRenderer();
              r.setHorizontalAlignment(SwingConstants.RIGHT);
              return r;

            default:
              return super.createColumnRenderer(column);
          }
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
          Component c = super.prepareRenderer(renderer, row, column);
          // The view column is used as the model column; this holds because header reordering is
          // switched off in createTable.
          int modelIndex = column;
          if (column == CheckTimingTableModel.COLUMN_SEVERITY) {
            if (c instanceof StyledLabel) {
              // Sorting and filtering wrap the model, so the view row is mapped to the row in
              // tableModel before reading; for example, after sorting, view row 0 may be model row
              // 5.
              int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, tableModel);
              TimingCheckResult.CheckSeverity severity = (TimingCheckResult.CheckSeverity) tableModel.getValueAt(actualRow, modelIndex);
              // A severity without an icon key sets a null icon, clearing any icon left on the
              // label from another cell.
              Icons icon = severity.getIconKey();
              ((StyledLabel) c).setIcon(icon != null ? icon.getIcon() : null);
            }
          }
          // Foreground is reset on every cell so colours from a previously drawn selected cell do
          // not carry over.
          c.setForeground(this.isRowSelected(row) ? getSelectionForeground() : getForeground());
          return c;
        }

        @Override
        protected void initTable(int column, Resource2 resource) {
          super.initTable(column, resource);
          setSortable(true);

          addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
              // The row under the pointer is selected before the menu appears; each right press
              // builds a new menu with a single export-to-spreadsheet item.
              if (SwingUtilities.isRightMouseButton(e)) {
                selectRowAt(e);
                JPopupMenu popupMenu = new ResourcePopupMenu();
                popupMenu.add(new ResourceMenuItem(JTableUtils.createExportAction((Component) CheckTimingSection.this.host.getWindow(), (SortableTable) table), PaResource.CheckTimingSectionPanel_EXPORT_TO_SPREADSHEET));
                ComponentUtils.showPopupAtEvent(popupMenu, e);
              }
            }
          });
        }
      };
      // Keeps view and model column indices equal, which prepareRenderer relies on.
      table.getTableHeader().setReorderingAllowed(false);
      table.setAlignment(Alignment.LEFT);

      JTableUtils.applyDefaults(table);
      return table;
    }

    @Override
    public FilterController getFilterController() {
      return table;
    }

    /**
     * Each call replaces the model with a new one over the given result set, reloads the rows and
     * sorts by the count column.
     */
    public void setTimingData(TimingResultSet timingData) {
      tableModel = new CheckTimingTableModel(timingData);
      table.setModel(tableModel);
      table.reloadRows();
      table.sortColumn(CheckTimingTableModel.COLUMN_COUNT, true, false);
    }

    /**
     * Holds only the result set reference and computes every cell from it when asked, so rows
     * reflect what the result set reports at paint time.
     */
    class CheckTimingTableModel extends AbstractTableModel {

      private TimingResultSet timingData;

      public final static int COLUMN_NAME = 0;
      public final static int COLUMN_COUNT = 1;
      public final static int COLUMN_SEVERITY = 2;

      public CheckTimingTableModel(TimingResultSet timingData) {
        this.timingData = timingData;
      }

      @Override
      public int getColumnCount() {
        return 3;
      }

      @Override
      public int getRowCount() {
        // One row per check type in the result set; an empty set gives no rows.
        return timingData.getCheckTypeCount();
      }

      public boolean isEmpty() {
        return this.getRowCount() <= 0;
      }

      @Override
      public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
          case COLUMN_NAME:
            return String.class;
          case COLUMN_COUNT:
            return Integer.class;
          case COLUMN_SEVERITY:
            return String.class;
          default:
            return super.getColumnClass(columnIndex);
        }
      }

      @Override
      public String getColumnName(int columnIndex) {
        switch (columnIndex) {
          case COLUMN_NAME:
            return "Timing Check";
          case COLUMN_COUNT:
            return "Count";
          case COLUMN_SEVERITY:
            return "Worst Severity";
          default:
            return super.getColumnName(columnIndex);
        }
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        int columnCount = 0;
        switch (columnIndex) {
          case COLUMN_NAME:
            return this.timingData.getCheckType(rowIndex).getName();
          case COLUMN_COUNT:
            // The count is the sum of violation counts over every warning index of the check type;
            // for example, two warnings with 3 and 4 violations give 7, and no warnings give 0.
            for (int i = 0; i < timingData.getCheckType(rowIndex).getWarningCount(); i++) {
              columnCount += this.timingData.getCheckType(rowIndex).getViolationCount(i);
            }
            return columnCount;
          case COLUMN_SEVERITY:
            // Worst severity is looked up by row index on the result set itself, not on the check
            // type object.
            return this.timingData.getWorstSeverity(rowIndex);
          default:
            return null;
        }
      }
    }
  }

}
