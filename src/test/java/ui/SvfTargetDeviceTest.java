package ui;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * Hardware Manager, after Auto Connect: the server's menu > Create SVF Target... (OK, and OK to
 * close the open target) opens the SVF target; Add Xilinx Device To SVF, part gp25-fg256-1, adds
 * the part's device to its chain.
 */
class SvfTargetDeviceTest {

    @Test
    void addXilinxDeviceToSvfTargetAddsThePartsDevice() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 0, "Create SVF Target...");
        Window create = MenuJobs.dialog("Create Hardware Target");
        MenuJobs.press(create, "OK");
        ProgramStart.waitFor(() -> confirm(create) != null);
        MenuJobs.press(ProgramStart.onEdt(() -> confirm(create)), "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("localhost:3121/svf_target"));
        ProgramStart.idle();

        MenuJobs.run(CommandId.ADD_XILINX_DEVICE_TO_SVF);
        Window parts = MenuJobs.dialog("Add Acme Part");
        ProgramStart.waitFor(() -> MenuJobs.find(parts, JTable.class, t -> t.getRowCount() > 0) != null);
        ProgramStart.onEdt(() -> {
            JTable table = MenuJobs.find(parts, JTable.class, t -> t.getRowCount() > 0);
            for (int r = 0; r < table.getRowCount(); r++) {
                if ("gp25-fg256-1".equals(String.valueOf(table.getValueAt(r, 0)))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        MenuJobs.press(parts, "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("gp25_0"));
    }

    /** The showing confirmation over the Create Hardware Target dialog, or null. */
    private static Window confirm(Window create) {
        for (Window w : Window.getWindows()) {
            if (w != create && w.isShowing() && w instanceof Dialog && "Create Hardware Target".equals(((Dialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }
}
