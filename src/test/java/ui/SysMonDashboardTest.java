package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.swing.options.OptionsTree;
import ui.views.ViewType2;
import ui.views.listitems.SysMonLegendPanel;

/**
 * A programmed device shows its System Monitor row in the Hardware view; a dashboard made for it
 * (double-click on the row, New Dashboard with the monitor checked) plots its temperature, whose
 * value in the legend Refresh Sysmon (the row's menu) updates.
 */
class SysMonDashboardTest {

    @Test
    void sysmonDashboardShowsSensorThatRefreshUpdates() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.onEdt(() -> {
            window.getSplitView().showView(ViewType2.HARDWARE, true);
            return null;
        });
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("SysMon"));
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.idle();
        int row = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window).indexOf("SysMon"));

        // A double-click on the row asks for a new dashboard, since none shows the monitor.
        javax.swing.JTable table = ProgramStart.onEdt(() -> ProgramStart.find(window.getDesignView().getHardwareView().getTree(), javax.swing.JTable.class).get(0));
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            for (int clicks = 1; clicks <= 2; clicks++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            cell.x + 40, cell.y + 5, clicks, false, MouseEvent.BUTTON1));
                }
            }
        });
        Window dialog = MenuJobs.dialog("New Dashboard");
        OptionsTree tree = ProgramStart.onEdt(() -> MenuJobs.find(dialog, OptionsTree.class, t -> true));
        ProgramStart.waitFor(() -> rowOf(tree, "SysMon") >= 0);
        ProgramStart.onEdt(() -> {
            Rectangle box = tree.getRowBounds(rowOf(tree, "SysMon"));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, box.x + 4,
                    box.y + box.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        ProgramStart.waitFor(() -> ((ui.dlg.probe.dashboard.NewDashboardDialog) dialog).getSelectedPlotKeys().toString().contains("SysMon"));
        MenuJobs.press(dialog, "OK");

        // The dashboard's System Monitor window plots the temperature, with its value in the legend.
        ProgramStart.waitFor(() -> legend().size() == 1);
        String before = ProgramStart.onEdt(() -> legend().get(0));
        assertTrue(before.startsWith("Temp") && before.matches(".*\\d+\\.\\d.*"), before);

        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        AutoConnectHardwareTest.choose(window, row, "Refresh Sysmon");
        ProgramStart.waitFor(() -> !legend().get(0).equals(before));
        String after = ProgramStart.onEdt(() -> legend().get(0));
        assertNotEquals(before, after);
        assertTrue(after.startsWith("Temp") && after.endsWith("\u00b0C"), after);
        assertFalse(ProgramStart.errors().contains("ui.views.sysmon") || ProgramStart.errors().contains("ui.views.listitems"), ProgramStart.errors());
    }

    /** The row of the options tree whose node reads the name, or -1. */
    private static int rowOf(OptionsTree tree, String name) {
        for (int r = 0; r < tree.getRowCount(); r++) {
            if (tree.getNodeAt(r) != null && name.equals(tree.getNodeAt(r).toString())) {
                return r;
            }
        }
        return -1;
    }

    /** The texts of the rows of the showing System Monitor legends, as drawn; on the event thread. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<String> legend() {
        List<String> texts = new ArrayList<>();
        for (Window w : Window.getWindows()) {
        for (SysMonLegendPanel panel : ProgramStart.find(w, SysMonLegendPanel.class)) {
            if (!panel.isShowing()) {
                continue;
            }
            for (JList list : ProgramStart.find(panel, JList.class)) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    java.awt.Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
                    texts.add(c instanceof JLabel ? ((JLabel) c).getText().trim() : String.valueOf(list.getModel().getElementAt(i)));
                }
            }
        }
        }
        return texts;
    }
}
