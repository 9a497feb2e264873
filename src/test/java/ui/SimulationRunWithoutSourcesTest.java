/*
 * Starts the program with argument "41", runs Simulation Run and waits until either the "Run
 * Simulation" message shows or the engine stub receives a launch_simulation command. The second
 * case ends the wait early, so a launched simulation fails at once instead of after a timeout. The
 * message is read, checked and dismissed, and once the event queue is idle the last engine command
 * is checked again, to catch a launch that came late.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/**
 * Flow Navigator > SIMULATION > Simulation Run in an RTL project that has no sources tells the
 * user to add sources first and launches no simulation; no exception reaches the log.
 */
class SimulationRunWithoutSourcesTest {

    @Test
    void simulationRunTellsToAddSourcesFirst() throws Exception {
        ProgramStart.start("41");
        MenuJobs.run(CommandId.SIMULATION_RUN);
        ProgramStart.waitFor(() -> ProgramStart.showing("Run Simulation") != null || EngineStore.lastCommand().startsWith("launch_simulation"));
        assertFalse(EngineStore.lastCommand().startsWith("launch_simulation"), EngineStore.lastCommand());
        Window message = MenuJobs.dialog("Run Simulation");
        String text = ProgramStart.onEdt(() -> {
            StringBuilder words = new StringBuilder();
            for (JTextComponent c : ProgramStart.find(message, JTextComponent.class)) {
                words.append(c.getText()).append(' ');
            }
            // The text of every text component is joined, each HTML tag becomes a space and
            // whitespace runs collapse to one space; "<b>You</b>\n have" turns into " You have",
            // so markup and line breaks cannot split the expected sentence.
            return words.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        });
        assertTrue(text.contains("You have no sources defined for this project. To run the Simulation, you must first add sources."), text);
        MenuJobs.press(message, "OK");
        ProgramStart.waitFor(() -> !message.isShowing());
        ProgramStart.idle();
        assertFalse(EngineStore.lastCommand().startsWith("launch_simulation"), EngineStore.lastCommand());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
