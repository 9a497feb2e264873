package ui.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;

/** The recent projects come back, one entry each and newest first, when the next session reads them. */
class RecentProjectsTest {

    @Test
    void recentProjectsReadBackAsSeparateEntries() throws Exception {
        ProgramStart.start();
        RecentProjects recent = new RecentProjects();
        recent.clearProjects();
        recent.addProject("/work/a/a.xpr");
        recent.addProject("/work/b/b.xpr");

        List<String> next = new java.util.ArrayList<>(new RecentProjects().getExistingProjects());
        assertEquals(Arrays.asList("/work/b/b.xpr", "/work/a/a.xpr"), next);
        recent.clearProjects();
    }
}
