package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;
import static ui.ProgramUnderTest.item;
import static ui.ProgramUnderTest.menu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.AppWindow;
import ui.PlanAhead;
import ui.ProgramStart;

/**
 * The power design manager's File > Project > Close: the project that Open Recent opened closes,
 * and the start page shows again, with the project in its recent list, under the title of no
 * project; Close is offered no more. The licence dialog stays up; the test works behind it.
 */
class CloseProjectStartPageTest {

    @Test
    void closeShowsTheStartPage() throws Exception {
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.pdm.mode", "true");
        File project = new File(home, "p1/p1.pdm");
        project.getParentFile().mkdirs();
        Files.writeString(project.toPath(), "<PowerProject Name=\"p1\" Part=\"gp10-cs144-1\"/>\n");
        File preferences = new File(home, ".Design_Suite/preferences.xml");
        preferences.getParentFile().mkdirs();
        Files.writeString(preferences.toPath(), "<preferences version=\"8\"><PDM_RECENT_PROJECTS_LIST><item value=\""
            + project.getPath() + "\"/></PDM_RECENT_PROJECTS_LIST></preferences>\n");
        AppLauncher.main(new String[0]);
        waitFor(() -> window() != null && window().getSplitView() != null && item(projectMenu(), "Open Recent").isEnabled());

        onEdt(() -> { item((JMenu) item(projectMenu(), "Open Recent"), project.getPath()).doClick(); return null; });
        waitFor(() -> ProjectActions.isDirty() && !ui.utils.AppEnvironment.isPendingFlag() && "p1".equals(ProjectActions.getProjectName())
            && recentLists().isEmpty() && item(projectMenu(), "Close").isEnabled());

        onEdt(() -> { item(projectMenu(), "Close").doClick(); return null; });
        waitFor(() -> !recentLists().isEmpty());
        assertEquals("Design Suite", onEdt(() -> window().getFrame().getTitle()));
        assertEquals(project.getPath(), onEdt(() -> String.valueOf(recentLists().get(0).getModel().getElementAt(0))));
        assertFalse(onEdt(() -> item(projectMenu(), "Close").isEnabled()));
    }

    private static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    /** File > Project. */
    private static JMenu projectMenu() {
        return (JMenu) item(menu(window(), "File"), "Project");
    }

    /** The recent project lists that the start page shows (none while a project's view shows). */
    @SuppressWarnings("rawtypes")
    private static List<JList> recentLists() {
        java.awt.Container page = window().getSplitView().getGettingStarted();
        return page == null ? List.of() : ProgramStart.find(page, JList.class);
    }
}
