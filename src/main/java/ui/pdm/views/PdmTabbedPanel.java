/*
 * Report tab container holding a single navigation tab built from a ReportModel. The tab is added,
 * tracked in tabs and activated at construction, and the tab strip stays hidden while only one tab
 * exists. Closing that tab exits the application unless the parent view is still loading a
 * project.
 */
package ui.pdm.views;

import ui.pdm.report.model.ReportModel;
import ui.report.navigation.ReportNavigationTab;
import ui.pdm.views.wizard.WizardBase;
import ui.utils.AppEnvironment;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.PlanaheadTab;

public class PdmTabbedPanel extends ReportTabContainer {

   private ReportNavigationTab projectTab;
   private PlanaheadTab parentView;

   public PdmTabbedPanel(PlanaheadTab parent, ReportModel index) {
      super(WizardBase.TOP, parent);
      this.parentView = parent;
      // parentView is set before the tabs are built, since closeTab reads it.
      initTabs(index);
   }

   private void initTabs(ReportModel summaryHandoff ) {

      projectTab = new ReportNavigationTab(this, summaryHandoff);

      // Project tab, added first
      String docTitle = projectTab.getDocumentTitle();
      documentPane.addDocumentWithTitle(projectTab, docTitle, null);
      tabs.add(projectTab);
      documentPane.activateComponent(projectTab);
      documentPane.getTabbedPane().setHideOneTab(true);
  
   }

   public ReportNavigationTab getProjectTab() {
      return projectTab;
   }


   @Override
   public void setHost(PlanaheadTab host){
      super.setHost(host);
   }

   @Override
   protected void closeTab(NavigableReportTab navigableReportTab) {
      // A close during project loading is ignored; at any other time, closing the only tab closes
      // the whole application.
      boolean isLoadingProject = parentView.isLoadingProject();
      if ( isLoadingProject ) {
         return;
      }
      AppEnvironment.closeApplication();
   }


   @Override
   public void cleanup() {
      super.cleanup();
   }

   @Override
   protected String getTabName() {
      return "PDM";
   }
}
