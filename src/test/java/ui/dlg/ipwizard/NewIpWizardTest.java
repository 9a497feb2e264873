/*
 * Writes a one-module Verilog file into a new temporary directory, opens the IP packaging wizard
 * through its command, steps past two pages, sets the source location field to that directory and
 * steps on. It then checks that the proposed project location is the open project's directory plus
 * "started.tmp", comparing normalized paths. The helpers find text fields by component name and
 * write to them on the event thread.
 */
package ui.dlg.ipwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.utils.check.FileUtils3;

/**
 * Tools > IP Packager Wizard packages a made directory: the wizard walks to its project page,
 * which proposes an editing project beside the open project.
 */
class NewIpWizardTest {

    @Test
    void packagingADirectoryProposesAnEditingProject() throws Exception {
        File sources = Files.createTempDirectory("made-ip").toFile();
        Files.write(new File(sources, "adder.v").toPath(),
                "module adder(input a, input b, output y);\n  assign y = a ^ b;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        ProjectWindowJobs.run(CommandId.IP_PACKAGER_WIZARD);
        Window wizard = ProjectWindowJobs.dialog("Create and Package New IP");
        // The finally block closes the wizard by its title even when an assertion fails, so it is
        // not left open.
        try {
            assertTrue(wizard instanceof NewIpWizard);
            ProjectWindowJobs.press(wizard, "Next >");
            ProjectWindowJobs.press(wizard, "Next >");
            text(wizard, "PAResourceItoN.NewIpWizard_IP_DEFINITION_SOURCE_LOCATION", sources.getPath());
            ProjectWindowJobs.press(wizard, "Next >");

            String project = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState().getProjectDirPath());
            // The location field is looked up again on each poll until a field with that name
            // exists, and only then is its text read.
            ProjectWindowJobs.waitFor(() -> field(wizard, "PAResourceEtoH.EditIPProjectNameChooser_CHOOSE_PROJECT_LOCATION") != null);
            assertEquals(FileUtils3.normalizePath(project + "/started.tmp"),
                    FileUtils3.normalizePath(ProjectWindowJobs.onEdt(() -> field(wizard, "PAResourceEtoH.EditIPProjectNameChooser_CHOOSE_PROJECT_LOCATION").getText())));
        } finally {
            ProjectWindowJobs.close("Create and Package New IP");
        }
    }

    private static javax.swing.text.JTextComponent field(Window window, String name) {
        return ProjectWindowJobs.find(window, javax.swing.text.JTextComponent.class, f -> name.equals(f.getName()));
    }

    private static void text(Window window, String name, String text) throws Exception {
        ProjectWindowJobs.onEdt(() -> {
            field(window, name).setText(text);
            return null;
        });
    }
}
