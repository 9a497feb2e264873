package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.vio.HwVio;
import ui.views.calibration.HardwareDashboardView;
import ui.views.vio.probes.ProbeTreeTablePanel;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager of a programmed device, the VIO dashboard's hw_vio_1 window starts empty;
 * a click on the core's name in the window's title selects the VIO, and Add Probes To VIO Window
 * then lists the VIO's input and output probes in the window.
 */
class VioAddProbesTest {

    @Test
    void addProbesListsTheVioProbes() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        ProgramStart.waitFor(() -> views.findDashboard("hw_vios") != null && views.findDashboard("hw_vios").getVioProbesView("hw_vio_1") != null);
        HardwareDashboardView dashboard = ProgramStart.onEdt(() -> views.findDashboard("hw_vios"));
        ProbeTreeTablePanel vioWindow = ProgramStart.onEdt(() -> dashboard.getVioProbesView("hw_vio_1"));

        ProgramStart.onEdt(() -> {
            JTabbedPane tabs = find(window, JTabbedPane.class, t -> t.indexOfTab("hw_vios") >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab("hw_vios"));
            return null;
        });
        AbstractButton coreLink = ProgramStart.onEdt(() -> find(dashboard, AbstractButton.class, b -> "hw_vio_1".equals(b.getText())));
        ProgramStart.waitFor(coreLink::isShowing);
        SwingUtilities.invokeLater(coreLink::doClick);
        ProgramStart.waitFor(() -> window.getDesignView().getProjectDataJ().getObjects().stream().anyMatch(o -> o instanceof HwVio));
        AbstractButton add = ProgramStart.onEdt(() -> find(vioWindow.getToolBar(), AbstractButton.class, b -> String.valueOf(b.getName()).endsWith("add_probes_to_vio_window")));
        SwingUtilities.invokeLater(add::doClick);

        ProgramStart.waitFor(() -> rows(vioWindow).containsAll(List.of("probe_in0", "probe_out0")));
        ProgramStart.idle();
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The names in the first column of the window's probe table, as the user reads them. */
    private static List<String> rows(ProbeTreeTablePanel vioWindow) {
        JTable table = find(vioWindow, JTable.class, t -> true);
        List<String> names = new ArrayList<>();
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            names.add(String.valueOf(table.getValueAt(row, 0)));
        }
        return names;
    }

    /** The first component of the type under the container that the test accepts, shown or not. */
    static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
