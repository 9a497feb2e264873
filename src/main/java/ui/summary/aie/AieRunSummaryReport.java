/*
 * Presents an AI Engine run summary as a report whose kind, type, key and object type are all
 * fixed constants. File filters decide which files it accepts, and createView wraps a page that
 * shows it. The kernel given to one constructor is the only source of the file and of the data the
 * view reads. With the file or no-argument constructors that kernel stays null, so getFile and
 * getKernel return null.
 */
package ui.summary.aie;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class AieRunSummaryReport extends ReportBase {

  /**
   * Kernel whose data the view shows. Only the kernel constructor sets it, so it is null for every
   * other constructor.
   */
  private AiEngineKernel  report;

  private AieRunSummaryReport(Report model, SummaryNode owner) {
    super(model, owner);
  }

  public AieRunSummaryReport(File file) {
    super(file);
  }

  public AieRunSummaryReport(AiEngineKernel report) {
    // The owner node is read from the kernel before the field is assigned, because this(...) must
    // come first; a null kernel throws NullPointerException here.
    this(null, report.getOwner());
    this.report = report;
  }

  public AieRunSummaryReport() {
    // Leaves the kernel null, so getFile returns null and getKernel gives the view nothing to
    // read.
    this((Report) null, (SummaryNode) null);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.FRANK_AI_ENGINE_RUN_SUMMARY_REPORT;
  }

  @Override
  public String getName() {
    // The name comes from the report kind, so every instance shares one display name, and
    // getDescription returns it for both brief and full forms.
    return getReportKind().getName();
  }

  @Override
  public String getDescription(boolean brief) {
    return getName();
  }

  @Override
  protected String getDisplaySuffix(boolean brief) {
    return "";
  }

  @Override
  public ReportKind getReportKind() {
    return ReportKind.AIE_RUN_SUMMARY_REPORT;
  }

  @Override
  public String getReportKey() {
    return "FRANK_AIE_RUN_SUMMARY_REPORT";
  }

  @Override
  public ReportType getReportType() {
    return ReportType.AIE_RUN_SUMMARY_REPORT;
  }

  @Override
  public String[] getExtensions() {
    return FileFilters.aieRunSummaryExtensions();
  }

  @Override
  public File getFile() {
    // Returns null for reports built without a kernel instead of dereferencing it.
    return report != null ? report.getFile3() : null;
  }

  public AiEngineKernel getKernel() {
    return report;
  }

  @Override
  public boolean isExportable() {
    return true;
  }

  @Override
  protected DockableView createView() {
    AieRunSummaryPage page = new AieRunSummaryPage(this);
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
  public boolean acceptsFile(File file) {
    // Invalid files are rejected before the run-summary filter sees them.
    if (!FileUtils3.isValidFile(file)) {
      return false;
    }
    return FileFilters.acceptsRunSummaryFile(file);
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public boolean matches(MessageManager manager) {
    return true;
  }

  @Override
  public void onNotify(ReportVisitor visitor) {

  }

}
