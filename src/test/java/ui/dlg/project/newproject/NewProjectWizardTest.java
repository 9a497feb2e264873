package ui.dlg.project.newproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import ui.MenuJobs;
import ui.ProgramStart;
import ui.dlg.sourcefiles.SourceChooserTable;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.CommandId;
import ui.utils.radio.LabeledRadio;
import ui.views.boardchooser.PartTable;

/**
 * File > New Project, walked to Finish with a name, folder, constraints file and part, opens the new
 * project's window, whose constraints set holds the file.
 * The program remembers a ticked "Do not specify sources" box for later wizards, so that test runs last.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class NewProjectWizardTest {

    @Test
    void finishedWizardOpensTheProjectWindow() throws Exception {
        File folder = Files.createTempDirectory("made").toFile();
        Window wizard = open(folder);
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(1).setText("blinky");
            return null;
        });
        // Project type (RTL), sources as they come, a file on the constraints page, then the part page.
        File pins = new File(folder, "pins.xdc");
        Files.write(pins.toPath(), "set_property PACKAGE_PIN A1 [get_ports a]\n".getBytes(StandardCharsets.UTF_8));
        for (int page = 0; page < 4; page++) {
            if (page == 3) {
                addFile(wizard, "Add Constraint Files", pins);
            }
            next(wizard);
        }
        pickPartAndFinish(wizard);

        File made = new File(new File(folder, "blinky"), "blinky.xpr");
        assertTrue(made.isFile(), ProgramStart.project().getFileName());
        assertEquals("blinky", ProgramStart.project().getName());
        assertEquals(made.getCanonicalPath(), ProgramStart.project().getFileName());
        assertEquals("gp25-fg256-1", ProgramStart.project().getPart().getName());
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - blinky"));
        // The constraints file is in the constraints set, in the Sources view and in the project file.
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("pins.xdc"));
        List<String> rows = ProgramStart.onEdt(() -> MenuJobs.sourcesRows());
        assertTrue(rows.indexOf("Constraints") < rows.indexOf("constrs_1") && rows.indexOf("constrs_1") < rows.indexOf("pins.xdc"), rows.toString());
        // The Sources view has its Hierarchy tab at once, as after a restart.
        assertEquals("[Hierarchy, Libraries, Compile Order]", ProgramStart.onEdt(() -> sourcesTabs(ProgramStart.window().getFrame())).toString());
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(made.toPath()), StandardCharsets.UTF_8)
                .matches("(?s).*<FileSet Name=\"constrs_1\"[^>]*>\\s*<File Path=\"" + pins.getPath() + "\"[^>]*/>.*"));
    }

    /** The titles of the Sources view's tabs, or null. */
    private static List<String> sourcesTabs(java.awt.Container in) {
        for (java.awt.Component c : in.getComponents()) {
            if (c instanceof javax.swing.JTabbedPane && "SourcesView".equals(c.getName())) {
                javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) c;
                List<String> titles = new java.util.ArrayList<>();
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    titles.add(tabs.getTitleAt(i));
                }
                return titles;
            }
            List<String> found = c instanceof java.awt.Container ? sourcesTabs((java.awt.Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the button that opens the chooser of the title and chooses the file in it. */
    private static void addFile(Window wizard, String chooser, File file) throws Exception {
        SwingUtilities.invokeLater(() -> ProgramStart.button(wizard, "Add Files").doClick());
        ProgramStart.waitFor(() -> ProgramStart.showing(chooser) != null);
        ProgramStart.onEdt(() -> {
            JFileChooser files = ProgramStart.find(ProgramStart.showing(chooser), JFileChooser.class).get(0);
            files.setSelectedFiles(new File[] { file });
            files.approveSelection();
            return null;
        });
    }

    /** Post-synthesis, two netlist files: the Top ticked on the second stays, and is the top file the wizard sets. */
    @Test
    void netlistTopTickBecomesTheTopFile() throws Exception {
        File folder = Files.createTempDirectory("netlist").toFile();
        File first = new File(folder, "a.edf");
        File second = new File(folder, "b.edf");
        Files.write(first.toPath(), "(edif a)\n".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "(edif b)\n".getBytes(StandardCharsets.UTF_8));
        Window wizard = open(folder);
        next(wizard);
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, LabeledRadio.class).stream().filter(r -> r.getText().startsWith("Post-synthesis Project")).findFirst().get()
                    .getRadioButton().doClick();
            return null;
        });
        next(wizard);
        addFile(wizard, "Add Source Files", first);
        addFile(wizard, "Add Source Files", second);
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, SourceChooserTable.class).get(0).getRowCount() == 2);
        SourceChooserTable table = ProgramStart.onEdt(() -> ProgramStart.find(wizard, SourceChooserTable.class).get(0));
        int top = ProgramStart.onEdt(() -> table.getColumnModel().getColumnIndex("Top"));
        ProgramStart.onEdt(() -> {
            table.editCellAt(1, top);
            ((AbstractButton) table.getEditorComponent()).doClick();
            return null;
        });
        ProgramStart.waitFor(() -> !table.isEditing());
        assertEquals(Boolean.TRUE, ProgramStart.onEdt(() -> table.getValueAt(1, top)));
        assertEquals(second, ProgramStart.onEdt(() -> ProgramStart.find(wizard, SrcChooserPanel.class).get(0).getTopModuleFile()));
        // On to the part page and Finish: the new project's top file is the ticked one.
        while (ProgramStart.onEdt(() -> ProgramStart.find(wizard, PartTable.class).isEmpty())) {
            next(wizard);
        }
        pickPartAndFinish(wizard);
        ui.data.design.DesignGraphManager designs = ProgramStart.project().getDesigns();
        ProgramStart.waitFor(() -> designs.getTopFile() != null);
        assertEquals(second.getPath(), ProgramStart.onEdt(() -> designs.getTopFile().getFile().getPath()));
    }

    /** RTL with no sources for now: the part page leads to the summary, also once the mouse has left the ticked box. */
    @Test
    void skippedSourcesGoFromThePartToTheSummary() throws Exception {
        Window wizard = open(Files.createTempDirectory("skip").toFile());
        next(wizard);
        // the wizard offers the type last chosen: RTL, which holds the box
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, LabeledRadio.class).stream().filter(r -> r.getText().startsWith("RTL Project")).findFirst().get()
                    .getRadioButton().doClick();
            return null;
        });
        AbstractButton skip = ProgramStart.onEdt(() -> ProgramStart.button(wizard, "Do not specify sources at this time"));
        ProgramStart.onEdt(() -> {
            skip.dispatchEvent(new MouseEvent(skip, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false));
            skip.doClick();
            return null;
        });
        next(wizard);
        ProgramStart.onEdt(() -> {
            skip.dispatchEvent(new MouseEvent(skip, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 5, 5, 0, false));
            return null;
        });
        pickPartAndFinish(wizard);

        assertEquals("gp25-fg256-1", ProgramStart.project().getPart().getName());
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - project_1"));
    }

    /** Opens the wizard and, on its name page, sets the folder; the name stays the proposed project_1. */
    private static Window open(File folder) throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        SwingUtilities.invokeLater(() -> ProgramStart.window().getCommandTarget().findCommand(CommandId.NEW_PROJECT).execute());
        ProgramStart.waitFor(() -> ProgramStart.showing(NewProjectWizard.TITLE) != null);
        Window wizard = ProgramStart.onEdt(() -> ProgramStart.showing(NewProjectWizard.TITLE));

        next(wizard);
        // The name page: its fields after the banner's text are the name and the location.
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).size() >= 3);
        // A new location proposes a free name of its own, so a name is typed after it.
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(2).setText(folder.getPath());
            return null;
        });
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).get(1).getText().equals("project_1"));
        return wizard;
    }

    /** Picks gp25-fg256-1 on the part page, goes Next and presses Finish; waits for the project window. */
    private static void pickPartAndFinish(Window wizard) throws Exception {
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
