/*
 * Shows the reports of a report-strategy store as a two-level tree, with strategy nodes holding
 * report leaves, and lets the user add, remove and edit reports through a toolbar, a Delete key
 * binding and a right-click menu. Construction runs buildLayout, which reads the strategy list
 * from the store and then builds the tree model, the toolbar and the context menu. After any
 * change the store is re-read with reloadStrategies and the whole tree is rebuilt with refresh,
 * which then restores a selection. The field experiment is the shared state that the action
 * handlers read, and it is swapped by setParentExperiment or by the strategy chooser callback.
 * applyReportStrategy writes the chosen strategy back to the run as a Tcl command.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.TclCommandManager;
import ui.data.common.filter.NameIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentNode;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.ReportSpec;
import ui.data.experiment.ReportSpecIterator;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.ReportUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.TreeUtils2.TreeCollapsePolicy;
import ui.utils.swing.tree.TreeUtils2.NodeFilter;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

/**
 * The panel is itself the ActionListener for its toolbar buttons and popup items, so each of them
 * is told apart only by its action command string in actionPerformed.
 */
public class ReportConfigsPanel extends JPanel implements ActionListener {
  private static final String REPORT_CONFIGS_TITLE = "Report Configs";

  // commands
  private static final String EDIT_COMMAND = "EDIT";

  private final PropertyChangeListener changeListener;

  private DefaultTreeModel treeModel;
  private ScrollPane treeScrollPane;
  private DefaultMutableTreeNode rootNode;
  private FilterTree runTree;
  /**
   * The store whose reports are shown; several methods cast it to ReportSpecStore, so any value
   * assigned here is expected to implement that interface.
   */
  private ExperimentNode experiment;
  /**
   * Stages shown as the top-level tree nodes, in the order the store lists their names; it is
   * filled by reloadStrategies and must be non-null before that runs.
   */
  private ArrayList<ExperimentStage> strategies;
  private JPanel contentPanel;
  private ToolBarPanel actionToolbar;
  /**
   * Set only by the second constructor and by setParentExperiment; applyReportStrategy
   * dereferences it without a null check.
   */
  private Experiment parentExperiment = null;
  private JLabel strategyLabel;
  private JPanel strategyPanel = new JPanel(new BorderLayout(7, 7));
  private FormPanel formBuilder = new FormPanel(true, new Insets(6, 4, 4, 4));
  private StrategyTreeChooser strategyChooser;

  private OverlayPanel overlayPanel;

  private static final String NO_REPORT_MESSAGE = "No Report.";

  /**
   * Used when the panel stands alone: the content gets a titled "Reports" border.
   */
  public ReportConfigsPanel(ExperimentNode experiment, PropertyChangeListener changeListener) {
    super(new BorderLayout());
    this.experiment = experiment;
    this.changeListener = changeListener;
    buildLayout(true);
  }

  /**
   * Used inside a run's settings: the store comes from the run's current report strategy and no
   * border is drawn.
   */
  public ReportConfigsPanel(Experiment parentExperiment, PropertyChangeListener listener) {
    super(new BorderLayout(7, 7));
    this.parentExperiment = parentExperiment;
    this.experiment = parentExperiment.getReportStrategy();
    this.changeListener = listener;
    buildLayout(false);
  }

  /**
   * The strategies list is created before createContentPanel because reloadStrategies clears it in
   * place; updateOverlay runs last because overlayPanel only exists once initTree has run.
   */
  private void buildLayout(boolean showBorder) {
    strategies = new ArrayList<>();
    add(createContentPanel(showBorder), BorderLayout.CENTER);
    updateOverlay();
  }

  private JPanel createStrategyForm() {
    int row = 0;

    strategyLabel = formBuilder.addLabel(0, row, "Strategy: ", false);

    // put strategy chooser at right
    buildStrategyChooser();
    formBuilder.addComponent(1, row, strategyPanel, true); // need stretch here
    strategyLabel.setDisplayedMnemonic('S');

    return formBuilder;
  }

  /**
   * Picks the strategy type id for the chooser: the parent run's property-owner type when a parent
   * is set, otherwise the default constant; with neither a parent nor a store it returns null and
   * builds nothing.
   */
  private Component buildStrategyChooser() {
    // get id of strategies to be shown...
    int strategyId = ExperimentConfig.DEFAULT_EXPERIMENT_REPORT_STRATEGY;

    // now we either have property owner or experiment specififed
    if (parentExperiment != null) {
      strategyId = parentExperiment.getPropertyOwner().getTypeId(); // property owner
    } else if (parentExperiment == null && experiment != null) {
      experiment.getStrategyCollection().getTypeId();
    } else { // nothing to show
      return null;
    }

    // Clearing first keeps a rebuild from stacking a second chooser and save button into the same
    // panel.
    strategyPanel.removeAll();

    // compose strategy panel
    String title = "Choose Report Strategy";
    // The anonymous subclass routes the chooser's apply event back into onStrategyChosen, so
    // choosing a store there swaps what this panel shows.
    strategyChooser =
        new StrategyTreeChooser(strategyId, Strings2.ReportConfigsPanel_CHOOSE_REPORT_STRATEGY) {
          @Override
          public void onStrategyApplied(boolean fromApplyButton) {
            ReportConfigsPanel.this.onStrategyChosen(fromApplyButton);
          }

          @Override
          public boolean hasUnsavedChanges(ReportSpecStore experiment) {
            return super.hasUnsavedChanges(experiment);
          }
        };
    if (strategyChooser != null) {
      // Preselects the store currently shown so the chooser starts in sync with the tree.
      strategyChooser.chooseStrategy((ReportSpecStore) experiment);
      strategyPanel.add(strategyChooser, BorderLayout.CENTER);
      strategyPanel.revalidate();
      strategyLabel.setLabelFor(strategyChooser);
      strategyLabel.setVisible(true);
    } else {
      strategyLabel.setVisible(false);
    }

    ResourceJideButton2 saveButton = new ResourceJideButton2(Icons.SAVE.getIcon(),
        "Save Report Strategy As...", Strings2.ReportConfigsPanel_SAVE_REPORT_STRATEGY_AS);
    saveButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      }
    });
    strategyPanel.add(saveButton, BorderLayout.EAST);
    return strategyPanel;
  }

  public void setExperiment(ExperimentNode experiment) {
    this.experiment = experiment;
  }

  /**
   * Must run after initTree, because the collapse and expand buttons are bound to the runTree and
   * treeScrollPane that initTree creates.
   */
  private void initActions() {
    actionToolbar = new ToolBarPanel(REPORT_CONFIGS_TITLE, this, null);
    actionToolbar.addCollapseAllButtonFull(runTree, treeScrollPane, new TreeCollapsePolicy() {
      @Override
      public boolean canCollapse(DefaultMutableTreeNode node) {
        // Nodes whose user object is a String, namely the "Reports" root, are never collapsed, so
        // the hidden root keeps its strategy children visible.
        return !(node.getUserObject() instanceof String);
      }
    }, 0, this, "_strategy_options_page");

    actionToolbar.addExpandAllFor(runTree, this, "_reports_panel");

    actionToolbar
        .addLargeButton("new", "Add Report", Strings2.ReportConfigsPanel_ADD_REPORT)
        .setMnemonic('A');
    // Delete is registered for the whole focused window, so it triggers "remove" even when the
    // tree itself has no focus.
    actionToolbar
        .addNamedIconButton("remove", Icons.REMOVE_ROW, "Remove Report",
            Strings2.ReportConfigsPanel_REMOVE_REPORT)
        .registerKeyboardAction(this, "remove",
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    actionToolbar.addNamedIconButton(EDIT_COMMAND, Icons.EDIT, "Edit Report",
        Strings2.ReportConfigsPanel_EDIT_REPORT);
  }

  /**
   * Called after each dispatched command and each refresh, so the enabled state follows the
   * editability of the store and its report count.
   */
  private void updateActionStates() {
    actionToolbar.setCommandEnabled("remove", canRemoveReport());
    actionToolbar.setCommandEnabled(EDIT_COMMAND, canEditReport());
    actionToolbar.setCommandEnabled("new", canAddReport());
  }

  /**
   * Order matters: strategies are loaded before the tree is built from them, and the toolbar and
   * context menu need the finished tree.
   */
  private JPanel createContentPanel(boolean showBorder) {
    contentPanel = new JPanel(new BorderLayout());

    reloadStrategies();
    initTree();

    initActions();
    installContextMenu();

    if (showBorder) {
      contentPanel.setBorder(ComponentUtils.createLineBorderTitle("Reports"));
    }
    contentPanel.add(ComponentUtils.wrapWithHeader(actionToolbar, overlayPanel), BorderLayout.CENTER);

    return contentPanel;
  }

  /**
   * A new root node is made on every call, so refresh throws away the old strategy and report
   * nodes instead of appending to them.
   */
  private void initTree() {
    rootNode = new DefaultMutableTreeNode("Reports", true);
    String desc = "Run Strategies Tree";
    // The tree starts without a model; rebuildTreeModel installs one on the next line because
    // runTree already exists at that point.
    runTree = new FilterTree((TreeModel) null, Strings2.ReportConfigsPanel_RUN_STRATEGIES_TREE);

    rebuildTreeModel();

    runTree.setRootVisible(false);
    runTree.setShowsRootHandles(true);
    runTree.setCellRenderer(new ReportTreeCellRenderer());
    runTree.expandAll();

    treeScrollPane = new ScrollPane(runTree);

    overlayPanel = new OverlayPanel(treeScrollPane, false);
    // This only sets the message text; updateOverlay decides whether the overlay is visible.
    overlayPanel.showMessage(NO_REPORT_MESSAGE);

    selectFirstReport();
  }

  /**
   * Asks the store for the reports filed under the strategy's name and appends each one as a leaf
   * that cannot hold children; a null iterator leaves the strategy node empty.
   */
  private void addReportNodes(ExperimentStage strategy, DefaultMutableTreeNode strategyNode) {

    DefaultMutableTreeNode reportReference = null;
    ReportSpecIterator iter = ((ReportSpecStore) experiment).getReports(strategy.getStrategyName());
    if (iter != null) {
      while (iter.hasNext()) {
        ReportSpec report = iter.nextReport();
        DefaultMutableTreeNode reportNode = new DefaultMutableTreeNode(report, false);
        strategyNode.add(reportNode);
        if (reportReference == null) {
          reportReference = reportNode;
        }
      }
    }
  }

  /**
   * Keeps only the selected report leaves, so selected strategy nodes are ignored; with no
   * selection it returns an empty list, not null.
   */
  private AbstractList<ReportSpec> getSelectedReports() {
    ArrayList<ReportSpec> selectedReports = new ArrayList<ReportSpec>();
    TreePath[] tps = runTree.getSelectionModel().getSelectionPaths();
    if (tps == null) {
      return selectedReports;
    }
    for (TreePath tp : tps) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
      Object reportCandidate = node.getUserObject();
      if (reportCandidate instanceof ReportSpec) {
        selectedReports.add((ReportSpec) reportCandidate);
      }
    }
    return selectedReports;
  }

  /**
   * Looks only at the first selection path: a report yields its parent stage, a stage yields
   * itself, and anything else or no selection yields null.
   */
  private ExperimentStage getSelectedStrategy() {
    ArrayList<ExperimentStage> selectedStrategies = new ArrayList<ExperimentStage>();
    TreePath[] tps = runTree.getSelectionModel().getSelectionPaths();
    if (tps == null) {
      return null;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tps[0].getLastPathComponent();
    Object strategyCandidate = node.getUserObject();
    if (strategyCandidate instanceof ReportSpec) {
      DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) node.getParent();
      return (ExperimentStage) nodeParent.getUserObject();
    }
    if (strategyCandidate instanceof ExperimentStage) {
      return (ExperimentStage) strategyCandidate;
    }
    return null;
  }

  /**
   * Returns false for a null or empty collection, returns true when aPair or either of its halves
   * is null, and otherwise does a linear equals search on both halves.
   */
  private boolean containsPair(Collection<Pair2<ExperimentStage, ReportSpec>> pairs,
      Pair2<ExperimentStage, ReportSpec> aPair) {
    if (pairs == null || pairs.size() < 1) {
      return false;
    }
    ExperimentStage strategyCandidate = null;
    ReportSpec reportCandidate = null;
    if (aPair == null) {
      return true;
    }
    if ((strategyCandidate = aPair.getFirst()) != null
        && (reportCandidate = aPair.getSecond()) != null) {
      for (Pair2<ExperimentStage, ReportSpec> currentPair : pairs) {
        ExperimentStage aStrategy = currentPair.getFirst();
        ReportSpec aReport = currentPair.getSecond();
        if (aStrategy.equals(strategyCandidate) && aReport.equals(reportCandidate)) {
          return true;
        }
      }
    } else {
      return true;
    }
    return false;
  }

  /**
   * A selected report gives one pair with its parent stage, and a selected stage gives one pair
   * for each of its report children. Duplicates are dropped: selecting stage S, which holds
   * reports A and B, together with A itself yields two pairs, (S,A) and (S,B), not three.
   */
  private AbstractList<Pair2<ExperimentStage, ReportSpec>> getSelectedStrategyReportPairs() {
    ArrayList<Pair2<ExperimentStage, ReportSpec>> selectedPairs =
        new ArrayList<Pair2<ExperimentStage, ReportSpec>>();
    TreePath[] tps = runTree.getSelectionModel().getSelectionPaths();
    if (tps == null) {
      return selectedPairs;
    }
    for (TreePath tp : tps) {
      DefaultMutableTreeNode reportNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
      Object reportCandidate = reportNode.getUserObject();
      if (reportCandidate instanceof ReportSpec) {
        DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) reportNode.getParent();
        Object parentObject = nodeParent.getUserObject();
        if (parentObject instanceof ExperimentStage) {
          Pair2<ExperimentStage, ReportSpec> aPair =
              new Pair2<ExperimentStage, ReportSpec>((ExperimentStage) parentObject,
                  (ReportSpec) reportCandidate);
          if (!containsPair(selectedPairs, aPair)) {
            selectedPairs.add(aPair);
          }
        }
      } else if (reportCandidate instanceof ExperimentStage) {
        int aCount = reportNode.getChildCount();
        for (int j = 0; j < aCount; j++) {
          DefaultMutableTreeNode aReportNode = (DefaultMutableTreeNode) reportNode.getChildAt(j);
          Object aReportObject = aReportNode.getUserObject();
          if (aReportObject instanceof ReportSpec) {
            Pair2<ExperimentStage, ReportSpec> aPair =
                new Pair2<ExperimentStage, ReportSpec>((ExperimentStage) reportCandidate,
                    (ReportSpec) aReportObject);
            if (!containsPair(selectedPairs, aPair)) {
              selectedPairs.add(aPair);
            }
          }
        }
      }
    }
    return selectedPairs;
  }

  public boolean isModified() {
    if (!experiment.isEditable()) {
      return false;
    }
    ArrayList<ExperimentStage> strategies = new ArrayList<ExperimentStage>();
    return false;
  }

  /**
   * Runs on the tree that initTree has just created, so the multi-selection mode and the listener
   * are installed afresh on each refresh.
   */
  private void restoreSelection(ExperimentStage selectedStrategy, ReportSpec selectedReport) {

    runTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    runTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        getSelectedReports();
      }
    });

    updateActionStates();

    // findNode falls back to the strategy node when the report is no longer under it, so the
    // selection lands on the strategy instead.
    DefaultMutableTreeNode reportNode = findNode(selectedStrategy, selectedReport);
    if (reportNode != null) {
      Object reportCandidate = reportNode.getUserObject();
      selectAndReveal(reportNode);
    } else {
      selectFirstReport();
    }
  }

  /**
   * A null strategy gives null. The stage is matched with equals among the root's children. With a
   * null report the stage's node is returned, and otherwise the matching report leaf under it, or
   * the stage node when no leaf matches.
   */
  private DefaultMutableTreeNode findNode(ExperimentStage strategy, ReportSpec report) {
    DefaultMutableTreeNode strategyNode = null;
    if (strategy == null) {
      return null;
    }
    for (Enumeration e = rootNode.children(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      Object nodeObject = node.getUserObject();
      if (nodeObject instanceof ExperimentStage) {
        if (strategy.equals(nodeObject)) {
          strategyNode = node;
          break;
        }
      }
    }
    if (report == null) {
      return strategyNode;
    }
    for (Enumeration eN = strategyNode.children(); eN.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) eN.nextElement();
      Object nodeObject = node.getUserObject();
      if (nodeObject instanceof ReportSpec) {
        if (report.equals(nodeObject)) {
          return node;
        }
      }
    }
    if (strategyNode != null) {
      return strategyNode;
    }
    return null;
  }

  /**
   * Clearing first leaves exactly this node selected before the tree scrolls to it.
   */
  private void selectAndReveal(DefaultMutableTreeNode node) {
    if (node == null) {
      return;
    }
    runTree.getSelectionModel().clearSelection();
    TreePath tp = new TreePath(node.getPath());
    runTree.getSelectionModel().addSelectionPath(tp);
    runTree.scrollToNode(node, treeScrollPane);
    // Deferred to the event queue so the horizontal scroll is reset to the left edge after the
    // scroll to the node has been laid out.
    SwingUtilities.invokeLater(() -> {
      treeScrollPane.getHorizontalScrollBar().setValue(0);
      repaint();
    });
  }

  /**
   * depthFirstEnumeration is postorder, so leaves come before their parents. Because reports are
   * leaves, the first ReportSpec met is the first report of the first strategy that has any; an
   * empty strategy node is skipped since it is not a ReportSpec.
   */
  private void selectFirstReport() {
    for (Enumeration e = rootNode.depthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node.getUserObject() instanceof ReportSpec) {
        selectAndReveal(node);
        break;
      }
    }
  }

  private void rebuildTreeModel() {

    // asksAllowsChildren is true, so strategy nodes, built with allowsChildren true, show as
    // folders even with no reports, and report nodes show as leaves.
    treeModel = new DefaultTreeModel(rootNode, true);

    // Relies on rootNode being fresh from initTree; called on an old root, it would add every
    // strategy a second time.
    if (experiment != null) {
      for (ExperimentStage strategy : strategies) {
        DefaultMutableTreeNode strategyNode = new DefaultMutableTreeNode(strategy, true);
        rootNode.add(strategyNode);
        addReportNodes(strategy, strategyNode);
      }
    }

    if (runTree != null) {
      runTree.setModel(treeModel);
    }
  }

  /*
   * Install context menu for new, remove, edit
   */
  private void installContextMenu() {
    runTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
          if (experiment == null || !experiment.isEditable()) {
            return;
          }
          JPopupMenu popupMenu = new ResourcePopupMenu();

          ResourceMenuItem mi =
              new ResourceMenuItem("Add Report...", Icons.ADD, Strings2.ReportConfigsPanel_ADD_REPORT);
          mi.setActionCommand("new");
          mi.addActionListener(ReportConfigsPanel.this);
          mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
          popupMenu.add(mi);

          mi = new ResourceMenuItem("Remove Report", Icons.REMOVE_ROW,
              Strings2.ReportConfigsPanel_REMOVE_REPORT);
          mi.addActionListener(ReportConfigsPanel.this);
          mi.setActionCommand("remove");
          mi.setEnabled(canRemoveReport());
          mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
          popupMenu.add(mi);

          mi = new ResourceMenuItem("Edit Report", Icons.EDIT,
              Strings2.ReportConfigsPanel_EDIT_REPORT);
          mi.addActionListener(ReportConfigsPanel.this);
          mi.setActionCommand(EDIT_COMMAND);
          mi.setEnabled(canEditReport());
          popupMenu.add(mi);

          ComponentUtils.showPopupAtEvent(popupMenu, runTree, me);
        }
      }
    });
  }

  /**
   * Ignores a null chooser selection and calls made before the tree exists. The tree is rebuilt
   * only when a different store was chosen, while the afterStrategyChange hook runs in either
   * case.
   */
  public void onStrategyChosen(boolean fromApplyButton) {
    ReportSpecStore selectedStrategy = strategyChooser.getSelectedStrategy();
    if (selectedStrategy == null || treeScrollPane == null) {
      return;
    }
    if (!selectedStrategy.isSameAs(experiment)) {
      experiment = selectedStrategy;
      reloadStrategies();
      refresh(null, null);
    }
    afterStrategyChange();
  }

  public void reloadStrategies() {
    if (experiment == null) {
      return;
    }
    // The list is cleared in place, so other references to it see the new contents.
    strategies.clear();
    ReportSpecStore store = (ReportSpecStore) experiment;
    Experiment2 expStrategies = store.getStrategyCollection();
    NameIterator iterator = store.getStrategyNames();
    // Each non-empty strategy name is resolved in the store's strategy collection, and names with
    // no matching stage are skipped. For example, names "a", "" and "b", where only "a" resolves,
    // give [a].
    while (iterator.hasNext()) {
      String strategyName = iterator.nextName();
      if (StringUtils2.isNotEmpty(strategyName)) {
        ExperimentStage exp = expStrategies.findStrategy(strategyName);
        if (exp != null) {
          strategies.add(exp);
        }
      }
    }
    if (strategies == null) {
      strategies = new ArrayList<ExperimentStage>();
    }
    // With no resolvable names the panel falls back to the first default strategy from
    // ReportUtils, so a store without named strategies still shows one group.
    if (strategies.size() == 0) { // find Default
      ArrayList<ExperimentStage> defaultReports = ReportUtils.getDefaultStrategies(store);
      if (defaultReports != null && defaultReports.size() > 0) {
        strategies.add(defaultReports.get(0));
      }
    }
  }

  public boolean hasStrategies() {
    return (strategies != null && strategies.size() > 0) ? true : false;
  }

  /**
   * The steps run in a fixed order: the beforeRefresh hook, tearing down the old components,
   * initTree to build a new root, model, tree, scroll pane and overlay, re-wrapping the toolbar
   * around the new overlay, and then selection, overlay state and the context menu on the new
   * tree.
   */
  public void refresh(ExperimentStage selectedStrategy, ReportSpec selectedReport) {
    prepareRefresh();
    runTree.removeAll();
    treeScrollPane.removeAll();
    contentPanel.removeAll();
    contentPanel.revalidate();

    initTree();
    contentPanel.add(ComponentUtils.wrapWithHeader(actionToolbar, overlayPanel), BorderLayout.CENTER);
    restoreSelection(selectedStrategy, selectedReport);
    updateOverlay();
    installContextMenu();
    contentPanel.revalidate();
  }

  /**
   * Shows the "No Report." overlay exactly when no strategy node has a report child.
   */
  private void updateOverlay() {
    if (overlayPanel == null || experiment == null) {
      return;
    }
    boolean hasReport = hasAnyStrategyWithChildren();
    overlayPanel.setOverlayVisible(!hasReport);
  }

  /**
   * Only the first-level stage nodes are checked; a null root counts as no reports.
   */
  private boolean hasAnyStrategyWithChildren() {
    if (rootNode == null) {
      return false;
    }
    for (Enumeration e = rootNode.children(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node.getUserObject() instanceof ExperimentStage) {
        if (node.getChildCount() > 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * An empty hook for subclasses, called at the start of every refresh.
   */
  public void beforeRefresh() {
    // OVERRIDE
  }

  private void prepareRefresh() {
    beforeRefresh();
    ArrayList<ExperimentStage> strategies = new ArrayList<ExperimentStage>();
  }

  /**
   * An empty hook for subclasses, called at the end of every onStrategyChosen.
   */
  public void afterStrategyChange() {
    // OVERRIDE
  }

  /**
   * Handle actions
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    String cmd = e.getActionCommand();
    // Commands that no case matches fall through to updateActionStates only.
    switch (cmd) {
      case "new":
        addReport();
        break;
      case "remove":
        removeReport();
        break;
      case EDIT_COMMAND:
        editReport();
        break;
      case "collapse_all":
        // Uses the same collapse rule as the toolbar button, so the String root stays expanded.
        TreeUtils2.collapseAll(runTree, treeScrollPane, new TreeCollapsePolicy() {
          @Override
          public boolean canCollapse(DefaultMutableTreeNode node) {
            return !(node.getUserObject() instanceof String);
          }
        });
        break;
      case "expand_all":
        TreeUtils2.expandAll(runTree, new NodeFilter() {
          @Override
          public boolean accept(DefaultMutableTreeNode node) {
            return true;
          }
        });
        break;
    }
    updateActionStates();
  }

  public boolean canAddReport() {
    if (experiment == null) {
      return false;
    }
    return experiment.isEditable();
  }

  /**
   * Remove needs at least one report in the store as well as an editable store.
   */
  public boolean canRemoveReport() {
    if (experiment == null) {
      return false;
    }
    return (experiment.isEditable()
        && (ReportUtils.getReportCount(experiment) > 0));
  }

  public boolean canEditReport() {
    if (experiment == null) {
      return false;
    }
    return ((experiment.isEditable()));
  }

  /**
   * Returns unless the store is editable and has strategies. The dialog is offered the default
   * strategies from ReportUtils, or this panel's strategies when there are none, and is
   * preselected with the first selected pair.
   */
  private void addReport() {

    // no experiment?
    if (experiment == null) {
      return;
    }

    // locked or no strategies available?
    if (!experiment.isEditable() || strategies == null
        || strategies.size() <= 0) {
      return;
    }

    // strategies are available and experiment is unlocked, pop up add report dialog
    final ReportSpecStore store = (ReportSpecStore) experiment;
    ArrayList<ExperimentStage> strategies = ReportUtils.getDefaultStrategies(store);
    AddReportDialog addReportDialog =
        new AddReportDialog(this, strategies.size() == 0 ? this.strategies : strategies, store);

    // does tree reference a strategy?
    ExperimentStage selectedStrategy = null;
    ReportSpec selectedReport = null;
    AbstractList<Pair2<ExperimentStage, ReportSpec>> pairs = getSelectedStrategyReportPairs();
    if (pairs != null && pairs.size() > 0) {
      selectedStrategy = pairs.get(0).getLeft();
      selectedReport = pairs.get(0).getRight();
      addReportDialog.setSelection(selectedStrategy, selectedReport);
    }
    addReportDialog.showCentered();
    if (addReportDialog.isFinished()) {
      reloadStrategies();
      // The report is passed as null so findNode returns the strategy node, and the selection
      // returns to the strategy the user started from.
      refresh(selectedStrategy, null);
    }
  }

  /**
   * The strategy is read from the selection before deletion, and the first removed report is
   * passed to refresh. That report is gone, so findNode falls back to its strategy node, and a
   * null strategy falls back to the first report.
   */
  private void removeReport() {
    if (experiment == null) {
      return;
    }
    if (!experiment.isEditable()) {
      return;
    }
    if (!(experiment instanceof ReportSpecStore)) { // sanity check
      return;
    }
    final int reportCount = ReportUtils.getReportCount(experiment);
    if (reportCount <= 0) { // if no reports, do nothing
      return;
    }
    final ReportSpecStore store = (ReportSpecStore) experiment;
    AbstractList<Pair2<ExperimentStage, ReportSpec>> pairs = getSelectedStrategyReportPairs();
    ExperimentStage strategy = getSelectedStrategy();
    ReportSpec selectedRep = null;
    if (pairs == null || pairs.size() <= 0) {
      return;
    }
    // More selected pairs than the store's report count is refused with a message and nothing is
    // deleted.
    if (pairs.size() > reportCount) { // select only present reports
      String message = "Please select less reports to be deleted.";
      HOptionPane.showTranslated(this, message + "\n",
          "Delete Report", JOptionPane.OK_OPTION);
      return;
    }
    // delete the selected ones
    ExperimentStage tempStrategy = null;
    for (Pair2<ExperimentStage, ReportSpec> aPair : pairs) {
      if (selectedRep == null) {
        selectedRep = aPair.getRight();
      }
      tempStrategy = aPair.getLeft();
      // Reports are removed by strategy name, the same key addReportNodes used to list them.
      store.removeReport(tempStrategy.getStrategyName(), aPair.getRight());
    }

    reloadStrategies();
    refresh(strategy, selectedRep);
  }

  private void editReport() {

    // no experiment?
    if (experiment == null) {
      return;
    }

    // locked or no strategies available?
    if (!experiment.isEditable() || strategies == null
        || strategies.size() <= 0) {
      return;
    }

    // strategies are available and experiment is unlocked, pop up report options dialog
    final ReportSpecStore store = (ReportSpecStore) experiment;
    // Only the first selected pair is edited; the dialog opens only when a pair exists, which
    // leaves exactly one stage in the local list.
    AbstractList<Pair2<ExperimentStage, ReportSpec>> pairs = getSelectedStrategyReportPairs();
    ArrayList<ExperimentStage> strategies = new ArrayList<ExperimentStage>();
    ReportSpec report = null;
    if (pairs != null && pairs.size() > 0) {
      strategies.add(pairs.get(0).getLeft());
      report = pairs.get(0).getRight();
    }
    if (strategies.size() == 1) {
      StrategyReportOptionsDialog srDialog =
          new StrategyReportOptionsDialog(this, store, strategies, report);
      srDialog.showCentered();
    }
  }

  /**
   * Handles the change of parent experiment.
   * 
   * @param parentExperiment The new parent experiment
   */
  public void setParentExperiment(Experiment parentExperiment) {
    this.parentExperiment = parentExperiment;
    // The store is always re-derived from the new parent, so the panel follows that run's current
    // report strategy.
    this.experiment = this.parentExperiment.getReportStrategy();
    // treeScrollPane is set only by initTree, so its presence marks a panel that is already built
    // and needs its tree rebuilt.
    if (treeScrollPane != null) { // already initialized... rebuild tree
      reloadStrategies();
      refresh(null, null);
    }
  }

  public void onExperimentChanged(MainViewManager viewManager, Experiment newExperiment) {
    setParentExperiment(newExperiment);
  }

  /**
   * Does nothing when there is no store or it matches the parent run's current report strategy.
   * Otherwise it issues, for a store "s1" and a run "run_1": set_property report_strategy {s1}
   * [get_runs run_1]. The braces keep the store name as a single Tcl word.
   */
  public void applyReportStrategy() {
    if (experiment == null) {
      return;
    }
    if (experiment.isSameAs(parentExperiment.getReportStrategy())) {
      return;
    }
    String setPropertyCommand = "set_property report_strategy {" + experiment.getName()
        + "} [get_runs " + parentExperiment.getName() + "]";
    TclCommandManager.getInstance().evalAndPrint(setPropertyCommand);
  }
}
