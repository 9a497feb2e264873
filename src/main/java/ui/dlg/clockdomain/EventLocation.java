package ui.dlg.clockdomain;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeChannel;
import ui.data.chipscope.ProbeNode;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.project.Design;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row of the debug core tree. A row stands for a debug core node, one of its channels, a debug
 * port, a bit of a port, a probed net or bus, or the group of unassigned debug nets. The columns
 * are those of {@link DebugPortTableModel}: name, driver cell, driver pin, probe type, partition
 * definition and module.
 */
public class EventLocation extends TreeRow {

  /** The probe types a port row offers; empty for rows without a probe type. */
  protected DefaultComboBoxModel probeTypeModel;
  /** The editor of the probe type column, over probeTypeModel. */
  protected JComboBox comboBox;

  /** The design the rows belong to; names nets as the netlist shows them. */
  private final Design project;
  /** A ProbeNode, a ProbeChannel or a selectable design object. */
  private final Object data;
  /** The probe of a net or bus row; may be null. */
  private DebugProbe probe;

  public EventLocation(Design project, Object data, ExpandableTableModel model) {
    super(model);
    this.project = project;
    this.data = data;
    this.probeTypeModel = new DefaultComboBoxModel();
    if (data instanceof DebugPort && ((DebugPort) data).hasProbeType()) {
      DebugPort port = (DebugPort) data;
      // A locked core keeps its probe type, so only the current one is offered.
      if (port.getCore() != null && port.getCore().isLocked()) {
        probeTypeModel.addElement(port.getProbeTypeValue());
      } else {
        for (DebugPort.ProbeKindValue kind : DebugPort.ProbeKindValue.values()) {
          if (kind != DebugPort.ProbeKindValue.NONE) {
            probeTypeModel.addElement(kind);
          }
        }
      }
      probeTypeModel.setSelectedItem(port.getProbeTypeValue());
    }
    this.comboBox = new JComboBox(probeTypeModel);
  }

  /** The design object of the row; null for core nodes and channels. */
  public SelectableObject getDataObject() {
    return data instanceof SelectableObject ? (SelectableObject) data : null;
  }

  @Override
  public SelectableObject getValue2() {
    return getDataObject();
  }

  public boolean isPort() {
    return data instanceof DebugPort;
  }

  /** True for a debug core node whose cell is flagged. */
  public boolean isFlagged() {
    CellInstance cell = getCellInstance();
    return cell != null && cell.isFlagged();
  }

  /** True for a debug core node whose cell is marked. */
  public boolean isMarked() {
    CellInstance cell = getCellInstance();
    return cell != null && cell.isMarked();
  }

  /** The probe that a net or bus row belongs to. */
  public void setProbe(DebugProbe probe) {
    this.probe = probe;
  }

  /** The cell of a debug core node; null for other rows. */
  public CellInstance getCellInstance() {
    return data instanceof ProbeNode ? ((ProbeNode) data).getCellInstance() : null;
  }

  @Override
  public String getLabel(boolean detail) {
    if (data instanceof ProbeNode) {
      CellInstance cell = getCellInstance();
      return cell != null ? cell.getName() : "";
    }
    if (data instanceof ProbeChannel) {
      return ((ProbeChannel) data).getName();
    }
    if (data instanceof NoneObject) {
      NoneObject group = (NoneObject) data;
      String label = group.getName();
      if (detail && group.getCount() >= 0) {
        label += " (" + group.getCount() + ")";
      }
      return label;
    }
    if (data instanceof BusNet) {
      BusNet bus = (BusNet) data;
      return detail ? bus.getName() + " (" + bus.getBitCount() + ")" : bus.getName();
    }
    if (data instanceof Net && project != null) {
      return project.getPlanner().getNetDisplayName((Net) data);
    }
    if (data instanceof SelectableObject) {
      return ((SelectableObject) data).getName();
    }
    return data != null ? data.toString() : "";
  }

  @Override
  public Object getRawValue(int column) {
    switch (column) {
      case DebugPortTableModel.COLUMN_NAME:
        return this;
      case DebugPortTableModel.COLUMN_DRIVER_CELL: {
        InstTerm driver = getDriver();
        return driver != null && driver.getInstance() != null ? driver.getInstance().getName() : "";
      }
      case DebugPortTableModel.COLUMN_DRIVER_PIN: {
        InstTerm driver = getDriver();
        return driver != null ? driver.getName() : "";
      }
      case DebugPortTableModel.COLUMN_PROBE_TYPE:
        if (data instanceof DebugPort && ((DebugPort) data).hasProbeType()) {
          return ((DebugPort) data).getProbeTypeValue().toString();
        }
        if (probe != null) {
          return probe.getDataKind().toString();
        }
        return "";
      case DebugPortTableModel.COLUMN_PARTITION:
      case DebugPortTableModel.COLUMN_MODULE:
        return "";
      default:
        return null;
    }
  }

  /** The pin driving the net of a bit or net row; null for other rows. */
  private InstTerm getDriver() {
    if (data instanceof ProbeBit) {
      return ((ProbeBit) data).getDriverPin();
    }
    if (data instanceof Net) {
      Collection<HierItem> drivers = ((Net) data).getDrivers();
      for (HierItem driver : drivers) {
        if (driver instanceof InstTerm) {
          return (InstTerm) driver;
        }
      }
    }
    return null;
  }

  @Override
  public boolean isFullSpan() {
    return data instanceof NoneObject;
  }
}
