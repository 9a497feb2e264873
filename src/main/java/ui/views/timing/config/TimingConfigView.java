/*
 * Presents timing configuration results as a navigable report tab whose tree has a root node and
 * one child for timer settings, all built from the report's shim tile. createTreeRoot hands tree
 * construction to buildConfigTree, which also registers the timer settings section with the
 * details view and remembers its node so the constructor can select it. Report export also goes
 * through the shim tile. The navigation holder's toolbar offers refresh and save buttons keyed by
 * this tab's type label.
 */
package ui.views.timing.config;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

import ui.data.timing.ShimTile;
import ui.data.timing.TimingReport2;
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
import ui.views.timing.TimingResultsView;
import ui.views.timing.summary2.TimerSettingsSectionPanel;

public class TimingConfigView extends AbstractTimingReportTab {
  
  private ReportSectionNode settingsNode;
  
  /**
   * settingsNode has no field initializer, so a node assigned while the superclass constructor
   * runs is kept; selection only happens if the tree was already built by then and a shim tile was
   * present.
   */
  public TimingConfigView(Object host, TimingResultsView view, boolean isProjectMode) {
    super(host, view, isProjectMode);
    if (settingsNode != null) {
      navigationTree.selectNode(settingsNode);
    }
  }
  
  @Override
  protected String getReportType() {
    return "Timing Config";
  }

  @Override
  protected String getTypeLabel() {
    return "_timingconfig_view";
  }
  
  
  @Override
  public void writeReportTo(String output) {
    // Export writes nothing when the report has no shim tile.
    ShimTile shim = getTimingReport().getShimTile();
    if (shim != null) {
      shim.writeReport(output);
    }
  }
  
  
  protected OptionsPanel buildConfigTree() {
    TimingReport2 report = getTimingReport();

    // Only configuration-type results produce a tree; any other report type, or a null report,
    // yields null.
    if (report != null && report.getType() == TimingReport2.TimingResultType.TIMING_CONFIG_RESULTS) {
      // sourcePath is set from the command string even when the shim tile check below then returns
      // null.
      sourcePath = report.getCommand().getCmdString();
      ShimTile shim = report.getShimTile();
      if (shim == null) {
        return null;
      }
      
      // The map is created lazily and keyed by section name, so a rebuild puts the new Timer
      // Settings panel under the same key instead of adding a second entry.
      if (sections == null) {
        sections = new HashMap<>();
      }

      // root
      OptionsPanel root = new OptionsPanel(new ReportSectionInfo("Root", (Integer)null), true, false, true);
      addGeneralInfo(root, shim);
      
      // timer settings
      SectionPanel section = new TimerSettingsSectionPanel(getProject(), "Timer Settings", shim);      
      sections.put(section.getSectionName(), section);
      
      // settings tab
      OptionsPanel settings = new OptionsPanel(new ReportSectionInfo(section.getSectionName(), (Integer)null), false, false, true);
      root.add(settings);
      // Kept so the constructor can select this node once construction is done.
      settingsNode = settings;
      
      // load the panels
      for (Map.Entry entry : sections.entrySet()) {
        detailsView.addSection((SectionPanel) entry.getValue());  
      }
      
      // return the root
      return root;
    }
    
    return null;
  }
  
  
  //
  // inner class
  //
  
  
  class ConfigSectionView extends ReportNavigationHolder
  {
    public ConfigSectionView(NavigableReportTab report, ReportSectionNavigationTree navTree) {
      super(report, navTree);
    }
    
    /**
     * Horizontal toolbar with refresh and save buttons, both keyed by the enclosing tab's type
     * label rather than a per-section id.
     */
    @Override
    protected ToolBarPanel createToolBar() {
      // create the toolbar
      toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, getReport().getReportModel());
      toolBar.setOrientation(SwingConstants.HORIZONTAL);
      
      // add the buttons
      addRefreshButton(TimingConfigView.this.getTypeLabel());
      addSaveButton(TimingConfigView.this.getTypeLabel());
      
      // return the created toolbar
      return toolBar;
    }
  }


  @Override
  protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navTree) {
    return new ConfigSectionView(this, navTree);
  }
  
  @Override
  protected ReportSectionNode createTreeRoot() {
    return buildConfigTree();
  }


  
}
