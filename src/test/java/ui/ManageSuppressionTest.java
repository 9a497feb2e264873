/*
 * Shows the Messages view, finds its button by action command, clicks it later on the event thread
 * and checks that the dialog shows before closing it. The log must not hold an identifier-lookup
 * error.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.views.DockableView;
import ui.views.ViewType2;

/**
 * The Messages view's Manage Message Suppression button opens the Manage Suppression dialog, whose
 * table of rules finds its columns by their numbers.
 */
class ManageSuppressionTest {

    @Test
    void manageMessageSuppressionOpensItsDialog() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AbstractButton button = ProgramStart.onEdt(() -> {
            // The view must be shown first, because find takes only showing components.
            window.getSplitView().showView(ViewType2.MESSAGES, true);
            DockableView messages = window.getSplitView().getSharedView(ViewType2.MESSAGES);
            return MenuJobs.find(messages, AbstractButton.class, b -> "manage_suppression".equals(b.getActionCommand()));
        });
        // The click is queued so the dialog it opens does not block the test thread.
        SwingUtilities.invokeLater(button::doClick);
        assertTrue(MenuJobs.dialog("Manage Suppression").isShowing());
        MenuJobs.close("Manage Suppression");
        assertFalse(ProgramStart.errors().contains("Identifier not found"), ProgramStart.errors());
    }
}
