/*
 * Creates a project from the Tcl console and changes its part through Project Settings. After the
 * open project is closed and the program is idle, create_project is typed into the console with a
 * part. The test waits for the project window to hold a project state and a design view, and for
 * the project file to contain DesignMode="41". Project Settings then opens the device chooser
 * through its choose_device browse button, a second part is picked and OK is pressed. The
 * project's part, and that of the primary and secondary runs, must all end up as the picked one.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * create_project in the Tcl console makes an RTL project, kept so in its file; Project Settings'
 * Project device then gives the picked part to the project and both its runs.
 */
class TclProjectPartTest {

    @Test
    void projectDeviceSetsThePartOfTheProjectAndBothRuns() throws Exception {
        ProgramStart.start();
        // As the user does, once the close has ended.
        ProgramStart.closeProject();
        ProgramStart.idle();
        // The new project goes beside the started project's folder: for /tmp/x/started/started.xpr
        // the grandparent is /tmp/x, so dir is /tmp/x/p3.
        File dir = new File(ProgramStart.started.getParentFile().getParentFile(), "p3");
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText("create_project p3 " + dir + " -part gp25-fg256-1");
            console.getConsoleModel().postActionEvent();
            return null;
        });
        // Both the project state and the design view must exist before the project counts as
        // opened.
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null);
        // An RTL project, kept so in its file.
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(new File(dir, "p3.xpr").toPath()), StandardCharsets.UTF_8)
                .contains("DesignMode=\"41\""));

        MenuJobs.run(CommandId.PROJECT_SETTINGS);
        Window dialog = MenuJobs.dialog("Project Settings");
        // String.valueOf turns a null component name into "null", so unnamed buttons are skipped
        // instead of throwing.
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, BrowseButton.class, b -> String.valueOf(b.getName()).contains("choose_device")) != null);
        ProgramStart.onEdt(() -> MenuJobs.find(dialog, BrowseButton.class, b -> String.valueOf(b.getName()).contains("choose_device"))).doClick();
        ProgramUnderTest.pickPart("hp50-ff676-2");
        // The chosen part shows in a ResourceTextField of the dialog before OK is pressed, so OK
        // applies it.
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, ResourceTextField.class, f -> "hp50-ff676-2".equals(f.getText())) != null);
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> !dialog.isShowing());

        ProjectManager project = ProgramStart.project();
        // The project's own part is polled first, since the change is applied after the dialog
        // closes.
        ProgramStart.waitFor(() -> "hp50-ff676-2".equals(project.getPart().getName()));
        // Both run parts are read in one event-thread task and joined, secondary run first, so one
        // assertion covers the two.
        assertEquals("hp50-ff676-2 hp50-ff676-2", ProgramStart.onEdt(() -> project.getSecondaryRun().getPart().getName() + " "
                + project.getPrimaryRun().getPart().getName()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
