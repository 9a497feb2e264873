package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/** File > Open In New Window Project opens a second window on the open project, which its close box closes. */
class OpenInNewWindowTest {

    @Test
    void secondWindowShowsTheProject() throws Exception {
        AppWindow first = MenuJobs.projectWindow();

        MenuJobs.run(CommandId.OPEN_IN_NEW_WINDOW_PROJECT);
        ProgramStart.waitFor(() -> PlanAhead.getInstance().getWindows().size() == 2);
        List<AppWindow> windows = ProgramStart.onEdt(() -> new ArrayList<AppWindow>(PlanAhead.getInstance().getWindows()));
        windows.remove(first);
        AppWindow second = windows.get(0);
        assertEquals(first.getProjectState(), ProgramStart.onEdt(() -> second.getProjectState()));

        // Its close box closes it; the first stays.
        ProgramStart.onEdt(() -> {
            second.getFrame().dispatchEvent(new WindowEvent(second.getFrame(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        ProgramStart.waitFor(() -> PlanAhead.getInstance().getWindows().size() == 1 && ProgramStart.window() == first);
        assertFalse(ProgramStart.onEdt(() -> second.getFrame().isShowing()));
    }
}
