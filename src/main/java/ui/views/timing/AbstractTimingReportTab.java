/*
 * Wraps one TimingReport2 as a navigable report tab and maps its name, status and titles onto the
 * active run of the owning design window. Subclasses fill the `sections` map with section panels,
 * keyed by section name; `findDetail` looks panels up by that key, and `addGeneralInfo` adds a
 * panel along with a navigation entry pointing at it. `cleanup` detaches the report first and then
 * tears down the sections and the navigation tree. Once detached, every report-derived getter
 * falls back to its empty value: null, "", "untitled" or NO_RESULTS.
 */
package ui.views.timing;

import java.io.File;
import java.util.HashMap;

import ui.data.experiment.Experiment;
import ui.data.timing.BankEvent;
import ui.data.timing.TimingReport2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionContainer;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ActionItem;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Abstract panel for a timing report
 *
 */
public abstract class AbstractTimingReportTab extends NavigableReportTab {

  /** True while cleanup tears the tab down. */
  private boolean cleaning;

  /**
   * Must be non-null before `addGeneralInfo` or `clearSections` runs; `cleanup` sets it to null
   * for good.
   */
  protected HashMap<String, SectionPanel> sections; // <section name id, section panel>
  protected int reportIndex;

  /**
   * Constructor
   *
   * @param owner
   * @param host the dock panel holding this tab
   * @param isGenerated whether the report is already generated
   */
  public AbstractTimingReportTab(Object owner, TimingReportsDockPanel host, boolean isGenerated) {
    super(owner, host, isGenerated, false);
    // Runs after the superclass constructor, so the navigation tree already exists here.
    navigationTree.expandAll(); //Display fully expanded initially.
  }

  @Override
  public void clearGenerated() {
    // A tab counts as generated when the report name equals the active run's file name without
    // ".rpx". See `matchesReportFile`.
    generated = matchesReportFile(getTimingReport().getName());
  }

  @Override
  public boolean isRerunning() {
    return getTimingReport().isAvailable();
  }

  @Override
  public boolean isSaveEnabled() {
    return getTimingReport().hasMissingObjects();
  }

  protected abstract String getTypeLabel();

  @Override
  public String getDocumentTitle() {
    // " (saved)" is appended when the report is generated or when `isRerunning` reports it
    // available.
    String status = (isGenerated() || isRerunning()) ? " (saved)" : "";
    return getReportType() + " - " + getDisplayName() + status;
  }

  @Override
  public String getTabTitle() {
    return getTimingReport() != null ? getProject().getName() + "_" + getDisplayName() : "untitled";
  }

  public String getDisplayName() {
    if (getTimingReport() == null) {
      return "";
    }
    String name = getTimingReport().getName();
    // A report named after the run file is shown under the run's name instead. For example, report
    // "impl_1" with run file "impl_1.rpx" displays the run's own name, while "post_route" displays
    // as is.
    return matchesReportFile(name) ? ((ProjectDesignWindow) owner.getHost()).getActiveRun().getName() : name;
  }

  @Override
  public String getReportName() {
    return getTimingReportName();
  }

  public TimingReportsDockPanel getTabManager() {
    return (TimingReportsDockPanel) owner;
  }

  @Override
  protected ReportSectionNavigationTree createNavigationTree() {
    String title = "Timing Report Navigation Tree";
    return new TimingTreeCellRendererPanel(this, null, PAResource2.NavigableTimingReportTab_TIMING_REPORT_NAVIGATION_TREE);
  }

  protected Resource2 getNavigationTitle() {
    String title = "Timing Report Navigation Tree";
    return PAResource2.NavigableTimingReportTab_TIMING_REPORT_NAVIGATION_TREE;
  }

  @Override
  protected SectionContainer createDetailsView() {
    return new TimingDetailsView(this);
  }

  protected void addGeneralInfo(OptionsPanel parent, BankEvent timingSummary) {
    // The panel is stored under its own section name, and the navigation entry is built from that
    // same name. This keeps `findDetail` and the tree in step.
    SectionPanel generalSection = new GeneralInformationSection(getProject(), "General Information", timingSummary);
    sections.put(generalSection.getSectionName(), generalSection);
    ReportSectionInfo info = new ReportSectionInfo(generalSection.getSectionName(), (Integer) null);
    parent.add(new OptionsPanel(info, false, false, true));
  }

  /**
   * Get the details panel for a section name
   *
   * @param sectionName
   */
  public SectionPanel findDetail(String sectionName) {
    return sections.get(sectionName);
  }

  /**
   * Utility method to get a unique section name, in case duplicates exist.
   *
   */
  public static String uniqueSectionName(String name, HashMap<String, SectionPanel> sections) {
    // Tries the name itself first, then "name (0)", "name (1)" and so on. If "Paths" and "Paths
    // (0)" are both taken, the result is "Paths (1)". After 1000 attempts the loop stops and
    // returns "name (999)" even if that name is taken.
    String uniqueName = name;
    int c = 0;
    final int maxRetries = 1000;
    while (sections.get(uniqueName) != null && c < maxRetries) {
      uniqueName = name + " (" + c++ + ")";
    }
    return uniqueName;
  }

  public FloorplanView getProject() {
    return getTabManager().getProject();
  }

  public TimingReport2 getTimingReport() {
    // Null when nothing is attached or the attached object is not a TimingReport2. All the report
    // getters below rely on this.
    return attachedObject != null && attachedObject instanceof TimingReport2 ? (TimingReport2) attachedObject : null;
  }

  public String getTimingReportName() {
    return getTimingReport() != null ? getTimingReport().getName() : "";
  }

  public boolean matchesReportFile(String name) {
    Experiment activeRun = ((ProjectDesignWindow) owner.getHost()).getActiveRun();
    // False when there is no active run. `name` must be non-null. Every ".rpx" in the file name is
    // removed before comparing, so a path ending in "impl_1.rpx" compares as "impl_1".
    return activeRun != null && name.equals(new File(activeRun.getFilePath()).getName().replace(".rpx", ""));
  }

  public TimingReport2.TimingResultType getResultsStatus() {
    return getTimingReport() != null ? getTimingReport().getResultType() : TimingReport2.TimingResultType.NO_RESULTS;
  }

  public int getReportIndex() {
    return reportIndex;
  }

  /**
   * Cleans up and removes all sections and clears the navigation tree.
   */
  protected void clearSections() {

    // Tree nodes are detached before the sections are cleaned up. The map is emptied only after
    // each panel's `cleanup` has run, so no panel is skipped.
    ReportSectionNode rootNode = navigationTree.getRootNode();
    if (rootNode != null) {
      rootNode.removeAllChildren();
    }

    for (SectionPanel section : sections.values()) {
      section.cleanup();
    }
    sections.clear();
    navigationTree.clear();
  }

  @Override
  public void rerun() {
    ((TimingResultsView) owner).rerunReport(this);
  }

  @Override
  protected ActionItem createOutOfDateMessage() {
    String msg = "Report is out of date because timing data has been modified.";
    return new ActionItem(msg, PAResource2.NavigableTimingReportTab_REPORT_OUT_OF_DATE_BECAUSE_TIMING);
  }

  @Override
  public void cleanup() {

    // A second call does nothing, because the first call has already cleared `attachedObject`.
    if (attachedObject == null) {
      return;
    }

    // Cleared first, so report getters return their empty values while the sections are torn down.
    attachedObject = null;

    cleaning = true;
    clearSections();
    // Set to null after clearing, so this tab cannot take new sections after cleanup.
    sections = null;
    super.cleanup();
    cleaning = false;
  }

}
