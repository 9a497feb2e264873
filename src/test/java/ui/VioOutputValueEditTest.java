/*
 * Drives the hw_vio_1 probe window as a user would. The device is programmed through
 * VioLoopbackTest, the hw_vios tab is selected, the core's title link is clicked, and the
 * toolbar's add-probes button is pressed. Then probe_out0's Value cell is edited as text. The test
 * checks the exact commit_hw_vio command that the edit sends and the value the cell then shows.
 * After Refresh VIO Inputs, it checks the value and the Activity icon on probe_in0. Components are
 * found with VioAddProbesTest.find, and rows by their name through row rather than by a fixed
 * index.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.vio.HwVio;
import ui.frmwork.CommandId;
import ui.views.calibration.HardwareDashboardView;
import ui.views.vio.probes.ProbeTreeTablePanel;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hw_vio_1 window of a programmed device, probe_out0's Value cell edited to "[H] 3C" and
 * Enter commits 3C to the VIO's output; Refresh VIO Inputs then shows [H] 3C on probe_in0, which
 * the output drives.
 */
class VioOutputValueEditTest {

    @Test
    void editedOutputReadsBackOnTheInput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        // findDashboard is called twice because its first call can still return null. The
        // dashboard and its hw_vio_1 view are only fetched once both exist.
        ProgramStart.waitFor(() -> views.findDashboard("hw_vios") != null && views.findDashboard("hw_vios").getVioProbesView("hw_vio_1") != null);
        HardwareDashboardView dashboard = ProgramStart.onEdt(() -> views.findDashboard("hw_vios"));
        ProbeTreeTablePanel vioWindow = ProgramStart.onEdt(() -> dashboard.getVioProbesView("hw_vio_1"));
        ProgramStart.onEdt(() -> {
            // find searches the window's component tree depth first and returns the first tabbed
            // pane that has an hw_vios tab. Selecting that tab is what lets the isShowing wait
            // below succeed for the core link.
            JTabbedPane tabs = VioAddProbesTest.find(window, JTabbedPane.class, t -> t.indexOfTab("hw_vios") >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab("hw_vios"));
            return null;
        });
        AbstractButton coreLink = ProgramStart.onEdt(() -> VioAddProbesTest.find(dashboard, AbstractButton.class, b -> "hw_vio_1".equals(b.getText())));
        ProgramStart.waitFor(coreLink::isShowing);
        // The click is queued with invokeLater, so this thread goes straight on to the wait below
        // without waiting for the click's listeners to return.
        SwingUtilities.invokeLater(coreLink::doClick);
        ProgramStart.waitFor(() -> window.getDesignView().getProjectDataJ().getObjects().stream().anyMatch(o -> o instanceof HwVio));
        // The button is matched by the end of its component name, not by its text. String.valueOf
        // turns a null name into "null", so unnamed buttons are skipped without throwing.
        AbstractButton add = ProgramStart.onEdt(() -> VioAddProbesTest.find(vioWindow.getToolBar(), AbstractButton.class, b -> String.valueOf(b.getName()).endsWith("add_probes_to_vio_window")));
        SwingUtilities.invokeLater(add::doClick);
        JTable table = ProgramStart.onEdt(() -> VioAddProbesTest.find(vioWindow, JTable.class, t -> true));
        // row returns -1 for a name not yet in the table, so this holds only when both probe rows
        // are listed.
        ProgramStart.waitFor(() -> row(table, "probe_in0") >= 0 && row(table, "probe_out0") >= 0);
        ProgramStart.idle();

        // probe_out0's Value cell edited as text, "[H] 3C", and Enter
        ProgramStart.onEdt(() -> {
            // Column 1 is the Value cell. The row is looked up on the event thread at the moment
            // of the edit.
            table.editCellAt(row(table, "probe_out0"), 1);
            JTextField field = (JTextField) table.getEditorComponent();
            field.setText("[H] 3C");
            // postActionEvent fires the field's action listeners, the same as pressing Enter,
            // which ends the edit.
            field.postActionEvent();
            return null;
        });
        // The command must match exactly, so only probe_out0 is committed.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("commit_hw_vio [get_hw_probes probe_out0]")
                && !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.idle();
        // The cell keeps the "[H] 3C" form it was typed in.
        assertEquals("[H] 3C", ProgramStart.onEdt(() -> String.valueOf(table.getValueAt(row(table, "probe_out0"), 1))));

        MenuJobs.run(CommandId.REFRESH_VIO_INPUTS);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_vio") && !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.idle();
        assertEquals("[H] 3C", ProgramStart.onEdt(() -> String.valueOf(table.getValueAt(row(table, "probe_in0"), 1))));
        // probe_in0's Activity cell shows the rise as an icon, not as the icon's name
        assertNotNull(ProgramStart.onEdt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(row(table, "probe_in0"), 2), row(table, "probe_in0"), 2)).getIcon()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The table row whose name the user reads in the first column, or -1. */
    private static int row(JTable table, String name) {
        // Compares the string form of column 0 row by row. The first match wins, so a duplicate
        // name gives its topmost row, and an empty table gives -1.
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name.equals(String.valueOf(table.getValueAt(row, 0)))) {
                return row;
            }
        }
        return -1;
    }
}
