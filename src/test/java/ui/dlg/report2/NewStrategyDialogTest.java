/*
 * Drives Tools > Options through to the new strategy dialog and checks that its flow box is not
 * empty. It types a name containing a space and "!", then presses OK. The test expects an "Illegal
 * Strategy Name" message, and after that message is dismissed it expects the new strategy dialog
 * to still be showing. The finally block cancels the Options dialog even when an assertion fails.
 */
package ui.dlg.report2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.cmd.StandardCommand;

/**
 * Tools > Options > Run Strategies > New: the new strategy dialog offers the engine's flows as
 * tool versions and refuses a name that is not a legal name.
 */
class NewStrategyDialogTest {

    @Test
    void newStrategyOffersTheFlowsAndRefusesAnIllegalName() throws Exception {
        ProjectWindowJobs.run(StandardCommand.OPTIONS);
        Window options = ProjectWindowJobs.dialog(OptionsDialog.class);
        try {
            ProjectWindowJobs.press(options, "Run Strategies");
            // The page's new button appears only once the page is built, so the test polls for it
            // before reading it on the event thread.
            ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(options, AbstractButton.class,
                    b -> "Run Strategies_new".equals(b.getName())) != null);
            AbstractButton create = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(options, AbstractButton.class,
                    b -> "Run Strategies_new".equals(b.getName())));
            // The click is queued on the event thread, so a dialog it opens cannot hold the test
            // thread, which then waits for that dialog.
            SwingUtilities.invokeLater(create::doClick);
            NewStrategyDialog dialog = ProjectWindowJobs.dialog(NewStrategyDialog.class);
            assertTrue(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, ExpFlowComboBox.class, c -> true)
                    .getItemCount()) > 0);

            ProjectWindowJobs.onEdt(() -> {
                ProjectWindowJobs.find(dialog, JTextComponent.class,
                        f -> f.getName() != null && f.getName().endsWith("CreateStrategyDialog_NAME")).setText("bad name!");
                return null;
            });
            // OK is clicked later for the same reason, since the refusal message it opens would
            // otherwise hold the test thread.
            SwingUtilities.invokeLater(() -> ProjectWindowJobs.find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
            Window refused = ProjectWindowJobs.dialog("Illegal Strategy Name");
            ProjectWindowJobs.press(refused, "OK");
            ProjectWindowJobs.waitFor(() -> !refused.isShowing());
            // Once the message is dismissed, the refused name leaves the new strategy dialog open.
            assertTrue(ProjectWindowJobs.onEdt(dialog::isShowing));
            ProjectWindowJobs.press(dialog, "Cancel");
            ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        } finally {
            // This runs even after a failed assertion, so the Options dialog does not stay open.
            ProjectWindowJobs.press(options, "Cancel");
        }
    }
}
