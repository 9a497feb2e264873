/*
 * Lets the user pick scans from a ScanSelectionPanel and opens each selected scan as a plot in the
 * hardware view's dashboard, capped at ten. submit() warns and asks for confirmation when more
 * than ten are selected. It then completes the base submit and adds plots in the selection's
 * iteration order.
 */
package ui.dlg.gtprops;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.labtools.sio.HwScan;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.workspace.HardwareViewManager;

public class OpenScanPlotsDialog extends TargetWindowDialog {

    private ProjectDesignWindow mainWindow;
    /**
     * Built in createBodyComponent() and read in submit() for the selected scans.
     */
    protected ScanSelectionPanel scanList;

    public OpenScanPlotsDialog(ProjectDesignWindow mainWindow) {
        // Uses the current project as the parent and passes no target.
        super(GuiActions.getCurrentProject(), null,"Open Scan or Sweep Plots");
        this.mainWindow = mainWindow;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Open selected scan plots.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel bodyPanel = new JPanel(new BorderLayout());
        FormPanel topForm = new FormPanel(false);
        bodyPanel.add(topForm, BorderLayout.NORTH);
        scanList = new ScanSelectionPanel(mainWindow);
        String titleText = ("Scans");
        scanList.setBorder(ComponentUtils.createTopPaddedBorder
                (ComponentUtils.createLineBorderTitle(titleText)));
        bodyPanel.add(scanList, BorderLayout.CENTER);
        return bodyPanel;
    }

    @Override
    public boolean hasBackgroundTask() {
        return false;
    }

    @Override
    public void submit() {
        Collection<HwScan> scans = scanList.getSelectedScans();
        // With 12 scans selected the warning appears; OK opens the first 10, and Cancel returns
        // with the dialog still open and nothing plotted.
        if (scans.size() > 10) {
            String msg = " You selected more than 10 scans to be open. Only first 10 selected scans will be opened.";
            String title = "Open Scans";
            int result = HOptionPane.showMessageOfType(this, msg, title, JOptionPane.WARNING_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
        }
        super.submit();
        // If the console has no hardware view, the submit still completes but no plot is added.
        UnconnectedHardwareView hwv = mainWindow.getConsoleFrame().getHardwareView();
        if (hwv != null) {
            HardwareViewManager plotManager = hwv.getDashboardLayout();
            int index = 0;
            for (HwScan scan : scans) {
                // The counter is incremented before the check, so scans 1 through 10 are added and
                // the eleventh stops the loop.
                index++;
                if (index > 10) {
                    break;
                }
                plotManager.addScanPlot(scan);
            }
        }

    }
}
