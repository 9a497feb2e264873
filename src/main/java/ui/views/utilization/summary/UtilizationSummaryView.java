/*
 * Shows utilization for the project's secondary run as Post-Synthesis and its primary run as
 * Post-Implementation. initContent throws away and rebuilds all content each time it runs. It
 * reads both runs' summaries and then picks one of three layouts: an overlay explaining that no
 * data exists, a two-tab gadget, or a single UtilizationPanel. Tcl events, including
 * RUN_STEP_COMPLETED added in registerCommands, trigger refreshView, and so does one GUI event
 * type. cleanup removes the listeners that init registered.
 */
package ui.views.utilization.summary;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.hints.OverlayPanel;
import ui.views.ProjectDesignWindow;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewType;

public class UtilizationSummaryView extends TitledGadgetPanel
    implements GuiEventListener, TclEventListener {

  public UtilizationSummaryView(ViewType viewType, ProjectSummaryView projectView) {
    super(viewType, projectView);
  }

  public UtilizationSummaryView(ViewType viewType, DashboardView dashboardView) {
    super(viewType, dashboardView);
  }

  @Override
  protected void init() {
    // Register this gadget for Tcl events
    registerCommands(this);

    // we track the current run and run result for this gadget
    ExperimentRegistry.getInstance().addListener(getProjectManager(), this);
  }

  /**
   * Adds RUN_STEP_COMPLETED to the events this gadget receives, so the matching case in
   * handleTclEvent can fire.
   */
  @Override
  protected void registerCommands(TclEventListener listener) {
    super.registerCommands(listener);
    EventBus.getInstance().addListener(EventType.RUN_STEP_COMPLETED,
        null, listener);
  }

  @Override
  protected void initContent() {
    // Title actions are cleared first so that each rebuild does not keep the tab strip added by an
    // earlier buildTabbedGadget call.
    clearTitleActions();
    contentScroll.clear2();

    ProjectManager project = ((ProjectDesignWindow)this.host.getHost()).getProjectManager();
    String synResult = null;
    boolean hasSynthesis = false;
    String impResult = null;
    boolean hasImplementation = false;
    // Grab results from latest synth and implementation
    Experiment synIteration = project.getSecondaryRun();
    Experiment impIteration = project.getPrimaryRun();
    if (synIteration != null) {
      synResult = synIteration.getUtilizationSummary();
      if (synIteration.hasUtilizationSummary()) {
        hasSynthesis = true;
      }
    }

    if (impIteration != null) {
      impResult = impIteration.getUtilizationSummary();
      if (impIteration.hasUtilizationSummary()) {
        hasImplementation = true;
      }
    }

    // With no summary in either run, the overlay shows result content for the synthesis run if it
    // exists, otherwise for the implementation run, which may also be null.
    if (!hasSynthesis && !hasImplementation) {
      Experiment current = synIteration != null ? synIteration : impIteration;
      setResultContent(current);
      overlayPane.setOverlayVisible(true);
      setHtmlTitle("");
    } else {
      overlayPane.setOverlayVisible(false);
      if (hasSynthesis) {
        // When synthesis data exists, both tabs are always built. The Post-Implementation tab
        // falls back to an overlay if that run has no summary.
        JComponent utilizationGadget = buildDefaultGadget(synResult, impResult, hasImplementation, impIteration);
        contentScroll.addComponentRow(0, 0, utilizationGadget, true);
      } else {
        // This branch runs only when implementation data exists without synthesis data. With the
        // feature flag set, the Post-Synthesis tab shows an overlay. Without it, a single
        // implemented UtilizationPanel appears with its own Graph and Table tabs.
        if (FeatureFlags.isUtilizationTabsEnabled()) {
          JComponent utilizationGadget =
              buildTabbedGadget(hasSynthesis, synResult, synIteration, impResult, hasImplementation, impIteration);
          contentScroll.addComponentRow(0, 0, utilizationGadget, true);
        } else {
          UtilizationPanel up =
              new UtilizationPanel(impResult, true, true);
          contentScroll.addComponentRowExpanded(0, 0, up, true, true);
        }
      }
    }
  }

  private OverlayPanel createReportPanel(Experiment iteration) {
    // Callers set the overlay visible themselves; createResultPanel supplies the run-specific
    // content behind it.
    OverlayPanel resultPanel = new OverlayPanel(new JPanel(), false);
    resultPanel.setBackground(defaultBackground());
    resultPanel.setActualComponent(createResultPanel(iteration));
    return resultPanel;
  }

  private JComponent
      buildDefaultGadget(String synResult, String impResult, boolean hasPreimp, Experiment iteration) {
    // synIteration is passed as null, which is fine here because it is only used when hasSynthesis
    // is false.
    return buildTabbedGadget(true, synResult, null, impResult, hasPreimp, iteration);
  }

  private JComponent buildTabbedGadget(boolean hasSynthesis, String synResult,
      Experiment synIteration, String impResult, boolean hasImplementation, Experiment impIteration) {
    // Begin building the tabbed output
    String tabbedPanelName = "Project Summary Utilization Gadget Tabbed Pane";
    ResourceTabbedPane tabbedPane =
        new ResourceTabbedPane(
            PAResource3.ProjectSummaryUtilizationGadget_PROJECT_SUMMARY_UTILIZATION_GADGET_TABBED) {

          @Override
          public Insets getInsets() {
            return ComponentUtils.createZeroInsets();
          }
        };

    tabbedPane.removeFirstMouseWheelListener();
    TextPanel utilizationGadget = TitledGadgetPanel.wrapTabbedPane(tabbedPane);

    // Begin by adding the synthesis tab (if it is found to be valid)
    JPanel preSynthesis = null;
    if (hasSynthesis) {
      String name = "Post-Synthesis";
      // implemented is false for this panel, so its chart axis reads "Estimated Utilization (%)".
      preSynthesis = new UtilizationPanel(synResult, false, true);
    } else { // Utilization for preimp is not available
      OverlayPanel resultPanel = createReportPanel(synIteration);
      resultPanel.setOverlayVisible(true);
      preSynthesis = resultPanel;
    }

    TitledGadgetPanel.addCard(utilizationGadget, tabbedPane, "Post-Synthesis", preSynthesis,
          PAResource3.ProjectSummaryUtilizationGadget_POST_SYNTHESIS);

    // Follow this by adding the Implementation Tab
    JPanel postImplementation = null;
    if (hasImplementation) {
      postImplementation = new UtilizationPanel(impResult, true, true);
    } else { // Utilization for postimp is not available
      OverlayPanel resultPanel = createReportPanel(impIteration);
      resultPanel.setOverlayVisible(true);
      postImplementation = resultPanel;
    }

    String name = "Post-Implementation";
    TitledGadgetPanel.addCard(utilizationGadget, tabbedPane, name, postImplementation,
        PAResource3.ProjectSummaryUtilizationGadget_POST_IMPLEMENTATION);

    if (hasImplementation) {
      // Post-Implementation is added last, so the last index selects it whenever implementation
      // data exists; otherwise the first tab stays selected.
      tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
    }
    tabbedPane.setPreferredSize(new Dimension(TitledGadgetPanel.computeTabsWidth(tabbedPane),
        tabbedPane.getPreferredSize().height));

    // The tab strip is placed among the gadget's title actions rather than inside the content
    // area.
    addTitleAction(tabbedPane);

    return utilizationGadget;
  }

  private void refreshView() {
    initContent();
    // Update (repaint) our entire view for any necessary changes
    contentScroll.revalidate();
    // The gadget itself is also revalidated, because the rebuilt content can change its preferred
    // size.
    revalidate();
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
        // A deletion triggers a refresh only on its post event, after which control falls through
        // to the shared refresh.
        if (event.isNotPostEvent()) {
          return;
        }

        // fall through to normal refresh...
      case RUN_MODIFY :
      case RUN_CURRENT :
      case RUN_ADD :
      case RUN_STEP_COMPLETED :
      case RUN_DELETE :
      case REPORT_MODIFY :
        // A gadget with no host is skipped, since initContent dereferences host to reach the
        // project.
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
    // Only this GUI event type causes a rebuild; all other GUI events are ignored.
    if (event.getType() == 157) {
      refreshView();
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
