package ui.views.resource.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.views.dashboard.utilization.proto.report.UtilizationProtos.UtilizationReport;

/** The percent column of the resource summary table reads in a locale with a decimal comma. */
class ResourceSummaryPercentColumnTest {

  private static Locale saved;

  @BeforeAll
  static void useDecimalCommaLocale() {
    // Set before the view class is first used, as its number format takes the locale then.
    saved = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
  }

  @AfterAll
  static void restoreLocale() {
    Locale.setDefault(saved);
  }

  @Test
  void fractionalPercentIsShownAsANumber() {
    UtilizationReport report = UtilizationReport.newBuilder()
        .setLutUsed(125).setLutAvailable(1000).setLutPercent(12.5f).build();
    ResourceSummaryView.UtilizationTableModel model = new ResourceSummaryView.UtilizationTableModel(report, true);

    assertEquals(Float.valueOf(12.5f), model.getValueAt(0, 3));
  }
}
