package ui.views.power.summary;

import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.Experiment2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewType;

/**
 * Project summary panel that contains summary content
 */
public class ProjectSummaryPanel extends TitledGadgetPanel implements GuiEventListener, TclEventListener {
  
  /**
   * Create a panel with the given view type and ProjectSummaryView host
   * 
   * @param viewType the view type
   * @param host the view that is the holder for this panel
   */
  public ProjectSummaryPanel(ViewType viewType, ProjectSummaryView host) {  
    super(viewType, host);
  }
  
  /**
   * Create a panel with the given view type and DashboardView host
   * 
   * @param viewType the view type
   * @param projectView the project view that is the holder for this panel
   */
  public ProjectSummaryPanel(ViewType viewType, DashboardView projectView) {
    super(viewType, projectView);
  }

  /** 
   * Initialize the panel
   */
  @Override
  protected void init() {
    // Registers commands and this panel with the experiment registry. cleanup() removes both.
    registerCommands(this);
    // handle switching between runs for multiple runs in a project
    ExperimentRegistry.getInstance().register(getProjectManager(), this);
  }

  @Override
  protected void initContent() {
    // clean up the current layout and re-create the content
    contentScroll.clear2();
    
    // Requires a non-null host whose parent tab is a ProjectDesignWindow; otherwise this cast or
    // call throws.
    ProjectManager pm = ((ProjectDesignWindow) host.getParentTab()).getProjectManager();

    String runDcpLoc = null;
    boolean hasValidDcp = false;
    String runReportLoc = null;

    // use the primary run if there is one, else the secondary run
    Experiment runForData = (pm.getPrimaryRun() != null) ? pm.getPrimaryRun() : pm.getSecondaryRun();
    
    // The primary run is preferred and the secondary run is the fallback. If both are null, the
    // overlay shows and the message is built from null.
    if (runForData != null) {
      // get the checkpoint
      runDcpLoc = runForData.getResultsLocation();
      hasValidDcp = runForData.hasLocation();
      
      // get the optional run report
      if (runForData.hasLocationReport()) runReportLoc = runForData.getLocationReport();
    }

    // show the message in the overlay
    overlayPane.setOverlayVisible(!hasValidDcp);
    
    if (hasValidDcp) {    
      // The power summary content is built from the chosen run's results and optional report.
      PowerSummaryPanel content = new PowerSummaryPanel(this, runDcpLoc, runReportLoc);
      contentScroll.addComponentRow(0,0,content,true);
      // Only the height is fixed; the width is left to the layout. Without results the height is a
      // scaled 40.
      contentScroll.setPreferredHeight(content.getPreferredSize().height);
    } else {
      //put up a message
      setResultContent(runForData);
      contentScroll.setPreferredHeight(ComponentUtils.scaleFloat(40.0F));
    }
  }
  
  private void refreshView() {
    // refresh the contents of the panel with this nicely formatted data
    initContent();
    // Revalidate so the scroll pane lays out the rebuilt rows.
    contentScroll.revalidate();
  }
  
  @Override
  public void handleTclEvent(TclEvent tclEvent) {
      switch ((EventType) tclEvent.getType()) {
        case REPORT_DELETE:
          // A REPORT_DELETE that is not a post event is ignored. A post event falls through into
          // the refresh cases.
          if (tclEvent.isNotPostEvent()) {
            break;
          }
        // these all need to execute whether TCL initiated or not
        case RUN_MODIFY:
        case RUN_CURRENT:
        case RUN_ADD:
        case RUN_DELETE:
        case REPORT_MODIFY:
          // rebuild everything and redisplay
          // if host not found, bail early
          if (host == null) {
            // With no host there is nothing to redraw, so the event is dropped.
            break;
          }
          refreshView();
          break;
        default:
	  break;
      }
  }
  
  @Override
  public void handleGuiEvent(GuiEvent guiEvent) {
    if (guiEvent.getType() == 157) {
        refreshView();
    } else if (guiEvent.getType() == 156) {
        // see if we care -- if it was for bitstream generation
        Experiment currentRun = getCurrentRun();
        // Uses the current run, not the primary/secondary choice made in rebuildContent. A refresh
        // happens only for a bitstream step, by name or script.
        if (currentRun != null && currentRun.isFlowRun()) {
          Experiment2 flowSettings = currentRun.getFlow();
          if (flowSettings != null) {
            ExperimentStage flowStep = flowSettings.getFlowStep();
            if (flowStep != null) {
              String stepName = flowStep.getName();
              String bgen = "Write Bitstream";
              // rebuild
              if ((bgen.equals(stepName)) || ("write_device_image".equals(flowStep.getScriptName()))) {
                refreshView();
              }
            }
          }
        }
    }
  }
 
  /**
   * Detaches from the event bus and the registry before the superclass cleanup.
   */
  @Override
  public void cleanup() {
    // clean up this panel
    EventBus.getInstance().removeListener(this);
    ExperimentRegistry.getInstance().unregister(getProjectManager(), this);
    super.cleanup();
  }
}
