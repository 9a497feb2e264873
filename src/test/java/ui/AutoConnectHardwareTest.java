package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.ViewType2;
import ui.views.designs.DesignStage;
import ui.views.hardware.model.HardwareRow;

/**
 * Hardware Manager > Open Target > Auto Connect: the stand-in hardware server of this machine shows
 * in the Hardware view as server, target and device, and the "No hardware target is open" banner goes.
 */
class AutoConnectHardwareTest {

    @Test
    void autoConnectShowsServerTargetAndDevice() throws Exception {
        AppWindow window = autoConnect();
        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().getHardwareView().isNoActiveTargets()));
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
        for (JTable table : ProgramStart.find(window.getDesignView().getHardwareView().getTree(), JTable.class)) {
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(((HardwareRow) table.getValueAt(r, 0)).getLabel(false));
            }
        }
        return rows;
    }
}
