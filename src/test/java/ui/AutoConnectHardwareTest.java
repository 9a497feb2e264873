package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.utils.swing.filterbar.ToolBarPanel;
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
        AppWindow window = openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> rows(window).size() == 3);
        ProgramStart.idle();
        String device = DeviceUtils.getDevices().get(0).getName();
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", device), ProgramStart.onEdt(() -> rows(window)));
        assertTrue(device.endsWith("_0"), device);
        return window;
    }

    /**
     * File > Open Hardware Manager, then, in its Hardware view, Auto Refresh turned off in the tool
     * bar's settings popup. The view's refresh task, which otherwise reads the rows off the event
     * thread once a second, then leaves them alone while a test's job rebuilds them.
     */
    static AppWindow openHardwareManager() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            window.getSplitView().showView(ViewType2.HARDWARE, true);
            return null;
        });
        ProgramStart.waitFor(() -> settings(window) != null);
        AbstractButton settings = ProgramStart.onEdt(() -> settings(window));
        SwingUtilities.invokeLater(settings::doClick);
        ProgramStart.waitFor(() -> autoRefresh() != null);
        ProgramStart.onEdt(() -> {
            if (autoRefresh().isSelected()) {
                autoRefresh().doClick();
            }
            return null;
        });
        ProgramStart.waitFor(() -> autoRefresh() != null && !autoRefresh().isSelected());
        // the refresh task reads the view's Auto Refresh button, which follows the box
        assertFalse(ProgramStart.onEdt(() -> window.getDesignView().getHardwareView().getViewHelper().getButton("Auto Refresh").isSelected()));
        // a click beside the popup, on the tool bar, closes it
        ProgramStart.onEdt(() -> {
            Component bar = SwingUtilities.getAncestorOfClass(ToolBarPanel.class, settings);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                bar.dispatchEvent(new MouseEvent(bar, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        ProgramStart.waitFor(() -> autoRefresh() == null);
        return window;
    }

    /** The Hardware view's tool bar button that opens its settings popup, or null while it does not show. */
    private static AbstractButton settings(AppWindow window) {
        List<ToolBarPanel> bars = ProgramStart.find(window.getDesignView().getHardwareView(), ToolBarPanel.class);
        return bars.isEmpty() ? null : bars.get(0).getButton("settings");
    }

    /** The showing Auto Refresh box of the settings popup, or null. */
    private static AbstractButton autoRefresh() {
        for (Window w : Window.getWindows()) {
            for (AbstractButton box : ProgramStart.find(w, AbstractButton.class)) {
                if ("Auto Refresh".equals(box.getText())) {
                    return box;
                }
            }
        }
        return null;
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
