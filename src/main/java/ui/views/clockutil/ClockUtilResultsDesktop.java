/*
 * Hosts the clock-utilization report tabs of one floorplan view and keeps them in step with events
 * from the event bus. When a result-generated event names a report, its results are loaded through
 * the report manager. If no tab has that name, the results are wrapped in a new ReportResults;
 * otherwise they are applied to the open tab. openResultsView then reuses that tab or adds one. A
 * result-deleted event detaches the report's device metrics, removes its tab and drops its name
 * from the shared ResultNameSet, and a netlist update that is not a post event closes every tab.
 * handleResults must run before openResultsView, because new tabs are built from the
 * currentResults field that it sets.
 */
package ui.views.clockutil;

import java.util.Iterator;

import javax.swing.JComponent;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.reports.ReportResultsManager;
import ui.data.reports.protobuf.RCU;
import ui.data.results.ResultNameSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class ClockUtilResultsDesktop extends ReportTabContainer implements TclEventListener
{
   /**
    * Set by handleResults only when no tab exists for the report, and read by openResultsView to
    * build the new tab, so it is meaningful only right after handleResults.
    */
   private ReportResults currentResults;
   private ReportResultsManager reportManager = new ReportResultsManager( getDataContext() );


   public ClockUtilResultsDesktop( FloorplanView owner )
   {
      super( ViewType2.CLOCK_UTILIZATION_RESULTS, owner );
   }


   @Override
   protected String getTabName()
   {
      return "ClockUtilizationResultsView";
   }

   /**
    * Key under which this view's report names are recorded in the per-session ResultNameSet; it
    * differs from the fixed string getTabName returns.
    */
   protected String getTabName2()
   {
      return ViewType2.CLOCK_UTILIZATION_RESULTS.getName();
   }

   @Override
   protected void init()
   {
      super.init();
      EventBus eventBus = EventBus.getInstance();
      FloorplanSession session = getDataContext();
      // Result events are subscribed on the session, while netlist updates are subscribed on the
      // project root.
      eventBus.subscribe( EventType.CLOCK_UTILIZATION_RESULT_GENERATED, session, this );
      eventBus.subscribe( EventType.CLOCK_UTILIZATION_RESULT_DELETED, session, this );
      eventBus.subscribe( EventType.NETLIST_UPDATE, session.getProjectRoot(), this );
   }

   public FloorplanView getProject()
   {
      return (FloorplanView)host;
   }

   private FloorplanSession getDataContext()
   {
      return getProject().getSession();
   }


   /**
    * Records the name in the set shared for this session and view key; markReportRemoved below
    * undoes it.
    */
   private void markReportAdded( String displayName )
   {
      ResultNameSet.getInstance( getDataContext(), getTabName2() ).addName( displayName );
   }


   private void markReportRemoved( String displayName )
   {
      ResultNameSet.getInstance( getDataContext(), getTabName2() ).removeName( displayName );
   }


   @Override
   protected void closeTab( NavigableReportTab reportTab )
   {
      // While the host view is closing, the report is not released; otherwise the closed tab's
      // report is released from the report manager by name.
      if ( host.isClosing() )
      {
         return;
      }
      registerReport( (ClockUtilizationReportView)reportTab );
   }


   /**
    * Despite its name, this releases the report of the given tab from the report manager.
    */
   private void registerReport( ClockUtilizationReportView tr )
   {
      String cmdName = tr.getReportName();
      reportManager.releaseReport( cmdName );
   }

   /**
    * Only removes an open tab with this name; a null name or no match does nothing, and no tab is
    * opened here.
    */
   public void showReport( String cmdName )
   {
      if ( cmdName != null )
      {
         // If there is a report open with this report, remove it
         NavigableReportTab existingTab = findTabByName( cmdName );
         if ( existingTab != null )
         {
            removeTab( existingTab );
         }
      }
   }


   /**
    * Detaching devices from report 
    * @param reportName
    */
   private void detachReportDevices( String reportName )
   {
      // A null name or no open tab of that name is ignored; the cast assumes every tab found is a
      // ClockUtilizationReportView.
      if ( reportName != null )
      {
         ClockUtilizationReportView existing = (ClockUtilizationReportView)findTabByName( reportName );
         if ( existing != null )
         {
            existing.detachDevices();
         }
      }
   }


   /**
    * Returns the results of the last tab in the list, the most recently added, or null when no tab
    * is open; it does not read the currentResults field.
    */
   public ReportResults getCurrentResults()
   {
      ClockUtilizationReportView tr = null;
      if ( tabs.size() > 0 )
      {
         tr = (ClockUtilizationReportView)tabs.get( tabs.size() - 1 );
      }
      return ( tr == null ) ? null : tr.getResults();
   }


   private void handleResults( RCU.PB_RCUResultsObj results )
   {
      TclCommandManager.getCurrentStatus().changeStatus( "Initializing design analysis results view..." );
      TclCommandManager.getCurrentStatus().setDeterminate( false );
      NavigableReportTab tabName = findTabByName( results.getReportName() );
      // A new report gets fresh ReportResults for openResultsView to use; an open tab is updated
      // in place and currentResults is left unchanged.
      if ( tabName == null )
      {
         currentResults = new ReportResults( getProject(), results );
      }
      else
      {
         ClockUtilizationReportView clockUtilTab = (ClockUtilizationReportView)tabName;
         clockUtilTab.applyResults( results );
      }
   }


   public void openResultsView( RCU.PB_RCUResultsObj results )
   {
      // The second lookup finds a tab that handleResults just updated, so that tab is only
      // activated and no duplicate is added.
      NavigableReportTab reportTab = findTabByName( results.getReportName() );
      if ( reportTab == null )
      {
         reportTab = new ClockUtilizationReportView( currentResults, this, true );
         String tn2 = reportTab.getDocumentTitle();
         documentPane.addDocumentWithTitle( reportTab, tn2, null );
         tabs.add( reportTab );
         // The name is recorded only when a tab is newly added, so updating an existing report
         // adds no duplicate name.
         markReportAdded( results.getReportName() );
      }

      // Activates either the new tab or the existing one.
      documentPane.activateComponent( reportTab );
      documentPane.setVisible( true );

      refresh();
   }


   @Override
   public void handleTclEvent( TclEvent tclEvent )
   {
      EventType type = (EventType)tclEvent.getType();
      switch ( type )
      {
         case CLOCK_UTILIZATION_RESULT_GENERATED:
         {
            // The report name is the first entry of the event's string list, and an empty list
            // gives a null name.
            long firstDataPtr = tclEvent.getFirstDataPtr();
            StringList strList = new StringList( firstDataPtr, false );
            NameIterator nameIterator = strList.nameIterator();
            String cmdName = ( nameIterator.hasNext() ) ? nameIterator.nextName() : null;
            RCU.PB_RCUResultsObj results = reportManager.loadResults( getDataContext(), cmdName );

            // Nothing is shown or refreshed when no results could be loaded.
            if ( results != null )
            {
               handleResults( results );
               openResultsView( results );
               getProject().refreshAllViews();
            }
            break;
         }
         case CLOCK_UTILIZATION_RESULT_DELETED:
         {
            long firstDataPtr = tclEvent.getFirstDataPtr();
            StringList strList = new StringList( firstDataPtr, false );
            NameIterator nameIterator = strList.nameIterator();
            String rptName = ( nameIterator.hasNext() ) ? nameIterator.nextName() : null;
            // A missing or empty name is ignored. Devices are detached before the tab is removed,
            // because detachReportDevices finds the report through its open tab.
            if ( StringUtils2.isNotEmpty( rptName ) )
            {
               detachReportDevices( rptName );
               removeTabByName( rptName );
               markReportRemoved( rptName );
               AppEnvironment.resetJsonTimers();
            }
            break;
         }
         case NETLIST_UPDATE:
         {
            // Only the event that is not a post event closes tabs. The list is cleared after the
            // loop rather than edited inside it, which would break the iterator.
            if ( tclEvent.isNotPostEvent() )
            {
               Iterator<NavigableReportTab> iterator = tabs.iterator();
               NavigableReportTab next;
               while ( iterator.hasNext() )
               {
                  next = iterator.next();
                  documentPane.closeComponent( next );
               }
               tabs.clear();
            }
            break;
         }
         default:
            break;
      }
   }


   @Override
   public void refreshHelper()
   {
      // Refreshes only those documents that are clock-utilization report views.
      int count = documentPane.getDocumentCount();
      for ( int i = 0; i < count; i++ )
      {
         JComponent comp = (JComponent)documentPane.getDocumentAt( i ).getComponent();
         if ( comp instanceof ClockUtilizationReportView )
         {
            ((ClockUtilizationReportView)comp).refresh();
         }
      }
   }


   @Override
   public void cleanup()
   {
      // Stops event delivery before the base class tears down the tabs.
      EventBus.getInstance().unsubscribe( this );
      super.cleanup();
   }
}
