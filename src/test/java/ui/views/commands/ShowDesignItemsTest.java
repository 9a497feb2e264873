package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * View > Show Netlist Design and Show Implemented Design switch the project window to the design
 * of that stage; the main view holds their handlers, which wait for the run results that the
 * engine stand-in never makes.
 */
class ShowDesignItemsTest {

    @ParameterizedTest
    @EnumSource(value = CommandId.class, names = { "SHOW_NETLIST_DESIGN", "SHOW_IMPLEMENTED_DESIGN" })
    void showDesignWaitsForItsRun(CommandId item) throws Exception {
        AppWindow window = ProjectWindow.open();
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getSplitView().findCommand(item));
        assertInstanceOf(ViewTaskCommand.class, handler);
        assertTrue(ProjectWindow.onEdt(() -> handler.isVisibleState()), item + " is offered in a project");
        assertFalse(ProjectWindow.onEdt(() -> handler.isExecutable()), item + " waits for its run");
    }
}
