/*
 * Report tab for pulse width timing results, built as a navigation tree of sections over the
 * report's DelayItem. buildReportTree, reached through createTreeRoot, creates a Clocks section
 * and, for each clock, a summary section and a timing-checks section. It registers each section by
 * name in the sections map and adds the sections to the details view. The constructor then selects
 * the Clocks node when one was built. The nested ReportTreePanel supplies a horizontal toolbar
 * with standard and save buttons keyed by the type label.
 */
package ui.views.pulsewidth;

import java.util.HashMap;
import java.util.Map;

import ui.data.timing.DelayItem;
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
import javax.swing.SwingConstants;

public class PulseWidthReportPanel extends AbstractTimingReportTab {

   /**
    * The Clocks node, set only by buildReportTree when the report has at least one clock; it stays
    * null otherwise.
    */
   private ReportSectionNode sectionNode;

   public PulseWidthReportPanel(Object parent, TimingResultsView owner, boolean hasCriticalValues) {
      super(parent, owner, hasCriticalValues);
      // Non-null only if buildReportTree has already run and found clocks; in that case the Clocks
      // node is selected.
      if(this.sectionNode != null) {
         this.navigationTree.selectNode(this.sectionNode);
      }

   }

   @Override
   protected String getReportType() {
      return "Pulse Width";
   }

   @Override
   protected String getTypeLabel() {
      // Also used as the key for the toolbar buttons in ReportTreePanel.
      return "_mpsResults_view";
   }

   @Override
   protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree) {
      return new PulseWidthReportPanel.ReportTreePanel(this, navigationTree);
   }

   @Override
   public void writeReportTo(String fileName) {
      DelayItem item = this.getTimingReport().getDelayItem();
      // No file is written when the report holds no DelayItem.
      if(item != null) {
         item.writeReport(fileName);
      }

   }

   protected OptionsPanel buildReportTree() {
      TimingReport2 report = this.getTimingReport();
      // Returns null for a missing report, a different result type or a missing DelayItem.
      if(report != null && report.getResultType() == TimingReport2.TimingResultType.PULSE_WIDTH_RESULTS) {
         DelayItem item = report.getDelayItem();
         if(item == null) {
            return null;
         }

         this.sourcePath = item.getCmdStr();
         // The map is created once and reused, so a rebuild adds or replaces entries by section
         // name instead of starting empty.
         if(this.sections == null) {
            this.sections = new HashMap<>();
         }

         OptionsPanel root = new OptionsPanel(new ReportSectionInfo("Root", (Integer)null), true);
         this.addGeneralInfo(root, item);
         int clockCount = item.getClockCount();
         if(clockCount > 0) {
            SectionPanel clocksPanel = new PulseWidthClocksSectionPanel(this.getProject(), "Clocks", item);
            OptionsPanel clocksNode = new OptionsPanel(new ReportSectionInfo(clocksPanel.getSectionName(), (Integer)null), true);
            root.add(clocksNode);
            this.sections.put(clocksPanel.getSectionName(), clocksPanel);
            this.sectionNode = clocksNode;
            // Section names are built from this prefix. If the node's name is Clocks, a clock
            // named clk yields the summary name "Clocks - clk" and the checks name "Clocks - clk -
            // Timing Checks".
            String prefix = clocksNode.getSectionName() + " - ";

            String sectionName;
            for(int i = 0; i < clockCount; ++i) {
               sectionName = prefix + item.getName(i) + " - Timing Checks";
               ChecksSectionPanel checksPanel = new ChecksSectionPanel(this.getProject(), sectionName, item, i);
               String checksName = checksPanel.getSectionName();
               // Entries are keyed by section name, so when two clocks share a name only the later
               // panels stay in the map.
               this.sections.put(checksName, checksPanel);
               String clockName = prefix + item.getName(i);
               ClockSummaryPanel summaryPanel = new ClockSummaryPanel(this.getProject(), clockName, item.getClockInfo(i));
               String summaryName = summaryPanel.getSectionName();
               this.sections.put(summaryName, summaryPanel);
               OptionsPanel summaryNode = new OptionsPanel(new ReportSectionInfo(summaryPanel.getSectionName(), Integer.valueOf(0)), true);
               clocksNode.add(summaryNode);
               // The checks node carries the panel's item count and sits under its clock's summary
               // node.
               OptionsPanel pathNode = new OptionsPanel(new ReportSectionInfo(checksPanel.getSectionName(), "Timing Checks", checksPanel.getItemCount()), false);
               summaryNode.add(pathNode);
               // Errors in any clock's checks mark that clock's checks node and summary node
               // read-only, along with the shared Clocks node.
               if(checksPanel.hasErrors()) {
                  pathNode.setReadOnly(true);
                  summaryNode.setReadOnly(true);
                  clocksNode.setReadOnly(true);
               }

               OptionsPanel.updateNode(summaryNode);
            }
            // Every section in the map is added to the details view, including any left from an
            // earlier build; a HashMap gives no fixed order here.
            for(Map.Entry e : this.sections.entrySet()) {
               this.detailsView.addSection((SectionPanel)e.getValue());
            }
         }
         return root;
      }
      return null;
   }


   @Override
   protected ReportSectionNode createTreeRoot() {
      return this.buildReportTree();
   }

   class ReportTreePanel extends ReportNavigationHolder {

      public ReportTreePanel(NavigableReportTab owner, ReportSectionNavigationTree navigationTree) {
         super(owner, navigationTree);
      }

      @Override
      protected ToolBarPanel createToolBar() {
         // The toolbar is tied to the report's model and laid out horizontally, unlike the
         // vertical toolbars of the sections.
         this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, this.getReport().getReportModel());
         this.toolBar.setOrientation(SwingConstants.HORIZONTAL);
         this.addStandardButtons(PulseWidthReportPanel.this.getTypeLabel());
         this.addSaveButton(PulseWidthReportPanel.this.getTypeLabel());
         return this.toolBar;
      }
   }

}
