/*
 * Starts one analyzer for the whole class. For each case it writes a run summary and a delimited
 * protobuf profile summary into a folder under the shared temporary home, then opens the summary.
 * It clicks the newly added Profile Summary row in the navigator and switches the view to the
 * kernels and compute units section. The checks read the tables' model values and the texts their
 * renderers would draw. The launch happens once in startAnalyzer and the class-wide log is checked
 * after all tests, so any test that logs an exception fails the class.
 */
package ui.c.j.e.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.navigator.NavigatorTree;
import ui.profile.summary.ProfileReportTab;
import ui.profile.summary.ReportTableDefs;
import ui.report.actions.ReportActions;

/**
 * In the analyzer, each run summary's profile summary is made (by the analysis tool's stand-in)
 * in the session's folder for that run summary: two run summaries of one name in different
 * folders show their own kernels; a compute unit whose utilization is above what the page shows
 * (its device time is 0) shows N/A and the Kernels & Compute Units page paints.
 */
class RunSummaryProfilesTest {

  @TempDir
  static Path dir;

  /**
   * Shared by all tests: the handler buffers the "ui" logger's records, and noException flushes
   * them into LOGGED after the last test.
   */
  static final ByteArrayOutputStream LOGGED = new ByteArrayOutputStream();
  static final StreamHandler HANDLER = new StreamHandler(LOGGED, new SimpleFormatter());

  @BeforeAll
  static void startAnalyzer() throws Exception {
    // Set before launch, so the analyzer starts with its home inside the temporary folder and in
    // analyzer mode.
    System.setProperty("user.home", dir.toString());
    System.setProperty("app.platform.analyzer", "true");
    Logger.getLogger("ui").addHandler(HANDLER);
    AppLauncher.main(new String[0]);
    waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
        && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);
  }

  @AfterAll
  static void noException() {
    HANDLER.flush();
    assertFalse(LOGGED.toString().contains("Exception"), LOGGED.toString());
  }

  @Test
  void runSummariesOfOneNameShowTheirOwnKernels() throws Exception {
    // Both files are named app.run_summary, in folders runA and runB, so only the folder tells
    // them apart.
    File runA = runSummary("runA", 10, "alphaK", "alphaK2");
    File runB = runSummary("runB", 10, "betaK");
    openProfileOf(runA);
    waitFor(() -> cells().containsAll(List.of("alphaK", "alphaK2")));
    openProfileOf(runB);
    waitFor(() -> cells().contains("betaK"));
    // Once runB's view shows betaK, none of runA's kernels may remain in the shown tables.
    assertFalse(cells().contains("alphaK"), cells().toString());
  }

  @Test
  void utilizationAboveTheCapShowsNotAvailable() throws Exception {
    // A device execution time of 0 against 4 units of compute unit time is the case under test.
    openProfileOf(runSummary("idle", 0, "gammaK"));
    waitFor(() -> cells().contains("gammaK"));
    List<String> shown = onEdt(() -> {
      ProfileReportTab tab = tab();
      // Painting into an off-screen image makes the renderers run; BufferedImage rejects a zero
      // width or height, so the tab must already be laid out.
      tab.paint(new BufferedImage(tab.getWidth(), tab.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
      return shown("CU Device");
    });
    // One kernel gives one compute unit, so the column holds exactly one cell, expected to read
    // N/A.
    assertEquals(List.of("N/A"), shown);
  }

  /** Opens the run summary as File > Open Summary does and clicks its profile summary row once. */
  private static void openProfileOf(File summary) throws Exception {
    // With N profile rows before opening, the new row is taken as entry N (zero-based) of the list
    // afterwards; on the second open, for example, profileRows().get(1) is clicked.
    int rows = profileRows().size();
    onEdt(() -> ReportActions.openFiles(List.of(summary.getPath()), false));
    waitFor(() -> profileRows().size() > rows);
    onEdt(() -> {
      JTree tree = find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class).get(0);
      Rectangle r = tree.getRowBounds(profileRows().get(rows));
      // Only MOUSE_CLICKED is dispatched, with no press or release, at one pixel inside the row's
      // left edge and halfway down the row.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
      return null;
    });
    // The view appears asynchronously after the click, so the section is switched only once tab()
    // finds it.
    waitFor(() -> tab() != null);
    onEdt(() -> {
      tab().selectSection(ReportTableDefs.Section.KERNELS_AND_CUS_GROUP);
      return null;
    });
  }

  /**
   * FOLDER/app.run_summary listing FOLDER/profile_summary.pb: one device of the execution time,
   * each kernel with one compute unit of 4 ms.
   */
  private static File runSummary(String folder, float deviceTime, String... kernels) throws Exception {
    // mkdirs does not fail on an existing folder, so a second call with the same folder name
    // reuses it.
    File run = dir.resolve(folder).toFile();
    run.mkdirs();
    File profile = new File(run, "profile_summary.pb");
    VitisObject.Device device = VitisObject.Device.newBuilder().setName("dev0").build();
    // Each kernel gets 2 enqueues and a total time of 4, plus one compute unit on dev0 with the
    // same time, named after the kernel with _1 added; for alphaK this is alphaK_1.
    VitisUnit.TimeValue time = VitisUnit.TimeValue.newBuilder().setValue(4).build();
    Profile.KernelExecutionData.Builder executions = Profile.KernelExecutionData.newBuilder();
    Profile.ComputeUnitUtilizationData.Builder units = Profile.ComputeUnitUtilizationData.newBuilder();
    for (String kernel : kernels) {
      VitisObject.Kernel k = VitisObject.Kernel.newBuilder().setName(kernel).build();
      executions.addEntries(Profile.KernelExecution.newBuilder().setKernel(k).setNumEnqueues(2).setTotalTime(time));
      units.addEntries(Profile.ComputeUnitUtilization.newBuilder().setDevice(device).setTotalTime(time)
          .setComputeUnit(VitisObject.ComputeUnit.newBuilder().setName(kernel + "_1").setKernel(k)));
    }
    // writeDelimitedTo puts a length prefix before the message, and the stream is closed before
    // the run summary that names the file is written.
    try (FileOutputStream out = new FileOutputStream(profile)) {
      Profile.ProfileSummary.newBuilder()
          .setSummary(Profile.Summary.newBuilder().addDeviceExecutionTimes(Profile.DeviceExecutionTime.newBuilder()
              .setDevice(device).setTime(VitisUnit.TimeValue.newBuilder().setValue(deviceTime))))
          .setKernelExecutionData(executions).setComputeUnitUtilizationData(units)
          .build().writeDelimitedTo(out);
    }
    // The protobuf file's path goes into the JSON text as it is, as the PROFILE_SUMMARY report.
    return Files.writeString(new File(run, "app.run_summary").toPath(), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
        + profile + "\", \"fileType\": \"BINARY_PROTOBUF\", \"reportType\": \"PROFILE_SUMMARY\"}]}").toFile();
  }

  /** The navigator's rows of run profile summaries, in order. */
  private static List<Integer> profileRows() {
    List<Integer> rows = new ArrayList<>();
    for (JTree tree : find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class)) {
      for (int i = 0; i < tree.getRowCount(); i++) {
        // Matching on the prefix also counts rows whose label carries more text after Profile
        // Summary.
        if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).startsWith("Profile Summary")) {
          rows.add(i);
        }
      }
    }
    return rows;
  }

  /** The profile summary's view that shows, or null. */
  private static ProfileReportTab tab() {
    List<ProfileReportTab> tabs = find(PlanAhead.getInstance().getActiveWindow().getFrame(), ProfileReportTab.class);
    // Null until a profile view exists, which the waits poll for.
    return tabs.isEmpty() ? null : tabs.get(0);
  }

  /** The values that the tables of the shown profile summary's view hold. */
  private static List<String> cells() {
    List<String> cells = new ArrayList<>();
    // With no view yet the list stays empty, so waitFor keeps polling rather than failing.
    for (JTable table : tab() == null ? List.<JTable>of() : find(tab(), JTable.class)) {
      for (int row = 0; row < table.getRowCount(); row++) {
        for (int col = 0; col < table.getColumnCount(); col++) {
          // Values go through String.valueOf, so a null cell is collected as the text "null".
          cells.add(String.valueOf(table.getValueAt(row, col)));
        }
      }
    }
    return cells;
  }

  /** The texts that the shown tables' cells draw in the column whose title holds the text. */
  private static List<String> shown(String column) {
    List<String> shown = new ArrayList<>();
    for (JTable table : tab() == null ? List.<JTable>of() : find(tab(), JTable.class)) {
      for (int col = 0; col < table.getColumnCount(); col++) {
        if (table.getColumnName(col).contains(column)) {
          for (int row = 0; row < table.getRowCount(); row++) {
            // prepareRenderer sets up the column's renderer for that cell, so the label's text is
            // what would be painted, which can differ from getValueAt.
            shown.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText());
          }
        }
      }
    }
    return shown;
  }
}
