package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;

/**
 * Hardware Manager, after Auto Connect: the device's menu offers Add Config Memory, whose part
 * chooser lists the flash parts; OK adds a configuration memory of the part to the device.
 */
class AddConfigMemoryDeviceTest {

    @Test
    void addConfigurationMemoryFromTheDeviceMenuAddsOne() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        JTable table = ProgramStart.onEdt(() -> ProgramStart.find(window.getDesignView().getHardwareView().getTree(), JTable.class).get(0));
        ProgramStart.onEdt(() -> {
            Rectangle cell = table.getCellRect(2, 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1,
                        id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        ProgramStart.waitFor(() -> item("Add Config Memory") != null);
        JMenuItem add = ProgramStart.onEdt(() -> item("Add Config Memory"));
        SwingUtilities.invokeLater(add::doClick);
        MenuJobs.press(MenuJobs.dialog("Add Configuration Memory Device"), "OK");
        HwDevice device = DeviceUtils.getDevices().get(0);
        ProgramStart.waitFor(() -> device.getConfigMemory() != null);
        assertEquals("spi128-x1_x2_x4_0", device.getConfigMemory().getName());
    }

    /** The showing item of the text in a popup menu, or null. */
    private static JMenuItem item(String text) {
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
