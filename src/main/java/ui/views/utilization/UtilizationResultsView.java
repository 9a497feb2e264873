/*
 * Hosts one document tab per utilization report and responds to event-bus events. A generated
 * result prepares the model on the delivering thread, then opens or refreshes its tab on the Swing
 * thread. A deleted result removes its tab. An export request writes one section's table to a
 * spreadsheet file and reports any problems by adding messages to the event's string list. The
 * pre-phase of a netlist update closes every report tab. prepareReport and openReportTab share
 * currentReport and must run in that order for a name that has no tab yet.
 */
package ui.views.utilization;

import com.jidesoft.docking.DockingManager;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.reports.Report2;
import ui.data.reports.ReportAccessor;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.SpreadsheetExportDialog.SpreadsheetExportTask;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;

  /***************************************************************************************
  * UtilizationResultsView implements a results view that displays utilization reports.
  **************************************************************************************/
 public final class UtilizationResultsView extends ReportTabContainer implements TclEventListener
 {
     //------------------------------------------------------------------------
     // Attributes
     //------------------------------------------------------------------------
     private PercentageAwareModel currentReport;
     
     /**
      * Created on the Swing thread inside exportTable and then used on the delivering thread. It
      * is null between exports.
      */
     private SpreadsheetExportTask exportDialog;
 
     //------------------------------------------------------------------------
     // Methods
     //------------------------------------------------------------------------
     
     //------------------------------------------------------------------------
     /**
      * Constructor.
      * 
      * @param parent the Project 
      */
     public UtilizationResultsView(FloorplanView parent)
     {
         super(ViewType2.UTILIZATION_RESULTS, parent);
     }
     
     @Override
     protected String getTabName() {
    	return "ReportUtilView";
     }

 	//------------------------------------------------------------------------
 	/**
 	 * Registers the view with the event bus as an event listener.
 	 */
 	@Override
 	protected void init()
 	{
 		// The superclass is initialized before the listeners are registered.
 		super.init();
 		
 		EventBus eventBus = EventBus.getInstance();
 		FloorplanSession results = getResults();
 		ProjectManager projectModel = getProjectModel();
 		
 		eventBus.addListener(EventType.NETLIST_UPDATE, projectModel, this);
 		// The generated-result and export handlers call SwingUtilities.invokeAndWait, which may
 		// not be called from the event dispatch thread. These two events must therefore be
 		// delivered on another thread.
 		eventBus.addListenerOnThread(EventType.UTILIZATION_RESULT_GENERATED, results, this, false);
 		eventBus.addListener(EventType.UTILIZATION_RESULT_DELETED, results, this);
 		eventBus.addListenerOnThread(EventType.UTILIZATION_EXPORT_SPREADSHEET, results, this, false);
 	}
 	
 
     //------------------------------------------------------------------------
     /**
      * Open a report tab with the specified name 
      * @param utilizationName
      */
     public void openReportTab(String utilizationName)
     {
     	// An existing tab is refreshed in place. This relies on prepareReport having already
     	// called saveSelection on it.
     	UtilizationReportTab reportTab = (UtilizationReportTab)findTabByName(utilizationName);
     	if (reportTab != null) {
     		reportTab.refreshView();
     	}
     	else {
     		
         	// A new tab uses the model that prepareReport stored in currentReport. That model must
         	// be prepared for this same name first.
         	currentReport.initComponents();
         	reportTab = new UtilizationReportTab(currentReport, this, true);
         	
             String title = reportTab.getDocumentTitle();
             documentPane.addDocumentWithTitle(reportTab, title, null);
             tabs.add(reportTab);
     	}

         documentPane.activateComponent(reportTab);
         documentPane.setVisible(true);
 
         refresh10();
     }
 
     //------------------------------------------------------------------------
     private void prepareReport(String utilizationName)
     {
     	// The status is set to indeterminate, since preparation has no measurable progress.
     	TclCommandManager.getCurrentStatus().changeStatus("Initializing utilization results view...");
     	TclCommandManager.getCurrentStatus().setDeterminate(false);
     	
     	UtilizationReportTab reportTab = (UtilizationReportTab)findTabByName(utilizationName);
     	// A new model is created only when no tab exists. Otherwise the existing tab saves its
     	// selection and disposes its components, ready for refreshView in openReportTab.
     	if (reportTab == null)
     		currentReport = new PercentageAwareModel(getProject(), utilizationName);
     	else
     		reportTab.saveSelection();
     }
 
     //------------------------------------------------------------------------
     @Override
     protected void closeTab(NavigableReportTab tab) {
     	// Close requests are ignored while the host runs a background task.
     	if (host.hasBackgroundTask())
     		return;
     	
     	saveReport((UtilizationReportTab)tab);
     }
 
     //------------------------------------------------------------------------
     private void saveReport(UtilizationReportTab reportTab)
     {
     	// When the GUI is idle, the report is closed through the close-report command. When it is
     	// busy, the report is closed directly through the accessor.
     	if (!AppEnvironment.isGuiBusy()) {
         	CommandExecutor.executeCloseReport(getProjectModel(), getResults(), reportTab.getUtilizationName());
     	}
         else {
         	new ReportAccessor(getResults()).closeReport(reportTab.getName());
         }
     	
     	AppEnvironment.resetJsonTimers();
     }
 
     //------------------------------------------------------------------------
     protected void saveAllOpenReports()
     {
         // Walks from the last document to the first, so removing the document at index i does not
         // shift the indices still to be visited. Every document is cast to UtilizationReportTab,
         // so the pane must hold only those.
         for (int i=documentPane.getDocumentCount()-1; i>=0; --i)
         {
             UtilizationReportTab tab = (UtilizationReportTab)documentPane.getDocumentAt(i).getComponent();
             if (tab.isClosable()) {
                 saveReport(tab);
             }
         }
         
         onTabRemoved();
         refresh10();        
     }
    
     //------------------------------------------------------------------------
     FloorplanView getProject() {  
         // All project, session and manager lookups in this class go through this cast of host.
         return (FloorplanView)host;
     }
     
     //------------------------------------------------------------------------
     // Get the results manager 
     private FloorplanSession getResults() {  
         return getProject().getSession();
     }
     
     //------------------------------------------------------------------------
     private Design getProjectManager() {  
         return getProject().getCurrentDesign();
     }
     
     //------------------------------------------------------------------------
     private ProjectManager getProjectModel() {
        return getProject().getProjectManager();
     }
 
     //------------------------------------------------------------------------
     public ResourceDockableFrame.ViewDockingManager getDockingLayout()
     {
         return getProject().getLayoutManager();
     }
     
     
     //------------------------------------------------------------------------
 	public void removeReport(Report2 report)
 	{
 		// A null report is ignored. Tabs are matched by report name.
 		if (report != null) {
 			NavigableReportTab reportTab = findTabByName(
 					report.getName());
 			if (reportTab != null)
 				removeTab(reportTab);
 		}
 	}
 
 	//------------------------------------------------------------------------
 	public Report2 getLastReport()
 	{
 		UtilizationReportTab tab = null;
 		// Uses the most recently added tab and builds a fresh report from it. Returns null when no
 		// tabs are open.
 		if (tabs.size() > 0)
 			tab = (UtilizationReportTab)tabs.get(tabs.size()-1);
 		return (tab == null) ? null : tab.createReport();
 	}
 
 
 
 	//------------------------------------------------------------------------
 	/**
 	 * Receives Tcl events from the (Tcl event) event bus.
 	 */
     @Override
 	public void handleTclEvent(TclEvent event)
 	{
 		EventType eventType = (EventType) event.getType();
 		
 		switch (eventType)
 		{
 
 		case UTILIZATION_RESULT_GENERATED:
 			{
 				// The event's data pointer is read as a string list, and only its first name is
 				// used.
 				long dataPtr = event.getFirstDataPtr();
 				StringList list = new StringList(dataPtr, false);
 				NameIterator it = list.getIterator();
 				
 				final String name = (it.hasNext()) ? it.nextName() : null;
 	        	// A missing or empty name means nothing is opened.
 	        	if (StringUtils2.isNotEmpty(name))
 				{
 					// Preparation runs on the delivering thread. invokeAndWait then blocks until
 					// the tab is open and the window is in front. Any failure is only logged.
 					prepareReport(name);
 					
 					try {
 						SwingUtilities.invokeAndWait(() -> {
 							openReportTab(name);
 							getProject().getWindowHost().bringToFront();
 						});
 					}
 					catch (Exception e) {
 						AppEnvironment.logException(e);
 					}
 				}
 			}
 			break;
 
 		case UTILIZATION_EXPORT_SPREADSHEET:
 			{
 				long dataPtr = event.getFirstDataPtr();
 				StringList stringList = new StringList(dataPtr, false);
 				// The values are copied out and the list is cleared before any message is added.
 				ArrayList<String> list = stringList.toList();
 				stringList.clear();
 				
 				// Expected entries are report name, file name, depth and an optional section name.
 				// For example, "util_1", "out.xlsx", "2" exports the Hierarchy section to depth 2.
 				// With fewer than three entries nothing happens and no message is added.
 				if (list.size() > 2) {
 					String name = list.get(0);
 					String fileName = list.get(1);
 					if (StringUtils2.isNotEmpty(name))
 					{
 			    		NavigableReportTab tab = findTabByName(name);
 			    		if (tab != null && tab instanceof UtilizationReportTab)
 			    		{
 			    			String utilizationName = "Hierarchy";
 			    			if (list.size() > 3)
 			    				utilizationName = list.get(3);

 			    			int depth;
 			    			try {
 			    				// A depth such as "two" adds a message, and the break leaves the
 			    				// switch without exporting.
 			    				depth = Integer.parseInt(list.get(2));
 			    			}
 			    			catch (NumberFormatException e) {
 			    				stringList.addMessage(
 			    				"'" + list.get(2) + "' is not a valid depth for exporting to spreadsheet file.");
 			    				break;
 			    			}
 			    			// Matching ignores any "(N available)" suffix on the section's display
 			    			// name.
 			    			SectionPanel node = ((UtilizationReportTab)tab).findNodeByName(utilizationName);
 			    			// Only utilization windows have a content panel to export. Any other
 			    			// panel gets the same not-found message as a missing one.
 			    			if (node != null && node instanceof AbstractUtilizationWindow)
 			    			{
						    	ScrollableTreePanel contentPanel = ((AbstractUtilizationWindow)node).getContentPanel();
 								if (contentPanel != null) {	
 									exportTable(contentPanel, fileName, depth, stringList);
 								}
 								else {
 									stringList.addMessage(
 									"'" + utilizationName + "' table not found for exporting to spreadsheet file.");
 								}
 			    			}
 			    			else {
	 							stringList.addMessage(
	 							"'" + utilizationName + "' table not found for exporting to spreadsheet file.");
 			    			}
 			    		}
 			    		else {
							stringList.addMessage(
							"'" + name + "' utilization report  not found for exporting to spreadsheet file.");
 			    		}
 					}
 					else {
						stringList.addMessage(
						"'" + name + "' utilization report  not found for exporting to spreadsheet file.");
 					}
 				}
 			}
 			break;
 
 		case UTILIZATION_RESULT_DELETED:
 			{
 				long dataPtr = event.getFirstDataPtr();
 				StringList list = new StringList(dataPtr, false);
 				NameIterator it = list.getIterator();
 
 				String utilizationName = (it.hasNext()) ? it.nextName() : null;
 				if (StringUtils2.isNotEmpty(utilizationName))
 				{
 					// The tab is removed by the same name that the event carries.
 					removeTabByName(utilizationName);
 				}
 			}
 			break;
 			
         case  NETLIST_UPDATE:
         	// This acts only on the pre-phase of the netlist update. Every tab is closed as a
         	// report and in the pane.
         	if (event.isNotPostEvent()) {
         		for (NavigableReportTab tab : tabs) {
        			saveReport((UtilizationReportTab)tab);
         			documentPane.closeComponent(tab);
         		}
         		// tabs is cleared after the loop rather than inside it, so the list is not changed
         		// while it is being iterated.
         		tabs.clear();
         	}
             break;
 
         default:
             break;
 		}
 
 	}
 	
	/**
	 * Runs in three steps. The task is built on the Swing thread, run on the calling thread, and
	 * its end is reported on the Swing thread. The end status is DONE when no error message is set
	 * and FAILED otherwise. Each failure adds a message to stringList instead of stopping the
	 * export.
	 */
	private void exportTable(ScrollableTreePanel contentPanel, String fileName, 
			int depth, StringList stringList) 
	{
		try {
			SwingUtilities.invokeAndWait(
					() -> {
						exportDialog = new SpreadsheetExportTask(fileName, 
								contentPanel.getTable3(), true, false, -1, depth);
					});
		}
		catch (Exception e) {
			stringList.addMessage(e.toString());
		}

		try {
			exportDialog.run();
		}
		catch (CommandFailedException e) {
			stringList.addMessage(e.toString());
		}

		try {
			SwingUtilities.invokeAndWait(() -> 
			exportDialog.onTaskEnded(exportDialog.getErrorMessage() == null ?
					TaskStatus.STATUS_DONE : TaskStatus.STATUS_FAILED));
		}
		catch (Exception e) {
			stringList.addMessage(e.toString());
		}

		// The task's own error message is added along with any exceptions already recorded.
		if (exportDialog.getErrorMessage() != null)
			stringList.addMessage(exportDialog.getErrorMessage());
		
		exportDialog = null;
	}

     //------------------------------------------------------------------------
     /**
      * Cleans up the view.
      * Required by the implemented interfaces.
      */
     @Override
     public void cleanup()
     {
     	// The view stops listening on the event bus, the session and the project manager before
     	// the superclass cleans up.
     	EventBus.getInstance().removeListener(this);
     	 
     	FloorplanView host = getProject();
     	if(host != null)
     	{
     	    host.getSession().removeGuiEventListener(this);
         	host.getProjectManager().removeListener(this); 
     	}
         super.cleanup();
     }
     //------------------------------------------------------------------------
 	/**
 	 * Retrieves the docking manager. Required by the implemented interfaces.
 	 * 
 	 * @return the docking manager 
 	 */
 	@Override
 	public DockingManager getDockingManager()
 	{
 		// The docking manager is the project's layout manager.
 		return getDockingLayout();
 	}
 
 }
