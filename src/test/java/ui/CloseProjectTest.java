/*
 * Both tests start the program, reopen the started project file only when no project is open, then
 * close that project by different routes. The first closes it through ProgramStart.closeProject
 * and checks the closed state: no open projects, the bare product name as the frame title, the
 * welcome page, and the file's canonical path in the recent list. The second calls
 * closeProjectWindow on the event thread and checks the engine's last command and that the project
 * file is still on disk.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.utils.AppEnvironment;

/** File > Close Project takes the window back to the welcome page and lists the project as recent. */
class CloseProjectTest {

    @Test
    void closedProjectLeavesTheWelcomePageAndARecentEntry() throws Exception {
        ProgramStart.start();
        // When start leaves no project open, the started file is opened again and the test waits
        // until the window holds a project state, so the close that follows has a project to act
        // on.
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        ProgramStart.closeProject();

        assertNull(ProgramStart.project());
        assertTrue(PlanAhead.getInstance().getProjects().isEmpty());
        assertEquals(AppEnvironment.getProductName(), ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()));
        assertNotNull(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getGettingStarted()));
        assertTrue(PlanAhead.getInstance().getRecentProjectStore().getExistingProjects().contains(ProgramStart.started.getCanonicalPath()));
    }

    @Test
    void forcedCloseClosesTheProjectAndKeepsItOnDisk() throws Exception {
        ProgramStart.start();
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        ProgramStart.idle();
        // Posted with invokeLater rather than run through onEdt, so the test thread stays free to
        // poll; the engine's last command is the signal that the close reached the engine.
        SwingUtilities.invokeLater(() -> ProgramStart.window().closeProjectWindow(false, true, false));
        ProgramStart.waitFor(() -> String.valueOf(EngineStore.lastCommand()).startsWith("close_project"));

        assertEquals("close_project", EngineStore.lastCommand());
        // The command can be recorded before the window drops its project state, so this second
        // wait is needed before the disk check.
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() == null);
        assertTrue(ProgramStart.started.isFile());
    }
}
