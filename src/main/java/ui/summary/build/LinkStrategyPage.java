/*
 * Pairs a link strategy report with a new view built from that same report.
 */
package ui.summary.build;

import ui.c.j.g.base.ReportEditor;

public class LinkStrategyPage extends ReportEditor {

  public LinkStrategyPage(LinkStrategyReport model) {
    super(model, new LinkStrategyView(model));
  }

}
