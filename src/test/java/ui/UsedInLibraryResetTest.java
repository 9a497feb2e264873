package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.dlg.base.BrowsableTextField;
import ui.frmwork.CommandId;
import ui.views.ViewType2;

/**
 * Sources of an RTL project holding top.v: Set Used In with Simulation unticked shows it unticked
 * when opened again, and the Library of its Source File Properties set to a typed name shows it; Set
 * SRC Lib of the menu of it and sub.v picked together moves both under the library in the Libraries tab, and the library and Used In are
 * kept when the project is closed and opened again. Reset Simulation of the behavioral simulation
 * resets it and deletes what it generated.
 */
class UsedInLibraryResetTest {

    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("sources").toFile(), "top.v");
        Files.write(file.toPath(), "module top(input a, output y);\n  assign y = a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("top.v"));
        File sub = new File(file.getParentFile(), "sub.v");
        Files.write(sub.toPath(), "module sub(input a, output y);\n  assign y = a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(sub, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("sub.v"));
        showSources();
    }

    private static void showSources() throws Exception {
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            return null;
        });
        ProgramStart.idle();
    }

    @Test
    void usedInAndLibraryAreKeptOnTheFile() throws Exception {
        SourcesMenuTest.click(SourcesMenuTest.rightClick("top.v"), "Set Used In Prop");
        Window usedIn = MenuJobs.dialog("Set Used In");
        ProgramStart.onEdt(() -> {
            MenuJobs.find(usedIn, JCheckBox.class, b -> "Simulation".equals(b.getText())).doClick();
            return null;
        });
        MenuJobs.press(usedIn, "OK");
        ProgramStart.idle();
        SourcesMenuTest.click(SourcesMenuTest.rightClick("top.v"), "Set Used In Prop");
        Window again = MenuJobs.dialog("Set Used In");
        assertFalse(ProgramStart.onEdt(() -> MenuJobs.find(again, JCheckBox.class, b -> "Simulation".equals(b.getText())).isSelected()));
        MenuJobs.press(again, "Cancel");

        SourcesMenuTest.click(SourcesMenuTest.rightClick("top.v"), "Source File Properties...");
        ProgramStart.waitFor(() -> library("xil_defaultlib") != null);
        ProgramStart.onEdt(() -> {
            MenuJobs.find(library("xil_defaultlib"), AbstractButton.class, b -> true).doClick();
            return null;
        });
        typeLibrary("tblib");
        // The Library field of the file's properties shows the library the file has.
        ProgramStart.waitFor(() -> library("tblib") != null);

        // Set SRC Lib of the menu of the two picked files moves both under the library in the
        // Libraries tab, also after reopening.
        showSources();
        SourcesMenuTest.pick("top.v", "sub.v");
        SourcesMenuTest.click(SourcesMenuTest.rightClick("sub.v"), "Set SRC Lib");
        typeLibrary("pairlib");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().indexOf("top.v") == MenuJobs.sourcesRows().indexOf("pairlib") + 1
                && MenuJobs.sourcesRows().indexOf("sub.v") == MenuJobs.sourcesRows().indexOf("pairlib") + 2);
        ProgramStart.closeProject();
        MenuJobs.projectWindow();
        showSources();
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().indexOf("top.v") == MenuJobs.sourcesRows().indexOf("pairlib") + 1
                && MenuJobs.sourcesRows().indexOf("sub.v") == MenuJobs.sourcesRows().indexOf("pairlib") + 2);
        SourcesMenuTest.click(SourcesMenuTest.rightClick("top.v"), "Set Used In Prop");
        Window reopened = MenuJobs.dialog("Set Used In");
        assertFalse(ProgramStart.onEdt(() -> MenuJobs.find(reopened, JCheckBox.class, b -> "Simulation".equals(b.getText())).isSelected()));
        MenuJobs.press(reopened, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Types the name into the library box of the Set Library dialog and presses OK. */
    private static void typeLibrary(String name) throws Exception {
        Window dialog = MenuJobs.dialog("Set Library");
        ProgramStart.onEdt(() -> {
            JTextComponent field = (JTextComponent) MenuJobs.find(dialog, JComboBox.class, c -> true).getEditor().getEditorComponent();
            field.setText(name);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_B, 'b'));
            return null;
        });
        MenuJobs.press(dialog, "OK");
    }

    private static BrowsableTextField library(String text) {
        return MenuJobs.find(ProgramStart.window().getFrame(), BrowsableTextField.class, f -> text.equals(f.getText()));
    }

    @Test
    void resetSimulationDeletesWhatItGenerated() throws Exception {
        File behav = new File(ProgramStart.started.getParentFile(), "started.sim/sim_1/behav/xsim");
        behav.mkdirs();
        MenuJobs.run(CommandId.SIMULATION_RESET_BEHAVIORAL);
        MenuJobs.press(MenuJobs.dialog("Reset Simulation"), "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("reset_simulation"));
        assertEquals("reset_simulation -simset sim_1 -mode behavioral", EngineStore.lastCommand());
        ProgramStart.waitFor(() -> !behav.getParentFile().exists());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
