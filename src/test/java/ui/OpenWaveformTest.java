/*
 * Picks a fresh temporary file in File > Open Waveform's chooser and checks the exact Tcl command
 * the engine stub recorded for it.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/** File > Open Waveform opens the chosen waveform database in the engine. */
class OpenWaveformTest {

    @Test
    void chosenDatabaseReachesTheEngine() throws Exception {
        MenuJobs.projectWindow();
        File database = File.createTempFile("made", ".wdb");

        MenuJobs.run(CommandId.OPEN_WAVEFORM);
        Window chooser = MenuJobs.dialog("Open Waveform Database");
        // The filter picks only a text field inside the JFileChooser, the chooser's name field,
        // not any other text field of the dialog.
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, database.getPath());
        MenuJobs.press(chooser, "Open");

        // Waiting on the prefix first lets the exact comparison below report the whole command if
        // the path or its braces differ.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("open_wave_database"));
        assertEquals("open_wave_database {" + database.getPath() + "}", EngineStore.lastCommand());
    }
}
