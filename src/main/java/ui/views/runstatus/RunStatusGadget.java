/*
 * Shows a dashboard card for the current synthesis or implementation run. The card holds a form
 * with the run status, message counts, part, strategy, constraints and incremental checkpoint
 * links. Implementation runs that have routing data also get tabs with route status counts and a
 * failed-nets table. GUI and Tcl events rebuild the whole card through update() and initContent,
 * while the timer's callback only refreshes the status line, which needs statusLabel and
 * statusBuilder from an earlier build. A design-mode flag suspends rebuilds between the pre and
 * post phases of a design mode change.
 */
package ui.views.runstatus;

import com.google.protobuf.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.bdcmd.DrcReporter;
import ui.data.ComponentDisplay;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.codec.MessageCodec;
import ui.data.experiment.ExpStat;
import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.MsgMgrHandleIterator;
import ui.data.experiment.ReportSpecStore;
import ui.data.fed.RouteUtil;
import ui.dlg.base.FormPanel;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.dlg.project.settings.RunPage;
import ui.dlg.report2.ImplementationCheckpointPanel;
import ui.dlg.report2.IncrementalRunDialog;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.bitstreamsettings.RunSettingsPage;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.text.TextFormatter;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.project.ProjectSettingsCommand;
import ui.views.messages2.MessageSeverity;
import ui.views.messages2.MessageView;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewType;
import ui.views.summary.nets.proto.FailedNetsMessages.FailedNetsProto;
import ui.views.summary.runstatus.proto.RouteStatusMessages.RouteStatusProto;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Either kind of event can trigger a full rebuild through update(). The constructors register the
 * listeners and cleanup removes them.
 */
public class RunStatusGadget extends TitledGadgetPanel implements GuiEventListener, TclEventListener {

  // minimum default panel height, scaled
  private final static int MIN_PANEL_HEIGHT = ComponentUtils.scaleFloat(118f);

  /**
   * True when the section is SYNTH_RUN. It selects the secondary run in RTL projects and the
   * synthesis message group in the message filter buttons.
   */
  private boolean synthesisMode;
  /**
   * Set between the pre and post phases of a design mode change. While it is true, initContent
   * returns early, so nothing is built against a design that is changing.
   */
  private boolean designMode = false;

  /**
   * Its callback re-reads the current run and calls updateStatus. stopUpdateTimer nulls it, so a
   * second stop does nothing.
   */
  private ActionTimer updateTimer;
  /**
   * Created in buildSettingsPanel, so updateStatus needs a built settings panel before it can
   * compare or set the text.
   */
  private RecordableLabel statusLabel;
  /**
   * Reused scratch buffer for the status text. updateStatus empties it after each call, and
   * initContent replaces it on each rebuild.
   */
  private StringBuilder statusBuilder;
  /**
   * Kept as a field so updateStatus can re-apply the incremental synthesis feature flag without a
   * rebuild. It stays null until a synthesis run's panel is built.
   */
  private ToolbarButton incrementalSynthesisLink;
  private RecordableLabel incrementalSynthesisLabel;

  /**
   * Constructor for a summary-view host. The host's host is cast to PlanAheadTab to reach the
   * project whose events this gadget follows.
   */
  public RunStatusGadget(ViewType section, ProjectSummaryView host) {
    super(section, host);

    ProjectManager project = ((PlanAheadTab)host.getHost()).getProject();

    addListeners(this, project);
  }


  /**
   * Read-only model over rows of strings. The row count goes to the superclass, but cell values
   * come from the data list rather than from the superclass storage.
   */
  private class StringTableModel extends DefaultTableModel
  {
    private ArrayList<ArrayList<String>> data=null;

    /**
     * modelcols is the token count of the widest row, so shorter rows leave their trailing cells
     * blank.
     */
    private StringTableModel( int modelcols,
                              ArrayList<ArrayList<String>> new_data )
    {
      super(new_data.size(), modelcols);
      data = new_data;
    }


    @Override
    public Class<?> getColumnClass( int c ) { return String.class; }

    @Override
    public boolean isCellEditable(int r, int c) { return false; }


    /**
     * A column index beyond the row's length gives null, shown as a blank cell, and columns above
     * 5 always give null. Example: row [a, b] at column 2 returns null.
     */
    @Override
    public Object getValueAt(int r, int c)
    {
      // get the table row data
      ArrayList row = data.get(r);

      switch (c)
      {
        case 0:
          return (row.size() > 0) ? row.get(0) : null;

        case 1:
          return (row.size() > 1) ? row.get(1) : null;

        case 2:
          return (row.size() > 2) ? row.get(2) : null;

        case 3:
          return (row.size() > 3) ? row.get(3) : null;

        case 4:
          return (row.size() > 4) ? row.get(4) : null;

        case 5:
          return (row.size() > 5) ? row.get(5) : null;

        default:
          return null;
      }
    }

  }


  /**
   * Status names shown by this gadget
   */
  private void declareStatusNames()
  {
    String queued = "Queued";
    String outOfDate = "Out-of-date";
    String failed = "Failed";
    String complete = "Complete";
    String completeWithErrors = "Complete with errors";
    String unknown = "Unknown";
    String ready = "Ready";
    String notStarted = "Not started";
  }

  /**
   * Constructor for a dashboard host; it registers the same listeners as the summary-view
   * constructor.
   */
  public RunStatusGadget(  ViewType section,
                           DashboardView host ){

    super(section, host);

    ProjectManager project = ((PlanAheadTab)host.getHost()).getProject();

    addListeners(this,project);

  }

  /**
   * Registers for project events, commands, run changes from the registry, run option changes and
   * this project's design mode changes. cleanup removes the project, event bus and registry
   * listeners, so any listener added here needs a matching removal there.
   */
  private void addListeners(RunStatusGadget gadget,
                            ProjectManager project) {
    project.addEventListener(gadget);
    registerCommands(gadget);
    ExperimentRegistry.getInstance().addRunListener(getProjectManager(), this);
    EventBus.getInstance().addListener(EventType.RUN_OPTIONS_MODIFIED, null, gadget);
    EventBus.getInstance().addListener(EventType.PROJ_DESIGN_MODE_SET, project, gadget);

    // The timer is built after the listeners, with a 2000 ms interval and a name that includes
    // this component's path.
    updateTimer = new ActionTimer(2000, true, ComponentUtils.getComponentPath(this,true) + " Update Status Timer")
    {
      @Override
      public void timerActionPerformed() { updateStatus(currentRun()); }
    };
  }

  @Override
  protected void init(){
    // Derived from the section, so a gadget placed in the synthesis section follows the synthesis
    // run.
    synthesisMode = getSection().equals(ViewType.SYNTH_RUN);
  }

  @Override
  protected void initContent(){
    // Returns before clearing anything when there is no window host or a design mode change is in
    // progress.
    if (host.getHost()==null || designMode) { return; }

    // A fresh buffer on each build keeps updateStatus from appending to leftover text.
    statusBuilder = new StringBuilder();
    // Drops the previous build, so repeated events replace the rows instead of stacking them.
    contentScroll.clear2();

    ProjectManager project = ((PlanAheadTab)host.getHost()).getProject();

    // this is the client object for the gadget window area
    JPanel content = new JPanel() {
      @Override
      public Insets getInsets() {  return super.getInsets(); }
    };
    content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS ));

    contentScroll.addComponentRow(0, 0, content, /*grow EW*/true);

    Experiment run = currentRun();

    // With no run, the card keeps the empty content panel and gets no title or status.
    if (run==null) {  return; }
    JComponent prop_panel = buildContent(run, project);
    content.add(prop_panel);

    // normalize background color
    content.setBackground(defaultBackground());

    // Title and status come after buildContent because updateStatus writes into the statusLabel
    // that buildContent creates.
    updateTitle(run);

    updateStatus(run);
  }


  /**
   * Get the run this gadget intends to operate on
   * @return the synthesis or implementation run, or null if there is no host
   */
  private Experiment currentRun()
  {
    if (host == null || host.getHost()==null)  { return null; }

    Experiment run;

    // get the target run for display (impl or synth based on type of current project)
    ProjectManager project = ((PlanAheadTab)host.getHost()).getProject();

    // Only RTL projects in synthesis mode use the secondary run. Every other case, including a
    // synthesis gadget in a non-RTL project, shows the primary run.
    if (project.isRtlDesign() && synthesisMode )
      run = project.getSecondaryRun();
    else
      run = project.getPrimaryRun();

    return run;
  }

  private void updateTitle( Experiment run ) {
    setTitle( "<html><b>" + ((run.isSynthesis()) ? "Synthesis" : "Implementation") + "</b></html>" );
  }


  /**
   * Picks one status text by testing run states in a fixed order: queued, running, not started,
   * failed, done, out-of-date, unknown, with Ready as the fallback. A run that is both failed and
   * done shows Failed because failed is tested first.
   */
  private void updateStatus( Experiment run ) {
    if (run == null)
      return;

    ProjectDesignWindow win = (ProjectDesignWindow) host.getHost();

    if (run.isQueued()) {
      statusBuilder.append("Queued");
    } else if (run.isRunning()) {
      TaskStatus status = run.getTaskStatus();
      // A running run shows its live task message with every "..." removed, e.g. "Running..."
      // becomes "Running".
      statusBuilder.append(  status.getStatusMessage().replace("...", "") );
    } else if (run.isNotStarted())
      statusBuilder.append("Not started");
    else if (run.isFailed())
      statusBuilder.append("Failed");
    else if (run.isDone()) {
      // A done run shows its own message with the run-type word removed and the rest trimmed.
      // Example: "Synthesis Complete" on a synthesis run becomes "Complete". Without a message the
      // text is Complete.
      if (run.hasStatusMessage()) {
        String statusMessage = run.getTaskStatus().getStatusMessage();
        if (run.isSynthesis())
          statusMessage = statusMessage.replace("Synthesis", "").trim();
        else
          statusMessage = statusMessage.replace("Implementation", "").trim();
        statusBuilder.append(statusMessage);
      } else
        statusBuilder.append("Complete");
    } else if (run.isOutOfDate())
      statusBuilder.append("Out-of-date");
    else if (run.isUnknown())
      statusBuilder.append("Unknown");
    else
      statusBuilder.append("Ready");

    // quick check if need to update
    String newText = statusBuilder.toString();
    // Icon and text are set only when the text changed, so timer ticks with the same status leave
    // the label alone.
    if (!statusLabel.getText().equals(newText)) {
      // Idle and not-started runs get the default icon; all other runs take the icon from the
      // window's renderer for this run.
      Icon icon =
          (run.isIdle() || run.isNotStarted()) ? getDefaultIcon() : win.getRenderer(run).getIcon();
      statusLabel.setIcon(icon);
      statusLabel.setText(newText);
    }

    // Emptied here so the next call starts from an empty buffer.
    statusBuilder.setLength(0);

    // Visibility is re-read from the feature flag on each update, so a flag change shows without a
    // rebuild.
    if (incrementalSynthesisLabel != null)
      incrementalSynthesisLabel.setVisible(FeatureFlags.isIncrementalSynthesisEnabled());

    if (incrementalSynthesisLink != null)
      incrementalSynthesisLink.setVisible(FeatureFlags.isIncrementalSynthesisEnabled());
  }


  /**
   * Build up the contents inside the cards for both synthesis and implementation
   */
  private JComponent buildContent(final Experiment run, final ProjectManager project) {
        // decide if we need a panel with a tab view (impl runs)
        JPanel panel = buildSettingsPanel(run, project);

        // synthesis run?
        if (run.isSynthesis()) {
          // Synthesis runs never get tabs; the settings form is the whole card.
          return panel;
        }

        // if route status and failed nets are currently empty, common simple case
        boolean hasRouteStatus = hasRouteStatus(run);
        // Both checks parse their protobuf here. The route status builder parses again and relies
        // on this check having found a decodable record.
        boolean hasFailedNets = hasFailedNets(run);

        // if we don't have any data just put the settings panel, otherwise output
        // completed run data tables
        if (!hasRouteStatus && !hasFailedNets) {
          // With no routing data the plain form is returned and the title actions are left as they
          // are.
          return panel;
        } else {
          // for now coerce background color
          contentScroll.setBackground(defaultBackground());

          String name = "Run Gadget Tabbed Pane";
          ResourceTabbedPane tabPane = new ResourceTabbedPane( Strings2.RunGadget_RUN_GADGET_TABBED_PANE );
          tabPane.removeFirstMouseWheelListener();

          // The tab pane is wrapped in a card panel. addCard registers each body with both, and
          // the wrapper is what this method returns.
          TextPanel cardPanel = wrapTabbedPane(tabPane);

          // add cards to the tab view
          String prefix = "Summary";
          addCard(cardPanel,
                  tabPane,
                  prefix,
                  panel,
                  Strings2.RunGadget_SUMMARY);

          // The Failed Nets tab is nested inside this branch, so it appears only together with
          // route status. Failed nets alone leave only the Summary tab.
          if (hasRouteStatus) {
            prefix = "Route Status";
            addCard(cardPanel,
                    tabPane,
                    prefix,
                    buildRouteStatus(run),
                    Strings2.RunGadget_ROUTE_STATUS);

            if (hasFailedNets) {
              prefix = "Failed Nets";
              addCard(cardPanel,
                      tabPane,
                      prefix,
                      buildFailedNets(run),
                      Strings2.RunGadget_FAILED_NETS);
            }
          }

          // resize the tab pane width to fit its tabs
          Dimension dim=null;
          dim = tabPane.getPreferredSize();
          // The preferred width is replaced by the width computed for the tabs, and the height is
          // kept.
          tabPane.setPreferredSize( new Dimension(computeTabsWidth(tabPane), dim.height) );

          // add gadget title actions for the active gadget
          clearTitleActions();
          // Title actions were cleared just above, so each rebuild leaves a single title action
          // for this tab pane.
          addTitleAction(tabPane);

          return cardPanel;
        }
  }

  /**
   * Build UI for the run settings, basically encompassing left side of panel
   */
  private JPanel buildSettingsPanel( Experiment run, ProjectManager project ) {
    // init form inside panel to the north
    JPanel c0_panel = new JPanel(new BorderLayout() ) {
      // override calculations on default height
      @Override
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();

        // Synthesis forms are raised to at least MIN_PANEL_HEIGHT; implementation forms keep their
        // natural height. Example: a form 90 high reports MIN_PANEL_HEIGHT for a synthesis run and
        // stays 90 for an implementation run.
        if (run.isSynthesis() && d.height < MIN_PANEL_HEIGHT) {
          d.height = MIN_PANEL_HEIGHT;
        }
        return d;
      }
    };

    c0_panel.setOpaque(false);

    // init form panel to add fields to
    final FormPanel form_panel = new FormPanel(false);
    form_panel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 0, 0));
    form_panel.setOpaque(false);

    // add the run status sections
    int row = 0;
    form_panel.addLabel(0, row, "Status: ", false);
    // The status text starts empty; updateStatus fills it at the end of initContent and on timer
    // ticks.
    statusLabel = createLabelWithIcon(form_panel, 1, row++, "", true);

    // reserve room for errors, critical warnings and warnings
    RecordableLabel label = form_panel.addFieldLabel(0, row, "Messages: ");

    // lastRow keeps the first message row. Each severity with a positive count takes one row, so
    // an unchanged row means none was added and the placeholder takes that slot. Example: 0
    // errors, 2 critical warnings and 5 warnings use two rows and leave row two higher.
    int lastRow = row;
    if (addMessageRow(MessageSeverity.error, row, form_panel, run)) row++;
    if (addMessageRow(MessageSeverity.critical_warning, row, form_panel, run)) row++;
    if (addMessageRow(MessageSeverity.warning, row, form_panel, run)) row++;
    if (row == lastRow) {
      RecordableLabel noMessages = createLabelWithIcon(form_panel, 1, row++, "No errors or warnings", true);
      // The Messages caption is linked to a field only in the placeholder case.
      label.setLabelFor(noMessages);
    }

    // run selection link, shown when the registry reports multiple runs
    ExperimentRegistry reg = ExperimentRegistry.getInstance();
    // The active-run link appears when either kind of run has several instances. It shows the
    // displayed run's name and opens that run's properties.
    if (reg.hasMultipleImplRuns(project) || reg.hasMultipleSynthRuns(project)) {
      form_panel.addLabel(0, row, "Active run:", false);
      String tt = "Select run and display properties";

      // button displays current impl run name
      final Experiment impl_show = run;
      ToolbarButton runs_button = createActionToolbarButton(run.getName(),
                                    Strings2.RunGadget_SELECT_RUN_AND_DISPLAY_PROPERTIES,
                                    new Action2() {
        @Override public void run() {
          showProperties(impl_show);
        }
      });

      form_panel.addComponentRow(1, row++, wrapCenter(runs_button), true);
    }

    // The part text comes from the part assigned to this run, not from a project-wide setting.
    String partString = ComponentDisplay.getDisplayText(project.getPartFor(run));
    createTextField(form_panel, 0, row++, "Part: ", partString, true);

    // The strategy and report strategy links below both carry the settings command id that matches
    // the run type.
    CommandId id = run.isSynthesis() ? CommandId.SYNTH_SETTINGS : CommandId.IMPL_SETTINGS;
    form_panel.addLabel(0, row, "Strategy: ", false);
    ExpStrategy strategy = run.getStrategy();

    // show current strategy
    Action2 strategyAction = new Action2() {
      @Override
      public void run() {
        // In merged-settings mode the newer settings dialog is used, otherwise the project
        // settings dialog; both are reached through the SYNTH_SETTINGS command. In either case
        // only a dialog that is already visible is touched, and the page for the run's type is
        // refreshed on a later event-loop turn.
        if (AppEnvironment.isMergeSettings()) {
          VivadoSettingsCommand settingsCommand = (VivadoSettingsCommand)getProject().
              getSplitView().getDesignView().findCommand(CommandId.SYNTH_SETTINGS);
          SettingsDialog dialog = settingsCommand.getSettingsDialog(false);
          if (dialog != null && dialog.isVisible()) {
            final RunSettingsPage page;
            if (run.isImplementation()) {
              page = (RunSettingsPage) dialog.findProjectPageByName("Implementation");
            } else {
              page = (RunSettingsPage) dialog.findProjectPageByName("Synthesis");
            }
            SwingUtilities.invokeLater(() -> page.resetSettings());
          }
        } else {
          ProjectSettingsCommand settingsCommand = (ProjectSettingsCommand)getProject().
              getSplitView().getDesignView().findCommand(CommandId.SYNTH_SETTINGS);
          ProjectSettingsDialog dialog = settingsCommand.getSettingsDialog();
          if (dialog != null && dialog.isVisible()) {
            final RunPage page;
            if (run.isImplementation()) {
              page = (RunPage) dialog.findPage("Implementation");
            } else {
              page = (RunPage) dialog.findPage("Synthesis");
            }
            SwingUtilities.invokeLater(() -> page.refreshRunOptions());
          }
        }
      }
    };
    // A run without a strategy gets an empty button label.
    ToolbarButton link_button = createToolbarButton(strategy != null ? strategy.getName() : "", id,
                                  strategyAction);

    form_panel.addComponentRow(1, row++, wrapCenter(link_button), true);

    // show current report strategy
    if (FeatureFlags.isReportStrategyEnabled()) {
      // Shown only with the report strategy flag. The action works only in merged-settings mode,
      // where it focuses the strategy on the visible run settings page.
      form_panel.addLabel(0, row, "Report Strategy: ", false);
      ReportSpecStore repstrategy = run.getReportStrategy();
      link_button = createToolbarButton(repstrategy != null ? repstrategy.getName() : "", id,
          new Action2() {
            @Override
            public void run() {
              if (AppEnvironment.isMergeSettings()) {
                VivadoSettingsCommand settingsCommand = (VivadoSettingsCommand) getProject().
                    getSplitView().getDesignView().findCommand(CommandId.SYNTH_SETTINGS);
                SettingsDialog dialog = settingsCommand.getSettingsDialog(false);
                if (dialog != null && dialog.isVisible()) {
                  final RunSettingsPage page;
                  if (run.isImplementation()) {
                    page = (RunSettingsPage) dialog.findProjectPageByName("Implementation");
                  } else {
                    page = (RunSettingsPage) dialog.findProjectPageByName("Synthesis");
                  }
                  SwingUtilities.invokeLater(() -> page.focusStrategy());
                }
              }
            }
          });
      form_panel.addComponentRow(1, row++, wrapCenter(link_button), true);
    }

    // constraint set link, shown when there is more than one design
    if (project.getDesigns().getCount() > 1) {
      // Shown only when the project has more than one design. The click action looks up the run's
      // design source again when clicked instead of reusing the one named here.
      form_panel.addLabel(0, row, "Constraints:", false);

      String tt = "Select constraint set and display properties";

      // now make the button that displays it
      link_button = createActionToolbarButton(project.getDesignSource(run).getName(),
                      Strings2.RunGadget_SELECT_CONSTRAINT_SET_AND_DISPLAY_PROPERTIES,
                      new Action2() {
        @Override public void run() { showProperties(project.getDesignSource(run)); }
      });
      link_button.setToggled(false);
      form_panel.addComponentRow(1, row++, wrapCenter(link_button), true);
    }

    // With the feature flag on, the button shows the checkpoint name and opens the incremental run
    // dialog. With it off, the button shows the checkpoint file name or None and opens a
    // checkpoint chooser, but the whole row is then hidden below.
    if (run.isSynthesis()) {
      ProjectDesignWindow win = (ProjectDesignWindow) host.getHost();
      // Descriptions.currentTopic is shared static state, set as a side effect of building this
      // row.
      Descriptions.currentTopic = "Set the incremental synthesis checkpoint file";

      incrementalSynthesisLabel = form_panel.addLabel(0,
          row, "Incremental synthesis:", false);
      if (FeatureFlags.isIncrementalSynthesisEnabled()) {
        String icekey = run.getIncrementalCheckpointName();
        String pre = "Incremental Synthesis";
        incrementalSynthesisLink = createActionToolbarButton(icekey, Strings2.RunGadget_INCREMENTAL_SYNTHESIS,
            new Action2() {
              @Override
              public void run() {
                new IncrementalRunDialog(
                    RunStatusGadget.this,
                    getProjectManager(),
                    run.getIncrementalCheckpointPath(),
                    run).showDialog();
              }
            });
      } else {
        incrementalSynthesisLink = createActionToolbarButton(
            StringUtils2.isNotEmpty(run.getIncrementalCheckpointPath()) ? new File(run.getIncrementalCheckpointPath()).getName() : "None",
            Strings2.RunGadget_INCREMENTAL_SYNTHESIS,
            new Action2() {
              @Override
              public void run() {
                SynthesisCheckpointPanel panel =
                    new SynthesisCheckpointPanel(run);
                panel.chooseCheckpointFor(run, win.getWindow());
              }
            });
      }
      form_panel.addComponentRow(1, row, wrapCenter(incrementalSynthesisLink),
                                 true);
      String def = "Set incremental synthesis checkpoint.";
      // The tooltip shows the formatted checkpoint path when one is set, otherwise a description
      // resource.
      String tt = StringUtils2.isNotEmpty(run.getIncrementalCheckpointPath()) ?
            TextFormatter.formatPath(run.getIncrementalCheckpointPath()) :
              Strings2.RunGadget_SET_INCREMENTAL_COMPILE_CHECKPOINT.getDescription();
      incrementalSynthesisLink.setToolTipText("<html>" + tt + "</html>");

      // hide if feature flag off
      incrementalSynthesisLabel.setVisible(FeatureFlags.isIncrementalSynthesisEnabled());
      incrementalSynthesisLink.setVisible(FeatureFlags.isIncrementalSynthesisEnabled());
    }

    // Counterpart for implementation runs. Here AppEnvironment.handleIncrementalDcp, not the
    // feature flag, chooses between the incremental run dialog and the checkpoint chooser, and the
    // row is never hidden.
    if (run.isImplementation()) {
      ProjectDesignWindow win = (ProjectDesignWindow) host.getHost();
      Descriptions.currentTopic = "Set the incremental implementation checkpoint";

      form_panel.addLabel(0, row, "Incremental implementation:",
          false);
      if (AppEnvironment.handleIncrementalDcp()) {
        String icekey = run.getIncrementalCheckpointName();
        String pre = "Incremental Implementation";
        link_button = createActionToolbarButton(icekey, Strings2.RunGadget_INCREMENTAL_IMPLEMENTATION,
            new Action2() {
              @Override
              public void run() { new IncrementalRunDialog(RunStatusGadget.this,
                                                           getProjectManager(),
                                                           run.getIncrementalCheckpointPath(),
                                                           run).showDialog(); }
            });
      } else {
        link_button = createActionToolbarButton(
            StringUtils2.isNotEmpty(run.getIncrementalCheckpointPath()) ? new File(run.getIncrementalCheckpointPath()).getName() : "None",
            Strings2.RunGadget_INCREMENTAL_IMPLEMENTATION,
            new Action2() {
              @Override
              public void run() {
                ImplementationCheckpointPanel panel =
                    new ImplementationCheckpointPanel(run);
                panel.chooseCheckpointFor(run, win.getWindow());
              }
            });
      }
      form_panel.addComponentRow(1, row, wrapCenter(link_button), true);
      String def = "Set incremental compile checkpoint.";
      String tt = StringUtils2.isNotEmpty(run.getIncrementalCheckpointPath()) ?
          TextFormatter.formatPath(run.getIncrementalCheckpointPath()) :
            Strings2.RunGadget_SET_INCREMENTAL_COMPILE_CHECKPOINT.getDescription();
      link_button.setToolTipText("<html>" + tt + "</html>");

    }

    // add panels
    c0_panel.add(form_panel, BorderLayout.CENTER);

    return c0_panel;
  }

  /**
   * Counts messages of one severity for the run. When the count is positive it adds a button row
   * that filters the Messages window, and it returns whether a row was added so the caller can
   * advance. Without a message view the count stays -1 and no row is added.
   */
  private boolean addMessageRow(MessageSeverity severity,
                                int row,
                                FormPanel form,
                                Experiment run) {
    // data
    int count = -1;

    MessageView view = ((AppWindow) host.getHost().getContainer3()).
        getSplitView().getMessageView();
    if (view != null) {
      // The secondary run uses the counts of visible messages, the primary run the filtered
      // counts, and any other run sums the counts over its own message handles.
      if (run.equals(getProjectManager().getSecondaryRun())) {
        count = view.getMessageTree().countVisibleBySeverity(severity);
      } else if (run.equals(getProjectManager().getPrimaryRun())) {
        count = view.getMessageTree().countFilteredBySeverity(severity);
      } else {
        count = countMessages(severity, run);
      }
    }

    // params
    String countString = String.valueOf(count);
    String suffix = " " + severity.getName();
    // Plural suffix unless the count is exactly 1. Example: 1 gives "1 " plus the name, 3 gives "3
    // " plus the name and "s".
    String label = countString + (count == 1 ? suffix : suffix + "s");
    Icon icon = null;

    // pick the icon for the severity
    if (count > 0) {
      if (severity == MessageSeverity.error) {
        icon = Icons.ERROR.getIcon();
      } else if (severity == MessageSeverity.critical_warning) {
        icon = Icons.CRITICAL_WARNING.getIcon();
      } else {
        icon = Icons.WARNING.getIcon();
      }
    }

    if (count > 0) {

      // message keys
      String base = "Show error";
      String errorCritical =  "Show error and critical warning messages in Messages windows.";
      String warningError = "Show warning and error messages in Messages windows.";

      // Tooltip resource chosen by severity; anything other than error or critical warning takes
      // the warning text.
      Strings2 tt = MessageSeverity.error == severity ? Strings2.RunGadget_SHOW_ERROR
          : (MessageSeverity.critical_warning == severity ? Strings2.RunGadget_SHOW_ERROR_AND_CRITICAL_WARNING_MESSAGES
          : Strings2.RunGadget_SHOW_WARNING_AND_ERROR_MESSAGES_IN_MESSAGES);

      // button that shows the matching messages in the Messages window
      ToolbarButton button = createIconCommandButton(label,
                               icon,
                               CommandId.MESSAGE_WINDOW,
                               tt,
                               new Action2() {
                                 @Override
                                 public void run() {
                                   MessageView v = ((AppWindow) host.getHost().getContainer3()).
                                       getSplitView().getMessageView();
                                   if (v != null) {
                                     // Exactly one of the three severity flags is true, so the
                                     // window shows only this severity with the other filters off.
                                     // The group filter is applied on a later event-loop turn and
                                     // is chosen by synthesisMode, not by the run's type.
                                     v.applySeverityFilters(MessageSeverity.error == severity,
                                                            MessageSeverity.critical_warning == severity,
                                                            MessageSeverity.warning == severity,
                                                            false, false, false);

                                     // filter by the synthesis or implementation message group
                                     SwingUtilities.invokeLater(() -> { v.setFilterName((synthesisMode ? ProbeGroup.SYNTH_GROUP : ProbeGroup.IMPL_GROUP).getName()); });
                                   }
                                 }
                               });

      button.setToggled(false);

      form.addComponentRow(1,
          row,
          wrapCenter(button),
          true);

    }

    return (count > 0);
  }


  /**
   * Sums the counts of the matching level across the run's handles, skipping null handles.
   * Severities other than error and critical warning are counted as warnings, and a run with no
   * handles gives 0.
   */
  private int countMessages(MessageSeverity severity, Experiment impl) {
    MsgMgrHandleIterator iter = impl.getMessageHandles();
    int count = 0;
    while (iter.hasNext()) {
      MessageSourceHandle handle = iter.nextHandle();
      if (handle == null) { continue; }
      count += handle.getMessageCount(severity == MessageSeverity.error ?
          Message2.MessageLevel.ERROR : (severity == MessageSeverity.critical_warning ?
              Message2.MessageLevel.CRITICAL_WARNING : Message2.MessageLevel.WARNING));
    }
    return count;
  }


  /**
   * Build up the panel with the route status section
   */
  private JComponent buildRouteStatus( Experiment run)
  {
    // Without stored data, a placeholder panel titled Route Status is returned.
    if (!run.hasRouteStatusData()) {
      return createRunPanel(null, "Route Status");
    }

    // Reached only after hasRouteStatus has decoded a record, so status is taken as non-null.
    RouteStatusProto status = parseRouteStatus(run.getRouteStatusKey());

    String conflictString  = Integer.toString(status.getConflictNetCount());
    String unroutedString  = Integer.toString(status.getUnroutedNetCount());
    String partialString   = Integer.toString(status.getPartiallyRoutedNetCount());
    String crrString = Integer.toString(status.getFullyRoutedNetCount());

    // Widths are measured in the host font. max_width is the widest of the four count strings and
    // goes to every row so the values line up; widths 7, 14, 7 and 21 give 21.
    FontMetrics fm = getFontMetrics(host.getFont());

    int max_width = Math.max(Math.max(StringUtils2.stringWidth(conflictString, fm),
                                      StringUtils2.stringWidth(unroutedString, fm)),
                             Math.max(StringUtils2.stringWidth(partialString, fm),
                                      StringUtils2.stringWidth(crrString, fm)));

    // row titles
    String conflictNets  = "Conflict nets";
    String unroutedNets  = "Unrouted nets";
    String partialNets   = "Partially routed nets";
    String fullyRoutedNets = "Fully routed nets";

    // populate the panel with the stats fields
    final FormPanel content = new FormPanel(false);
    content.setOpaque(false);

    // populate the form panel with each entry
    int row=0;
    addRow(content, conflictNets, conflictString, Strings2.RunGadget_CONFLICT_NETS, row++, max_width);
    addRow(content, unroutedNets, unroutedString, Strings2.RunGadget_UNROUTED_NETS, row++, max_width);
    addRow(content, partialNets, partialString, Strings2.RunGadget_PARTIALLY_ROUTED_NETS, row++, max_width);
    // The last row does not advance the counter.
    addRow(content, fullyRoutedNets, crrString, Strings2.RunGadget_FULLY_ROUTED_NETS, row, max_width);

    return content;
  }


  /**
   * Build up panel with all the failed nets for the current run (impl only)
   */
  private JComponent buildFailedNets( Experiment run)
  {
    // Without stored data, a placeholder panel titled Failed Nets is returned.
    if (!run.hasFailedNetsData()) {
      return createRunPanel(null, "Failed Nets");
    }

    FailedNetsProto proto = parseFailedNets(run.getFailedNetsKey());
    // The capacity comes from the proto's entry count. Empty entries are skipped, so there may be
    // fewer rows.
    ArrayList<ArrayList<String>> fails = new ArrayList<ArrayList<String>>(proto.getFailedNetsCount());

    int modelcols=0;
    Iterator items = proto.getFailedNetsList().iterator();

    while (items.hasNext())
    {
      // Each non-empty entry is split on commas into one row. StringTokenizer drops empty fields,
      // so "a,,b" gives two cells.
      String s = (String)items.next();
      if (!StringUtils2.isNotEmpty(s)) { continue; }
      StringTokenizer toks = new StringTokenizer(s, ",");

      ArrayList<String> list = new ArrayList<String>(3);
      fails.add(list);

      // get each tok
      int cols=0;
      while (toks.hasMoreTokens())
      {
        list.add(toks.nextToken());
        cols++;
      }

      // The column count is that of the widest row. Example: "a,b" and "c,d,e" give 3 columns,
      // with the first row's third cell blank.
      modelcols = Math.max(cols,modelcols);
    }


    // populate the table model layer
    String name = "Table";
    FilterableTable2 table = new FilterableTable2(new
                                                     StringTableModel(modelcols, fails),
                                                 Strings2.RunGadget_TABLE);
    // Four rows are visible. The header is removed and sorting is off below, so rows keep the
    // proto's order.
    table.setVisibleRowCount(4);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    JTableUtils.fitAllColumnWidths(table);

    // hide the table header
    table.setTableHeader(null);

    // disable sorting
    table.setSortable(false);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new ScrollPane(table));

    // normalize background color
    panel.setBackground(defaultBackground());
    return panel;
  }


  /**
   * Lays out the failed-net entries as a form grid instead of a table. Each token gets a cell at
   * an even column followed by a filler, and a growing filler closes the row. Example: "a,b" puts
   * cells at 0 and 2, fillers at 1 and 3, and the growing filler at 4.
   */
  private JComponent buildFailedNetsGrid( Experiment run)
  {
    if (!run.hasFailedNetsData()) {
      return createRunPanel(null, "Failed Nets");
    }

    FailedNetsProto proto = parseFailedNets(run.getFailedNetsKey());

    // populate the panel with the stats fields
    final FormPanel content = new FormPanel(false);
    content.setOpaque(false);

    // populate the form panel with each entry
    int row=0;

    Iterator items = proto.getFailedNetsList().iterator();
    while (items.hasNext())
    {
      String s = (String)items.next();
      if (!StringUtils2.isNotEmpty(s)) { continue; }
      StringTokenizer toks = new StringTokenizer(s, ",");

      // get each tok
      int col=0;
      while (toks.hasMoreTokens())
      {
        String tok = toks.nextToken();
        content.addCell(col++, row, null, tok, (Resource2)null, false, false);
        content.addFiller(col++, row, false);
      }

      content.addFiller(col, row, true);
      row++;
    }

    return content;
  }

  /**
   * True only when the data decodes and at least one of the four counts is nonzero; all-zero
   * counts are treated as no data.
   */
  private boolean hasRouteStatus(Experiment run) {
    if (!run.hasRouteStatusData()) {
      return false;
    }
    RouteStatusProto status = parseRouteStatus(run.getRouteStatusKey());
    if (status == null || (status.getConflictNetCount()==0 && status.getUnroutedNetCount()==0 &&
                           status.getPartiallyRoutedNetCount()==0 && status.getFullyRoutedNetCount()==0) ) {
      return false;
    }
    return true;
  }

  /**
   * True only when the data decodes with at least one entry, and empty entries still count toward
   * that.
   */
  private boolean hasFailedNets(Experiment run) {
    if (!run.hasFailedNetsData()) {  return false;  }
    FailedNetsProto proto = parseFailedNets(run.getFailedNetsKey());
    if ((proto == null || proto.getFailedNetsCount()==0) ) {  return false;  }
    return true;
  }


  /**
   * Adds a read-only field for each available stat spec from the third on, with the value read by
   * stat type; an unmatched type leaves val null and adds no field. A trailing parenthesised part
   * of the name becomes a unit suffix: "Time (s)" with 12 gives the label "Time:" and the value
   * "12 s". A parenthesis at index 0 disables the split.
   */
  private void addTimingScores(Experiment run, FormPanel content, int row) {

    AbstractList stats = ExperimentRegistry.getInstance().getStatSpecs();
    if (stats.size() < 3) { return; }
    // skip the first two stats
    for (int i = 2; i < stats.size(); i++) {
      ExpStatSpec spec = (ExpStatSpec) stats.get(i);
      ExpStat stat = run.getStat(spec);
      if (!stat.isAvailable()) { continue; }
      Object val = null;
      int type = spec.getStatType();
      if (type == ExpStatSpec.TYPE_DTSTAMP) {
        val = stat.getDateVal();
      }
      if (type == ExpStatSpec.TYPE_TIME) {
        val = stat.getTimeVal();
      }
      if (type == ExpStatSpec.TYPE_LONG) {
        val = stat.getLongVal();
      }
      if (type == ExpStatSpec.TYPE_STRING) {
        val = stat.getStringVal();
      }
      if (type == ExpStatSpec.TYPE_DOUBLE) {
        val = stat.getDoubleVal();
      }
      if (val != null) {
        String name = spec.getName();
        String suffix = "";
        int l1 = name.lastIndexOf("(");
        int l2 = name.lastIndexOf(")");
        if (l1>0 && l2>0) {
          suffix = " " + name.substring(l1+1, l2);
          name = name.substring(0,l1).trim();
        }
        ResourceTextField field = createTextField(content,
                                 0, row++, name + ":",
                                 val + suffix,
                                 true);

        // highlight a positive timing score in red
        field.setForeground(Color.black);
        // Red when the name is timing score in any letter case and the value is above zero; black
        // otherwise.
        if (name.equalsIgnoreCase("timing score")) {
          if (Integer.valueOf(val.toString()).intValue() > 0) {
            field.setForeground(Color.red);
          }
        }
      }
    }
  }


  /**
   * Replaces the selection with obj, with this gadget as the source, then runs the Properties
   * window command if it is found and executable.
   */
  private void showProperties(SelectableObject obj) {
    SelectionModel2 sel = ((PlanAheadTab)host.getHost()).getProjectDataJ();
    sel.clearSelection(this);
    sel.addSelection(obj, this);
    CommandHandler cmd = GuiActions.getCurrentProject().
        getSplitView().getDesignView().findCommand(CommandId.PROPERTIES_WINDOW);

    if (cmd != null && cmd.isExecutable())
      cmd.execute();
  }

  /**
   * Full rebuild of the card, followed by a revalidate so the scroll area lays out the new rows.
   */
  private void update() {
    initContent();
    contentScroll.revalidate();
  }

  @Override
  public void handleGuiEvent( GuiEvent event ) {

    switch (event.getType()) {
      case 156:
      case 157:
        update();
        break;
      // Rebuilds only when the source is a MessageView that reports isShowingAll; events from
      // other sources are ignored.
      case 202:
        Object s = event.getSource();
        if (s instanceof MessageView && ((MessageView)s).isShowingAll())
          update();
        break;
      case 270:
      case 275:
        update();
        break;
      default:
        break;
    }

  }

  @Override
  public void handleTclEvent( TclEvent event ) {

    switch ((EventType) event.getType()) {
    case RUN_OPTIONS_MODIFIED:
    case RUN_MODIFY:
    case RUN_ADD:
    case RUN_DELETE:
    case RUN_CURRENT:
    case REPORT_DELETE:
    case REPORT_MODIFY:
      // Ignored when there is no host, since the rebuild reads the project through it.
      if (host==null) { return; }

      update();
      break;

      // clear contents before the design mode changes, rebuild after it
    case PROJ_DESIGN_MODE_SET:
      // The pre-event clears the content and raises designMode so other events don't rebuild. The
      // post-event lowers the flag and rebuilds.
      if (event.isNotPostEvent()) {
        contentScroll.clear2();
        designMode = true;
      }
      else {
        designMode = false;
        update();
      }
    break;

    default: break;
    }
  }

  /**
   * Safe to call repeatedly, because the field is nulled after the stop.
   */
  private void stopUpdateTimer() {
    if (updateTimer != null) {
      updateTimer.stop();
      updateTimer = null;
    }
  }

  /**
   * Caption in column 0, value label in column 1 without east-west growth, and an empty cell in
   * column 2. The caption is linked to the value label.
   */
  private void addRow( FormPanel content, String title, String val, Resource2 key, int row, int max_width)
  {
    JLabel label = content.addFieldLabel(0, row, title + ":");
    JLabel value = createValueLabel(val, key, max_width);
    label.setLabelFor(value);

    content.addComponentRow(1, row, value, /*grow EW*/false);
    content.addEmptyRow(2, row);
  }

  private JLabel createValueLabel( String value, Resource2 label, int max_width) {

    JLabel l = new RecordableLabel(value, getDefaultIcon());

    l.setHorizontalAlignment(JLabel.RIGHT);
    // Preferred width is max(max_width, own width) + 10 + icon width. Example: max_width 21, own
    // width 14 and an icon 16 wide give 47.
    ComponentUtils.setPreferredWidth(l, Math.max(max_width, l.getPreferredSize().width) + 10 + getDefaultIcon().getIconWidth());

    return l;
  }

  /**
   * No insets around the gadget
   * @return zero insets
   */
  public Insets getInsets() {
    // Zero insets override whatever the superclass would report.
    return ComponentUtils.createZeroInsets();
  }


  /**
   * Cleanup when closing the page
   */
  @Override
  public void cleanup() {

    // Stops the timer first, then removes the project, event bus and registry listeners from
    // addListeners before the superclass cleanup.
    stopUpdateTimer();

    ((PlanAheadTab)host.getHost()).getProject().removeEventListener(this);
    EventBus.getInstance().removeListener(this);
    ExperimentRegistry.getInstance().removeRunListener(getProjectManager(), this);
    super.cleanup();
  }


  /**
   * Decodes the route status protobuf stored under the given key
   */
  private RouteStatusProto parseRouteStatus(String key) {

    // Bytes are loaded from RouteUtil by key. The result is null when nothing is stored or when
    // parsing throws an IOException, which is logged; callers treat null as no route status.
    RouteStatusProto route_status;
    byte[] buffer;

    // get the route status data from the object store using the key
    buffer = RouteUtil.loadBytes(key);

    if (buffer==null) {  return null;  }

    Message.Builder builder = RouteStatusProto.newBuilder();

    try {
      route_status = (RouteStatusProto) builder.mergeFrom(buffer,0,buffer.length-1).build();

    } catch (IOException io_exception) {
      AppEnvironment.logException(io_exception);
      return null;
    }

    return route_status;
  }

  /**
   * Failed-nets data is stored as text, which MessageCodec decodes into bytes before parsing.
   * Empty text or a parse failure gives null, which hasFailedNets treats as no data.
   */
  private FailedNetsProto parseFailedNets(String key) {
    String failedNets = DrcReporter.getDrcProtobuf(key);
    if (!StringUtils2.isNotEmpty(failedNets)) {
      return null;
    }
    Message.Builder builder = FailedNetsProto.newBuilder();
    FailedNetsProto fnet;

    byte buf[] = MessageCodec.decode(failedNets);

    try {
      fnet = (FailedNetsProto) builder.mergeFrom(buf,0,buf.length-1).build();
    } catch (IOException io_exception) {
      AppEnvironment.logException(io_exception);
      return null;
    }
    return fnet;
  }

}
