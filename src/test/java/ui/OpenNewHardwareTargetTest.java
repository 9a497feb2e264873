package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/**
 * Hardware Manager > Open Target > Open New Target...: Next on the server page tries the hardware
 * server; with none reached the wizard shows why in its messages dialog, and Cancel closes it.
 */
class OpenNewHardwareTargetTest {

    @Test
    void nextOnTheServerPageTellsWhyNoServerWasReachedAndCancelCloses() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();

        MenuJobs.run(CommandId.OPEN_TARGET_WIZARD);
        Window wizard = MenuJobs.dialog("Open New Hardware Target");
        MenuJobs.press(wizard, "Next >");
        // the server page: its Back button is enabled
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "< Back") != null && ProgramStart.button(wizard, "< Back").isEnabled());
        MenuJobs.press(wizard, "Next >");

        Window messages = MenuJobs.dialog("Connect Server Critical Messages");
        List<String> rows = ProgramStart.onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (JList<?> list : ProgramStart.find(messages, JList.class)) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    texts.add(String.valueOf(list.getModel().getElementAt(i)));
                }
            }
            return texts;
        });
        assertTrue(rows.toString().contains("no hardware is attached"), rows.toString());
        MenuJobs.press(messages, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Connect Server Critical Messages") == null);

        MenuJobs.press(wizard, "Cancel");
        ProgramStart.waitFor(() -> ProgramStart.showing("Open New Hardware Target") == null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
