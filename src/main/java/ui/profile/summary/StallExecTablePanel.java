/*
 * Lists one table row per compute unit stall entry, showing the execution count, running time and
 * three stall times, all read directly from the protobuf data. The constructor maps each distinct
 * compute unit name to one ComputeUnitObject, installs the inner model and reloads rows.
 * getObjectAt turns a row index back into that object for selection. initTable2, reached through
 * createTable, builds the exportable table that supplies the per-column renderers and serves as
 * the filter controller.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.ComputeUnitObject;
import ui.profile.summary.ReportTableDefs.ComputeUnitRuntimeColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

class StallExecTablePanel extends ProfileTablePanel {

  Profile.ComputeUnitStallData stallData;
  /**
   * Keyed by compute unit name; when names are duplicated, the map keeps the object built from the
   * first entry.
   */
  private Map<String, ComputeUnitObject> unitPanels;
  private StallExecTableModel tableModel;

  @SuppressWarnings("boxing")
  public StallExecTablePanel(Profile.ProfileSummary summary,
      Profile.ComputeUnitStallData stallDataParam) {
    super(summary, Messages.ProfileStallExecTablePanel_PROFILE_STALL_EXEC_TABLE_PANEL);
    String title = "Profile Stall Exec Table Panel";

    this.stallData = stallDataParam;
    unitPanels = new HashMap<>();
    if (stallData != null) {
      for (Profile.ComputeUnitStall entry : stallData.getEntriesList()) {
        VitisObject.ComputeUnit comp = entry.getComputeUnit();
        if (!unitPanels.containsKey(comp.getName())) {
          unitPanels.put(comp.getName(), new ComputeUnitObject(comp));
        }
      }
    }
    tableModel = new StallExecTableModel();
    // The model is installed before reloadRows so that the reload reads rows from it.
    setModel(tableModel);
    reloadRows();
  }

  @Override
  public TableType getTableType() {
    return ReportTableDefs.TableType.STALL_EXEC;
  }

  @Override
  protected AbstractTableModel getModel5() {
    return tableModel;
  }

  @Override
  public void doRemove(Iterator uuidIter) {
    tableModel.refresh(uuidIter);
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    // The row index addresses the entry list directly, and the compute unit's name then selects
    // the shared object built in the constructor.
    VitisObject.ComputeUnit comp = stallData.getEntries(row).getComputeUnit();
    return unitPanels.get(comp.getName());
  }

  @Override
  protected FilterableTable2 initTable2() {
    table2 = new ExportableProfileTable(getResource()) {

      @Override
      public TableCellRenderer createColumnRenderer(int column) {
        // The count, running time and three stall columns get a number renderer that uses the
        // table's significant digits. The compute unit column uses the panel's base renderer with
        // icons enabled, and any other column uses the default renderer.
        ComputeUnitRuntimeColumn modelType = ComputeUnitRuntimeColumn.columnAt(column);
        switch (modelType) {
          case EXEC_COUNT_COL:
          case RUN_TIME_COL:
            case KERNEL_DATAFLOW_STALLS_COL:
            case EXTERNAL_MEM_STALLS_COL:
          case KERNEL_PIPE_STALLS_COL:
            return new NumberCellRenderer2(false, getSignificantDigits());
          case COMPUTE_UNIT_COL:
            return new BaseCellRenderer(StallExecTablePanel.this) {
              @Override
              protected boolean isIconColumn(int column) {
                return true;
              }
            };

          default:
            return super.createColumnRenderer(column);
        }
      }

      @Override
      protected TableType getTableType() {
        return StallExecTablePanel.this.getTableType();
      }
    };

    return table2;
  }


  @Override
  public FilterController getFilterController() {
    // Returns the table that initTable2 stored, so it is set only after createTable has run.
    return table2;
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  private class StallExecTableModel extends AbstractTableModel implements ToolTipSupport {

    public void refresh(Iterator<String> uuidIter) {
      // The iterator is not read. Any removal just tells listeners that all rows may have changed,
      // so the table requeries the counts and cells.
      this.fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
      return ComputeUnitRuntimeColumn.values().length;
    }

    @Override
    public int getRowCount() {
      // With no stall data there are zero rows, which keeps isEmpty true.
      return stallData == null ? 0 : stallData.getEntriesCount();
    }

    public boolean isEmpty() {
      return getRowCount() <= 0;
    }

    @SuppressWarnings("boxing")
    @Override
    public Class<?> getColumnClass(final int col) {
      ComputeUnitRuntimeColumn columnType = ComputeUnitRuntimeColumn.columnAt(col);
      switch (columnType) {
        // Columns not named here, which are the running and stall times, are reported as Float.
        case EXEC_COUNT_COL: return Long.class;
        case COMPUTE_UNIT_COL: return String.class;
        default: return Float.class;
      }
    }

    @SuppressWarnings("boxing")
    @Override
    public String getColumnName(int column) {
      ComputeUnitRuntimeColumn columnType = ComputeUnitRuntimeColumn.columnAt(column);
      return columnType.getTitle();
    }

    @SuppressWarnings("boxing")
    @Override
    public Object getValueAt(final int row, final int column) {
      
      // Each cell is read live from the protobuf entry. The execution count goes through
      // VitisProtobufUtils.getValueForUint64, and the times are returned as their getValue()
      // results.
      final Profile.ComputeUnitStall stall = stallData.getEntries(row);
      ComputeUnitRuntimeColumn col = ComputeUnitRuntimeColumn.columnAt(column);
      switch (col) {
        case EXEC_COUNT_COL: return VitisProtobufUtils.getValueForUint64(stall.getExecutionCount());
        case RUN_TIME_COL: return stall.getRunningTime().getValue();
        case KERNEL_DATAFLOW_STALLS_COL: return stall.getIntraKernelStallTime().getValue();
        case EXTERNAL_MEM_STALLS_COL: return stall.getExternalMemoryStallTime().getValue();
        case KERNEL_PIPE_STALLS_COL: return stall.getInterKernelStallTime().getValue();
        case COMPUTE_UNIT_COL: return stall.getComputeUnit().getName();
        default: return null;
      }
    }

    @Override
    public String getToolTipText(int column) {
      // Header tooltips come from the column definition, not from the cell data.
      final ComputeUnitRuntimeColumn columnType = ReportTableDefs.ComputeUnitRuntimeColumn.columnAt(column);
      return columnType.getTooltip();
    }

  }

}
