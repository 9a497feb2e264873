/*
 * The base tab's construction builds the navigation tree through createTreeRoot. For a
 * report_timing result, createTreeRoot walks every group type of the report data and, for each
 * group summary, adds a group node with setup and hold sections via addGroup and addPaths. Each
 * section gets its own path table model, table and section panel, which are stored in the sections
 * map and then added to the details view. The first section created is remembered and selected
 * once construction ends, and a change of column settings refreshes the tab.
 */
package ui.views.timing.path.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.SwingConstants;

import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingPathIterator;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingReport3;
import ui.data.timing.TimingReportData;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionContainer;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ViewType2;
import ui.views.report.paths.PathGroupPanel;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingResultsView;
import ui.views.timingpaths.result.TimingPathResultSectionPanel;
import ui.views.timingpaths.result.table.PathTableModel;
import ui.views.timingpaths.result.table.TimingItemFlatTablePanel;

/**
 * Tab of a report_timing result. Its tree has the general information and, per path group of
 * the result, a node with one table section each for the setup and the hold paths. Sections
 * holding a failing path are shown read only (red).
 */
public class ReportPanel extends AbstractTimingReportTab {

   /** Column settings applied by the results view to every path report tab. */
   private ArrayList columnSettings;
   /**
    * Set while the tree is built. It has no initializer because field initializers run after the
    * super constructor, and one would reset the node recorded during tree building to null.
    */
   private ReportSectionNode firstPathNode;

   public ReportPanel(TimingReport2 report, TimingResultsView owner, boolean restoringLayout) {
      super(report, owner, restoringLayout);
      // Non-null only when the super constructor has already built the tree and at least one
      // section held paths; otherwise nothing is selected.
      if (firstPathNode != null) {
         navigationTree.selectNode(firstPathNode);
      }
   }

   @Override
   protected String getReportType() {
      return "Timing";
   }

   @Override
   protected String getTypeLabel() {
      return "_timingResults_view";
   }

   @Override
   protected SectionContainer createDetailsView() {
      // addPaths casts detailsView to PathGroupPanel, and the cast holds because this is the
      // details view created here.
      return new PathGroupPanel(this);
   }

   @Override
   protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree) {
      return new ReportTreePanel(this, navigationTree);
   }

   @Override
   public void writeReportTo(String fileName) {
      TimingReport2 report = getTimingReport();
      // Without a report nothing is written.
      if (report != null) {
         report.writeTo(fileName);
      }
   }

   /** The column settings last applied, or null. */
   public ArrayList getColumnSettings() {
      return columnSettings;
   }

   /** Keeps the settings and refreshes the path tables so they show them. */
   public void setColumnSettings(ArrayList columnSettings) {
      this.columnSettings = columnSettings;
      refresh();
   }

   @Override
   protected ReportSectionNode createTreeRoot() {
      TimingReport2 report = getTimingReport();
      // Any other result type, or a result without report data, gives no tree root.
      if (report == null || report.getResultType() != TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS) {
         return null;
      }
      TimingReportData data = report.getReportData();
      if (data == null) {
         return null;
      }
      sourcePath = data.getCmdStr();
      // The map is only created when absent, so sections already in it are kept and are also added
      // to the details view below.
      if (sections == null) {
         sections = new HashMap<>();
      }
      OptionsPanel root = new OptionsPanel(new ReportSectionInfo("Root", (Integer) null), true);
      // Group types are visited in enum order and groups in index order; this fixes the order of
      // the group nodes and decides which section becomes firstPathNode.
      for (TimingReport3.GroupType type : TimingReport3.GroupType.values()) {
         TimingReport3 group = data.getGroup(type);
         if (group == null || group.isEmpty()) {
            continue;
         }
         for (int i = 0; i < group.getGroupCount(); i++) {
            GroupTimingSummary summary = group.getGroup(i);
            if (summary != null) {
               addGroup(root, summary);
            }
         }
      }
      // Added after all groups are built; the map's iteration order, not the tree order, decides
      // the order in which sections reach the details view.
      for (Map.Entry<String, SectionPanel> e : sections.entrySet()) {
         detailsView.addSection(e.getValue());
      }
      return root;
   }

   private void addGroup(OptionsPanel root, GroupTimingSummary summary) {
      String groupName = summary.getGroupName();
      OptionsPanel groupNode = new OptionsPanel(new ReportSectionInfo(groupName, (Integer) null), true);
      int count = 0;
      count += addPaths(groupNode, groupName + " - Setup", "Setup", summary.getSetupPaths(getTimingReport()));
      count += addPaths(groupNode, groupName + " - Hold", "Hold", summary.getHoldPaths(getTimingReport()));
      // A group with no setup and no hold paths gets no node; with 3 setup and 2 hold paths the
      // node shows a count of 5.
      if (count > 0) {
         groupNode.getSectionInfo().setItemCountValue((long) count);
         root.add(groupNode);
      }
   }

   /** Adds a table section for the paths; returns the number of paths added. */
   private int addPaths(OptionsPanel parent, String sectionName, String label, TimingPathIterator paths) {
      // A missing or empty iterator adds no section and contributes 0 to the group's count.
      if (paths == null || !paths.hasNext()) {
         return 0;
      }
      String name = uniqueSectionName(sectionName, sections);
      PathTableModel model = new PathTableModel(getProject(), name);
      OptionsPanel node = new OptionsPanel(new ReportSectionInfo(name, label, 0), false, false);
      int count = 0;
      while (paths.hasNext()) {
         TimingPath path = paths.next();
         // Indexes restart at 0 in each section and follow the iterator's order.
         path.setIndex(count);
         model.addRow(path);
         count++;
         // A single failing path marks both this section and its group node as read only.
         if (path.isFailing()) {
            node.setReadOnly(true);
            parent.setReadOnly(true);
         }
      }
      node.getSectionInfo().setItemCount(count);
      parent.add(node);
      TimingItemFlatTablePanel table = new TimingItemFlatTablePanel(getProject(), getTimingReport(), name, model);
      TimingPathResultSectionPanel panel = new TimingPathResultSectionPanel(getProject(), name,
            (PathGroupPanel) detailsView, table);
      sections.put(panel.getSectionName(), panel);
      // The model is told about all rows at once after the loop, and then the table is sorted by
      // its column at index 5.
      model.fireTableDataChanged();
      table.sortByColumn(5);
      // Only the first section made across all groups is kept; within a group the setup section is
      // made before the hold one.
      if (firstPathNode == null) {
         firstPathNode = node;
      }
      return count;
   }

   class ReportTreePanel extends ReportNavigationHolder {

      public ReportTreePanel(NavigableReportTab owner, ReportSectionNavigationTree navigationTree) {
         super(owner, navigationTree);
      }

      @Override
      protected ToolBarPanel createToolBar() {
         this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, this.getReport().getReportModel());
         this.toolBar.setOrientation(SwingConstants.HORIZONTAL);
         // Both sets of buttons are registered under this tab's type label.
         this.addStandardButtons(ReportPanel.this.getTypeLabel());
         this.addSaveButton(ReportPanel.this.getTypeLabel());
         return this.toolBar;
      }
   }
}
