/*
 * Opens an input dialog with a proposed name from a later event, since the dialog is modal and
 * blocks that event until it closes. The test thread polls for the dialog by its title, clicks its
 * OK button on the event thread and expects showInput to have returned the proposed name
 * unchanged.
 */
package ui.utils.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.resources.PaResource;

/**
 * A name asked with an input dialog, as the constraints dialog asks the name of a new set, comes
 * back when the user takes the proposed one; no robot script is recorded meanwhile.
 */
class HOptionPaneTest {

    @Test
    void proposedNameComesBackOnOk() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // answer is set only once showInput returns, after the dialog has closed.
        SwingUtilities.invokeLater(() -> answer.set(HOptionPane.showInput(null, "Enter Constraint Set Name",
                PaResource.ConstraintsChooserPanel_ENTER_CONSTRAINT_SET_NAME, "Create Constraint Set", -1, null, null, "constrs_2")));

        JDialog dialog = null;
        // Polls every 100 ms, up to 300 times, i.e. about 30 seconds, for a showing dialog with
        // this title.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Create Constraint Set".equals(((JDialog) w).getTitle())) {
                    dialog = (JDialog) w;
                }
            }
        }
        AbstractButton ok = find(dialog.getContentPane(), "OK");
        SwingUtilities.invokeAndWait(ok::doClick);
        // Waits for an empty task on the event thread, so events queued by the click are handled
        // before answer is read.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("constrs_2", answer.get());
    }

    /**
     * Searches depth-first through nested containers and returns the first button with this exact
     * text, or null when there is none.
     */
    private static AbstractButton find(java.awt.Container c, String text) {
        for (java.awt.Component ch : c.getComponents()) {
            if (ch instanceof AbstractButton && text.equals(((AbstractButton) ch).getText())) {
                return (AbstractButton) ch;
            }
            if (ch instanceof java.awt.Container) {
                AbstractButton b = find((java.awt.Container) ch, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
