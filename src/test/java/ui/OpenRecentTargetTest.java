package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ViewType2;

/**
 * Hardware Manager: a target opened with Open New Target..., then closed with the target row's Close
 * Target, is listed under Open Recent Target as "server,target"; clicking it opens the target again,
 * and the Hardware view shows the server, the target and its device.
 */
class OpenRecentTargetTest {

    @Test
    void recentTargetOpensTheClosedTargetAgain() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            window.getSplitView().showView(ViewType2.HARDWARE, true);
            return null;
        });

        // Open New Target...: the server page, the target page, the summary page, Finish
        MenuJobs.run(CommandId.OPEN_TARGET_WIZARD);
        Window wizard = MenuJobs.dialog("Open New Hardware Target");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "< Back") != null && ProgramStart.button(wizard, "< Back").isEnabled());
        MenuJobs.press(wizard, "Next >");
        // the target page, once its device table lists the target's device
        ProgramStart.waitFor(() -> !ProgressDialog.isLongTaskRunning() && ProgramStart.find(wizard, JTable.class).stream()
                .anyMatch(t -> t.getColumnCount() > 1 && "ID Code".equals(t.getColumnName(1)) && t.getRowCount() == 1));
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "Finish").isEnabled());
        MenuJobs.press(wizard, "Finish");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).size() == 3);
        ProgramStart.idle();

        AutoConnectHardwareTest.choose(window, 1, "Close Target");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).size() == 2 && DeviceUtils.getDevices().isEmpty());
        ProgramStart.idle();

        MenuJobs.run(CommandId.OPEN_RECENT_TARGET);
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.item("localhost:3121,cable/0001,PARAM.FREQUENCY:15000000") != null);
        JMenuItem recent = ProgramStart.onEdt(() -> AutoConnectHardwareTest.item("localhost:3121,cable/0001,PARAM.FREQUENCY:15000000"));
        SwingUtilities.invokeLater(recent::doClick);
        // the target opens again and, its device selected, the tree shows it under the target
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty() && AutoConnectHardwareTest.rows(window).size() == 3);
        ProgramStart.idle();

        String device = DeviceUtils.getDevices().get(0).getName();
        List<String> rows = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window));
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", device), rows);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
