/*
 * Shows one row per NoC counter summary entry, with rate, size, latency, QoS and traffic columns,
 * and lets the user pick which counters the NoC chart draws. The picked names live in
 * selectedNames: the checkbox column reads and writes them, and the pop-up menu changes them in
 * bulk. Every change is pushed to the NocChart found through chartHolder, and the selection is
 * kept between one name and NocChart.maxCharted names. Columns are recomputed on each lookup from
 * the data present, so model column indexes depend on that data.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.ToolTipSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.report.actions.ReportActions;
import ui.guidance.vitis.ComputeUnitPort;
import ui.guidance.vitis.NocPortObject;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.propertyeditor.TableCells;
import ui.core.resources.messages.Messages;

/** Interconnect averages */
public class NocCounterTable extends ProfileTablePanel {
  /**
   * Row i of the table model is entry i of this data.
   */
  private Profile.NocCounterSummaryData summaryData;
  private NocCounterTableModel tableModel;
  /**
   * May be null. The checkbox column and the chart menu items are then hidden, so the table's own
   * paths to refreshChartPanel are not reached.
   */
  private ProfileSectionPanel chartHolder;
  /**
   * Names drawn in the chart; passed to NocChart by reference, so the chart and this table share
   * one set.
   */
  private Set<String> selectedNames = new HashSet<>();

  NocCounterTable(Profile.ProfileSummary summary, Profile.NocCounterSummaryData data, ProfileSectionPanel chartHolder) {
    super(summary, Messages.ProfileNocCounterTablePanel_NOC_COUNTER_TABLE);

    this.summaryData = data;

    this.chartHolder = chartHolder;

    // Preselects the first maxCharted counters in entry order. Duplicate names are kept once, so
    // more than maxCharted entries may be read before the set is full.
    for (Profile.NocCounterSummary counter : summaryData.getEntriesList()) {
      if (isSelectionFull())
        break;

      selectedNames.add(counter.getName());
    }

    tableModel = new NocCounterTableModel();
    setModel(tableModel);

    reloadRows();
  }

  private boolean isSelectionFull() {
    return selectedNames.size() >= NocChart.maxCharted;
  }

  private boolean isSelectionSingle() {
    return selectedNames.size() == 1;
  }

  @Override public ReportTableDefs.TableType getTableType() {
    return ReportTableDefs.TableType.NOC_COUNTER;
  }

  /**
   * Starts from every CounterColumn in declaration order. It drops the port column when no counter
   * has a usable compute unit and port, and the checkbox column when there is no chart. Later
   * columns shift left by one for each dropped column before them.
   */
  private List<ReportTableDefs.CounterColumn> visibleColumns() {
    List<ReportTableDefs.CounterColumn> result = new ArrayList<>(Arrays.asList(ReportTableDefs.CounterColumn.values()));
    if (!hasComputeUnitPorts()) {
      result.remove(ReportTableDefs.CounterColumn.CU_PORT_COL);
    }

    if (chartHolder == null) {
      result.remove(ReportTableDefs.CounterColumn.SHOW_IN_CHART_COL);
    }

    return result;
  }

  /**
   * Maps a model column index to its column; the list is rebuilt on every call.
   */
  private ReportTableDefs.CounterColumn columnAt(int col) {
    return visibleColumns().get(col);
  }

  @Override protected AbstractTableModel getModel5() {
    return tableModel;
  }

  @Override protected FilterableTable2 initTable2() {
    table2 = new ExportableProfileTable(getResource()) {
      @Override public TableCellRenderer createColumnRenderer(int modelColumn) {
        ReportTableDefs.CounterColumn column = columnAt(modelColumn);
        // The seven numeric statistic columns share one number renderer; QoS, name and traffic
        // fall through to the default renderer.
        switch (column) {
          case SHOW_IN_CHART_COL:
            return new TableCells.CheckBoxCellRenderer();
          case MIN_TRANSFER_RATE_COL:
          case AVG_TRANSFER_RATE_COL:
          case MAX_TRANSFER_RATE_COL:
          case AVG_SIZE_COL:
          case MIN_LATENCY_COL:
          case AVG_LATENCY_COL:
          case MAX_LATENCY_COL:

            return new NumberCellRenderer2(false, getSignificantDigits());
          case CU_PORT_COL:
            return new SelectableTablePanel.BaseCellRenderer(NocCounterTable.this) {
              // Renders every port cell as an icon column.
              @Override protected boolean isIconColumn(int column) {
                return true;
              }
            };
        }
        return super.createColumnRenderer(modelColumn);
      }

      @Override
      public TableCellEditor createColumnEditor(int col) {
        ReportTableDefs.CounterColumn column = columnAt(col);
        // Only the checkbox column gets an editor.
        if (column.equals(ReportTableDefs.CounterColumn.SHOW_IN_CHART_COL)) {
          return new TableCells.CheckBoxEditor();
        } else {
          return null;
        }
      }

      @Override protected ReportTableDefs.TableType getTableType() {
        return NocCounterTable.this.getTableType();
      }

      // Override setValueAt to handle "show in chart" checkbox
      @Override
      public void setValueAt(Object value, int rowIndex, int mColIndex) {
        // Other columns are ignored. The checkbox value itself is never stored, since getValueAt
        // reads it back from selectedNames.
        ReportTableDefs.CounterColumn column = columnAt(mColIndex);
        if (column.equals(ReportTableDefs.CounterColumn.SHOW_IN_CHART_COL)) {
          // The view row is converted through sorting and then any wrapping models before it
          // indexes summaryData; skipping either step would toggle the wrong counter.
          rowIndex = convertRowIndexToModel(rowIndex);
          int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), rowIndex);
          Profile.NocCounterSummary counter = summaryData.getEntries(actualRow);

          // Checking a box when the set is full, or unchecking the last selected name, warns and
          // leaves the selection as it was.
          if ((Boolean) value) {
            if (isSelectionFull()) {
              warnMaxCharted();
              return;
            }

            selectedNames.add(counter.getName());
          } else {
            if (isSelectionSingle()) {
              warnMinCharted();
              return;
            }

            selectedNames.remove(counter.getName());
          }

          refreshChartPanel();
        }

      }
    };
    return table2;
  }

  /**
   * Rows come from the summary and cannot be removed.
   */
  @Override public void doRemove(Iterator invoking) {
    // Do nothing
  }

  /** Populates the table's pop-up menu */
  @Override protected void populateMenu(JPopupMenu popupMenu) {
    // Without a chart there is nothing to add to or remove from.
    if(chartHolder == null) {
      return;
    }
    List<String> names = new ArrayList<>();

    // Each object from getAllObjects is mapped back to a counter name: a ComputeUnitPort by equal
    // compute unit and port name, a NocPortObject by counter name. Only the first matching counter
    // counts.
    for (SelectableObject obj : getAllObjects()) {
      if (obj instanceof ComputeUnitPort) {
        ComputeUnitPort computeUnitPort = (ComputeUnitPort) obj;
        for (Profile.NocCounterSummary counter : summaryData.getEntriesList()) {
          VitisObject.ComputeUnit computeUnit = counter.getComputeUnit();
          VitisObject.Port port = counter.getPort();
          if (computeUnit != null
                  && computeUnit.equals(computeUnitPort.getComputeUnit())
                  && port != null
                  && port.getName().equals(computeUnitPort.getName())) {
            names.add(counter.getName());
            break;
          }
        }
      } else {
        if (obj instanceof NocPortObject) {
          NocPortObject portObject = (NocPortObject) obj;
          for (Profile.NocCounterSummary counter : summaryData.getEntriesList()) {
            if (counter.getName().equals(portObject.getName())) {
              names.add(counter.getName());
              break;
            }
          }
        }
      }
    }
    if (!names.isEmpty()) {
      // Add is enabled if any mapped name is unselected and Remove if any is selected, so a mixed
      // set enables both.
      boolean anySelected = false;
      boolean anyUnselected = false;
      for (String name : names) {
        if (selectedNames.contains(name)) {
          anySelected = true;
        } else {
          anyUnselected = true;
        }
      }

      popupMenu.add(addToChartItem(names, anyUnselected));
      popupMenu.add(removeFromChartItem(names, anySelected));
    }
  }

  /**
   * Works through names in order and stops at the first one that would break a bound, keeping the
   * changes made before it. For example, with 9 selected and three names to add, the first is
   * added, the second finds the set full and the third is never tried.
   */
  private void updateSelection(Collection<String> names, boolean add) {
    boolean maxedOut = false;
    boolean minedOut = false;

    for (String name : names) {
      if (add) {
        if (!isSelectionFull()) {
          selectedNames.add(name);
        } else {
          maxedOut = true;
          break;
        }
      } else {
        if (!isSelectionSingle()) {
          selectedNames.remove(name);
        } else {
          minedOut = true;
          break;
        }
      }
    }

    // The table is redrawn so the checkboxes follow the selection, then the chart; the warning is
    // shown only after both are updated.
    tableModel.fireTableDataChanged();
    refreshChartPanel();

    if (maxedOut) {
      warnMaxCharted();
    } else if (minedOut) {
      warnMinCharted();
    }
  }

  public ResourceMenuItem addToChartItem(Collection<String> names, boolean enabled) {
    ResourceMenuItem item = new ResourceMenuItem("Add to Chart", Messages.ProfileNocCounterTablePanel_ADD_TO_CHART);
    item.setEnabled(enabled);
    // The listener captures the given names, so the item acts on the objects that were picked when
    // the menu was built.
    item.addActionListener(e -> updateSelection(names, true));
    return item;
  }

  public ResourceMenuItem removeFromChartItem(Collection<String> names, boolean enabled) {
    ResourceMenuItem item = new ResourceMenuItem("Remove from Chart", Messages.ProfileNocCounterTablePanel_REMOVE_FROM_CHART);
    item.setEnabled(enabled);
    item.addActionListener(e -> updateSelection(names, false));
    return item;
  }

  private void refreshChartPanel() {
    // Acts only when the footer panel is a NocChart; callers must make sure chartHolder is set.
    JPanel chart = chartHolder.createFooterPanel();
    if (chart instanceof NocChart) {
      ((NocChart) chart).setSelection(selectedNames);
    }
  }

  private static void warnMaxCharted() {
    ReportActions.showWarning("Charts can display a maximum of "
                                      + NocChart.maxCharted + " NoC counters", "Add to Chart");
  }

  private static void warnMinCharted() {
    ReportActions.showWarning("Charts must display at least one NoC counter", "Remove from Chart");
  }

  /**
   * Counters with a usable compute unit and port become ComputeUnitPort, and the others become
   * NocPortObject by name; populateMenu matches these back to counters.
   */
  @Override public SelectableObject getObjectAt(int row) {
      Profile.NocCounterSummary counter = summaryData.getEntries(row);
    if ((!hasComputeUnitAndPort(counter))) {
        return new NocPortObject(counter.getName());
      } else {
        return new ComputeUnitPort(counter.getComputeUnit(), counter.getPort().getName());
      }
  }

  private boolean hasComputeUnitPorts() {
    for (Profile.NocCounterSummary counter : summaryData.getEntriesList()) {
      if (hasComputeUnitAndPort(counter)) {
        return true;
      }
    }

    return false;
  }

  /**
   * The same test decides whether the port column exists, what its cells show and which object
   * type getObjectAt returns.
   */
  private static boolean hasComputeUnitAndPort(Profile.NocCounterSummary counter) {
    return counter.hasComputeUnit() && !counter.getComputeUnit().getName().isEmpty()
                   && !counter.getComputeUnit().getName().startsWith("/") && counter.hasPort()
                   && !counter.getPort().getName().isEmpty();
  }

  @Override protected SortableTable createTable() {
    return initTable2();
  }

  private class NocCounterTableModel extends AbstractTableModel implements ToolTipSupport {
    public void onDataChanged(Iterator invoking) {
      fireTableDataChanged();
    }

    @Override public int getRowCount() {
      return summaryData.getEntriesCount();
    }

    @Override public int getColumnCount() {
      return visibleColumns().size();
    }

    /**
     * Every column not listed, including QoS, is reported as Float.
     */
    @Override public Class<?> getColumnClass(int column) {
      ReportTableDefs.CounterColumn counterColumn = columnAt(column);
      switch (counterColumn) {
        case SHOW_IN_CHART_COL:
          return Boolean.class;
        case NAME_COL:
        case TRAFFIC_COL:
        case CU_PORT_COL:
          return String.class;
        default:
          return Float.class;
      }
    }

    @Override public String getColumnName(int column) {
      return columnAt(column).getTitle();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Nothing is editable while a task runs; otherwise only the checkbox column is.
      if (AppEnvironment.isTaskRunning())
        return false;
      return columnAt(columnIndex).equals(ReportTableDefs.CounterColumn.SHOW_IN_CHART_COL);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // The model row is used directly as the entry index.
      Profile.NocCounterSummary counter = summaryData.getEntries(rowIndex);
      ReportTableDefs.CounterColumn column = columnAt(columnIndex);
      switch (column) {
        case SHOW_IN_CHART_COL:
          // Derived from selectedNames, not stored per row.
          return selectedNames.contains(counter.getName());
        case MIN_TRANSFER_RATE_COL:
          return  counter.getMinTransferRate().getValue();
        case AVG_TRANSFER_RATE_COL:
          return  counter.getAvgTransferRate().getValue();
        case MAX_TRANSFER_RATE_COL:
          return  counter.getMaxTransferRate().getValue();
        case AVG_SIZE_COL:
          return  counter.getAvgSize().getValue();
        case MIN_LATENCY_COL:
          return  counter.getMinLatency().getValue();
        case AVG_LATENCY_COL:
          return  counter.getAvgLatency().getValue();
        case MAX_LATENCY_COL:
          return  counter.getMaxLatency().getValue();
        case CU_PORT_COL:

          // Null for counters without a usable compute unit and port.
          return hasComputeUnitAndPort(counter) ? ChartHelpers.portLabel(
                  counter.getComputeUnit(), counter.getPort()) : null;
        case  TRAFFIC_COL:
          return counter.getTrafficClass();

      case REQ_QOS_COL:

          return counter.getQos().getValue();
        case NAME_COL:

          return counter.getName();
        default:
          return null;
      }
    }

    @Override public String getToolTipText(int mColIndex) {
      return columnAt(mColIndex).getTooltip();
    }
  }
}
