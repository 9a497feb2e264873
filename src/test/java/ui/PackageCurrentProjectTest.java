package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.utils.AppEnvironment;

/**
 * Tools > Create and Package New IP > Package your current project (an RTL project with a source
 * file), at the proposed IP location, Finish: the packaging runs and sends the engine its package
 * command for that location.
 */
class PackageCurrentProjectTest {

    @Test
    void finishSendsThePackageCommand() throws Exception {
        ProgramStart.start("41");
        Window wizard = NoModulesFoundTest.packageCurrentProject();
        // the source declares no module yet: the search for top modules says so, the user goes on
        MenuJobs.press(MenuJobs.dialog("No Modules were Found"), "OK");
        ProgramStart.waitFor(() -> location(wizard) != null && ProgramStart.showing("No Modules were Found") == null);
        String location = ProgramStart.onEdt(() -> location(wizard).getText());
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, AbstractButton.class, b -> "Finish".equals(b.getText()) && b.isEnabled()) != null);
        MenuJobs.press(wizard, "Finish");

        File journal = new File(AppEnvironment.getJournalPath());
        ProgramStart.waitFor(() -> journal.exists() && new String(Files.readAllBytes(journal.toPath()), StandardCharsets.UTF_8)
                .contains("ipx::package_project -root_dir {" + location + "}"));
        ProgramStart.idle();
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static JTextComponent location(Component wizard) {
        return MenuJobs.find((Window) wizard, JTextComponent.class, f -> "PAResourceItoN.NewIpWizard_IP_DEFINITION_SOURCE_LOCATION".equals(f.getName()));
    }
}
