/*
 * Pairs a build summary report with a new view built from that same report.
 */
package ui.summary.build;

import ui.c.j.g.base.ReportEditor;

public class BuildSummaryPage extends ReportEditor {

  public BuildSummaryPage(BuildSummaryReport model) {
    super(model, new BuildSummaryView(model));
  }

}
