package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * Tools > Create and Package New IP > Package your current project, of an RTL project whose source
 * file declares no module yet: once the search for top modules has ended, its end tells the user
 * that no modules were found.
 */
class NoModulesFoundTest {

    @Test
    void searchEndTellsThatNoModulesWereFound() throws Exception {
        ProgramStart.start("41");
        packageCurrentProject();
        Window message = MenuJobs.dialog("No Modules were Found");
        String text = ProgramStart.onEdt(() -> {
            StringBuilder shown = new StringBuilder();
            for (JTextComponent c : ProgramStart.find(message, JTextComponent.class)) {
                shown.append(c.getDocument().getText(0, c.getDocument().getLength()));
            }
            return shown.toString();
        });
        assertTrue(text.contains("No modules were found in your design."), text);
        MenuJobs.press(message, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("No Modules were Found") == null);
        MenuJobs.close("Create and Package New IP");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Adds a source file that declares no module yet, then Tools > Create and Package New IP, Next,
     * and Next on Package your current project: the wizard, open.
     */
    static Window packageCurrentProject() throws Exception {
        File source = new File(Files.createTempDirectory("hdl").toFile(), "pending.v");
        Files.write(source.toPath(), "// the module is yet to be written\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(source, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("pending.v"));
        ProgramStart.idle();

        MenuJobs.run(CommandId.IP_PACKAGER_WIZARD);
        Window wizard = MenuJobs.dialog("Create and Package New IP");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, Component.class,
                c -> "PAResourceItoN.NewIpWizard_PACKAGE_YOUR_CURRENT_PROJECT_USE".equals(c.getName())) != null);
        MenuJobs.press(wizard, "Next >");
        return wizard;
    }
}
