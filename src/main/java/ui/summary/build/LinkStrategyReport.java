/*
 * Presents a link strategy's settings as a report with a constant kind, type, key and object type.
 * The strategy and the file both come from getSettings, so they are null when there are no
 * settings. Files are accepted with the same summary filter that the build summary uses.
 * createView wraps a page whose view reads those settings.
 */
package ui.summary.build;

import java.io.File;

import ui.aiengine.session.LinkStrategySelectable;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportKind;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class LinkStrategyReport extends ReportBase {

  public LinkStrategyReport(LinkStrategySelectable item) {
    super(item);
  }

  public LinkStrategyReport(File file) {
    super(file);
  }

  public LinkStrategyReport() {
    // The cast selects the base constructor that takes a link strategy, passing none.
    super((LinkStrategySelectable) null);
  }

  @Override
  public FileItem getStrategy() {
    // The strategy is the settings object itself, whereas the build summary uses the summary's
    // owner.
    return getSettings();
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.FRANK_LINK_STRATEGY_SUMMARY_REPORT;
  }

  @Override
  public String getName() {
    return getReportKind().getName();
  }

  @Override
  public String getDescription(boolean brief) {
    return getName();
  }

  @Override
  public ReportKind getReportKind() {
    return ReportKind.LINK_STRATEGY_SUMMARY_REPORT;
  }

  @Override
  public ReportType getReportType() {
    return ReportType.LINK_STRATEGY_SUMMARY_REPORT;
  }

  @Override
  public String getReportKey() {
    return "FRANK_LINK_STRATEGY_SUMMARY_REPORT";
  }

  @Override
  public String[] getExtensions() {
    return FileFilters.summaryExtensions();
  }

  @Override
  public File getFile() {
    // Returns null when there are no settings instead of dereferencing them.
    return getSettings() != null ? getSettings().getFile() : null;
  }

  @Override
  public boolean isLinkStrategy() {
    return true;
  }

  @Override
  protected DockableView createView() {
    LinkStrategyPage page = new LinkStrategyPage(this);
    return wrapPage(page);
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public void init() {
    // Listeners are installed only when a report kind is known.
    if (getReportKind() != null) {
      installListeners();
    }
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public boolean acceptsFile(File file) {
    // Invalid files are rejected before the shared summary filter sees them.
    if (!FileUtils3.isValidFile(file)) {
      return false;
    }
    return FileFilters.acceptsSummaryFile(file);
  }

  @Override
  public boolean matches(MessageManager manager) {
    return true;
  }

  @Override
  public void onNotify(ReportVisitor visitor) {

  }

}
