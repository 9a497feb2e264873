/*
 * Presents a build target's summary as a report. Its kind, type and key are constants, while the
 * object type switches between compile and link depending on the wrapped target. The file,
 * strategy and build target are all derived from getSummary, so when no summary is set they are
 * null and the object type falls back to link. createView wraps a page whose view reads the target
 * through getBuildTarget.
 */
package ui.summary.build;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.SummaryNode;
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

public class BuildSummaryReport extends ReportBase {

  public BuildSummaryReport(FrankBuildTargetSelectable model) {
    super(model);
  }

  public BuildSummaryReport(File file) {
    super(file);
  }

  public BuildSummaryReport() {
    super((Report) null, (SummaryNode) null);
  }

  @Override
  public FileItem getStrategy() {
    // The strategy is the summary's owner, or null when there is no summary.
    return getSummary() != null ? getSummary().getOwner() : null;
  }

  @Override
  public ObjectType2 getObjectType() {
    // Any target that is not a compile target, including a missing summary, counts as a link
    // report.
    return isCompileReport() ? ObjectType.FRANK_COMPILE_SUMMARY_REPORT : ObjectType.FRANK_LINK_SUMMARY_REPORT;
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
    return ReportKind.BUILD_SUMMARY_REPORT;
  }

  @Override
  public ReportType getReportType() {
    return ReportType.BUILD_SUMMARY_REPORT;
  }

  @Override
  public String getReportKey() {
    return "FRANK_BUILD_SUMMARY_REPORT";
  }

  @Override
  public String[] getExtensions() {
    return FileFilters.summaryExtensions();
  }

  @Override
  public File getFile() {
    // Returns null when there is no build target instead of dereferencing it.
    return getBuildTarget() != null ? getBuildTarget().getSourceFile() : null;
  }

  /** The build target summary the report shows. */
  public FrankBuildTargetSelectable getBuildTarget() {
    // Precondition: the summary must be a FrankBuildTargetSelectable, or this cast throws
    // ClassCastException; a null summary comes back as null.
    return (FrankBuildTargetSelectable) getSummary();
  }

  @Override
  public boolean isCompilable() {
    return true;
  }

  @Override
  public boolean isLinkable() {
    return true;
  }

  @Override
  protected DockableView createView() {
    BuildSummaryPage page = new BuildSummaryPage(this);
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
    // Invalid files are rejected before the summary filter, which LinkStrategyReport also uses.
    if (!FileUtils3.isValidFile(file)) {
      return false;
    }
    return FileFilters.acceptsSummaryFile(file);
  }

  private boolean isCompileReport() {
    // The cast assumes the summary is a build target; a null summary gives false.
    return getSummary() != null && ((FrankBuildTargetSelectable) getSummary()).isCompile();
  }

  private boolean isLinkReport() {
    return !isCompileReport();
  }

  @Override
  public boolean matches(MessageManager manager) {
    return true;
  }

  @Override
  public void onNotify(ReportVisitor visitor) {

  }

}
