/*
 * Opens a project window and runs the toggle command twice, checking that the navigator goes from
 * visible to hidden and back. It also checks that the command stays visible and executable while
 * the navigator is hidden, so it can show the navigator again.
 */
package ui.views.toggle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * View > Toggle View Nav hides the flow navigator of the project window and, offered still while
 * it is hidden, shows it again.
 */
class ViewNavigatorToggleTest {

    @Test
    void togglesTheNavigator() throws Exception {
        AppWindow window = ProjectWindow.open();
        CommandHandler toggle = ProjectWindow.onEdt(() -> window.getSplitView().findCommand(CommandId.TOGGLE_VIEW_NAV));
        assertTrue(ProjectWindow.onEdt(() -> window.getSplitView().getNavigator().isVisible()));

        // invokeAndWait returns only after the command has run on the event thread, so the check
        // below sees the updated visibility.
        SwingUtilities.invokeAndWait(() -> toggle.execute());
        assertFalse(ProjectWindow.onEdt(() -> window.getSplitView().getNavigator().isVisible()), "navigator hidden");
        assertTrue(ProjectWindow.onEdt(() -> toggle.isVisibleState() && toggle.isExecutable()), "still offered");

        SwingUtilities.invokeAndWait(() -> toggle.execute());
        assertTrue(ProjectWindow.onEdt(() -> window.getSplitView().getNavigator().isVisible()), "navigator shown");
    }
}
