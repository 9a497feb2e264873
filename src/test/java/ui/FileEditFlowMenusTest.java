package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.StandardCommand;

/**
 * The File, Edit and Flow menus of the project window follow the handlers they are bound to: the
 * binding gets through every handler's rule, and each item is enabled as its handler says.
 */
class FileEditFlowMenusTest {

    @Test
    void itemsFollowTheProjectWindowsHandlers() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        Map<String, CommandButton> items = ProgramStart.onEdt(() -> {
            window.refreshMenus();
            return window.getMenuManager().getCommands();
        });

        assertTrue(items.get(CommandId.CLOSE_PROJECT.getFullName()).getButton().isEnabled());
        // The project manager shows no design that Close Design could close.
        assertFalse(items.get(CommandId.CLOSE_DESIGN.getFullName()).getButton().isEnabled());
        // Handlers of the main view reach the items too.
        assertTrue(items.get(CommandId.OPEN_IN_NEW_WINDOW_PROJECT.getFullName()).getButton().isEnabled());
        assertTrue(items.get(StandardCommand.COPY.getFullName()).getButton().isVisible());
        // A command of the sources tree's popup, which needs its selected module, is not offered.
        assertNull(items.get("File | " + CommandId.ADD_RECONFIGURABLE_MODULE.getLabel()));
    }
}
