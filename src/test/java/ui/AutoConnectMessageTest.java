package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/**
 * In the hardware manager, Open Target > Auto Connect ends with its messages dialog telling that no
 * hardware server is reached; OK closes it.
 */
class AutoConnectMessageTest {

    @Test
    void autoConnectTellsThatNoHardwareServerIsReached() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);

        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        Window dialog = MenuJobs.dialog("Critical Messages");
        String messages = ProgramStart.onEdt(() -> {
            StringBuilder text = new StringBuilder();
            for (JList<?> list : ProgramStart.find(dialog, JList.class)) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    text.append(list.getModel().getElementAt(i)).append('\n');
                }
            }
            return text.toString();
        });
        assertTrue(messages.contains("no hardware server"), messages);

        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Critical Messages") == null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
