/*
 * Checks the Reports commands of the project window through the handlers that the window's command
 * target finds. The parameterized test runs once for each listed report id and waits until no task
 * is running, so a disabled state is not a passing effect of the opening. The IP Status test waits
 * until its handler is executable and queues it. It then finds the message dialog by title,
 * gathers the text of every text component in it, and disposes the dialog before asserting, so a
 * failed assertion leaves no dialog open.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;

/**
 * Reports menu of the project window: each design report the window offers has its handler, which
 * waits for a design (the engine stand-in opens none), so the item is disabled and asking says so
 * without failing. Report IP Status works on the project: without IP it says so.
 */
class ReportsItemsTest {

    @ParameterizedTest
    @EnumSource(value = CommandId.class, names = { "REPORT_CDC", "REPORT_CLOCK_INTERACTION", "REPORT_CLOCK_NETWORKS",
            "REPORT_CLOCK_UTILIZATION", "REPORT_DESIGN_ANALYSIS", "REPORT_DRC", "REPORT_HIGH_FANOUT_NETS", "REPORT_IO",
            "REPORT_METHODOLOGY", "REPORT_POWER_OPTIMIZATION", "REPORT_QOR_ASSESSMENTS",
            "REPORT_QOR_SUGGESTIONS", "REPORT_TIMING_SUMMARY" })
    void reportWaitsForADesign(CommandId report) throws Exception {
        AppWindow window = ProjectWindow.open();
        // Without this wait, a report could be disabled only because the opening task is still
        // running, and the test would pass for the wrong reason.
        ProjectWindow.waitFor(() -> !AppEnvironment.isTaskRunning());
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(report));
        assertNotNull(handler, report + " has its handler");
        assertFalse(ProjectWindow.onEdt(() -> handler.isExecutable()), report + " waits for a design");
    }

    @Test
    void ipStatusOfAProjectWithoutIpSaysSo() throws Exception {
        AppWindow window = ProjectWindow.open();
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(CommandId.REPORT_IP_STATUS));
        assertTrue(ProjectWindow.onEdt(() -> handler.isVisibleState()));
        // Offered once the project's opening task is over.
        ProjectWindow.waitFor(() -> handler.isExecutable());
        // Queued rather than waited for, because the command shows a dialog that the test must
        // then find.
        SwingUtilities.invokeLater(() -> handler.execute());
        ProjectWindow.waitFor(() -> message() != null);
        Dialog message = ProjectWindow.onEdt(() -> message());
        String text = ProjectWindow.onEdt(() -> text(message));
        SwingUtilities.invokeAndWait(() -> message.dispose());
        assertTrue(text.contains("You must have IP in your project"), text);
    }

    private static Dialog message() {
        for (Window w : Window.getWindows()) {
            // The dialog is matched by its exact title, so any other showing dialog is ignored.
            if (w.isShowing() && w instanceof Dialog && "Report IP Status".equals(((Dialog) w).getTitle())) {
                return (Dialog) w;
            }
        }
        return null;
    }

    /**
     * Joins the text of all text components depth first with no separator, which is why the
     * assertion looks for a substring.
     */
    private static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent) {
                sb.append(((JTextComponent) child).getText());
            } else if (child instanceof Container) {
                sb.append(text((Container) child));
            }
        }
        return sb.toString();
    }
}
