package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * Hardware Manager > Open Target > Open Target Wizard: the wizard's first page shows its whole
 * text on how to reach a remote hardware target, wrapped over as many lines as it takes.
 */
class OpenTargetWizardIntroTextTest {

    private static final String TEXT = "To connect to a remote hardware target";

    @Test
    void theFirstPageShowsItsWholeText() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();

        MenuJobs.run(CommandId.OPEN_TARGET_WIZARD);
        Window wizard = MenuJobs.dialog("Open New Hardware Target");
        // the text's last character comes to lie inside the part of the text that the page shows
        ProgramStart.waitFor(() -> text(wizard) != null && text(wizard).getWidth() > 0 && whole(text(wizard)));

        MenuJobs.press(wizard, "Cancel");
        ProgramStart.waitFor(() -> ProgramStart.showing("Open New Hardware Target") == null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Whether the area's last character lies within its visible part; on the event thread. */
    private static boolean whole(JTextArea area) throws Exception {
        Rectangle last = area.modelToView2D(area.getDocument().getLength()).getBounds();
        Rectangle visible = area.getVisibleRect();
        return last.height > 0 && last.y + last.height <= visible.y + visible.height;
    }

    /** The wizard's text area that begins with the remote-target text, or null. */
    private static JTextArea text(Window wizard) {
        for (JTextArea area : ProgramStart.find(wizard, JTextArea.class)) {
            if (area.getText().startsWith(TEXT)) {
                return area;
            }
        }
        return null;
    }
}
