package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.FrameContainer;

import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/**
 * File > Open Hardware Manager shows the hardware manager's views as tabs; Close Hardware Design
 * takes them down and shows the project's own view, and the hardware manager opens again. From the
 * welcome page it opens in the window on the empty project that the engine makes for it.
 */
class HardwareManagerViewsTest {

    private static final List<String> HARDWARE_TABS = List.of("Hardware", "Debug Probes", "Serial I/O Links", "Serial I/O Scans");

    @Test
    void hardwareViewsShowAsTabsAgainAfterClose() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        assertTrue(tabsOnceShown(window, DesignStage.PROGRAM_DEBUG).containsAll(HARDWARE_TABS));

        MenuJobs.run(CommandId.CLOSE_HARDWARE_DESIGN);
        MenuJobs.press(MenuJobs.dialog("Confirm Close"), "OK");
        List<String> tabs = tabsOnceShown(window, DesignStage.PROJECT_MANAGER);
        assertTrue(tabs.contains("Sources") && !tabs.contains("Hardware"), tabs.toString());

        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        tabs = tabsOnceShown(window, DesignStage.PROGRAM_DEBUG);
        assertTrue(tabs.containsAll(HARDWARE_TABS), tabs.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void hardwareManagerOpensFromTheWelcomePage() throws Exception {
        MenuJobs.projectWindow();
        ProgramStart.closeProject();
        AppWindow window = ProgramStart.window();
        // Tasks > Open Hardware Manager
        AbstractButton task = ProgramStart.onEdt(() -> ProgramStart.button(window.getFrame(), "Open Hardware Manager"));
        SwingUtilities.invokeLater(task::doClick);

        List<String> tabs = tabsOnceShown(window, DesignStage.PROGRAM_DEBUG);
        assertTrue(tabs.containsAll(HARDWARE_TABS), tabs.toString());
        assertEquals("New Project", ProgramStart.project().getName());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        ProgramStart.closeProject();
    }

    /** The tab titles of the window's docked frames once it shows the design window of the stage. */
    private static List<String> tabsOnceShown(AppWindow window, DesignStage stage) throws Exception {
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == stage);
        ProgramStart.idle();
        return ProgramStart.onEdt(() -> {
            List<String> titles = new ArrayList<>();
            for (FrameContainer c : ProgramStart.find(window.getFrame(), FrameContainer.class)) {
                for (int i = 0; i < c.getTabCount(); i++) {
                    titles.add(c.getTitleAt(i));
                }
            }
            return titles;
        });
    }
}
