package ui.dlg.project.newproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.frmwork.CommandId;
import ui.views.boardchooser.PartTable;

/** File > New Project, walked to Finish with a name, folder and part, opens the new project's window. */
class NewProjectWizardTest {

    @Test
    void finishedWizardOpensTheProjectWindow() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        File folder = Files.createTempDirectory("made").toFile();
        SwingUtilities.invokeLater(() -> ProgramStart.window().getCommandTarget().findCommand(CommandId.NEW_PROJECT).execute());
        ProgramStart.waitFor(() -> ProgramStart.showing(NewProjectWizard.TITLE) != null);
        Window wizard = ProgramStart.onEdt(() -> ProgramStart.showing(NewProjectWizard.TITLE));

        next(wizard);
        // The name page: its fields after the banner's text are the name and the location.
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).size() >= 3);
        // A new location proposes a free name of its own, so the name is typed after it.
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(2).setText(folder.getPath());
            return null;
        });
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).get(1).getText().equals("project_1"));
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(1).setText("blinky");
            return null;
        });
        // Project type (RTL), sources and constraints as they come, then the part page.
        for (int page = 0; page < 4; page++) {
            next(wizard);
        }
        ProgramStart.waitFor(() -> !ProgramStart.find(wizard, PartTable.class).isEmpty()
                && ProgramStart.find(wizard, PartTable.class).get(0).getRowCount() > 0);
        ProgramStart.onEdt(() -> {
            PartTable parts = ProgramStart.find(wizard, PartTable.class).get(0);
            for (int row = 0; row < parts.getRowCount(); row++) {
                if (parts.getPartAt(row).getName().equals("gp25-fg256-1")) {
                    parts.selectRow(row);
                }
            }
            return null;
        });
        next(wizard);
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "Finish") != null && ProgramStart.button(wizard, "Finish").isEnabled());
        SwingUtilities.invokeLater(() -> ProgramStart.button(wizard, "Finish").doClick());
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);

        File made = new File(new File(folder, "blinky"), "blinky.xpr");
        assertTrue(made.isFile(), ProgramStart.project().getFileName());
        assertEquals("blinky", ProgramStart.project().getName());
        assertEquals(made.getCanonicalPath(), ProgramStart.project().getFileName());
        assertEquals("gp25-fg256-1", ProgramStart.project().getPart().getName());
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - blinky"));
    }

    /** Presses Next once the wizard offers it. */
    private static void next(Window wizard) throws Exception {
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "Next >") != null && ProgramStart.button(wizard, "Next >").isEnabled());
        ProgramStart.onEdt(() -> {
            ProgramStart.button(wizard, "Next >").doClick();
            return null;
        });
        Thread.sleep(300);
    }
}
