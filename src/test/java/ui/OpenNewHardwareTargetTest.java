package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * Hardware Manager > Open Target > Open New Target...: Next on the server page connects the hardware
 * server of this machine and the target page lists its target and, once the wizard has opened and
 * closed the target, the target's device; Cancel closes the wizard.
 */
class OpenNewHardwareTargetTest {

    @Test
    void nextOnTheServerPageListsTheTargetAndCancelCloses() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();

        MenuJobs.run(CommandId.OPEN_TARGET_WIZARD);
        Window wizard = MenuJobs.dialog("Open New Hardware Target");
        MenuJobs.press(wizard, "Next >");
        // the server page: its Back button is enabled
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "< Back") != null && ProgramStart.button(wizard, "< Back").isEnabled());
        MenuJobs.press(wizard, "Next >");

        // the target page lists the server's target
        ProgramStart.waitFor(() -> targets(wizard).contains("localhost:3121/cable/0001"));
        // and its device table the target's device, once the wizard's open and close of it have ended
        ProgramStart.waitFor(() -> devices(wizard).size() == 1 && !ui.dlg.base.ProgressDialog.isLongTaskRunning());
        List<String> devices = ProgramStart.onEdt(() -> devices(wizard));
        assertTrue(devices.get(0).endsWith("_0"), devices.toString());

        MenuJobs.press(wizard, "Cancel");
        ProgramStart.waitFor(() -> ProgramStart.showing("Open New Hardware Target") == null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The names in the wizard's device table (the table with an ID Code column); on the event thread. */
    private static List<String> devices(Window wizard) {
        List<String> names = new ArrayList<>();
        for (JTable table : ProgramStart.find(wizard, JTable.class)) {
            if (table.getColumnCount() > 1 && "ID Code".equals(table.getColumnName(1))) {
                for (int r = 0; r < table.getRowCount(); r++) {
                    names.add(String.valueOf(table.getValueAt(r, 0)));
                }
            }
        }
        return names;
    }

    /** The texts of the wizard's tables' cells; on the event thread. */
    private static List<String> targets(Window wizard) {
        List<String> texts = new ArrayList<>();
        for (JTable table : ProgramStart.find(wizard, JTable.class)) {
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    texts.add(String.valueOf(table.getValueAt(r, c)));
                }
            }
        }
        return texts;
    }
}
