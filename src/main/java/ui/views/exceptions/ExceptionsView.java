package ui.views.exceptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.timing.DelayRow;
import ui.data.timing.TimingReport2;
import ui.frmwork.CommandId;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ViewType2;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingReportsDockPanel;
import javax.swing.SwingConstants;

/**
 * This class represents the Path Exceptions tab found in the Timing
 * Results tree.
 */
public class ExceptionsView extends AbstractTimingReportTab
{

  /**
   * Constructor for ExceptionsView.
   *
   * @param reportOwner the report owner
   * @param parent      the parent
   * @param visible     the visible
   */
  public ExceptionsView(Object reportOwner, TimingReportsDockPanel parent, boolean visible)
  {
    super(reportOwner, parent, visible);
  }

  /**
   * Gets the string value for the type of view.
   *
   * @return the type label
   */
  @Override
  protected String getTypeLabel()
  {
    return "_exceptions_view";
  }

  /**
   * Puts together visual elements for the view which are then added to the tree.
   *
   * @return the created tree root or null if failed
   */
  @Override
  protected ReportSectionNode createTreeRoot()
  {
    TimingReport2 report = getTimingReport();

    // Only exception results build a tree. Other report types, or missing data, give a null root.
    if (report == null || report.getResultType() != TimingReport2.TimingResultType.EXCEPTION_RESULTS)
      return null;

    DelayRow result = report.getDelayRow();
    if (result == null)
      return null;

    sourcePath = result.getCmdStr();
    // The map is reused if it exists. Entries are keyed by section name, so a repeated name
    // replaces the earlier panel.
    if (sections == null)
      sections = new HashMap<>();

    //Create the panel Nodes and add the panels

    OptionsPanel top = new OptionsPanel(new ReportSectionInfo("Root", (Integer) null), true, false, true);

    if (result.hasHeader())
      addGeneralInfo(top, result);

    OptionsPanel summary = new OptionsPanel(new ReportSectionInfo("Summary", (Integer) null), false, false, true);
    top.add(summary);
    ExceptionsTableSection sp = new ExceptionsTableSection(getProject(), this, result, summary.getSectionName());
    sections.put(sp.getSectionName(), sp);

    OptionsPanel exclusions = new OptionsPanel(new ReportSectionInfo("Exceptions", (Integer) null), true);
    top.add(exclusions);
    List<DelayRow.ExceptionType> allTypes = DelayRow.ExceptionType.getTypes();

    //add the detailed error panels
    for (DelayRow.ExceptionType ert : allTypes)
    {
      int count;
      // Clock groups are counted separately from the other exception types.
      if (ert.equals(DelayRow.ExceptionType.CLOCK_GROUPS))
        count = result.getClockGroupCount();
      else
        count = result.getExceptionCount(ert);

      OptionsPanel op = new OptionsPanel(new ReportSectionInfo(ert.getName(), count), true);
      exclusions.add(op);
      // false here, and true in the ignored loop, chooses whether the section shows valid or
      // ignored entries.
      ExceptionTypeSection p1 = new ExceptionTypeSection(getProject(), result, op.getSectionName(), ert, false);
      sections.put(p1.getSectionName(), p1);
    }

    //create the ignored errors and add panels showing only ignored errors
    OptionsPanel ignored = new OptionsPanel(new ReportSectionInfo("Ignored Objects", (Integer) null), true);
    top.add(ignored);

    for (DelayRow.ExceptionType ert : allTypes)
    {
      //clock groups have no ignored panel
      if (ert.equals(DelayRow.ExceptionType.CLOCK_GROUPS))
        continue;

      // The display name gets a "- Ignored" suffix, and the plain type name is passed separately.
      OptionsPanel ip = new OptionsPanel(new ReportSectionInfo(ert.getName() + "- Ignored", ert.getName(), result.getIgnoredExceptionCount(ert)), true);
      ignored.add(ip);
      ExceptionTypeSection p = new ExceptionTypeSection(getProject(), result, ip.getSectionName(), ert, true);
      sections.put(p.getSectionName(), p);
    }

    if (sections != null)
    {
      // HashMap iteration order decides the order in which sections are added, not insertion
      // order.
      for (Map.Entry e : sections.entrySet())
      {
        detailsView.addSection((SectionPanel) e.getValue());
      }
    }

    return top;
  }

  /**
   * Sets the search text.
   *
   * @param text the new search text
   */
  public void setSearchText(String text)
  {
    navigationTree.selectNodeByName(text);
  }

  @Override
  protected String getReportType()
  {
    return CommandId.REPORT_EXCEPTIONS.getDisplayName(true);
  }

  private class ExceptionsResultsPanel extends ReportNavigationHolder
  {
    public ExceptionsResultsPanel(NavigableReportTab parent, ReportSectionNavigationTree tree)
    {
      super(parent, tree);
    }

    @Override
    protected ToolBarPanel createToolBar()
    {
      toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, getReport().getReportModel());
      toolBar.setOrientation(SwingConstants.HORIZONTAL);
      addStandardButtons(ExceptionsView.this.getTypeLabel());
      return toolBar;
    }
  }

  @Override
  protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree)
  {
    return new ExceptionsResultsPanel(this, tree);
  }

  @Override
  public void writeReportTo(String fileName)
  {
    TimingReport2 report = getTimingReport();
    DelayRow result = report.getDelayRow();
  }
}
