/*
 * Shows and edits one run (an Experiment) in a tabbed property dialog with General, Options,
 * Reports, Log and Messages pages. initContent builds the tab components once, and each
 * onObjectSet loads a run into them, starts a fresh log monitor and restarts the status timer.
 * Edits in the General and Options tabs are found by comparing field values against the run
 * (hasGeneralChanges, hasOptionsChanges). They are reported upward through notifyIfModified and
 * written back through ExpRunCommands in onItemSelected, after confirmation prompts. The Reports
 * tab holds a report tree, its toolbar and, when reports are enabled, a report strategy chooser
 * that is rebuilt whenever strategy events arrive from the event bus. Message views are cached per
 * run, with one shared view held under the null key until initMessagePanel binds it to a run;
 * clear and cleanup stop the timer and log monitor and unregister the listeners.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.PlanAhead;
import ui.UiAnnotations.OverrideMarker;
import ui.bdcmd.ExpRunCommands;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.ReportUtils;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.dlg.popup.FloorplanLabel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.report3.EditRunReportDialog;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.dlg.runsettings.StrategyPanel;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.dlg.validation.ProjectCheckCallback;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.RunActions;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.views.ProjectDesignWindow;
import ui.views.experiment.LogMonitor;
import ui.views.messages2.MessageView;
import ui.views.messages2.MessageViewMode;
import ui.views.statemonitor.StaleStatus;
import ui.e.icon.Icons;

/**
 * Tabbed property panels for a run (General, Options, Reports, Log and Messages).
 */

public class ExpRunPropPanels extends PropertyPanelsDialog implements ListSelectionListener, GuiEventListener {

  //----------------------------------------------------
  private static String editAction = "EDIT"; //$NON-NLS-1$
  /**
   * Action command strings for the edit and generate toolbar buttons; the action listener in
   * createReportsTab matches incoming commands against these same fields.
   */
  private static String generateReportAction = "GENERATE_REPORT"; //$NON-NLS-1$
  /**
   * Fixed tab indices. The framework asks createItemPanel, getItemTitle and getItemLabelKey for
   * every index below tabCount, and any index not handled here, such as TAB_UNUSED, falls through
   * to the superclass.
   */
  private static final int TAB_GENERAL = 0;
  private static final int TAB_UNUSED = 1;
  private static final int TAB_OPTIONS = 2;
  private static final int TAB_LOG = 3;
  private static final int TAB_REPORTS = 4;
  private static final int TAB_MESSAGES = 5;
  /**
   * Returned by getItemCount, so the framework builds six tab slots, numbered 0 to 5.
   */
  private int tabCount = 6;

  private StatisticsTablePanel generalPanel;
  /**
   * The run currently displayed. It is set in onObjectSet and reset to null by clear, and most
   * methods below dereference it without a check.
   */
  Experiment run;

  private ResourceTextField nameField;
  private RunSettingsPanel optionsPanel;
  private JPanel logPanel;
  private ToolBarPanel logToolbar;
  private ResourceTextField descriptionField;
  private ResourceTextField runDirField;
  private ExpReportTreePanel reportsTree;
  private TextPanel reportsPanel;
  /**
   * One message view per run. The null key, which HashMap allows, holds a shared view that
   * getMessagesPanel creates before any run is bound; initMessagePanel moves it to the run's own
   * key.
   */
  private HashMap<Experiment, MessageView> messagePanels = new HashMap<Experiment, MessageView>();
  /**
   * Computed in onObjectSet as run.canEditOptions() and not project.isReadOnly(). It controls the
   * name field, the options panel, the part chooser, the constraint display and the read-only form
   * of the strategy panel.
   */
  private boolean editable;

  private ResourceTextField statusField;
  private FloorplanLabel pblockChooser;
  // The Log panel
  private LogMonitor logController;
  /**
   * Status refresh timer, registered with the project. startStatusTimer replaces it on every
   * onObjectSet and stopStatusTimer removes it.
   */
  private ActionTimer refreshTimer2;
  private JLabel runDirLabel;
  private DeviceChooserDialog partChooser;
  private JLabel synthRunLabel;
  private SelectablePanel synthRunChooser;
  private JLabel constraintsLabel;
  private JPanel constraintsPanel;
  private ConstraintSetCombo constraintChooser;
  private JLabel pblockLabel;
  /**
   * Set by the options panel's clearListeners override and cleared after load, save or clear.
   * hasOptionsChanges treats it as a pending options change even when the panel itself reports no
   * modification.
   */
  private boolean optionsDirty;
  private ItemListener constraintListener;
  /**
   * Reentrancy guard for notifyIfModified, so a parent notification that calls back into this
   * class does not notify a second time.
   */
  private boolean refreshing = false;
  private JPanel logComponent;
  private ResourceToggleButton pauseToggle;
  private ResourceJideButton addReportButton;
  private ResourceJideButton removeReportButton;
  private ToolBarPanel reportsToolbar;
  private ResourceJideButton editReportButton;
  private RecordableLabel reportStrategyLabel;
  /**
   * The run's report strategy as captured by onObjectSet. The strategy chooser preselects it, and
   * selections and saved strategies are compared against it.
   */
  ReportSpecStore savedStrategy;
  StrategyTreeChooser strategyChooser;
  /**
   * A single panel reused for the whole dialog; rebuildStrategyChooser and updateStrategyPanel
   * replace its children instead of creating a new panel.
   */
  private JPanel strategyPanel =new JPanel(new BorderLayout(7,7));
  /**
   * Refreshes toolbar button states when the report tree selection settles. rebuildStrategyChooser
   * detaches it and reattaches it around each rebuild.
   */
  private ListSelectionListener reportsSelectionListener;
  private ResourceJideButton generateReportsButton;

  //----------------------------------------------------
  public ExpRunPropPanels(ProjectDesignWindow projectWindow, Component parent) {
    // Only stores the owning window and parent here; the tab components are created later in
    // initContent.
    super(projectWindow, parent);
  }

  /*
   * Registers this object as a GUI event listener.
   */
  private void register() {
    // Called from every onObjectSet; clear removes this listener from the bus again.
    EventBus.getInstance().addListener(this);
  }

  /**
   * Create the tab components (General, Options, Reports, Log, Messages, if any).
   */
  @Override
  public void initContent() {
    // Tabs are built in this order. createReportsTab may build the strategy chooser, which reads
    // run and savedStrategy; when neither is set yet, rebuildStrategyChooser hides the strategy
    // panel.
    createGeneralTab();
    createOptionsTab();
    createReportsTab();
    onInitHook();
    createLogToolbarTab();
    // Gives the TAB_UNUSED index a panel so that the tab slots stay contiguous.
    createPanel(TAB_UNUSED);  // place an holder at TAB_UNUSED

    // listen to the experiments registry
    ExperimentRegistry.getInstance().addListener(this);
  }

  /**
   * Loads the given run into all tabs.
   */
  @Override
  public void onObjectSet(SelectableObject object) {
    // The order matters here. run, savedStrategy and editable must be set before loadRunFields,
    // applyOptions and refreshReportsPanel, because all three read them. onItemClosed also calls
    // this method to reload every tab from the unchanged run.
    register();

    run = (Experiment) object;
    savedStrategy=run.getReportStrategy();
    // Options and name become editable only when the run allows option edits and the project is
    // writable.
    editable = run.canEditOptions() && !project.isReadOnly();

    ensureInitialized();
    loadRunFields();
    applyOptions();
    // Any monitor left from the previous run is stopped and removed before the new one is created.
    createLogController();
    this.refreshReportsPanel();
    // update the panel content for the run
    updatePanelContent(run);
    // startStatusTimer stops any earlier timer first, so repeated calls do not stack timers.
    startStatusTimer();

  }

  @Override
  public int getItemCount() {
    // Always 6, and not reduced when onRefresh removes tabs from the context.
    return tabCount;
  }

  @Override
  public JPanel createItemPanel(int tab) {
    // Maps each tab index to the panel built in initContent. The Messages panel is the only one
    // looked up lazily.
    if (tab == TAB_GENERAL)
      return generalPanel;
    if (tab == TAB_OPTIONS)
      return optionsPanel;
    if (tab == TAB_REPORTS) {
      // Refreshes the button states and the per-tab hooks before the Reports panel is handed to
      // the framework.
      onItemChanged(tab);
      return reportsPanel;
    }
    if (tab == TAB_LOG)
      return logPanel;
    if (tab == TAB_MESSAGES)
      return getMessagesPanel();
    return super.createItemPanel(tab);
  }

  /**
   * Creates and returns a MessageView component for the current
   * {@link Experiment} run. 
   * Note that the messages are attached to
   * the view later on by {@link ExpRunPropPanels#initMessagePanel(boolean)}
   */
  private MessageView getMessagesPanel() {
    // Looks first for the current run's own view, then for the shared view under the null key, and
    // creates a new view only when neither exists. For example, the first call before any run is
    // bound creates a view and stores it under null, and initMessagePanel later moves that view to
    // the run's key.
    MessageView mPanel = this.messagePanels.get(run);
    if (mPanel == null) {
      mPanel = this.messagePanels.get(null); // first check if shared panel exists
    }
    if (mPanel == null) {
      mPanel = new MessageView(context2.getConsoleFrame(), MessageViewMode.RUN);
      mPanel.setName("Messages"); //$NON-NLS-1$
      // Storing the new view under null lets the next initMessagePanel adopt it rather than build
      // a second view.
      messagePanels.put(null, mPanel); // make shared messagePanels available for other runs
    }
    return mPanel;
  }

  /**
   * Removes the tabs that do not apply to the current run.
   */
  @Override
  public void onRefresh() {
    // Binds a message view to the run without forcing a reattach when the run already has one.
    initMessagePanel(false);
    if (run != null) {
      // Runs whose reports are unavailable lose the Reports tab.
      if (run.isReportsUnavailable()) {
        context.removeTabAt(TAB_REPORTS);
      }
    }
    // Lets the strategy panel inside the Options tab update the visibility of its own components
    // before tabs are removed.
    optionsPanel.getContentPanel().updateVisibility();
    if( run != null){
      // For runs that report an options tab, reports-only runs lose the Reports tab here, and the
      // next block then removes the Options tab for all such runs.
      if( run.hasOptionsTab()){
        if(run.isReportsOnly()){
          context.removeTabAt(TAB_REPORTS);
        }
      }
    }
    if( run != null){
      if( run.hasOptionsTab()){
        context.removeTabAt(TAB_OPTIONS);
      }
    }
  }

  @Override
  public void onObjectUnset(SelectableObject object) {
    // Only pushes the options panel's requirement text update; the timer, log monitor and
    // listeners stay active until clear.
    if (this.optionsPanel != null) {
      this.optionsPanel.getContentPanel().updateRqsText();
    }
  }

  @Override
  public String getItemTitle(int tab) {
    // Titles come from the names given to each panel when it was built, such as "Options",
    // "Reports" and "Log".
    if (tab == TAB_GENERAL) {
      return generalPanel.getName();
    }
    if (tab == TAB_OPTIONS) {
      return optionsPanel.getName();
    }
    if (tab == TAB_REPORTS) {
      return reportsPanel.getName();
    }
    if (tab == TAB_LOG) {
      return logPanel.getName();
    }
    if (tab == TAB_MESSAGES) {
      // May create the shared message view as a side effect, just as createItemPanel does.
      MessageView mPanel = getMessagesPanel();
      return mPanel != null ? mPanel.getName() : ""; //$NON-NLS-1$
    }
    return super.getItemTitle(tab);
  }

  @Override
  public Resource2 getItemLabelKey(int tab) {
    // Only the resource key is returned. Indices without a key, such as TAB_UNUSED, get the
    // superclass's key.
    String label = ""; //$NON-NLS-1$
    PAResource key = null;
    if (tab == TAB_GENERAL) {
      label = "General"; //$NON-NLS-1$
      key = PAResource.ExpRunPropPanels_GENERAL;
    } else if (tab == TAB_OPTIONS) {
      label = "Options"; //$NON-NLS-1$
      key = PAResource.ExpRunPropPanels_OPTIONS;
    } else if (tab == TAB_REPORTS) {
      label = "Reports"; //$NON-NLS-1$
      key = PAResource.ExpRunPropPanels_REPORTS;
    } else if (tab == TAB_LOG) {
      label = "Log"; //$NON-NLS-1$
      key = PAResource.ExpRunPropPanels_LOG;
    } else if (tab == TAB_MESSAGES) {
      label = "Messages"; //$NON-NLS-1$
      key = PAResource.ExpRunPropPanels_MESSAGES;
    }
    return key != null ? key : super.getItemLabelKey(tab);
  }

  /**
   * Shows the report strategy panel, read-only when the run is not editable.
   */
  private void updateStrategyPanel() {
    // When the run is not editable, the chooser is replaced by a read-only text field that shows
    // the chosen strategy. After that, in every case, the panel is shown only when a run is set
    // and is not locked.
    if (!editable) {
      // read-only full strategy usage
      String title = "Report Strategy"; //$NON-NLS-1$
      if (strategyChooser == null) {
        strategyPanel.setVisible(false);
      } else {
        Object item = strategyChooser.getSelectedItem();
        if (item == null) {
          // With nothing selected in the chooser, the strategy captured at onObjectSet is shown
          // instead.
          item = savedStrategy;
        }
        ResourceTextField b = new ResourceTextField(item.toString(), PAResource.ExpRunPropPanels_REPORT_STRATEGY);
        b.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        b.setOpaque(false);
        b.setEditable(false);
        // Removing all children drops the chooser and the save button, leaving only the label and
        // the read-only field.
        strategyPanel.removeAll();
        strategyPanel.add(reportStrategyLabel, BorderLayout.WEST);
        strategyPanel.add(b, BorderLayout.CENTER);
      }
    }
    strategyPanel.setVisible(run != null && !run.isRunLocked());
  }

  /*
   * (non-Javadoc)
   * @see ui.frmwork.events.GuiEventListener#handleGuiEvent(ui.frmwork.events.GuiEvent)
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Dispatches on the numeric event type. Events of type 155 carrying an ExpStrategy are added
    // to the Options tab's strategy list, and types 160 and 161 are handled only while reports are
    // enabled.
    int type = event.getType();
    ExpStrategy strategy = null;
    ReportSpecStore report_strategy = null;
    if (type == 155) {
      // a new run strategy
      Object obj = event.getObject();
      if (obj instanceof ExpStrategy) {
        strategy = (ExpStrategy) obj;
      }
      // The strategy is added only when the event carried an ExpStrategy and the options panel and
      // its content panel exist.
      if (strategy != null && optionsPanel != null) {
        StrategyPanel contentPanel = optionsPanel.getContentPanel();
        if (contentPanel != null) {
          contentPanel.addStrategyItem(strategy);
        }
      }
    } else if (FeatureFlags.isReportsEnabled() && (
        type == 160 ||
        type == 161 )
        ) {
      // a report strategy was changed (160) or added (161)
      Object obj = event.getObject();
      // Events whose object is not a ReportSpecStore still cause the rebuild below; only the
      // applyStrategy step needs the object.
      if (obj instanceof ReportSpecStore) {
        report_strategy = (ReportSpecStore) obj;
      }
      // Rebuilding picks up the changed strategy list. For type 161 the added strategy is also
      // passed to applyStrategy, and updateStrategyPanel then restores the read-only layout when
      // needed.
      rebuildStrategyChooser();
      if (report_strategy != null && type == 161) {
        applyStrategy(report_strategy);
      }
      updateStrategyPanel();
    }

  }

  private void applyStrategy(ReportSpecStore report_strategy) {
    // Asks the chooser to drop the user node for this strategy. This depends on strategyChooser
    // having been built by an earlier rebuildStrategyChooser.
    this.strategyChooser.removeUserNode(report_strategy);
  }

  /**
   * Resets the tree by giving it an empty experiment list and clearing the selection, then loads
   * the current run again and collapses the rows.
   */
  public void reloadReports() {
    this.reportsTree.expandRows();
    ArrayList<Experiment> list = new ArrayList<Experiment>();
    this.reportsTree.setExperiments(list);
    this.reportsTree.clearRowSelection();
    this.reportsTree.setExperiment(run);
    this.reportsTree.collapseRows();
  }

  /**
   * Same reset as reloadReports, but the current run is not set again, so the tree is left holding
   * the empty list.
   */
  public void refreshReports() {
    this.reportsTree.expandRows();
    ArrayList<Experiment> list = new ArrayList<Experiment>();
    this.reportsTree.setExperiments(list);
    this.reportsTree.clearRowSelection();
  }

  /**
   * Same as reloadReports without the initial expandRows call.
   */
  public void reloadReportsSelection() {
    ArrayList<Experiment> list = new ArrayList<Experiment>();
    this.reportsTree.setExperiments(list);
    this.reportsTree.clearRowSelection();
    this.reportsTree.setExperiment(run);
    this.reportsTree.collapseRows();
  }

  /**
   * True only when a run is loaded and either the incremental checkpoint environment setting or
   * the incremental flow feature flag is on.
   */
  private boolean hasReportAccess() {
    if (run != null && (AppEnvironment.handleIncrementalDcp() || FeatureFlags.isIncrementalFlowEnabled())) {
      return true;
    }
    return false;
  }

  /**
   * Create the GeneralPanel
   * 
   */
  private void createGeneralTab() {
    // Builds the form row by row, with labels in column col and editors in col + 1. row is
    // increased after each field so every field gets its own line.
    generalPanel = new StatisticsTablePanel();

    FormPanel form = generalPanel.getTable();
    int row = 0;
    int col = 0;

    // /----------- Run Name -----------------\
    String title = "Name: "; //$NON-NLS-1$
    // The name typed here is compared with the run's name in hasGeneralChanges and validated by
    // isValidRunName in applyRunProperties.
    nameField = createEditField(form, col, col, row, title, "", Character.valueOf('N'), PAResource.ExpRunPropPanels_NAME, true, false); //$NON-NLS-1$
    nameField.setColumns(21);
    form.addEmptyRow(2, row);
    row++;

    // /-----------------------------------
    BrowsableTextField.BrowseListener browseListener = new BrowsableTextField.BrowseListener() {
      @Override
      public void onBrowseStart(BrowsableTextField browser) {
      }

      @Override
      public void onBrowseEnd(BrowsableTextField browser) {
        notifyIfModified(TAB_GENERAL);
      }
    };

    //
    // Device chooser
    //
    String SELECT_PART_FOR_THIS_RUN = "Select part for this run"; //$NON-NLS-1$
    // Starts from the project's device and the implementation run's device; loadRunFields selects
    // the displayed run's device afterwards.
    partChooser = new DeviceChooserDialog(project, context2.getWindow(),
        project.getDevice(), PAResource.ExpRunPropPanels_SELECT_PART_FOR_THIS_RUN,
        project.getDeviceArch(), project.getImplRun().getDevice());
    title = "Part: "; //$NON-NLS-1$
    JLabel label = form.addLabelFor(col, row, title, partChooser.getTextField(),
        null);
    form.addComponentRow(col + 1, row, partChooser, false);
    label.setDisplayedMnemonic('P');
    row++;

    partChooser.setBrowseListener(browseListener);

    // /----------- Description --------------\
    title = "Description: "; //$NON-NLS-1$
    descriptionField = createEditField(form, col, col, row, title, "", Character.valueOf('D'), PAResource.ExpRunPropPanels_DESCRIPTION, true, false); //$NON-NLS-1$
    // Limits the width to 250 while keeping the field's own maximum height.
    descriptionField.setMaximumSize(new Dimension(250, descriptionField.getMaximumSize().height));
    descriptionField.setColumns(21);
    form.addEmptyRow(2, row);
    row++;

    // /-----------------------------------
    title = "Status: "; //$NON-NLS-1$
    // A read-only field whose text and colour refreshStatusLabel maintains.
    statusField = form.addTextFieldWithLabel(col, row, title, "", false); //$NON-NLS-1$
    form.addEmptyRow(2, row);

    row++;
    title = "Synthesis run: "; //$NON-NLS-1$
    synthRunLabel = form.addLabel(col, row, title);
    synthRunChooser = new SelectablePanel(context2, parentComponent);
    form.addComponentRow(col + 1, row, synthRunChooser, false);
    row++;
    synthRunLabel.setLabelFor(synthRunChooser);

    title = "Constraints: "; //$NON-NLS-1$
    constraintsLabel = form.addLabel(col, row, title);
    final String CONSTRAINTS = "Constraints"; //$NON-NLS-1$
    constraintsPanel = new JPanel(new BorderLayout());
    // Starts with the implementation run's constraint set and is disabled while the project is
    // locked.
    constraintChooser = new ConstraintSetCombo(project,
        project.getImplRun().getStrategy().getConstraintSet(), PAResource.ExpRunPropPanels_CONSTRAINTS);
    constraintChooser.setEnabled(!project.isLocked());
    constraintsPanel.add(constraintChooser);
    form.addComponentRow(col + 1, row, constraintsPanel, false);
    row++;
    constraintsLabel.setLabelFor(constraintChooser);

    // Kept in a field so that loadRunFields can detach it while it fills the combo from code,
    // which keeps those changes from marking the tab as modified.
    constraintListener = new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        notifyIfModified(TAB_GENERAL);
      }
    };

    constraintChooser.addItemListener(constraintListener);

    title = "Pblock: "; //$NON-NLS-1$
    pblockLabel = form.addLabel(col, row, title);
    // Shown only for runs whose strategy has a pblock; see loadRunFields.
    pblockChooser = new FloorplanLabel(context2, parentComponent);
    form.addComponentRow(col + 1, row, pblockChooser, false);
    row++;
    pblockLabel.setLabelFor(pblockChooser);

    title = "Run directory: "; //$NON-NLS-1$
    // loadRunFields hides this label and its field when the run has no run directory.
    runDirLabel = form.addLabelCell(col, row, title, false);
    runDirField = form.addTextFieldWithLabel(col + 1, row, null, "", false); //$NON-NLS-1$
    form.addEmptyRow(2, row);
    runDirLabel.setLabelFor(runDirField);
  }

  private void createOptionsTab() {
    // Passes the run's edit flags into the panel. The clearListeners override marks optionsDirty
    // and, when the panel reports a modification, tells the dialog that the Options tab changed.
    optionsPanel = new RunSettingsPanel(
        context2.getConsoleFrame(), run, null, true, run.canEditOptions(), !run.isReportsUnavailable(), true 
        ) {
      @Override
      public void clearListeners() {
        optionsDirty = true;
        if (optionsPanel.isModified()) {
          notifyIfModified(TAB_OPTIONS);
        }
      }
    };
    optionsPanel.setName("Options"); //$NON-NLS-1$
    optionsPanel.setBorder(null);
    optionsPanel.setEditable(editable);
    // actionBar, inherited from the superclass, hears of changes in the options panel.
    optionsPanel.addChangeListener(actionBar);
  }

  private void populatePopupMenu(JPopupMenu menu) {
    // Fills the menu with five run actions, each built for the current run.
    RunActions runActions = new RunActions(context2, run);
    menu.add(runActions.createChangeSettingsItem());
    menu.add(runActions.createIncrementalImplItem());
    menu.add(runActions.createQorItem());
    menu.add(runActions.createSaveRunStrategyItem());
    menu.add(runActions.createSaveReportStrategyItem());
  }

  /**
   * Rebuilds the report strategy chooser and its save button.
   */
  private void rebuildStrategyChooser() {
    // Does nothing while the reports feature is off, so the strategy panel keeps whatever children
    // it already has.
    if (!FeatureFlags.isReportsEnabled()) {
      return;
    }
    // Clears the old panel contents and chooser and detaches the selection listener, so that it is
    // not registered twice when it is added again further down.
    strategyPanel.removeAll();
    if (strategyChooser != null) {
      strategyChooser.removeAll();
    }
    if (reportsTree != null && reportsTree.getSelectionModel() != null && reportsSelectionListener != null) {
      reportsTree.getSelectionModel().removeListSelectionListener(reportsSelectionListener);
    }
    // Picks the flow for the chooser: the run's strategy flow when a run is set, otherwise the
    // saved strategy's flow. With neither, the panel is hidden and the method returns before
    // building a chooser.
    int flowid = ExperimentConfig.defaultFlowId;
    if (run != null) {
      flowid = run.getStrategy().getFlowId();
    } else if (run == null && savedStrategy != null) {
      flowid = savedStrategy.getFlow().getFlowId();
    } else {
      strategyPanel.setVisible(false);
      return;
    }
    reportStrategyLabel = new RecordableLabel("Report Strategy: "); //$NON-NLS-1$
    String SELECT_STRATEGY = "Choose Report Strategy"; //$NON-NLS-1$
    // A chooser subclass whose onStrategyApplied reacts to the user picking a different report
    // strategy.
    strategyChooser = new StrategyTreeChooser(flowid, PAResource.ExpRunPropPanels_CHOOSE_REPORT_STRATEGY) {
      @Override
      public void onStrategyApplied(boolean newStrategyNode) {
        if(!FeatureFlags.isReportsEnabled()){
          return;
        }
        // Acts only when the selection differs from savedStrategy and ReportUtils treats it as a
        // replacement. The work is deferred with invokeLater so that it runs after the current
        // event has finished.
        final ReportSpecStore selected = this.getSelectedStrategy();
        // new Report strategy changed
        if ( selected != null && !savedStrategy.isSameAs(selected)) {
          if (selected != null && ReportUtils.isReplacement(selected, savedStrategy)) {
            SwingUtilities.invokeLater(
                () -> {
                  // Nothing is applied if checkReadOnlyProject refuses the change.
                  if (context2.checkReadOnlyProject()) {
                    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
                    list.add(run);
                    // A skipped run that is not stale takes the strategy straight away. Any other
                    // run first goes through a reset dialog, and the strategy is applied in that
                    // dialog's onFinished callback.
                    if (run.isSkipped() && !run.isStale()) {
                      ExpRunCommands.applyRunProperties(project, run, null, null, null, selected, null, null, null, null, false,
                          false);
                    } else {
                      Task.DialogListener dialogListener = new Task.DialogListener() {
                        @Override
                        public void onFinished(int exitCode) {
                          ExpRunCommands.applyRunProperties(project, run, null, null, null, selected, null, null, null, null, false,
                              false);
                        }
                      };

                      RunDeleteDialog runDeleteDialog = new RunDeleteDialog(context2, RunDeleteDialog.RunAction.RESET,
                          list, dialogListener,
                          "Set selected strategy");
                      runDeleteDialog.showCentered();
                      // Once the dialog returns, an idle dialog means the user backed out, so the
                      // chooser goes back to savedStrategy. Otherwise the chosen strategy is
                      // selected again if the run still does not hold it.
                      if (runDeleteDialog.isIdle()) {
                        // stay with current Report Strategy, direct change canceled 
                        strategyChooser.selectStrategy(savedStrategy, true);
                      } else if (run != null && !run.getReportStrategy().isSameAs(selected)) {
                        // re-select the chosen strategy if the run did not take it
                        strategyChooser.selectStrategy(selected, true);
                      }
                    }
                  }
                });
          }
        }
      }
    };
    if (strategyChooser != null) {
      // Preselects the strategy captured when the run was set.
      strategyChooser.chooseStrategy(savedStrategy);
      reportStrategyLabel.setLabelFor(strategyChooser);
      reportStrategyLabel.setVisible(true);
    } else {
      reportStrategyLabel.setVisible(false);
    }
    // The chooser can be used unless the project is read-only; updateStrategyPanel swaps in a
    // read-only field for runs that cannot be edited.
    strategyChooser.setEnabled( !project.isReadOnly());
    ResourceJideButton2 saveStrategyButton = new ResourceJideButton2(Icons.SAVE.getIcon(), "Save Report Strategy As...", PAResource.ExpRunPropPanels_SAVE_REPORT_STRATEGY_AS); //$NON-NLS-1$
    saveStrategyButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Saving is refused when the selected strategy's flow is missing or unsupported.
        if (!isFlowSupported()) {
          return; //bail out
        }
        // When the dialog returns a strategy, it is applied to the run later on the event thread,
        // and only when its name differs from savedStrategy's. A null result leaves the run
        // unchanged.
        SaveReportStrategyDialog dlg = new SaveReportStrategyDialog(context2, run, savedStrategy);
        dlg.showCentered();
        final ReportSpecStore report_strategy = dlg.getSavedStrategy();        
        if (report_strategy != null) {
          SwingUtilities.invokeLater( 
              () -> {
                // apply the saved strategy to the run when it differs from the current one
                if (run != null) {
                  if (savedStrategy != null && !Objects.equals(report_strategy.getName(), savedStrategy.getName())) {
                    ExpRunCommands.applyRunProperties(project, run, null, null, null, report_strategy, null, null, null, null, false, false);
                  }
                }
              });
        }

      }
    });
    // Fixes the chooser row at a scaled height of 27 while the layout decides the width.
    JPanel reportsStrategyChooserPanel = new JPanel(new BorderLayout()) {
      @Override
      public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = ComponentUtils.scaleFloat(27f);
        return size;
      }
    };
    reportsStrategyChooserPanel.add(strategyChooser);
    // Reattaches the selection listener that was removed at the top of this method.
    if (reportsTree != null && reportsTree.getSelectionModel() != null && reportsSelectionListener != null) {
      reportsTree.getSelectionModel().addListSelectionListener(reportsSelectionListener);
    }
    // Lays out the label on the west side, the chooser in the centre and the save button on the
    // east side.
    strategyPanel.add(reportsStrategyChooserPanel, BorderLayout.CENTER);
    strategyPanel.add(reportStrategyLabel, BorderLayout.WEST);
    strategyPanel.add(saveStrategyButton, BorderLayout.EAST);
    strategyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory2.createThemedBorder(false),
        ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5)));
    strategyPanel.revalidate();
  }

  /**
   * @return the flow of the selected report strategy
   */
  private Experiment2 getSelectedFlow() {
    // Requires the chooser to have a selected strategy, since its flow is read without a null
    // check.
    return strategyChooser.getSelectedStrategy().getFlow();
  }
  
  /**
   * @return true if the flow of the selected report strategy is supported
   */
  private boolean isFlowSupported(){
    // A null flow returns false without any message. A flow the registry no longer supports shows
    // a warning and returns false.
    if( getSelectedFlow() == null ){
      return false;
    }
    else if( !ExperimentRegistry.getInstance().isSupported(getSelectedFlow()) ){
      String message = "Flow '" + getSelectedFlow().toString() + "' is no longer supported. Please choose a supported flow (report strategy) from the report strategy drop-down list."; //$NON-NLS-1$
      HOptionPane.showTranslated(context2.getWindow(), message, "Save Report Strategy As", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  /**
   * Create the Report Panel and Reports tab.
   */
  private void createReportsTab() {
    // This class listens to the tree's selection model so that the toolbar button states follow
    // the selection; see valueChanged.
    this.reportsTree = new ExpReportTreePanel(context2.getConsoleFrame());
    if (this.reportsTree != null && reportsTree.getSelectionModel() != null) {
      reportsTree.getSelectionModel().addListSelectionListener(this);
    }
    // The tree panel is made of a text panel, parent of a toolbar and the reports panel
    this.reportsPanel = new TextPanel();
    reportsPanel.setName("Reports"); //$NON-NLS-1$
    reportsPanel.setLayout(new BorderLayout());
    // The toolbar gets a search action tied to the report tree, followed by the report buttons.
    this.reportsToolbar = new ToolBarPanel("exp_run_prop_reports", this, context2); //$NON-NLS-1$
    SearchPanel.createSearchAction(this.reportsTree, this.reportsToolbar, this.reportsTree, "_reports_view"); //$NON-NLS-1$
    ResourceJideButton collapseAllButton = this.reportsToolbar.addLargeButton("collapse_all", "Collapse All", PAResource.ExpRunPropPanels_COLLAPSE_ALL); //$NON-NLS-1$
    ResourceJideButton expandAllButton = this.reportsToolbar.addLargeButton("expand_all", "Expand All", PAResource.ExpRunPropPanels_EXPAND_ALL); //$NON-NLS-1$
    addReportButton = this.reportsToolbar.addLargeButton("new", "Add Report", PAResource.ExpRunPropPanels_ADD_REPORT); //$NON-NLS-1$
    removeReportButton = this.reportsToolbar.addLargeButton("remove", "Remove Report", PAResource.ExpRunPropPanels_REMOVE_REPORT); //$NON-NLS-1$
    editReportButton = this.reportsToolbar.addNamedIconButton(editAction, Icons.EDIT, "Edit Report Options", PAResource.ExpRunPropPanels_EDIT_REPORT_OPTIONS); //$NON-NLS-1$
    generateReportsButton = this.reportsToolbar.addNamedIconButton(generateReportAction, Icons.GENERATE_REPORTS, "Generate Reports", PAResource.ExpRunPropPanels_GENERATE_REPORTS); //$NON-NLS-1$
    // One listener serves every report button. It dispatches on the action command, and the
    // command strings match the button names passed to the toolbar above.
    ActionListener listen = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equals("expand_all")) { //$NON-NLS-1$
          reportsTree.expandAll();
        } else if (cmd.equals("collapse_all")) { //$NON-NLS-1$
          reportsTree.collapseAll();
        } else if (cmd.equals("new")) { //$NON-NLS-1$
          addReport();
        } else if (cmd.equals(ExpRunPropPanels.editAction)) {
          editReport();
        } else if (cmd.equals("remove")) { //$NON-NLS-1$
          removeReports();
        } else if (cmd.equals(ExpRunPropPanels.generateReportAction)) {
          reportsTree.openGenerateReportDialog();
        }        
      }
    };
    collapseAllButton.addActionListener(listen);
    expandAllButton.addActionListener(listen);
    addReportButton.addActionListener(listen);
    removeReportButton.addActionListener(listen);
    editReportButton.addActionListener(listen);
    generateReportsButton.addActionListener(listen);
    // Add, edit and remove buttons are hidden while reports are disabled; updateButtonStates
    // applies the same rule again later, including to the generate button.
    addReportButton.setVisible(FeatureFlags.isReportsEnabled());
    editReportButton.setVisible(FeatureFlags.isReportsEnabled());
    removeReportButton.setVisible(FeatureFlags.isReportsEnabled());
    // Add the reports actions to the panel
    String westConstraint = "West"; //$NON-NLS-1$
    // The final orientation is the horizontal one set further down, just before the toolbar is
    // added.
    reportsToolbar.setOrientation(JToolBar.VERTICAL);

    JPanel reportsToolbarAll = new JPanel();
    reportsToolbarAll.setLayout(new BoxLayout(reportsToolbarAll, BoxLayout.Y_AXIS));
    // The strategy panel sits above the toolbar in a vertical box, and the whole box goes in the
    // north of the reports panel.
    if (FeatureFlags.isReportsEnabled()) {
      rebuildStrategyChooser();
      reportsToolbarAll.add(strategyPanel);
      updateStrategyPanel();
    }
    String northConstraint = "North"; //$NON-NLS-1$
    reportsToolbar.setOrientation(JToolBar.HORIZONTAL);
    reportsToolbar.refreshSeparators();
    reportsToolbarAll.add(reportsToolbar);
    reportsPanel.add(reportsToolbarAll, northConstraint);
    // This listener is created after the first rebuildStrategyChooser call, so only later rebuilds
    // attach it. It refreshes the buttons just as valueChanged does.
    reportsSelectionListener = new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting())
          updateButtonStates();
      }
    };
    // With BorderLayout, this default add places the tree in the centre, below the toolbar box.
    reportsPanel.add(reportsTree);

  }

  /**
   * Deletes the selected run reports after confirmation.
   */
  private void removeReports() {
    // Works on the selected report items only. For example, with three reports selected the prompt
    // reads "OK to delete these 3 selected run reports"; with exactly one it names that report.
    ArrayList<SelectableObject> selected = reportsTree.getSelectedItems(true, true);
    if (selected != null && selected.size() > 0) {
      String verb = "OK to delete ";
      String message;
      if (selected.size() == 1)
        message = verb + "run report '" + selected.get(0).getName() + "'";
      else
        message = verb + "these " + selected.size() + " selected run reports";
      int exitCode = HOptionPane.showMessageOfType(context2.getWindow(), message, "Delete Run Report", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
      // Any answer other than Yes, including closing the dialog, cancels the deletion.
      if (exitCode != JOptionPane.YES_OPTION)
        return;
      // The deletion runs as a task under a progress dialog.
      DeleteRunReportTask task = new DeleteRunReportTask(selected);
      ProgressDialog dialog = new ProgressDialog(context2.getWindow(), task);
      dialog.start();
    }
  }

  /**
   * Adds a report to the run step of the selection.
   */
  private void addReport() {

    // When an item is selected it is cast to Report2, so this relies on the tree returning only
    // reports here. The run step is then taken from that report's run identifier; with no
    // selection it comes from the selected config.
    SelectableObject sel = reportsTree.getFirstSelectedItem(true,false);
    // most relevant run step: the step of the selected report, else the selected config
    ExpRunStep runStep=null;
    if(sel!=null){
      //get run step base on report selection
      runStep=ReportUtils.findStepFor(run, ((Report2) sel).getRunIdentifier());
    }else{
      //else get run step from selected config (cancelled, failed)
      runStep = reportsTree.getSelectedConfig();
    }
    boolean Failed=false;
    // Two ways to add a report. With run step reports on, the dialog opens at the chosen step and
    // fails only when the run has no steps. Otherwise ReportUtils.ensureRunStep decides.
    if( FeatureFlags.useRunStepReports()) {
      RunReportDialog runReportDialog = new RunReportDialog(context2, run, sel);
      // base on RunStep reports proceed or warn
      if(runReportDialog.hasRunSteps()) {
        runReportDialog.selectRunStep(runStep);
        runReportDialog.showCentered();
      }else {
        Failed=true;
      }
    } else {  
      Failed=!ReportUtils.ensureRunStep(this.context2, null, run, sel, runStep);
    }
    // Both failure cases share one error message.
    if(Failed){
        HOptionPane.showTranslated(parentComponent, "Couldn't obtain a valid run step. Cannot add a report to current run which doesn't have any run step.", //$NON-NLS-1$
            "Add report", JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
    }

  }

  /**
   * Opens the options dialog of the selected report.
   */
  private void editReport() {
    // Acts only when the lead selected item is a report. The feature flag picks which options
    // dialog opens.
    SelectableObject rep = reportsTree.getLeadSelectedItem();
    if (rep instanceof Report2) {
      if( FeatureFlags.useRunStepReports()) {
        RunReportOptionsDialog runReportOptionsDialog = new RunReportOptionsDialog(this.context2, run, rep);
        runReportOptionsDialog.showCentered();           
      } else {
        EditRunReportDialog dialog = new EditRunReportDialog(context2, run, rep);
        dialog.showCentered();
      }      
    }
  }

  /**
   * Empty hook, called in initContent after the Reports tab is built and before the Log tab.
   */
  @OverrideMarker
  private void onInitHook() {
  }

  /**
   * Creates the toolbar of the log tab.
   */
  public void createLogTab() {
    // The find, pause and copy handlers use logController, which only exists after onObjectSet, so
    // they assume a run has been set.
    this.logToolbar = new ToolBarPanel("", this, view); //$NON-NLS-1$
    logToolbar.setOrientation(JToolBar.HORIZONTAL);
    ActionListener listener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equals("find")) { //$NON-NLS-1$
          // The toggle button shows or hides the find bar; a find command from any other source
          // always opens a search.
          if (event.getSource() instanceof ResourceToggleButton) {
            if (logController.getView().getTextSearch().isFindBarVisible()) {
              logController.getView().getTextSearch().closeFindBar();
            } else {
              logController.getView().getTextSearch().find();
            }
          } else {
            logController.getView().getTextSearch().find();
          }
        } else if (cmd.equals("copy")) { //$NON-NLS-1$
          logController.getView().getTextSearch().clipboardCopy();
        }
      }
    };
    ResourceToggleButton findButton = logToolbar.addTextButton("find", "Find", PAResource.ExpRunPropPanels_FIND, false); //$NON-NLS-1$
    findButton.setIcon(Icons.FIND_IN_TEXT.getIcon());
    findButton.addActionListener(listener);
    String tooltip = "Pause output";
    // Pauses or resumes the log monitor's output to match the toggle state.
    this.pauseToggle = logToolbar.addTextButton("pause", tooltip, PAResource.ExpRunPropPanels_PAUSE_OUTPUT, false); //$NON-NLS-1$
    this.pauseToggle.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        boolean b = pauseToggle.isSelected();
        logController.setPaused(b);
      }
    });
    logToolbar.addNamedButton("copy", "Copy", PAResource.ExpRunPropPanels_COPY, this.logComponent, listener, "_log_properties_view"); //$NON-NLS-1$
    logToolbar.refreshAll();
    logToolbar.refreshSeparators();
  }

  /**
   * Creates the log tab with its toolbar.
   */
  private void createLogToolbarTab() {
    // The toolbar goes in the north; createLogController adds the monitor's panel to the centre
    // for each run.
    logPanel = new JPanel(new BorderLayout());
    logPanel.setName("Log"); //$NON-NLS-1$
    createLogTab();
    logPanel.add(logToolbar, BorderLayout.NORTH);

  }

  /**
   * Fills the General tab from the run.
   */
  private void loadRunFields() {
    // Fills the General tab from run. It must run after editable has been computed.
    nameField.setText(run.getName());
    nameField.setEditable(editable);
    descriptionField.setText(run.getDescription());
    // The description stays editable whenever the project is writable, even when the run's options
    // are not editable.
    descriptionField.setEditable(!project.isReadOnly());
    String runDir = run.getRunDir();
    // Both the label and the field are hidden when the run has no run directory.
    runDirField.setVisible(StringUtils2.isNotEmpty(runDir));
    runDirLabel.setVisible(StringUtils2.isNotEmpty(runDir));
    runDirField.setText(run.getRunDir());

    DeviceInfo deviceInfo = run.getDevice();
    partChooser.selectDevice(deviceInfo);
    // Device editing needs an editable, unlocked run; the second flag depends only on the lock.
    partChooser.setEnabledSelective(editable && !run.isRunLocked(), !run.isRunLocked());
    // Replaces the modification-check listener set in createGeneralTab with a project check
    // callback.
    partChooser.setBrowseListener(new ProjectCheckCallback(partChooser, project));

    // Detached while the combo is refreshed and reselected, then attached again below, so the
    // programmatic selection is not reported as an edit.
    constraintChooser.removeItemListener(constraintListener);
    constraintChooser.refresh();
    FileSet constraintSet = run.getStrategy().getConstraintSet();
    // force current run's run constraint set into list
    if (!constraintChooser.containsItem(constraintSet)) {
      constraintChooser.addItem(constraintSet);
    }
    constraintChooser.setConstraintSet(constraintSet);
    constraintChooser.addItemListener(constraintListener);
    constraintsPanel.removeAll();
    // When the set's type is unset or the run cannot be edited, the combo is replaced by a
    // read-only icon and name taken from the selected set; otherwise the live combo is shown.
    if (constraintSet.getFileSetType().isUnset() || !editable) {
      String CONSTRAINT_CHOOSER = "Constraint Chooser"; //$NON-NLS-1$
      FileSet set = constraintChooser.getSelectedConstraintSet();
      Icon icon = set.getDescriptor(false).getIcon();
      String name = set.getName();
      JPanel topPanel = new JPanel(new FlowLayout());
      if (icon != null) {
        topPanel.add(new JLabel(icon));
      }
      ResourceTextField tf = new ResourceTextField(name, PAResource.ExpRunPropPanels_CONSTRAINT_CHOOSER);
      tf.setBorder(ComponentUtils.createEmptyBorder());
      tf.setOpaque(false);
      tf.setEditable(false);
      topPanel.add(tf);
      constraintsPanel.add(topPanel);
    } else {
      constraintsPanel.add(constraintChooser);
    }
    constraintsPanel.revalidate();
    // update the status text
    refreshStatusLabel();

    // Implementation runs hide both the pblock row and the synthesis run row. Other runs show the
    // pblock row when the strategy has a pblock, and otherwise show the synthesis run row only
    // when the strategy resolves to a run.
    if (run.isImplementation()) {
      pblockLabel.setVisible(false);
      pblockChooser.setVisible(false);
      synthRunLabel.setVisible(false);
      synthRunChooser.setVisible(false);
    } else {
      if (run.getStrategy().hasPblock()) {
        pblockChooser.setVisible(true);
        pblockLabel.setVisible(true);
        synthRunLabel.setVisible(false);
        synthRunChooser.setVisible(false);
      } else {
        pblockLabel.setVisible(false);
        pblockChooser.setVisible(false);
        boolean hasConstraintText = StringUtils2.isNotEmpty(run.getConstraintText());
        // Only in this branch is the constraints label visibility tied to whether the run has
        // constraint text.
        constraintsLabel.setVisible(hasConstraintText);
        Experiment run2 = run.getStrategy().getRunFor(project).getRun();
        synthRunChooser.setItem(run2);
        if (run2 != null) {
          synthRunLabel.setVisible(true);
          synthRunChooser.setVisible(true);
        } else {
          synthRunLabel.setVisible(false);
          synthRunChooser.setVisible(false);
        }
      }
    }

  }

  /**
   * Loads the run options into the Options tab.
   */
  private void applyOptions() {

    // get options from run
    if (optionsPanel != null) {
      // Reloads the options for the current run and clears optionsDirty, so freshly loaded values
      // do not count as changes.
      optionsPanel.load(context2.getConsoleFrame(), run, null, editable);
      optionsPanel.refresh();
      optionsPanel.updateTitle(run);
      optionsDirty = false;
    }
  }

  private void refreshReportsPanel() {
    // The tree is pointed at the run first, then the strategy chooser is rebuilt against the new
    // savedStrategy.
    this.reportsTree.setExperiment(run);
    if (FeatureFlags.isReportsEnabled()) {
      rebuildStrategyChooser();
      updateStrategyPanel();
    }
    this.reportsPanel.revalidate();
  }

  /**
   * Disposes the message view of the given run.
   * @param run2
   */
  public void removeMessages(Experiment run2) {
    // Clears and disposes the run's view and drops its entry; a run without a cached view is
    // ignored.
    MessageView mPanel = messagePanels.get(run2);
    if (mPanel != null) {
      mPanel.clear();
      mPanel.cleanup();
      messagePanels.remove(run2);
    }
  }

  /**
   * Binds a message view to the current run.
   * @param force attach the messages even when the run already has a view
   */
  private void initMessagePanel(boolean force) {
    long t0 = Clock.now();
    // An existing per-run view is attached again only when force is set. Otherwise the shared
    // null-key view is moved to this run's key, or a new view is created, and it is then attached.
    // For example, with only the shared view cached, it ends up under the run's key and the null
    // key is left empty.
    MessageView mPanel = messagePanels.get(run);
    if (mPanel == null) {
      mPanel = messagePanels.get(null);
      if (mPanel == null) {
        mPanel = new MessageView(context2.getConsoleFrame(), MessageViewMode.RUN);
        mPanel.setName("Messages"); //$NON-NLS-1$
      } else {
        messagePanels.remove(null);
      }
      messagePanels.put(run, mPanel);
      attachMessagePanel(mPanel);
    } else if (force) {
      attachMessagePanel(mPanel);
    }
    // Logs the time taken when it passes the 0.3 threshold.
    HeapAnalyzer.logElapsedIfOver("ExpRunPropPanels.initMessagePanel", t0, 0.3f); //$NON-NLS-1$
  }

  /**
   * 
   * @param mPanel
   */
  private void attachMessagePanel(final MessageView mPanel) {
    // Deferred to the event thread. The lambda reads the run field when it runs, not when it is
    // scheduled.
    SwingUtilities.invokeLater(() -> {
      mPanel.setRun(run);
    });
  }

  /**
   * Starts the timer that refreshes the status field.
   */
  private void startStatusTimer() {
    stopStatusTimer();
    // A repeating timer with a period of 5000 that refreshes only the status field.
    this.refreshTimer2 = new ActionTimer(5000, true, "ExpRunPropPanels Refresh Status Timer") { //$NON-NLS-1$
      @Override
      public void timerActionPerformed() {
        // Skipped while the isFlagW environment flag is set or the application is shutting down.
        if (AppEnvironment.isFlagW() || PlanAhead.getInstance().isShutdownRequested()) {
          return;
        }
        // Skipped while the GUI is busy. The parent and the tree are repainted only when the
        // status text actually changed.
        if (!AppEnvironment.isGuiBusy()) {
          boolean status = refreshStatusLabel();
          if (status) {
            parentComponent.repaint();
            reportsTree.repaint();
          }
        }
      }
    };
    project.addTimer(refreshTimer2);
  }

  private void stopStatusTimer() {
    // Unregisters and stops the current timer, then drops the reference so startStatusTimer can
    // build a new one.
    project.removeTimer(refreshTimer2);
    if (this.refreshTimer2 != null) {
      refreshTimer2.stop();
    }
    this.refreshTimer2 = null;
  }

  /**
   * Creates the log monitor for the current run, replacing any previous one.
   */
  private void createLogController() {
    // The old monitor panel is removed and its runner stopped before the monitor is cleaned up, so
    // two monitors never share the log panel.
    if (logController != null) {
      this.logPanel.remove(logComponent);
      logController.getRunner().stop();
      logController.cleanup();
      logController = null;
      logComponent = null;
    }
    logController = new LogMonitor(view, project, null, run, null, true);
    logComponent = logController.getPanel();
    this.logPanel.add(logComponent);
  }

  /**
   * @return the strategy panel of the Options tab, or null
   */
  public StrategyPanel getOptionsEditor() {
    // Returns null before the Options tab has been built.
    return this.optionsPanel != null ? optionsPanel.getContentPanel() : null;
  }

  public RunSettingsPanel getOptionsPanel() {
    return this.optionsPanel;
  }

  /*
   * (non-Javadoc)
   * @see ui.dlg.base.PropertyPanelsDialog#clear()
   */
  @Override
  public void clear() {
    // Stops the timer, leaves the event bus and tears down the log monitor before clearing the run
    // state. Message views and the registry listener stay until cleanup.
    stopStatusTimer();
    EventBus.getInstance().removeListener(this);
    if (this.logController != null) {
      logPanel.remove(logComponent);
      logController.getRunner().stop();
      logController.cleanup();
      logController = null;
      logComponent = null;
    }
    run = null;
    savedStrategy=null;
    optionsDirty = false;

    super.clear();
  }

  /**
   * Sets the status text
   * @return true if the text changed
   */
  private boolean refreshStatusLabel() {
    // Stale runs show a stale help topic instead of the status label: SYNTH_STALE for
    // implementation runs and IMPL_STALE for all others. The text colour is set to the stale
    // colour or to black to match.
    String status = run.getStatus().getLabel();
    if (run.isStale()) {
      if (run.isImplementation()) {
        status = StaleStatus.SYNTH_STALE.getHelpTopic();
      } else {
        status = StaleStatus.IMPL_STALE.getHelpTopic();
      }
    }
    if (run.isStale()) {
      statusField.setForeground(ThemeColors.getStaleColor());
    } else {
      statusField.setForeground(Color.black);
    }
    boolean status2 = setStatusText(status);
    return status2;
  }

  private boolean setStatusText(String status){
    // Returns true only when the text really changed, which is what lets the timer skip repaints.
    if (!status.equals(statusField.getText())) {
      statusField.setText(status);
      return true;
    }
    return false;
  }

  @Override
  protected void notifyIfModified(int tab) {
    // A modified tab notifies the parent once, guarded by refreshing. An unmodified tab goes
    // through onItemChanged instead, which refreshes the buttons.
    if (isItemModified(tab)) {
      if (!refreshing) {
        refreshing = true;
        super.notifyParentModified();
        refreshing = false;
      }
    } else {
      onItemChanged(tab);
    }
  }

  /**
   * Confirms and applies the changes of the given tab.
   */
  @Override
  public void onItemSelected(int tab) {
    // Applies a tab's edits in three stages: an out-of-date prompt for completed runs, a rename
    // check, and then the apply step for the tab.
    boolean cancel = false;

    // The prompt appears only for a run that is done and not stale, while the
    // PROMPT_CREATE_NEW_RUN setting is on (it defaults to true), and only when the edits are more
    // than a name or description change.
    if (run.isDone() && !run.isStale()
        && ColorScheme.getInstance().getBooleanSetting("PROMPT_CREATE_NEW_RUN", true) //$NON-NLS-1$
        && !hasOnlyRunEdits()) {
      String message = "Modifying properties for the completed run '" + run.getName() + "' will force it out-of-date. \nAre you sure that you want to proceed?"; //$NON-NLS-1$
      int exitCode = HOptionPane.showMessageOfType(context2.getWindow(), message, "Modify Completed Run", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
      cancel = exitCode != JOptionPane.YES_OPTION;

      if (cancel) {
        // Returning here also skips super.onItemSelected.
        onItemClosed(tab); // this revert the tree selection to the original value (the case of title and description change)
        return;
      }
    }

    // Only skipped runs can be renamed. For example, renaming a completed run "impl_1" shows the
    // reset message and applies none of the edits.
    if (!run.isSkipped() && !run.getName().equals(nameField.getText())) {
      String message = "Run '" + run.getName() + "' must be reset before the name can be changed."; //$NON-NLS-1$
      HOptionPane.showTranslated(context2.getWindow(), message, "Cannot Rename Run", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
      return;
    }

    // Only the General and Options tabs have apply steps; other tabs go straight to the
    // superclass.
    if (tab == TAB_GENERAL) {
      applyRunProperties();
    } else if (tab == TAB_OPTIONS) {
      applyOptionsChanges();
    }

    super.onItemSelected(tab);

  }

  /**
   * Compares the selected set's string form with the constraint text of the project's
   * implementation or synthesis run, and only when this run is the current run.
   */
  private boolean constraintsChanged() {
    Experiment synth_run = project.getSynthesisRun();
    Experiment impl_run = project.getImplRun();
    FileSet constraints = constraintChooser.getSelectedConstraintSet();
    constraints.toString();
    // For a constraint-bound synthesis run, implementation must also be enabled before a
    // difference counts.
    if (run.isImplementation() && project.isCurrentRun(run)) {
      if (impl_run.getConstraintText().compareTo(constraints.toString()) != 0) {
        return true;
      }
    } else {
      if (run.isConstraintBound() && project.isImplementationEnabled() && project.isCurrentRun(run)) {
        if (synth_run.getConstraintText().compareTo(constraints.toString()) != 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Apply the content of the editable fields to the run, after validation.
   */
  private void applyRunProperties() {
    // An invalid name shows an error, restores the run's name in the field and stops before
    // anything is applied.
    String name = nameField.getText();
    if (!StringUtils2.isValidRunName(name)) {
      String message = "Illegal run name: '" + name + "'"; //$NON-NLS-1$
      HOptionPane.showTranslated(parentComponent, message, "Apply Run Properties", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
      nameField.setText(run.getName());
      return;
    }

    if (!context2.checkReadOnlyProject()) {
      return;
    }

    // The selected set is applied to the run itself below, whether or not the user also updates
    // the default.
    FileSet constraints = constraintChooser.getSelectedConstraintSet();

    // offer to update the default constraint set
    if (constraintsChanged()) {
      // Chooses which default run to update; the capitalized name is only used in the prompt and
      // in the case-insensitive comparison below.
      String beanName = run.isImplementation() ? "implementation" : "synthesis"; //$NON-NLS-1$
      String message = "Would you like to update the " + beanName + "'s default constraint set to: '" + constraintChooser.getSelectedConstraintSet() + "'?"; //$NON-NLS-1$
      beanName = StringUtils2.capitalize(beanName);
      String titleText = "Update Default Constraint Set for " + beanName; //$NON-NLS-1$
      int exitCode = HOptionPane.showMessageOfType(context2.getWindow(), message, titleText, JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (exitCode == JOptionPane.YES_OPTION) {
        if (beanName.equalsIgnoreCase("synthesis")) { //$NON-NLS-1$
          Experiment synth = project.getSynthesisRun();
          ExpRunCommands.applyProperties(project, synth, null, null, null, null, constraints, null, false, false);
        } else {
          Experiment impl = project.getImplRun();
          ExpRunCommands.applyProperties(project, impl, null, null, null, null, constraints, null, false, false);
        }

      }
    }

    String description = descriptionField.getText();
    // Applies name, description, device and constraints to the run in one command.
    ExpRunCommands.applyProperties(project, run, name, description, null, partChooser.getSelectedDevice(), constraints, null, true, false);

  }

  /**
   * Stops if the project is read-only or the panel fails to save. After a save, the panel is
   * reloaded from the run and optionsDirty is cleared.
   */
  private void applyOptionsChanges() {
    if (!context2.checkReadOnlyProject()) {
      return;
    }
    if (!optionsPanel.trySave()) {
      return;
    }
    optionsPanel.reload(context2.getConsoleFrame(), run);
    optionsPanel.updateTitle(run);
    optionsDirty = false;
  }

  @Override
  public void onItemClosed(int tab) {
    // Reloading through onObjectSet throws away unsaved field edits and restarts the timer and the
    // log monitor.
    super.onItemClosed(tab);
    onObjectSet(run); // this re-set the run object into the editor, reinit everything and refresh status button for ex.
    onItemChanged(tab);
  }

  @Override
  public void onItemChanged(int tab) {
    // The buttons are refreshed for any tab, and the per-tab hooks run for General and Options
    // only.
    updateButtonStates();
    // do other stuff to update buttons/panels for each tab
    if (tab == TAB_GENERAL) {
      onGeneralTabSelected();
    } else if (tab == TAB_OPTIONS) {
      onOptionsTabSelected();
    }
    super.onItemChanged(tab);
  }

  @Override
  public boolean isItemModified(int tab) {
    // Only the General and Options tabs track modifications here; other tabs defer to the
    // superclass.
    if (tab == TAB_GENERAL) {
      return hasGeneralChanges();
    }
    if (tab == TAB_OPTIONS) {
      return hasOptionsChanges();
    }
    return super.isItemModified(tab);
  }

  /**
   * @return true if only the name or description changed
   */
  public boolean hasOnlyRunEdits() {
    // True when the name or description changed while the constraints, device and options are
    // unchanged; onItemSelected uses it to skip the out-of-date prompt.
    return hasNameOrDescriptionChanges() && !hasOptionsChanges();
  }

  /**
   * Update buttons/panels for the general tab
   */
  private void onGeneralTabSelected() {
  }

  /**
   * Update buttons/panels for the options tab
   */
  private void onOptionsTabSelected() {
    // Clears the options panel each time the Options tab changes.
    optionsPanel.clear();
  }

  /**
   * Update the button enabled/visible according to the selected experiment.
   */
  private void updateButtonStates() {
    // Visibility follows the reports feature flag. Enablement follows the project's read-only
    // state and the current tree selection.
    boolean reportVisible = FeatureFlags.isReportsEnabled();
    if (this.addReportButton != null) {
      addReportButton.setVisible(reportVisible);
      this.addReportButton.setEnabled(!project.isReadOnly());
    }
    if (this.removeReportButton != null) {
      removeReportButton.setVisible(reportVisible);
      this.removeReportButton.setEnabled(canRemoveReport());
    }
    if (this.editReportButton != null) {
      editReportButton.setVisible(reportVisible);
      this.editReportButton.setEnabled(canEditReport());
    }
    if (this.generateReportsButton != null) {
      generateReportsButton.setVisible(reportVisible);
      this.generateReportsButton.setEnabled(canGenerateReports());
    }
    if (this.reportsToolbar != null) {
      this.reportsToolbar.refreshSeparators();
    }
  }

  /**
   * 
   * @return true if a single report is selected.
   */
  private boolean canEditReport() {
    // Editing needs exactly one selected report in a writable project.
    if (project.isReadOnly()) {
      return false;
    }
    ArrayList<SelectableObject> list = reportsTree.getSelectedItems(true, true);
    return (list != null && list.size() == 1);
  }

  /**
   * @return true if at least one report is selected.
   */
  private boolean canRemoveReport() {
    // Removing needs at least one selected report in a writable project.
    if (project.isReadOnly()) {
      return false;
    }
    ArrayList<SelectableObject> list = reportsTree.getSelectedItems(true, true);
    return (list != null && list.size() > 0);
  }

  /**
   * @return true if reports are selected for generation.
   */
  private boolean canGenerateReports() {
    // False without a tree or in a read-only project; otherwise true when the tree has any
    // selected reports.
    if (reportsTree != null) {
      if (project.isReadOnly()) {
        return false;
      }
      return (reportsTree.getSelectedReports().size() > 0);
    }
    return false;
  }

  /**
   * on Refresh Hook
   */
  @OverrideMarker
  private void onRefreshHook() {
  }

  /**
   * tracks if run's General panel data have changed (either name,
   * description, constraints and/or part)
   */
  private boolean hasGeneralChanges() {
    // Any difference in name, constraint set, description or device counts as a General change;
    // each is compared directly against the run.
    return !run.getName().equals(nameField.getText())
        || hasConstraintsDiffer()
        || !run.getDescription().equals(
            descriptionField.getText())
        || !run.getDevice().equals(
            partChooser.getSelectedDevice());

  }

  /**
   * @return true if a run has either name or description change detected
   * while no constraints or part changes are detected.
   */
  private boolean hasNameOrDescriptionChanges() {
    // True for a name or description change only when the constraint set and device both still
    // match the run.
    return (!run.getName().equals(nameField.getText()) || 
        !run.getDescription().equals(
            descriptionField.getText())) &&
        !hasConstraintsDiffer() &&
        run.getDevice().equals(
            partChooser.getSelectedDevice()
            );
  }

  @OverrideMarker
  private boolean isOptionsDirty() {
    return optionsDirty;
  }

  private boolean hasConstraintsDiffer() {
    // Uses equals between the combo's selected set and the run strategy's set.
    return !constraintChooser.getSelectedConstraintSet().equals(
        run.getStrategy().getConstraintSet());
  }

  private boolean hasOptionsChanges() {
    // False before the Options tab exists.
    return optionsPanel != null && (optionsPanel.isModified() || optionsDirty);
  }

  /**
   * Static accessors so other code can select tabs by index without depending on the private
   * constants.
   */
  public static int getGeneralTabIndex() {
    return TAB_GENERAL;
  }

  public static int getReportsTabIndex() {
      return TAB_REPORTS;
  }

  public static int getMessagesTabIndex() {
    return TAB_MESSAGES;
  }

  /*
   * (non-Javadoc)
   * @see ui.dlg.base.PropertyPanelsDialog#cleanup()
   */
  @Override
  public void cleanup() {
    // Runs clear first, then disposes every cached message view, including the shared one, and the
    // report tree, then leaves the experiment registry.
    clear();
    for (MessageView mPanel : messagePanels.values()) {
      mPanel.cleanup();
    }
    messagePanels.clear();
    if (this.logController != null) {
      logController.getRunner().stop();
      logController.cleanup();
      logController = null;
    }
    if (this.reportsTree != null) {
      this.reportsTree.cleanup();
    }

    ExperimentRegistry.getInstance().removeListener(this);
    super.cleanup();
  }

  @Override
  protected boolean supportsEditing() {
    // Always false for this dialog.
    return false;
  }

  /**
   * Stops the log runner when the given run is the displayed one.
   */
  public void resetLogFor(Experiment runL) {
    // Only stops the runner when the given run is the one on display; the monitor itself is kept.
    if (run != null && run.equals(runL)) {
      if (this.logController != null) {
        logController.getRunner().stop();
      }
    }

  }

  /*
   * (non-Javadoc)
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  @Override
  public void valueChanged(ListSelectionEvent event) {
    // Ignores events that are still adjusting, so the buttons update once per completed selection
    // change.
    if (!event.getValueIsAdjusting()) {
      updateButtonStates();
    }
  }

}
