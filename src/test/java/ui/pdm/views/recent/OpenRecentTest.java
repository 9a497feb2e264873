package ui.pdm.views.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;
import static ui.ProgramUnderTest.item;
import static ui.ProgramUnderTest.menu;
import static ui.ProgramUnderTest.press;
import static ui.ProgramUnderTest.waitForDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.AppWindow;
import ui.PlanAhead;
import ui.pdm.gui.ProjectActions;

/**
 * The power design manager's File > Project > Open Recent: started with the project that an
 * earlier session left in the list, it opens that project; a project opened with File > Project >
 * Open... while that one is open (OK to close it) opens and joins the list at its top. The licence
 * dialog stays up; the test works behind it, as the try harness does.
 */
class OpenRecentTest {

    @Test
    void openRecentOffersAndOpensTheProjects() throws Exception {
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.pdm.mode", "true");
        File first = project(home, "p1");
        File second = project(home, "p2");
        // the preferences an earlier session saved, with its recent project
        File preferences = new File(home, ".Design_Suite/preferences.xml");
        preferences.getParentFile().mkdirs();
        Files.writeString(preferences.toPath(), "<preferences version=\"8\"><PDM_RECENT_PROJECTS_LIST><item value=\""
            + first.getPath() + "\"/></PDM_RECENT_PROJECTS_LIST></preferences>\n");
        AppLauncher.main(new String[0]);
        waitFor(() -> window() != null && window().getSplitView() != null && recent().isEnabled());

        onEdt(() -> { item(recent(), first.getPath()).doClick(); return null; });
        // opened, and its open is done (the modal progress dialog gone), as the user waits for it
        waitFor(() -> ProjectActions.isSaved() && ProjectActions.isDirty() && !ui.utils.AppEnvironment.isPendingFlag()
            && "p1".equals(ProjectActions.getProjectName()));
        // File > Project > Open... with the file chosen, while the first is open: OK closes it
        onEdt(() -> { ProjectActions.openProjectAt(window().getSplitView(), second.getPath()); return null; });
        press(waitForDialog("Open Project"), "OK");
        waitFor(() -> "p2".equals(ProjectActions.getProjectName()) && recent().getItemCount() == 4);
        assertEquals(List.of(second.getPath(), first.getPath()), onEdt(() -> List.of(recent().getItem(0).getText(), recent().getItem(1).getText())));
    }

    /** A project file as the power manager saves it. */
    private static File project(File home, String name) throws Exception {
        File file = new File(home, name + "/" + name + ".pdm");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<PowerProject Name=\"" + name + "\" Part=\"gp10-cs144-1\"/>\n");
        return file;
    }

    private static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    /** File > Project > Open Recent. */
    private static JMenu recent() {
        JMenu project = (JMenu) item(menu(window(), "File"), "Project");
        return (JMenu) item(project, "Open Recent");
    }
}
