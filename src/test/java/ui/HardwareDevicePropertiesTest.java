/*
 * Auto-connects to the hardware, opens Device Properties... from a row's menu in the hardware
 * view, switches the properties view to its Properties tab and waits until the tab's tables show
 * the first device's name and status. cells flattens every cell of every table under the view into
 * one list of strings, so the checks only ask whether a text appears somewhere, not in which row
 * or column.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.views.PropertiesView;

/**
 * Hardware Manager, after Auto Connect: the device's menu > Device Properties..., Properties tab
 * lists the device's own properties with their values.
 */
class HardwareDevicePropertiesTest {

    @Test
    void propertiesTabListsTheDevicesProperties() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        // The row is given by index, so index 2 is the third row of the hardware view.
        AutoConnectHardwareTest.choose(window, 2, "Device Properties...");
        PropertiesView view = ProgramStart.onEdt(() -> window.getDesignView().getPropertiesView());
        ProgramStart.waitFor(() -> view.getTabbedPane().indexOfTab("Properties") >= 0);
        ProgramStart.onEdt(() -> {
            view.getTabbedPane().setSelectedIndex(view.getTabbedPane().indexOfTab("Properties"));
            return null;
        });
        String device = DeviceUtils.getDevices().get(0).getName();
        // This waits instead of asserting once, since the cells may not hold these texts yet when
        // the tab is first selected; containsAll ignores order, so a name and its value need not
        // be next to each other.
        ProgramStart.waitFor(() -> cells(view).containsAll(List.of("NAME", device, "STATUS", "Not programmed")));
        assertTrue(cells(view).contains("PART"));
    }

    /** The texts of the view's tables' cells; on the event thread. */
    static List<String> cells(PropertiesView view) {
        List<String> texts = new ArrayList<>();
        for (JTable table : ProgramStart.find(view, JTable.class)) {
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    // String.valueOf turns a null cell into the text "null" instead of throwing.
                    texts.add(String.valueOf(table.getValueAt(r, c)));
                }
            }
        }
        return texts;
    }
}
