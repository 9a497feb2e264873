package ui.views.hardware.model;

import ui.data.SelectableObject;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.axi.AxiItem;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.chart.ChartDevice;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.gt.IbertCore;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.softmc.SoftmcDevice;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.sio.GtCommon;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row of the hardware tree: a server, target, device, core or other hardware object, with the
 * objects it holds as child rows.
 */
public class HardwareRow extends TreeRow<HardwareRow> {

    private final Object object;

    public HardwareRow(Object object, ExpandableTableModel model) {
        super(model);
        this.object = object;
    }

    /** The hardware object of the row. */
    public Object getObject() {
        return object;
    }

    @Override
    public SelectableObject getValue2() {
        return object instanceof SelectableObject ? (SelectableObject) object : null;
    }

    /** Whether the row stands for a transceiver. */
    public boolean isGtRow() {
        return object instanceof Gt;
    }

    /** Whether the row stands for the common block of a transceiver quad. */
    public boolean isGtCommonRow() {
        return object instanceof GtCommon;
    }

    @Override
    public String getLabel(boolean printFriendly) {
        if (object instanceof SelectableObject) {
            return ((SelectableObject) object).getName();
        }
        return String.valueOf(object);
    }

    @Override
    public Object getRawValue(int column) {
        switch (column) {
            case HardwareTreeModel.NAME_COLUMN:
                return this;
            case HardwareTreeModel.STATUS_COLUMN:
                return object instanceof HwServer ? ((HwServer) object).getStatus()
                        : object instanceof HwTarget ? ((HwTarget) object).getStatus()
                        : object instanceof HwDevice ? ((HwDevice) object).getStatus()
                        : object instanceof IlaCore ? ((IlaCore) object).getStatusText() : "";
            default:
                return null;
        }
    }
    public boolean isServerRow() {
        return object instanceof HwServer;
    }

    public boolean isTargetRow() {
        return object instanceof HwTarget;
    }

    public boolean isDeviceRow() {
        return object instanceof HwDevice;
    }

    public boolean isIlaRow() {
        return object instanceof IlaCore;
    }

    public boolean isVioRow() {
        return object instanceof HwVio;
    }

    /** Whether the row stands for a serial I/O (IBERT) core, whose links can be created. */
    public boolean isPcieRow() {
        return object instanceof IbertCore;
    }

    /** Whether the row stands for a PCIe link being debugged. */
    public boolean isPcieDebugRow() {
        return object instanceof PcieLinkData;
    }

    /** Whether the row stands for a system monitor, drawn as a chart. */
    public boolean isChartRow() {
        return object instanceof ChartDevice;
    }

    public boolean isHbmRow() {
        return object instanceof HbmDevice;
    }

    public boolean isHbmMcRow() {
        return object instanceof HbmMcItem;
    }

    public boolean isDdrMcRow() {
        return object instanceof DdrMcDevice;
    }

    public boolean isSoftmcRow() {
        return object instanceof SoftmcDevice;
    }

    public boolean isDataSampleRow() {
        return object instanceof DataSample;
    }

    public boolean isConfigRow() {
        return object instanceof ConfigMemory;
    }

    public boolean isAxiRow() {
        return object instanceof AxiItem;
    }

    /** Whether the row is a device whose ILA cores are enabled. */
    public boolean isCoreFlagged() {
        return object instanceof HwDevice && ((HwDevice) object).isIlaEnabled();
    }

    /** Whether the row is a transceiver that is not reported disabled. */
    public boolean isGtEnabled() {
        return object instanceof Gt && !"DISABLED".equalsIgnoreCase(((Gt) object).getStatus());
    }
}
