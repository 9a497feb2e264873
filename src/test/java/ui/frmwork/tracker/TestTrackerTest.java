/*
 * Builds result folders for two builds in a temporary directory, each test folder holding a RESULT
 * file with PATH and STATUS and a testinfo.yml. It runs TrackerLauncher with both roots and an xls
 * output, polls until the file has content, and reads the first sheet with POI to check the header
 * and rows. A second test checks that dates formatted by Clock sort in date order under
 * NaturalOrderComparator. Windows the launcher opened are disposed after each test.
 */
package ui.frmwork.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import javax.swing.SwingUtilities;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.time.Clock;

/** The test tracker loads regression result folders of several builds and exports one column per build. */
class TestTrackerTest {

  @TempDir
  Path dir;

  private void result(String build, String test, String status, String yml) throws Exception {
    // Each result sits under <build>/regression/gui/<test>.
    Path folder = dir.resolve(build + "/regression/gui/" + test);
    Files.createDirectories(folder);
    Files.writeString(folder.resolve("TEST_WORK_lnx64.RESULT"), "PATH: " + folder + "\nSTATUS: " + status + "\n");
    Files.writeString(folder.resolve("testinfo.yml"), yml);
  }

  private static String yml(String owner, String tag) {
    return "DESCRIPTION: made test\nOWNER: " + owner + "\nLEVEL: 1\nVISIBILITY: internal\nTAGS: " + tag + "\n";
  }

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
  }

  @Test
  void exportsEachTestUnderItsOwnBuildNewestFirst() throws Exception {
    String older = "2024_05_01_123456", newer = "2024_05_02_123500";
    result(older, "open_project", "PASS", yml("alice", "GUI_PROJECT"));
    result(older, "route_design", "FAIL", yml("bob", "GUI_ROUTE"));
    result(older, "no_level", "PASS", "OWNER: alice\nTAGS: GUI_PROJECT\n");
    result(newer, "open_project", "PASS", yml("alice", "GUI_PROJECT"));
    result(newer, "route_design", "PASS", yml("bob", "GUI_ROUTE"));
    result(newer, "place_design", "TIME", yml("alice", "GUI_PLACE"));
    File xls = dir.resolve("out.xls").toFile();

    TrackerLauncher.main(new String[] { "-root", dir.resolve(older) + "," + dir.resolve(newer), "-xls", xls.getPath() });
    // Polls up to 300 × 100 ms, that is 30 seconds; a file that does not exist yet also has length
    // 0.
    for (int i = 0; i < 300 && xls.length() == 0; i++) {
      Thread.sleep(100);
    }

    List<List<String>> rows = new ArrayList<>();
    try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls))) {
      Sheet sheet = workbook.getSheetAt(0);
      for (Row row : sheet) {
        List<String> cells = new ArrayList<>();
        for (int c = 0; c < row.getLastCellNum(); c++) {
          // Empty cells become "", so each row has one entry per column. For example, place_design
          // has no result in the older build.
          cells.add(row.getCell(c) == null ? "" : row.getCell(c).toString());
        }
        rows.add(cells);
      }
    }
    // Pass starts unchecked, so the tests with a failure are listed, with their whole history.
    assertEquals(List.of("Test", "Owner", "Type", "Tags", "2024/05/02 (123500)\n2 tests", "2024/05/01 (123456)\n1 tests"), rows.get(0));
    // place_design ran only in the newer build; its TIME status shows as Timeout, and the older
    // column is empty.
    assertEquals(List.of("place_design", "alice", "robot", "PLACE", "Timeout", ""), rows.get(1));
    // route_design failed in the older build, where FAIL shows as Crash; the tag shows without its
    // GUI_ prefix.
    assertEquals(List.of("route_design", "bob", "robot", "ROUTE", "Pass", "Crash"), rows.get(2));
    // The sheet has a header and two rows. open_project and no_level passed in every build, so
    // they are left out.
    assertEquals(3, rows.size());
  }

  @Test
  void buildDatesSortAsTextInDateOrder() {
    List<String> dates = new ArrayList<>();
    // GregorianCalendar months count from 0, so 4 is May and 11 is December.
    dates.add(Clock.format(new GregorianCalendar(2024, 4, 2).getTime(), false, false, false));
    dates.add(Clock.format(new GregorianCalendar(2023, 11, 31).getTime(), false, false, false));
    dates.add(Clock.format(new GregorianCalendar(2024, 4, 1).getTime(), false, false, false));
    dates.sort(new NaturalOrderComparator());
    assertEquals(List.of("2023/12/31", "2024/05/01", "2024/05/02"), dates);
    // The header form with an html prefix and a time in brackets must still order by date.
    assertTrue(new NaturalOrderComparator().compare("<html>" + dates.get(1) + " (123456)", "<html>" + dates.get(2) + " (123500)") < 0);
  }
}
