package ui.pdm.views.recent;

import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.ProgramStart;

/**
 * The power design manager's start page, started with a project that an earlier session left in
 * the recent list: right-click on the list, Clear List, and the page shows the list no more.
 */
class ClearRecentListTest {

    @Test
    void clearListEmptiesTheStartPage() throws Exception {
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.pdm.mode", "true");
        File preferences = new File(home, ".Design_Suite/preferences.xml");
        preferences.getParentFile().mkdirs();
        Files.writeString(preferences.toPath(), "<preferences version=\"8\"><PDM_RECENT_PROJECTS_LIST><item value=\""
            + new File(home, "p1/p1.pdm").getPath() + "\"/></PDM_RECENT_PROJECTS_LIST></preferences>\n");
        AppLauncher.main(new String[0]);
        waitFor(() -> recentLists().size() == 1);

        onEdt(() -> {
            JList<?> list = recentLists().get(0);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        waitFor(() -> clearItem() != null);
        onEdt(() -> { clearItem().doClick(); return null; });
        waitFor(() -> recentLists().isEmpty());
    }

    /** The recent project lists that the start page shows. */
    @SuppressWarnings("rawtypes")
    private static List<JList> recentLists() {
        return PlanAhead.getInstance() == null || PlanAhead.getInstance().getActiveWindow() == null
            || PlanAhead.getInstance().getActiveWindow().getSplitView() == null ? List.of()
            : ProgramStart.find(PlanAhead.getInstance().getActiveWindow().getSplitView().getGettingStarted(), JList.class);
    }

    /** The showing Clear List item of the list's popup, or null. */
    private static ClearRecentMenuItem clearItem() {
        for (Window w : Window.getWindows()) {
            for (ClearRecentMenuItem item : ProgramStart.find(w, ClearRecentMenuItem.class)) {
                return item;
            }
        }
        return null;
    }
}
