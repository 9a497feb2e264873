package ui.views.hardware.sioscan.chart;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.GadgetManager;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.DataSet;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.hardware.plot.realtime.ChartDataSource;
import ui.views.plot.realtime.RealTimePlotGadget;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;
import ui.views.sioscan.chart.EyeSlicerModel;

/**
 * The real time scan plots of one transceiver: the eye slice, histogram and signal-to-noise plots
 * fed live by the transceiver while real time scanning is on. One view follows one device; it can
 * be switched to another transceiver of that device.
 */
public class RealtimeScanPlotsView extends DockableView implements ChartDataSource {

    private Gt gt;
    private DataProvider dataProvider;
    private DataSet dataSet;
    private boolean realtimeEnabled = true;
    private boolean refreshEnabled = true;
    private final JLabel header = new JLabel("", SwingConstants.LEADING);
    private final GadgetManager gadgets = new GadgetManager();
    private final Dashboard dashboard = new Dashboard("RealTimeScans", "Real Time Scans", PlotType.values().length);

    public RealtimeScanPlotsView(ProjectDesignWindow host, Gt gt) {
        super(ViewType2.HARDWARE_SIO_REAL_TIME_SCAN_PLOTS, host);
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(dashboard, BorderLayout.CENTER);
        updateGt(gt, true, true, true);
    }

    public Gt getGt() {
        return gt;
    }

    /** The device of the transceiver shown; null before one is set. */
    public Device getDevice() {
        return gt != null ? gt.getDevice() : null;
    }

    /** The provider of the live data plotted; null while none is attached. */
    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public UnconnectedHardwareView getHardwareView() {
        return (UnconnectedHardwareView) getHost();
    }

    /** The real time data of the transceiver shown. */
    @Override
    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * Shows another transceiver.
     *
     * @param newGt    the transceiver
     * @param realtime whether real time scanning starts for it
     * @param refresh  whether the plots are refreshed as data comes in
     * @param retitle  whether the title names the new transceiver
     * @return true when the view now shows a transceiver
     */
    public boolean updateGt(Gt newGt, boolean realtime, boolean refresh, boolean retitle) {
        if (newGt == null) {
            return false;
        }
        this.gt = newGt;
        setRealtimeEnabled(realtime);
        setRefreshEnabled(refresh);
        if (retitle) {
            setTitle(getDescriptor().getName() + " - " + newGt.getName());
        }
        header.setText(newGt.getName());
        showPlots();
        revalidate();
        repaint();
        return true;
    }

    /** One gadget a plot type, side by side, each showing the transceiver's samples of its series. */
    private void showPlots() {
        for (String key : gadgets.getGadgets()) {
            gadgets.removeGadget(key);
        }
        dataProvider = new DataProvider(gt.getNativePointer());
        dataSet = new DataSet(gt.getNativePointer());
        for (PlotType type : PlotType.values()) {
            RealTimePlotGadget gadget = new RealTimePlotGadget(this, type.getKey(), 0, 0);
            gadgets.showGadget(gadget, dashboard, type.ordinal(), 0);
            double[][] samples = dataProvider.getSamples(dataSet, type.getKey());
            ((EyeSlicerModel) dataProvider.getModel(dataSet, type.getKey())).setSamples(samples[0], samples[1]);
            gadget.updateOverlay();
        }
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public void setRealtimeEnabled(boolean enabled) {
        this.realtimeEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }
}
