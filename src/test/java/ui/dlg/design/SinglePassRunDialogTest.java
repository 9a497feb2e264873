package ui.dlg.design;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.views.ProjectDesignWindow;

/**
 * OK with no run name shows the error, and the dialog stays open so the user can type a name and
 * try again.
 */
class SinglePassRunDialogTest {

    @Test
    void okWithAnEmptyNameKeepsTheDialogOpen() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        SinglePassRunDialog dialog = ProgramStart.onEdt(() -> new SinglePassRunDialog(window, window.getProjectManager().getSecondaryRun()));
        SwingUtilities.invokeLater(dialog::showCentered);
        Window shown = ProjectWindowJobs.dialog("Create Single Pass Implementation Run");
        // Clicked later, as the error it shows is modal.
        AbstractButton ok = ProgramStart.onEdt(() -> ProjectWindowJobs.find(shown, AbstractButton.class, b -> "OK".equals(b.getText())));
        SwingUtilities.invokeLater(ok::doClick);
        Window error = ProjectWindowJobs.dialog("Run Name");
        assertTrue(ProgramStart.onEdt(dialog::isShowing));
        ProgramStart.onEdt(() -> {
            error.dispose();
            dialog.dispose();
            return null;
        });
    }
}
