/*
 * Starts from PowerSheetEditTest.newProject, whose last step selects the Clocks section. The test
 * then selects Device in the section tree and presses the navigation toolbar's previousview and
 * nextview buttons. After each step it polls until the tree's selection names the expected
 * section. Every lookup takes the first ReportNavigationPanel of the active window and, inside it,
 * the first JTree or ToolBarPanel.
 */
package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.report.navigation.ReportNavigationPanel;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * The power design manager's section tree: after Clocks and then Device, Previous goes back to
 * Clocks and Next forward to Device again.
 */
class PowerSheetNavigationTest {

    @Test
    void previousAndNextMoveBetweenVisitedSections() throws Exception {
        PowerSheetEditTest.newProject();
        // Clocks was already visited, so the history now runs Clocks, then Device.
        select("Device");
        ProgramStart.waitFor(() -> "Device".equals(selected()));

        click("previousview");
        ProgramStart.waitFor(() -> "Clocks".equals(selected()));
        click("nextview");
        ProgramStart.waitFor(() -> "Device".equals(selected()));
        assertEquals("", PowerSheetEditTest.ERRORS.toString());
    }

    /** Clicks the section tree's toolbar button once it is enabled, as the user's click comes. */
    private static void click(String name) throws Exception {
        // The wait lets the button become enabled after the selection change before it is pressed.
        ProgramStart.waitFor(() -> button(name).isEnabled());
        AbstractButton button = ProgramStart.onEdt(() -> button(name));
        // invokeLater, unlike invokeAndWait, does not hold the test thread during the click's
        // work; the outcome is then polled for.
        SwingUtilities.invokeLater(button::doClick);
    }

    private static AbstractButton button(String name) {
        // get(0) throws when no panel is found, so the main window must already show the
        // navigation panel.
        ReportNavigationPanel panel = ProgramStart.find(ProgramStart.window(), ReportNavigationPanel.class).get(0);
        return ProgramStart.find(panel, ToolBarPanel.class).get(0).getButton(name);
    }

    private static JTree tree() {
        return ProgramStart.find(ProgramStart.find(ProgramStart.window(), ReportNavigationPanel.class).get(0), JTree.class).get(0);
    }

    private static String selected() {
        // Gives null with no selection, so the equals checks in the waits simply stay false.
        return tree().getSelectionPath() == null ? null : tree().getSelectionPath().getLastPathComponent().toString();
    }

    private static void select(String section) throws Exception {
        ProgramStart.onEdt(() -> {
            // Only rows that are currently visible count; every matching row gets selected in
            // turn, so the last match wins.
            for (int row = 0; row < tree().getRowCount(); row++) {
                if (section.equals(tree().getPathForRow(row).getLastPathComponent().toString())) {
                    tree().setSelectionRow(row);
                }
            }
            return null;
        });
    }
}
