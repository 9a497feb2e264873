/*
 * Starts the program and waits for the design view. It opens the hardware manager through its
 * command once that command is executable, then waits for the design view to reach the
 * PROGRAM_DEBUG stage. After the program is idle, the Run Trigger and Stop Trigger handlers of the
 * design view must both report a visible state.
 */
package ui.views.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramStart;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.designs.DesignStage;

/** The hardware manager offers Run Trigger and Stop Trigger: its tool bars show the commands. */
class RunTriggerActionTest {

    @Test
    void hardwareManagerShowsRunTrigger() throws Exception {
        ProgramStart.start();
        AppWindow window = ProgramStart.window();
        ProgramStart.waitFor(() -> window.getDesignView() != null);
        CommandHandler open = ProgramStart.onEdt(() -> window.getSplitView().findCommand(CommandId.OPEN_HARDWARE_MANAGER));
        ProgramStart.waitFor(open::isExecutable);
        // Queued, so the test thread waits for the stage change instead of blocking on the
        // command.
        SwingUtilities.invokeLater(open::execute);
        ProgramStart.waitFor(() -> window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();
        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().findCommand(CommandId.RUN_TRIGGER).isVisibleState()));
        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().findCommand(CommandId.STOP_TRIGGER).isVisibleState()));
    }
}
