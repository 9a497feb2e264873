package ui.c.j.e.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Each report kind takes its title from its report's view type; the analyzer's menus sort by it. */
class ReportKindTest {

  @Test
  void everyKindHasATitleWithoutCallingItselfBack() {
    for (ReportKind kind : ReportKind.sortedValues()) {
      assertFalse(kind.getName().isEmpty(), kind.name());
      assertFalse(kind.getDisplayName().isEmpty(), kind.name());
    }
    assertEquals("Summary", ReportKind.RUN_SUMMARY_REPORT.getName());
    assertEquals("Device Map", ReportKind.DEVICE_MAP_REPORT.getTitle(true));
  }
}
