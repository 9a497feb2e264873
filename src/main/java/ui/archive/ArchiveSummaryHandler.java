package ui.archive;

import ui.analyzer.handlers.base.ActionHandler;
import ui.report.actions.ReportActions;
import ui.aiengine.session.SummaryNode;
import ui.views.PlanaheadTab;

/**
 * Handler for creating a summary file archive.
 */
public class ArchiveSummaryHandler extends ActionHandler {
  private SummaryNode summary;

  /**
   * Creates a new instance.
   *
   * @param tab parent tab
   */
  public ArchiveSummaryHandler(PlanaheadTab tab) {
    this(tab, null);
  }

  /**
   * Creates a new instance.
   *
   * @param tab parent tab
   */
  public ArchiveSummaryHandler(PlanaheadTab tab, SummaryNode summary) {
    super(tab);
    this.summary = summary;
  }

  @Override
  protected void run() {
    // Opens the dialog with the given summary preselected, if any.
    ArchiveSummaryDialog.showArchiveDialog(summary);
  }

  @Override
  public String getHandlerName() {
    return "ArchiveSummaryFileHandler";
  }

  @Override
  public boolean isExclusive() {
    return false;
  }

  @Override
  protected boolean canRun() {
    // Enabled only while the run manager has run summaries.
    return super.canRun() && ReportActions.getRunManager().hasRunSummaries();
  }
}
