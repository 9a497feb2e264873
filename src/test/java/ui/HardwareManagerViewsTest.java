package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.FrameContainer;

import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.T.actions.FlowNavigatorView;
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
    void flowNavigatorOpensTheHardwareManagerAgainAfterClose() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        ProjectManager project = ProgramStart.project();
        for (int i = 0; i < 3; i++) {
            // Flow Navigator > Program and Debug > Open Hardware Manager, clicked
            ProgramStart.waitFor(() -> navigatorRow(window, "Open Hardware Manager") >= 0);
            ProgramStart.onEdt(() -> {
                JTree tree = navigator(window);
                Rectangle r = tree.getRowBounds(navigatorRow(window, "Open Hardware Manager"));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            List<String> tabs = tabsOnceShown(window, DesignStage.PROGRAM_DEBUG);
            assertTrue(tabs.containsAll(HARDWARE_TABS), i + ": " + tabs);

            MenuJobs.run(CommandId.CLOSE_HARDWARE_DESIGN);
            MenuJobs.press(MenuJobs.dialog("Confirm Close"), "OK");
            tabsOnceShown(window, DesignStage.PROJECT_MANAGER);
            // once the close is done the navigator lists no open hardware design under the node
            ProgramStart.waitFor(() -> project.findHwSessionProject() == null
                    && navigator(window).getModel().isLeaf(navigator(window).getPathForRow(navigatorRow(window, "Open Hardware Manager")).getLastPathComponent()));
        }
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

    /** The Flow Navigator's tree in the window, or null. */
    private static JTree navigator(AppWindow window) {
        for (FlowNavigatorView view : ProgramStart.find(window.getFrame(), FlowNavigatorView.class)) {
            return ProgramStart.find(view, JTree.class).get(0);
        }
        return null;
    }

    /** The row of the Flow Navigator that shows the text, or -1. */
    private static int navigatorRow(AppWindow window, String text) {
        JTree tree = navigator(window);
        for (int i = 0; tree != null && i < tree.getRowCount(); i++) {
            if (text.equals(String.valueOf(tree.getPathForRow(i).getLastPathComponent()))) {
                return i;
            }
        }
        return -1;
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
