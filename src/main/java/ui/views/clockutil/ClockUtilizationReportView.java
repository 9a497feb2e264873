/*
 * Shows one clock-utilization report as a navigable tab: a tree of sections, each section tied by
 * name to a SectionPanel kept in reportPanels. createTreeRoot and applyResults both rebuild the
 * tree through populateTree and then attach the zero-value toggle. The toggle must come second,
 * since it only reaches panels already stored in reportPanels. The results are held as the tab's
 * attached object. detachDevices clears this report's metrics from device views, and rerun
 * releases the report through the owner's closeTab and re-executes the report's command behind a
 * progress dialog.
 */
package ui.views.clockutil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.data.device.clock.ClockMetricsModel;
import ui.data.reports.protobuf.RCU;
import ui.dlg.base.ProgressDialog;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.device.view.DeviceView;
import ui.views.messages.MessageDialogBase;

public class ClockUtilizationReportView extends NavigableReportTab
{
   /**
    * Keyed by the short section name, the part after " -> ". Two sections with the same short name
    * overwrite each other here.
    */
   protected HashMap<String, SectionPanel> reportPanels;
   private ReportSectionNode rootNode;

   public ClockUtilizationReportView( ReportResults results, ClockUtilResultsDesktop owner, boolean autoNavigate )
   {
      super( results, owner, autoNavigate, false );
      navigationTree.expandAll();
      navigationTree.setShowItemCounts( false );
   }


   @Override
   public String getTabTitle()
   {
      return getReportNameText();
   }



   @Override
   protected ReportSectionNode createTreeRoot()
   {
      // Created on first use, so the map exists whenever the tree root is built.
      if ( reportPanels == null )
      {
         reportPanels = new HashMap<String,SectionPanel>();
      }
      // A null count is passed so that the root node carries no item count.
      rootNode = new ReportSectionNode( new ReportSectionInfo( "Report Contents", (Integer)null ), true );
      populateTree( rootNode );
      // Runs after populateTree, because the toggle is only given to panels already registered.
      addZeroValueToggle();


      return rootNode;
   }


   private void populateTree( ReportSectionNode rootNode )
   {
      //add the panels to the root node of the tree
      rootNode.removeAllChildren();
      // Tree children, panels and detail sections are all cleared first, so a rebuild from
      // applyResults does not duplicate sections. With no results, the tree stays empty and the
      // tree model is not notified.
      reportPanels.clear();
      detailsView.cleanup();
      ReportResults results = getResults();
      if ( results == null )
      {
         return;
      }

      String name;

      // First add the General tab
      name = "General";
      // The General page is always the first node, and it has no row count.
      ClockUtilizationView devGeneral = new ClockUtilizationView( getContext(), name, name, results );
      addPanelNode( rootNode, name, devGeneral, null );

      // Now add remaining pages
      ArrayList<String> sectionNames = results.getSectionNames();
      for ( int i = 0; i < sectionNames.size(); i++ )
      {
         String sectionName = sectionNames.get( i );
         String name2 = "";
         String parent = "";

         // nested sections are named "parent -> child"
         if ( sectionName.contains( " -> " ) )
         {
            // For example, "Clock Regions -> BUFG" gives the parent "Clock Regions" and the child
            // "BUFG". Only the first two parts of a longer chain are used.
            String[] subNameList = sectionName.split( " -> " );
            parent = subNameList[0];
            name2 = subNameList[1];
         }
         else
         {
            name2 = sectionName;
         }

         // Only sections whose table info has at least one column get a panel. Any other section
         // becomes a plain node under its full name, and getSection returns null for it.
         if ( ( getResults().getTableInfo( sectionName ) != null )
               && ( getResults().getTableInfo( sectionName ).getColumnsInfoList().size() > 0 ) )
         {
            // The view builds its table panel when its content is created. Its toolbar comes from
            // that panel, or is null while the detail panel is not a ClockUtilTablePanel.
            AbstractReportView view = new AbstractReportView( getContext(), name2, name2, results )
            {
               @Override
               protected Component createContent()
               {
                  ClockUtilTablePanel panel = new ClockUtilTablePanel( ClockUtilizationReportView.this.getContext(), results, sectionName );
                  panel.initLayout();
                  setDetailPanel( panel );
                  return panel;
               }


               @Override
               protected ToolBarPanel createToolBar()
               {
                  TextPanel detailPanel = getDetailPanel();
                  if ( detailPanel instanceof ClockUtilTablePanel )
                  {
                     return ((ClockUtilTablePanel)detailPanel).createToolbar();
                  }
                  else
                  {
                     return null;
                  }
                  
               }
            };

            // A child section is placed under its parent only if the parent appears earlier in the
            // list as a direct child of the root; otherwise the child falls back to the root.
            if ( parent.isEmpty() )
            {
               addPanelNode( rootNode, name2, view, results.getRowCount( sectionName ) );
            }
            else
            {
               ReportSectionNode headerNode = findSectionNode( parent );
               if ( headerNode != null )
               {
                  addPanelNode( headerNode, name2, view, results.getRowCount( sectionName ) );
               }
               else
               {
                  addPanelNode( rootNode, name2, view, results.getRowCount( sectionName ) );
               }
            }
         }
         else
         {
            ReportSectionNode node = new ReportSectionNode( new ReportSectionInfo( sectionName ), true );
            rootNode.add( node );
         }
      }


      // HashMap order is not list order, so sections reach the details view in no fixed order.
      for ( Map.Entry<String,SectionPanel> entry : reportPanels.entrySet() )
      {
         detailsView.addSection( entry.getValue() );
      }

      ReportSectionNavigationTreeModel model = navigationTree.getTreeModel();
      if ( model != null )
      {
         model.nodeStructureChanged( rootNode );
      }


      
   }


   /**
    * Searches only the direct children of the rootNode field, not the parameter passed to
    * populateTree, and returns the first exact name match or null.
    */
   private ReportSectionNode findSectionNode( String sectionName )
   {
      String nodeText = "";
      for ( int i = 0; i < rootNode.getChildCount(); i++ )
      {
         nodeText = "";
         ReportSectionNode childAt = (ReportSectionNode)rootNode.getChildAt( i );
         if ( childAt.getSectionName().equals( sectionName ) )
         {
            return childAt;
         }
      }
      return null;
   }


   /**
    * Registers the panel under the name, replacing any earlier panel of that name, and appends a
    * node carrying the row count.
    */
   private ReportSectionNode addPanelNode( ReportSectionNode rootNode, String name, SectionPanel view, Integer nodeCount )
   {
      reportPanels.put( name, view );
      ReportSectionNode node = new ReportSectionNode( new ReportSectionInfo( name, nodeCount ), true );
      rootNode.add( node );
      return node;
   }


   @Override
   public SectionPanel getSection( String sectionName )
   {
      // Returns null for unknown names and for sections that were built without columns.
      return reportPanels.get( sectionName );
   }


   /**
    * Removes this report's clock metrics from every device view showing them.
    */
   public void detachDevices()
   {
      for ( SectionPanel sectionPanel : reportPanels.values() )
      {
         if ( sectionPanel instanceof AbstractReportView )
         {
            TextPanel detailPanel = ((AbstractReportView)sectionPanel).getDetailPanel();
            if ( detailPanel instanceof ClockUtilTablePanel )
            {
               ClockMetricsModel clockMetrics = ((ClockUtilTablePanel)detailPanel).getClockMetrics();
               if ( clockMetrics != null )
               {
                  // Each device view whose metrics equal this panel's metrics is cleared and
                  // redrawn; views showing other metrics are left alone.
                  for ( DeviceView deviceView : getContext().getDeviceViews() )
                  {
                     ClockMetricsModel metricSection = deviceView.getClockMetrics();
                     if ( ( metricSection != null ) && ( metricSection.equals( clockMetrics ) ) )
                     {
                        deviceView.setClockMetrics( (ClockMetricsModel)null );
                        deviceView.getEditor().refreshAndRepaint(false);
                     }
                  }
               }
            }
         }
      }
   }


   @Override
   public String getReportName()
   {
      return getReportNameText();
   }

   @Override
   protected String getReportType()
   {
      return "ClockUtilization";
   }


   public String getReportNameText()
   {
      // Falls back to an empty string when no results are attached.
      return (getResults() != null ) ? getResults().getReportName() : "";
   }


   public FloorplanView getContext()
   {
      // Returns null when the owner is not a ClockUtilResultsDesktop, so callers that dereference
      // it assume that owner type.
      if ( ( owner != null ) && ( owner instanceof ClockUtilResultsDesktop ) )
      {
         return ((ClockUtilResultsDesktop)owner).getProject();
      }
      return null;
   }


   public ReportResults getResults()
   {
      if ( ( attachedObject != null ) && ( attachedObject instanceof ReportResults ) )
      {
         return (ReportResults)attachedObject;
      }
      return null;
   }


   public void applyResults( RCU.PB_RCUResultsObj results )
   {
      // Updates the attached results in place, then rebuilds the tree and toggle. This assumes
      // results are attached, since getResults could return null.
      getResults().setResults( getContext(), results );

      populateTree( rootNode );
      addZeroValueToggle();
      repaint();

      navigationTree.expandAll();
   }


   /**
    * Adds the zero value toggle to each of the detail panels
    */
   private void addZeroValueToggle()
   {
      // Each call makes a new checkbox, unchecked at first. Checking it sets exclude-zero to false
      // on every table panel that has metrics.
      final CheckBox toggle = new CheckBox( "Display zero valued metrics", false,
            Strings2.ReportClockUtilResultTab_DISPLAY_ZERO_VALUED_METRICS );
      toggle.addActionListener( new ActionListener()
      {

         @Override
         public void actionPerformed( ActionEvent e )
         {
            // The flag records whether any metrics changed, so the active device view is repainted
            // only then, and only if it shows metrics.
            boolean exclude = false;
            SectionPanel sectionPanel;
            for ( Map.Entry<String,SectionPanel> entry : reportPanels.entrySet() )
            {
               sectionPanel = entry.getValue();
               if ( sectionPanel instanceof AbstractReportView )
               {
                  TextPanel detailPanel2 = ((AbstractReportView)sectionPanel).getDetailPanel();
                  if ( detailPanel2 instanceof ClockUtilTablePanel )
                  {
                     ClockUtilTablePanel tablePanel = (ClockUtilTablePanel)detailPanel2;
                     if ( tablePanel.getClockMetrics() != null )
                     {
                        tablePanel.getClockMetrics().setExcludeZeroValues( !toggle.isSelected() );
                        exclude = true;
                     }
                  }
               }
            }
            if ( exclude )
            {
               DeviceView currentDeviceView = getContext().getActiveDeviceView( false );
               if ( ( currentDeviceView != null ) && ( currentDeviceView.getClockMetrics() != null ) )
               {
                  currentDeviceView.getEditor().repaintView();
               }
            }
         }
      } );
      // One shared list holding this single toggle is given as the menu items of each panel that
      // has metrics.
      ArrayList sectionInfo = new ArrayList();
      sectionInfo.add( toggle );

      for ( Map.Entry<String,SectionPanel> entry : reportPanels.entrySet() )
      {
         SectionPanel file = entry.getValue();
         if ( file instanceof AbstractReportView )
         {
            TextPanel detailPanel2 = ((AbstractReportView)file).getDetailPanel();
            if ( detailPanel2 instanceof ClockUtilTablePanel )
            {
               ClockUtilTablePanel tablePanel = (ClockUtilTablePanel)detailPanel2;
               if ( tablePanel.getClockMetrics() != null )
               {
                  file.setMenuItems( sectionInfo );
               }
            }
         }
      }
   }


   protected void clearPanels()
   {
      if ( rootNode != null )
      {
         rootNode.removeAllChildren();
      }
      // Only AbstractReportView panels are cleaned up before the map is emptied.
      for ( SectionPanel view : reportPanels.values() )
      {
         if ( view instanceof AbstractReportView )
         {
            view.cleanup();
         }
      }
      reportPanels.clear();
      navigationTree.clear();
   }


   protected String getViewId()
   {
      return "_clock_utilization_view";
   }

   @Override
   public void rerun()
   {
      rerunReport( this );
   }


   public void rerunReport( ClockUtilizationReportView tr )
   {
      // The command comes from the attached results. RerunTask's constructor releases this report
      // through the owner before the dialog starts.
      RerunTask rerunTask = new RerunTask( tr, getResults().getCommand() );
      ProgressDialog progressDialog = new ProgressDialog( getContext().getMainFrame(), rerunTask );
      progressDialog.start();
   }


   /**
    * Navigation holder that gives the tab a horizontal toolbar with the standard buttons for this
    * view id.
    */
   class ResultTab extends ReportNavigationHolder implements ActionListener
   {

      public ResultTab( NavigableReportTab report, ReportSectionNavigationTree navigationTree )
      {
         super( report, navigationTree );
      }

      @Override
      protected ToolBarPanel createToolBar()
      {
         toolBar = new ToolBarPanel( ViewType2.CLOCK_UTILIZATION_RESULTS, getReport().getReportModel() );
         toolBar.setOrientation( SwingConstants.HORIZONTAL );
         addStandardButtons( ClockUtilizationReportView.this.getViewId() );
         return toolBar;
      }

   }


   @Override
   protected ReportNavigationHolder createNavigationInfo( ReportSectionNavigationTree navigationTree )
   {
      return new ResultTab( this, navigationTree );
   }

   /**
    * Reruns the report's command in a task that cannot be cancelled and ignores progress updates.
    */
   private class RerunTask extends MessageDialogBase
   {
      private String clockId;

      RerunTask( ClockUtilizationReportView tr, String clockId )
      {
         // The owner is cast to ClockUtilResultsDesktop, which closeTab needs in order to release
         // the report.
         this.clockId = clockId;
         ((ClockUtilResultsDesktop)ClockUtilizationReportView.this.owner).closeTab( tr );
      }

      @Override
      public boolean canCancel()
      {
         return false;
      }

      @Override
      public void setProgress( int percent ) {}

      @Override
      public String getProgressMessage()
      {
         return "Rerunning report clock utilization...";
      }

      @Override
      public String getTitle()
      {
         return "Rerun Report Clock Utilization";
      }



      @Override
      public boolean canRun()
      {
         return true;
      }

      @Override
      public void runTask()
      {
         TaskStatus factory = TclCommandManager.getCurrentStatus();
         int retval = 0;
         // An empty command runs nothing and leaves retval at 0, so the task still reports done. A
         // nonzero return marks it as failed.
         if ( StringUtils2.isNotEmpty( clockId ) )
         {
            CommandExecutor.setSession( ClockUtilizationReportView.this.getContext().getSession() );
            retval = CommandExecutor.execute( clockId );
         }
         factory.setState( ( retval != 0 ) ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE );
      }

      @Override
      public boolean isRetainable()
      {
         return false;
      }

   }


   @Override
   public void cleanup()
   {
      // Detaching the results makes a second call return early, so teardown happens only once.
      if ( attachedObject == null )
      {
         return;
      }
      clearPanels();
      attachedObject = null;
      super.cleanup();
   }
}
