/*
 * Report panel that hosts a TimingSummaryReportView for the given report.
 */
package app.timing.summary;

import ui.core.analysis.common.view.ReportPanel;

public class TimingSummaryContainer extends ReportPanel
{
  TimingSummaryContainer(final TimingSummaryReport report)
  {
    super(report);
    attachContainer(new TimingSummaryReportView(report));
  }
}
