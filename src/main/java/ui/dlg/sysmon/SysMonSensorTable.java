/*
 * Displays the sensors of a system monitor Device in a sortable table backed by SensorModel. The
 * constructor wires the model, drag support, styling and EventBus subscriptions for change and
 * delete events. Change events fire a full model refresh on the event thread unless a device
 * refresh is running. Delete events clear the device and empty the model. cleanup unregisters from
 * the bus, so it must run when the panel is discarded.
 */
package ui.dlg.sysmon;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.tooltip.BalloonTip;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.tables.sysmon.SensorModel;

public final class SysMonSensorTable extends TreeBackedPanel
{

  private SensorModel sensorModel;
  private Device sysMonObject;
  protected BalloonTip balloonTip;

  public SysMonSensorTable(ProjectDesignWindow window, Device sysMonObject)
  {
    super(window, true, Strings2.SysMonSensorTablePanel_SYSTEM_MONITOR_SENSOR_TABLE);
    String title = "System Monitor Sensor Table";
    this.sysMonObject = sysMonObject;
    sensorModel = new SensorModel(table2, this.sysMonObject);
    setModel(sensorModel);

    installDropTargets(false);
    setDragEnabled2(true);
    table2.setTransferHandler(createTransferHandler());
    // A one-color stripe array gives every row the table's own background.
    table2.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]
    {
      table2.getBackground()
    }));
    // Columns are sized to their content once, at construction.
    JTableUtils.fitAllColumnWidths(table2);
    EventBus eventBus = EventBus.getInstance();
    eventBus.register(EventType.HW_SYSMON_CHANGE, null, this, false);
    eventBus.register(EventType.HW_SYSMON_DELETE, null, this);
  }
  
  public void setSysMonObject(Device sysMonObject)
  {
    this.sysMonObject = sysMonObject;
  }

  @Override
  public Dimension getPreferredSize()
  {
    Dimension preferredSize = super.getPreferredSize();
    if (table2 != null)
    {
      // Width follows the table's preferred width, while height stays the panel's own.
      return new Dimension(table2.getPreferredSize().width, preferredSize.height);
    }
    return preferredSize;
  }
  
  @Override
  protected FilterableTable2 initTable2()
  {
    table2 = new FilterableTable2(getResource())
    {
      @Override
      public String getLabel()
      {
        return "HW_SYSMON_SENSOR_TABLE_COLUMNS";
      }

      @Override
      public TableCellRenderer createColumnRenderer(int colIndex)
      {
        return new SelectableTablePanel.BaseCellRenderer(SysMonSensorTable.this)
        {
          @Override
          protected boolean isIconColumn(int column)
          {
            // Only column 0 is rendered as an icon.
            return column == 0;
          }
        };
      }
    };
    return table2;
  }

  public void reloadSensor()
  {
    sensorModel.setSysMonObject(sysMonObject);
  }

  @Override
  public void onCleanup()
  {
    // Passing null to the model also serves the delete path in handleTclEvent.
    sensorModel.setSysMonObject(null);
  }

  @Override
  public void doRemove(Iterator iterator)
  {
    sensorModel.removeObjects(iterator);
  }

  @Override
  public SelectableObject getObjectAt(int row)
  {
    return sensorModel.getObjectAt(row);
  }

  @Override
  public String getName()
  {
    return "System Monitor Sensor";
  }

  @Override
  public void handleGuiEvent(GuiEvent e)
  {
    super.handleGuiEvent(e);
    switch (e.getType())
    {
      // For event type 7, a selected Device becomes the current device. The model is not reloaded
      // until reloadSensor is called.
      case 7:
      {
        SelectableObject obj = selectionState.getSelectedObject();
        if (obj instanceof Device)
        {
          sysMonObject = (Device) obj;
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent evt)
  {
    EventType type = (EventType) evt.getType();
    switch (type)
    {
      case HW_SYSMON_CHANGE:
        // Change events are dropped while DeviceUtils reports a refresh in progress.
        if (!DeviceUtils.isRefreshInProgress())
        {
          try
          {
            // The try covers only the scheduling. Exceptions in onDataChanged occur later on the
            // event thread.
            SwingUtilities.invokeLater(() -> onDataChanged(sysMonObject));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        break;
      case HW_SYSMON_DELETE:
        // Handles the delete only when isNotPostEvent is true.
        if (evt.isNotPostEvent())
        {
          sysMonObject = null;
          onCleanup();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    super.tableChanged(e);
  }

  public void refreshSelectedSensors()
  {
    // Refreshes the selected Parameter rows. Other object types are skipped.
    for (Object object : getAllObjects())
    {
      if (object instanceof Parameter)
      {
        refreshSensorRow((Parameter) object, true);
      }
    }
  }

  private void refreshSensorRow(Parameter param, boolean editing)
  {
    // A null index means the parameter is not in the table, so no row is refreshed. Otherwise the
    // index is mapped to the model row before refreshing.
    Integer objectIndex = getObjectIndex(param);
    if (objectIndex != null)
    {
      int row = table2.getModelRow(objectIndex);
      sensorModel.refreshRow(row);
    }
  }

  public ArrayList<Parameter> getSensors()
  {
    // Returns an empty list rather than null when no model exists.
    return sensorModel != null ? sensorModel.getSensors() : new ArrayList<Parameter>();
  }

  public void onDataChanged(SelectableObject object)
  {
    // The argument is ignored. The whole model is redrawn.
    sensorModel.fireTableDataChanged();
  }

  @Override
  public void cleanup()
  {
    // Unregistering first stops bus events from arriving after the device reference is cleared.
    EventBus.getInstance().unregister(this);
    sysMonObject = null;
    super.cleanup();
  }

  @Override
  protected SortableTable createTable()
  {
    // Delegates to initTable2, which also assigns table2.
    return initTable2();
  }

}
