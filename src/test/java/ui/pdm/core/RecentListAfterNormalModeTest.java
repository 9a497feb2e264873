package ui.pdm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.frmwork.CongestionDisplayProps;

/**
 * Both modes keep their settings in one preferences file: the power design manager's recent
 * projects are still listed after a run of the program in its normal mode has loaded and saved
 * that file, and normal mode's recent lists and colours after a run in the power design manager.
 */
class RecentListAfterNormalModeTest {

    @Test
    void recentProjectsKeptThroughNormalMode() throws Exception {
        String file = new File(Files.createTempDirectory("prefs").toFile(), "preferences.xml").getPath();
        List<String> projects = List.of("/work/pdmB/pdmB.pdm", "/work/pdmA/pdmA.pdm");
        PdmPreferences pdm = new PdmPreferences();
        pdm.setList(PdmPreferences.RECENT_PROJECTS_LIST_KEY, projects);
        pdm.savePreferences(file, false);

        CongestionDisplayProps normal = new CongestionDisplayProps();
        normal.loadTheme(file, false);
        normal.savePreferences(file, false);

        PdmPreferences again = new PdmPreferences();
        again.loadTheme(file, false);
        assertEquals(projects, again.listProjects(PdmPreferences.RECENT_PROJECTS_LIST_KEY, true));
    }

    @Test
    void normalListsAndColorsKeptThroughPdmMode() throws Exception {
        String file = new File(Files.createTempDirectory("prefs").toFile(), "preferences.xml").getPath();
        List<String> files = List.of("/work/proj/top.v", "/work/proj/top.xdc");
        CongestionDisplayProps normal = new CongestionDisplayProps();
        normal.setList(CongestionDisplayProps.RECENT_FILES_KEY, files);
        normal.setBinColor(2, Color.MAGENTA);
        normal.savePreferences(file, false);

        PdmPreferences pdm = new PdmPreferences();
        pdm.loadTheme(file, false);
        pdm.savePreferences(file, false);

        CongestionDisplayProps again = new CongestionDisplayProps();
        again.loadTheme(file, false);
        assertEquals(files, again.getList(CongestionDisplayProps.RECENT_FILES_KEY, null));
        assertEquals(Color.MAGENTA, again.getBinColor(2));
    }
}
