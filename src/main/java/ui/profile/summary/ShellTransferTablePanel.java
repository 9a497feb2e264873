/*
 * Shows one table row per shell data-transfer entry of a profile summary, reading every cell
 * straight from the protobuf list instead of copying it. The constructor maps each distinct device
 * name to one DeviceObject, installs the inner model and then reloads rows. The model answers row
 * counts and cells from shellTransferData by row index, and getObjectAt maps the same index back
 * to the mapped device for selection. initTable2, reached through createTable, builds the
 * exportable table that supplies the per-column renderers and serves as the filter controller.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.DeviceObject;
import ui.profile.summary.ReportTableDefs.DeviceTransferColumn;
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

class ShellTransferTablePanel extends ProfileTablePanel {

  Profile.ShellDataTransferData shellTransferData;
  private ShellTransferTableModel tableModel;
  /**
   * Keyed by device name; entries that share a name share the DeviceObject built from the first
   * such entry, because later duplicates are skipped.
   */
  private Map<String, DeviceObject> deviceEntries;

  @SuppressWarnings("boxing")
  public ShellTransferTablePanel(Profile.ProfileSummary summary,
      Profile.ShellDataTransferData shellTransferDataParam) {
    super(summary, Messages.ProfileShellTransferTablePanel_SHELL_TRANSFER_TABLE);
    String title = "Shell Transfer Table";

    this.shellTransferData = shellTransferDataParam;
    deviceEntries = new HashMap<>();
    // A null transfer list leaves the map empty, and the model then reports zero rows.
    if (shellTransferData != null) {
      for (Profile.ShellDataTransfer entry : shellTransferData.getEntriesList()) {
        VitisObject.Device dev = entry.getDevice();
        String deviceName = dev.getName();
        if (!deviceEntries.containsKey(deviceName)) {
          deviceEntries.put(deviceName, new DeviceObject(dev));
        }
      }
    }

    // The model is installed before reloadRows so that the reload reads rows from it.
    tableModel = new ShellTransferTableModel();
    setModel(tableModel);
    reloadRows();
  }

  @Override
  public TableType getTableType() {
    return ReportTableDefs.TableType.SHELL_TRANSFER;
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
    // The row index goes straight into the entry list, and the device is then found by name in the
    // map built in the constructor.
    Profile.ShellDataTransfer deviceEntry = shellTransferData.getEntries(row);
    return deviceEntries.get(deviceEntry.getDevice().getName());
  }

  @Override
  protected FilterableTable2 initTable2() {
    table2 = new ExportableProfileTable(getResource()) {

      @Override
      public TableCellRenderer createColumnRenderer(int column) {
        // Numeric columns get a number renderer that uses the table's significant digits. The
        // device column gets the panel's base renderer, with every column treated as an icon
        // column. Any other column, such as the transfer type, falls back to the default renderer.
        DeviceTransferColumn modelType = DeviceTransferColumn.columnAt(column);
        switch (modelType) {
          case NUM_TRANSFERS_COL:
          case TRANSFER_RATE_COL:
          case AVG_SIZE_COL:
          case TOTAL_DATA_COL:
          case TOTAL_TIME_COL:
          case AVG_LATENCY_COL:
            return new NumberCellRenderer2(false, getSignificantDigits());
          case DEVICE_COL:
            return new BaseCellRenderer(ShellTransferTablePanel.this) {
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
        return ShellTransferTablePanel.this.getTableType();
      }
    };

    return table2;
  }


  @Override
  public FilterController getFilterController() {
    // This is the table that initTable2 stores in table2, so it is set only once createTable has
    // run.
    return table2;
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  private class ShellTransferTableModel extends AbstractTableModel implements ToolTipSupport {

    public void refresh(Iterator<String> uuidIter) {
      // nothing to do
    }

    @Override
    public int getColumnCount() {
      return ReportTableDefs.DeviceTransferColumn.values().length;
    }

    @Override
    public int getRowCount() {
      return shellTransferData == null ? 0 : shellTransferData.getEntriesCount();
    }

    public boolean isEmpty() {
      return getRowCount() <= 0;
    }

    @SuppressWarnings("boxing")
    @Override
    public Class<?> getColumnClass(final int col) {
      ReportTableDefs.DeviceTransferColumn columnType = ReportTableDefs.DeviceTransferColumn.columnAt(col);
      switch (columnType) {
        // Only the transfer count is typed Long, and only the device and transfer type are String;
        // any column not named here is reported as Float.
        case NUM_TRANSFERS_COL: return Long.class;
        case DEVICE_COL:
        case TRANSFER_TYPE_COL: return String.class;
        default: return Float.class;
      }
    }

    @SuppressWarnings("boxing")
    @Override
    public String getColumnName(int column) {
      ReportTableDefs.DeviceTransferColumn columnType = ReportTableDefs.DeviceTransferColumn.columnAt(column);
      return columnType.getTitle();
    }

    @SuppressWarnings("boxing")
    @Override
    public Object getValueAt(final int row, final int column) {
      
      // Cells are read live from the protobuf entry at this row. Rate, total time and average
      // latency pass through ChartHelpers.valueOrNotAvailable, while average size and total data
      // are returned as their raw values.
      Profile.ShellDataTransfer deviceTransfer = shellTransferData.getEntries(row);
      
      ReportTableDefs.DeviceTransferColumn col = DeviceTransferColumn.columnAt(column);
      switch (col) {
        case NUM_TRANSFERS_COL: return VitisProtobufUtils.getValueForUint64(deviceTransfer.getNumTransfers());
        case TRANSFER_RATE_COL: return ChartHelpers.valueOrNotAvailable(deviceTransfer.getTransferRate().getValue());
        case AVG_SIZE_COL: return deviceTransfer.getAvgSize().getValue();
        case TOTAL_DATA_COL: return deviceTransfer.getTotalDataTransfer().getValue();
        case TOTAL_TIME_COL: return ChartHelpers.valueOrNotAvailable(deviceTransfer.getTotalTime().getValue());
        case AVG_LATENCY_COL: return ChartHelpers.valueOrNotAvailable(deviceTransfer.getAvgLatency().getValue());
        case DEVICE_COL: return deviceTransfer.getDevice().getName();
        case TRANSFER_TYPE_COL: return deviceTransfer.getDirection();
        default: return null;
      }
    }

    @Override
    public String getToolTipText(int column) {
      final DeviceTransferColumn columnType = ReportTableDefs.DeviceTransferColumn.columnAt(column);
      return columnType.getTooltip();
    }

  }

}
