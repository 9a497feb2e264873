package ui.views.drcsummary;

import java.awt.Dimension;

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
import ui.utils.swing.ComponentUtils;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewType;

/**
 * Panel implementation for DRC summary
 */
public class DrcSummaryPanel extends TitledGadgetPanel implements GuiEventListener, TclEventListener {

  /**
   * @param viewType the view type
   * @param host the view that is the holder for this panel
   */
  public DrcSummaryPanel(ViewType viewType, ProjectSummaryView host) {  
    super(viewType, host);
  }
   
  /**
   * @param viewType the view type
   * @param projectView the project view that is the holder for this panel
   */
  public DrcSummaryPanel(ViewType viewType, DashboardView projectView) {
    super(viewType, projectView);
  }

  /**
   * Registers commands and this panel with the experiment registry so switching runs refreshes it.
   * cleanup() undoes both registrations.
   */
  @Override
  protected void init() {
    registerCommands(this);

    // handle switching between runs for multiple runs in a project
    ExperimentRegistry.getInstance().register(getProjectManager(), this);
  }

  @Override
  protected void initContent() {
    // clean up the current layout and re-create the content
    contentScroll.clear2();

    Experiment currentRun = getCurrentRun();
    boolean hasValidDcp = false;
    String runDcpLoc = null;
    String runReportLoc = null;
    if (currentRun != null) {
      // get the checkpoint
      runDcpLoc = currentRun.getResultsPath();
      hasValidDcp = currentRun.hasResults();

      // get the optional run report
      if (currentRun.hasReportPath()) {
        runReportLoc = currentRun.getReportPath();
      }
    }
    // The overlay shows whenever there is no current run or its results are not valid. When it is
    // hidden, real content is built below.
    overlayPane.setOverlayVisible(!hasValidDcp);

    if (hasValidDcp) {
      DrcSummaryContent content = new DrcSummaryContent(this, runDcpLoc, runReportLoc);
      contentScroll.addComponentRow(0, 0, content, true);
      // Sizes the scroll to the content plus a scaled 10 in each direction. For example, 200x100
      // content at scale 1.0 gives 210x110.
      contentScroll.setPreferredSize(new Dimension(
        content.getPreferredSize().width + ComponentUtils.scaleFloat(10.0F),
        content.getPreferredSize().height + ComponentUtils.scaleFloat(10.0F)));
    } else {
      // put up a message
      setResultContent(currentRun);
      // Without results only the message is shown, in a fixed area of 300x40 before scaling.
      contentScroll.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 40)));
    }
  }
  private void refreshView() {
    // refresh the contents of the panel with this nicely formatted data
    initContent();
    // Revalidate after the rebuild so the scroll pane lays out the rows that were just replaced.
    contentScroll.revalidate();
  }

  /**
   * Handle TclEvents
   * 
   * @param tclEvent the event
   */
  @Override
  public void handleTclEvent(TclEvent tclEvent) {
      switch ((EventType) tclEvent.getType()) {
        case REPORT_DELETE:
          // A REPORT_DELETE that is not a post event is ignored. A post event falls through into
          // the refresh cases below.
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

  /**
   * Handle GUI events
   * 
   * @param guiEvent the event
   */
  @Override
  public void handleGuiEvent(GuiEvent guiEvent) {
    if (guiEvent.getType() == 157) {
      refreshView();
    } else if (guiEvent.getType() == 156) {
      // see if we care -- if it was for bitstream generation
      Experiment currentRun = getCurrentRun();
      // Only a flow run whose current step is named "Write Bitstream" or runs write_device_image
      // triggers a refresh here. A null anywhere along the chain means no refresh.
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
   * Removes this panel from the event bus and registry before the superclass cleanup, so no
   * further events reach it.
   */
  @Override
  public void cleanup() {
    // clean up this panel
    EventBus.getInstance().removeListener(this);
    ExperimentRegistry.getInstance().unregister(getProjectManager(), this);
    super.cleanup();
  }
}
