/*
 * Describes the timing summary failure report to the report framework: its object type, report
 * kind, report type, accepted files and flags. It is not exclusive, is project scoped, and allows
 * selection and multi-selection. Accepted files and aliases both come from FileFilters, and its
 * diff candidates come from ReportMenus. Opening it gives a ReportNoOpView when canOpen allows,
 * and no view otherwise.
 */
package app.timing.summary;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import app.timing.table.ReportNoOpView;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

/**
 * Model class for the timing summary report.
 */
public class SummaryFailReport extends ReportBase implements ItemSource
{
  /**
   * Constructor
   *
   * @param summary the report
   * @param node the parent node for the report
   */
  public SummaryFailReport(final Report summary, final SummaryNode node)
  {
    super(summary, node);
  }

  /**
   * Constructor
   */
  public SummaryFailReport()
  {
    // Chains to the main constructor with no report and no node.
    this(null, (SummaryNode) null);
  }

  @Override
  public boolean isExclusive()
  {
    return false;
  } 
  
  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.FRANK_TIMING_SUMMARY_FAIL_REPORT;
  }

  @Override
  public ReportKind getReportKind()
  {
    return ReportKind.TIMING_SUMMARY_FAIL_REPORT;
  }
  
  @Override
  public File findRptFile()
  {
    // The report file is located by ReportHelper from this object instead of being searched in the
    // source files.
    return ReportHelper.getReportFile(this);
  }

  @Override
  public String getKeyName()
  {
    return "";
  }

  @Override
  public ReportType getReportType()
  {
    return ReportType.TIMING_SUMMARY_FAIL_REPORT;
  }

  @Override
  public String[] getAliases()
  {
    return FileFilters.getExtensions();
  }

  @Override
  public boolean isProjectScoped()
  {
    return true;
  }

  @Override
  public boolean accepts(final File file)
  {
    // A file must pass the general validity check and match the FileFilters filter, the same
    // source that getAliases uses for extensions.
    return FileUtils3.isValidFile(file) && FileFilters.matchesFilter(file);
  }

  @Override
  public List<ReportBase> getItems()
  {
    return ReportMenus.findDiffCandidates(this);
  }

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public boolean isMultiSelect()
  {
    return true;
  }

  /**
   * Create the view used to display the file.
   * 
   * @return the panel
   */
  @Override
  protected DockableView createView() 
  {
    // canOpen gets the shared MessageManager; when it refuses, no view is created and null is
    // returned.
    if (!canOpen(MessageManager.getInstance()))
      return null;

    return attachView(new ReportNoOpView(this));
  }
  
  @Override
  public boolean acceptsChild(final ReportBase report)
  {
    // Children are judged by passing the report itself to accepts, not one of its files.
    return accepts(report);
  }
}
