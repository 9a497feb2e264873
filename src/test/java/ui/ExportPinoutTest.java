package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.CommandHandler;

/**
 * File > Export Pinout exports the ports of an open design; the hardware manager's session holds
 * none, so in that stage the item is not offered.
 */
class ExportPinoutTest {

    @Test
    void notOfferedInTheHardwareManager() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();

        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().getProjectBase().isEmpty()));
        Map<String, CommandButton> items = ProgramStart.onEdt(() -> {
            window.refreshMenus();
            return window.getMenuManager().getCommands();
        });
        CommandButton item = items.get(CommandId.EXPORT_PINOUT.getFullName());
        assertFalse(item.getButton().isVisible() && item.getButton().isEnabled());
        CommandHandler handler = MenuJobs.handler(CommandId.EXPORT_PINOUT);
        assertFalse(ProgramStart.onEdt(() -> handler.isExecutable()));
    }
}
