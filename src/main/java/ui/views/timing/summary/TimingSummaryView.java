package ui.views.timing.summary;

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
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewType;

/**
 * Shows the timing summary of the primary run, with an overlay when that run has no timing
 * summary.
 */
public class TimingSummaryView extends TitledGadgetPanel
    implements GuiEventListener, TclEventListener {

  public TimingSummaryView(ViewType viewType, ProjectSummaryView projectView) {
    super(viewType, projectView);
  }

  public TimingSummaryView(ViewType viewType, DashboardView dashboardView) {
    super(viewType, dashboardView);
  }

  @Override
  protected void init() {
    // Register this gadget for Tcl events
    registerCommands(this);

    // we track the current run and run result for this gadget
    ExperimentRegistry.getInstance().addListener(getProjectManager(), this);
  }

  @Override
  protected void initContent() {
    // Content is rebuilt from scratch on every refresh, so old rows are cleared before anything is
    // added.
    contentScroll.clear2();

    // This needs a host, which is why the Tcl handler returns early when host is null.
    ProjectManager project = ((ProjectDesignWindow)this.host.getHost()).getProjectManager();
    String synResult = null;
    String impResult = null;
    boolean implemented = false;
    Experiment currentIteration = project.getPrimaryRun();
    if (currentIteration != null) {
      synResult = currentIteration.getTimingSummary();
      implemented = currentIteration.hasTimingSummary();
      // The report file is passed on only when the run has one. Otherwise impResult stays null and
      // the panel falls back to the summary string.
      if (currentIteration.hasTimingReportFile()) {
        impResult = currentIteration.getTimingReportFile();
      }
    }

    // The overlay is shown exactly when there is no timing summary, including when there is no
    // primary run at all.
    overlayPane.setOverlayVisible(!implemented);
    if (!implemented) {
      // currentIteration may be null here.
      setResultContent(currentIteration);
      contentScroll.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 40)));
      setHtmlTitle("");
    } else {
      TimingSummaryPanel ps =
          new TimingSummaryPanel(this, synResult, impResult, DesignStage.RESULTS_ANALYSIS);
      contentScroll.addComponentRow(0, 0, ps, true);
      // Sized to the panel plus 10 scaled pixels of padding on each axis.
      contentScroll.setPreferredSize(new Dimension(ps.getPreferredSize().width + ComponentUtils.scaleFloat(10), ps.getPreferredSize().height + ComponentUtils.scaleFloat(10)));
    }

  }

  /**
   * A link labelled with the text that runs the action when clicked.
   */
  public javax.swing.JComponent createLink(String text, ui.frmwork.resource.Resource2 resource,
      java.awt.event.ActionListener action) {
    ui.utils.hyperlink.HyperlinkButton link = new ui.utils.hyperlink.HyperlinkButton(javax.swing.SwingConstants.LEADING);
    link.setText(text);
    link.setResource(resource);
    link.addActionListener(action);
    return link;
  }

  /**
   * Adds a row of the panel with the label and its read-only value. The form spaces its rows
   * evenly, so addRowGaps needs nothing more here.
   */
  public ui.utils.swing.textfield.ResourceTextField addValueRow(ui.dlg.base.FormPanel panel, int col, int row,
      String label, String value, boolean addRowGaps) {
    return panel.addTextFieldWithLabel(col, row, label, value, false);
  }

  private void refreshView() {
    initContent();
    // Update (repaint) our entire view for any necessary changes
    contentScroll.revalidate();
  }

  /*****************************************************
   * Tcl Event Listener Methods
   *****************************************************/

  /**
   * {@inheritDoc}
   */
  @Override
  public void handleTclEvent(TclEvent event) {
    switch ((EventType)event.getType()) {
      default :
        break;

      case REPORT_DELETE :
        // A delete is acted on only in its post phase, then falls through to the shared refresh.
        if (event.isNotPostEvent()) {
          return;
        }

        // fall through to normal refresh...
      case RUN_MODIFY :
      case RUN_ADD :
      case RUN_DELETE :
      case RUN_CURRENT :
      case REPORT_MODIFY :
        // refreshContent dereferences host, so a gadget without a host skips the refresh.
        if (this.host == null) {
          return;
        }

        // We simply refresh the view in all of these cases so don't need to delineate individually.
        refreshView();
        break;
    }
  }

  /*****************************************************
   * GUI Event Listener Methods
   *****************************************************/

  /**
   * {@inheritDoc}
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Type 157 always refreshes. Type 156 refreshes only for an implementation run whose current
    // flow step matches either the display name or the Tcl name below.
    if (event.getType() == 157) {
      refreshView();
    } else if (event.getType() == 156) {
      Experiment run = getCurrentRun();
      if (run.isImplementationRun()) {
        Experiment2 flowRun = run.getFlowRun();
        if (flowRun != null) {
          ExperimentStage flowStep = flowRun.getFlowStep();
          if (flowStep != null) {
            if ("Write Bitstream".equals(flowStep.getName()) ||
                "write_device_image".equals(flowStep.getTclName())) {
              refreshView();
            }
          }
        }
      }
    }
  }

  /*****************************************************
   * Clean up specific resources for our gadget:<br>
   * 1) Unregister from all events<br>
   * 2) Unregister from Classic Flow events<br>
   * 3) Clean up generic resources via super
   *****************************************************/

  /**
   * {@inheritDoc}
   */
  @Override
  public void cleanup() {
    // Same type as registered in init, but just a precaution
    EventBus.getInstance().removeListener(this);

    // Unregister from Flow event handler
    ExperimentRegistry.getInstance().removeListener(getProjectManager(), this);

    // Clean up generic resources via super
    super.cleanup();
  }
}
