package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.ViewType2;
import ui.views.designs.DesignStage;
import ui.views.hardware.model.HardwareRow;

/**
 * Hardware Manager > Open Target > Auto Connect: the stand-in hardware server of this machine shows
 * in the Hardware view as server, target and device with their status, and the "No hardware target is
 * open" banner goes.
 */
class AutoConnectHardwareTest {

    @Test
    void autoConnectShowsServerTargetAndDevice() throws Exception {
        AppWindow window = autoConnect();
        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().getHardwareView().isNoActiveTargets()));
        assertEquals(List.of("Connected", "Open", "Not programmed"), ProgramStart.onEdt(() -> column(window, 1)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Opens the hardware manager and its Hardware view, runs Auto Connect and waits for the tree to show what it connected. */
    static AppWindow autoConnect() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            window.getSplitView().showView(ViewType2.HARDWARE, true);
            return null;
        });
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> rows(window).size() == 3);
        ProgramStart.idle();
        String device = DeviceUtils.getDevices().get(0).getName();
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", device), ProgramStart.onEdt(() -> rows(window)));
        assertTrue(device.endsWith("_0"), device);
        return window;
    }

    /** The labels of the Hardware view's rows; on the event thread. */
    static List<String> rows(AppWindow window) {
        List<String> rows = new ArrayList<>();
        for (Object row : column(window, 0)) {
            rows.add(((HardwareRow) row).getLabel(false));
        }
        return rows;
    }

    /** The values of a column of the Hardware view's rows; on the event thread. */
    static List<Object> column(AppWindow window, int column) {
        List<Object> values = new ArrayList<>();
        for (JTable table : ProgramStart.find(window.getDesignView().getHardwareView().getTree(), JTable.class)) {
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add(table.getValueAt(r, column));
            }
        }
        return values;
    }

    /** Right-clicks the row of the Hardware view and clicks the item of the text in its menu. */
    static void choose(AppWindow window, int row, String text) throws Exception {
        JTable table = ProgramStart.onEdt(() -> ProgramStart.find(window.getDesignView().getHardwareView().getTree(), JTable.class).get(0));
        ProgramStart.onEdt(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1,
                        id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        ProgramStart.waitFor(() -> item(text) != null);
        JMenuItem item = ProgramStart.onEdt(() -> item(text));
        SwingUtilities.invokeLater(item::doClick);
    }

    /** The showing item of the text in a popup menu, or null. */
    static JMenuItem item(String text) {
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : ProgramStart.find(w, JPopupMenu.class)) {
                for (JMenuItem item : ProgramStart.find(menu, JMenuItem.class)) {
                    if (text.equals(item.getText())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
