/*
 * Shows a soft memory controller as a dashboard gadget view whose only content is a centred label
 * naming the controller. The constructor hands the device to the base view, initComponents takes
 * it back from getDevice as a Softmc, and createChartArea reads that field. The view has no chart,
 * toolbar, menu entries or action handling, and its detail pane is hidden by default.
 */
package ui.views.hardware.dashboard.softmc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.labtools.softmc.Softmc;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.GadgetBitView;

/**
 * The dashboard of a soft memory controller in the hardware manager. It names the controller and
 * its calibration state; the properties window shows its settings.
 */
public class SoftmcDashboardView extends GadgetBitView {

    private Softmc softmc;

    public SoftmcDashboardView(ProjectDesignWindow host, Softmc softmc) {
        super(ViewType2.SOFTMC, host, softmc, "_softmc_dashboard_view");
    }

    @Override
    protected void initComponents() {
        // When the device is not a Softmc, the field stays null and the label shows no name.
        if (getDevice() instanceof Softmc) {
            this.softmc = (Softmc) getDevice();
        }
    }

    public Softmc getSoftmc() {
        return softmc;
    }

    @Override
    protected Component createChartArea() {
        JPanel area = new JPanel(new BorderLayout());
        String name = softmc != null ? softmc.toString() : "";
        area.add(new JLabel("Soft memory controller " + name, SwingConstants.CENTER), BorderLayout.CENTER);
        return area;
    }

    @Override
    protected AbstractMarginPanel createChart() {
        return null;
    }

    @Override
    protected ToolBarPanel createToolbar() {
        return null;
    }

    @Override
    protected void addMenuEntries() {
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    protected void refreshToolbar() {
    }

    @Override
    public void refreshHelper() {
    }

    @Override
    protected void onDetailShown() {
    }

    @Override
    protected boolean isDetailShownByDefault() {
        // False keeps the detail pane closed when the view first opens.
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
