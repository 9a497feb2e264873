package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * On a new RTL project, whose runs have no results: Run Bitgen asks to launch synthesis and
 * implementation first.
 */
class NewProjectRunsTest {

    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
    }

    @Test
    void runBitgenAsksToLaunchSynthesisAndImplementation() throws Exception {
        MenuJobs.run(CommandId.RUN_BITGEN);
        Window confirm = MenuJobs.dialog("No Implementation Results Available");
        String message = ProgramStart.onEdt(() -> text(MenuJobs.find(confirm, JTextComponent.class, t -> true)));
        MenuJobs.press(confirm, "No");
        assertTrue(message.contains("OK to launch synthesis and implementation?"), message);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The text the field shows, its lines joined by spaces. */
    private static String text(JTextComponent field) throws Exception {
        return field.getDocument().getText(0, field.getDocument().getLength()).replaceAll("\\s+", " ");
    }
}
