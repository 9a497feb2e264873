/*
 * Checks the table event that clearing a timing summary model fires. The model is built over a
 * report stub whose row count follows its group count, and a listener records every event fired
 * during clear. Three rows must give a single DELETE event spanning rows 0 to 2, and an empty
 * model must fire no DELETE at all.
 */
package ui.views.timing.summary2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TableModelEvent;
import org.junit.jupiter.api.Test;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingReport3;

/** Timing summary table: clearing reports exactly the rows that were shown. */
class TimingSummaryModelClearEventTest {

  /**
   * A group that gives only a name and zero edge counts, enough for the model to build a row from
   * it.
   */
  private static class Group extends GroupTimingSummary {
    Group() {
      super(0);
    }

    @Override
    public String getGroupName() {
      return "clk";
    }

    @Override
    public int getWnsEdgeCount() {
      return 0;
    }

    @Override
    public int getWhsEdgeCount() {
      return 0;
    }
  }

  private static class Report extends TimingReport3 {
    private final int groups;

    Report(int groups) {
      super(0);
      this.groups = groups;
    }

    @Override
    public ReportType getReportType() {
      return ReportType.DESIGN_TIMING_SUMMARY;
    }

    @Override
    public boolean hasSetup() {
      return true;
    }

    @Override
    public boolean hasHold() {
      return true;
    }

    @Override
    public int getGroupCount() {
      return groups;
    }

    @Override
    public GroupTimingSummary getGroup(int index) {
      // Each call makes a fresh group, so the rows depend only on the count passed in, not on the
      // index.
      return new Group();
    }
  }

  private static List<TableModelEvent> clear(TimingSummaryModel model) {
    List<TableModelEvent> events = new ArrayList<>();
    // The listener is added after construction, so only events fired by clear are recorded.
    model.addTableModelListener(events::add);
    model.clear();
    return events;
  }

  @Test
  void clearingThreeRowsReportsRowsZeroToTwo() {
    // Three groups give three rows, checked before clearing so the expected range 0 to 2 rests on
    // a known count.
    TimingSummaryModel model = new TimingSummaryModel(new Report(3), null);
    assertEquals(3, model.getRowCount());

    List<TableModelEvent> events = clear(model);

    assertEquals(1, events.size());
    assertEquals(TableModelEvent.DELETE, events.get(0).getType());
    assertEquals(0, events.get(0).getFirstRow());
    assertEquals(2, events.get(0).getLastRow());
  }

  @Test
  void clearingAnEmptyModelReportsNoDeletedRow() {
    TimingSummaryModel model = new TimingSummaryModel(new Report(0), null);

    // Other event types may still fire here; only a DELETE event is ruled out when there were no
    // rows.
    assertTrue(clear(model).stream().noneMatch(e -> e.getType() == TableModelEvent.DELETE));
  }
}
