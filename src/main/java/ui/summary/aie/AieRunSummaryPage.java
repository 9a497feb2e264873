/*
 * Pairs an AI Engine run summary report with a new view built from that same report.
 */
package ui.summary.aie;

import ui.c.j.g.base.ReportEditor;

public class AieRunSummaryPage extends ReportEditor {

  public AieRunSummaryPage(AieRunSummaryReport model) {
    super(model, new AieRunSummaryView(model));
  }

}
