/*
 * Collects the settings for a design-rule check run and launches it as a RunDrcTask inside a
 * ProgressDialog. The body pairs a rule-deck tree with a rule tree. Checking a deck pushes the
 * checked deck names into the rule tree, and selecting rules feeds the selected rules back into
 * the deck tree; the shared treeSelectionListener is detached while the dialog itself changes the
 * rule selection. Above the trees sit the results name, the report and interactive-file outputs
 * and the waiver options, and below them an open-in-new-tab choice stored as a preference.
 * setRuleDeckNames swaps in new decks, resets the form through reload and shows the dialog again.
 */
package ui.dlg.drc;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.FloorplanSession;
import ui.data.drc.DrcManager;
import ui.data.drc.DrcRule;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.timing.ReportOutputPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class DrcReportDialog extends StandardDialog2 {
  private ResourceTextField resultsName;

  private FilePathField reportFileChooser;

  private FilePathField interactiveFileChooser;

  private ViolationSpecPanel ruleTree;

  private RuleDeckPanel deckTree;

  private transient ProjectDesignWindow projectView;

  private transient FloorplanSession design;

  private transient ProjectManager project;

  /**
   * Kept in a field so updateRuleTree can detach and reattach the same instance around its own
   * selection changes.
   */
  private TreeSelectionListener treeSelectionListener;

  private CheckBox openInTabCheckBox;

  private FormPanel waiversPanel;

  private ResourceRadioButton applyWaiversRadio;

  private ResourceRadioButton ignoreWaiversRadio;

  private CheckBox showWaivedCheckBox;

  /**
   * Deck names the deck tree is built from; setRuleDeckNames replaces them and refreshRules pushes
   * them into the deck tree.
   */
  private Vector<String> ruleDeckNames;

  DrcManager drcManager = DrcManager.getInstance();

  private CheckBox reportFileCheckBox;

  private CheckBox interactiveFileCheckBox;

  private ResourceRadioButton reportFormatRadio;

  /**
   * Obtained from the report panel's append button; its state becomes the task's reportUnwaived
   * flag, and only when a report file is written.
   */
  private ResourceRadioButton reportWaivedCheckBox;

  /**
   * Fields are assigned before init() because building the body reads the project, the design and
   * the deck names.
   */
  public DrcReportDialog(ProjectDesignWindow view, Vector<String> deckNames) {
    super(view.getWindow(), CommandId.REPORT_DRC.getDisplayName(true));
    design = view.getProjectData();
    project = view.getProject();
    projectView = view;
    ruleDeckNames = deckNames;
    init();
  }

  @Override
  // called by the constructor:
  protected void init() {
    super.init();
    // installTreeListener attaches to ruleTree, which only exists once buildPanel has run, so it
    // has to follow super.init().
    installTreeListener();
    setOkOnRestore(true);
  }

  @Override
  protected String getTitleText() {
    return "Check design against selected rule decks and/or individual design rules.";
  }

  @Override
  protected Component createBodyComponent() {
    return buildPanel();
  }

  private JPanel buildPanel() {
    JPanel innerPanel = createContentPanel();
    FormPanel topFormPanel = new FormPanel(false);

    int row = 0;
    // The generated default name seeds both the results-name field and the two output file names
    // below.
    String defaultResultsName = drcManager.createResultsName(project, design);
    resultsName = topFormPanel.addTextFieldWithLabel(0, row++, "Results name: ",
        defaultResultsName, Strings2.ReportDRCDialog_RESULTS_NAME, true, true);
    ReportOutputPanel reportPanel = new ReportOutputPanel(projectView, true);
    reportPanel.setBorder(ComponentUtils.createEmptyBorder());
    reportFileCheckBox = reportPanel.getFileCheckBox();
    reportFileCheckBox.setMnemonic('E');
    reportFileChooser = reportPanel.getFileChooser();
    reportFileChooser.setTitle("Choose output file for DRC report");
    // For a default name of run1 this gives the project directory plus DRC_run1 and the first
    // text-report extension; the interactive file below uses the same name without the DRC_
    // prefix.
    reportFileChooser.setInitialDirectory(project.getProjectDirPath()
        + FileUtils3.SEPARATOR + "DRC_" + defaultResultsName + "."
        + FileFilters.getTextReportExtensions()[0]);
    interactiveFileCheckBox = reportPanel.getInteractiveCheckBox();
    interactiveFileChooser = reportPanel.getRpxChooser();
    interactiveFileChooser
        .setTitle("Choose interactive report file for DRC report");
    interactiveFileChooser.setInitialDirectory(project.getProjectDirPath()
        + FileUtils3.SEPARATOR + defaultResultsName + "." + FileFilters.getInteractiveReportExtensions()[0]);

    //2 radio buttons
    reportFormatRadio = reportPanel.getOverwriteButton();
    reportWaivedCheckBox = reportPanel.getAppendButton();

    
    // Each check box sits in column 0 and its chooser in column 1 of the same row, and row only
    // advances on the last item of a row. The rows therefore run: results name, interactive file,
    // report file, report radios, waivers.
    topFormPanel.addComponentRow(0, row, interactiveFileCheckBox, false);
    topFormPanel.addComponentRow(1, row++, interactiveFileChooser, true);
    topFormPanel.addComponentRow(0, row, reportFileCheckBox, false);
    topFormPanel.addComponentRow(1, row++, reportFileChooser, true);
    topFormPanel.addComponentRow(1, row, reportFormatRadio, false);
    topFormPanel.addComponentRow(2, row++, reportWaivedCheckBox, true);

    waiversPanel = new FormPanel(false);
    ButtonGroup waiverGroup = new ButtonGroup();
    // Keeps the show-waived option enabled only while waivers are applied; submit also discards
    // its value when all waivers are ignored.
    ActionListener waiverlistener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (applyWaiversRadio.isSelected()) {
          showWaivedCheckBox.setEnabled(true);
        } else if (ignoreWaiversRadio.isSelected()) {
          showWaivedCheckBox.setEnabled(false);
        }
      }
    };
    applyWaiversRadio = new ResourceRadioButton("Apply waivers", waiverGroup,
        true, Strings2.ReportDRCDialog_APPLY_WAIVERS);
    applyWaiversRadio.addActionListener(waiverlistener);
    ignoreWaiversRadio = new ResourceRadioButton("Ignore all waivers",
        waiverGroup, false, Strings2.ReportDRCDialog_IGNORE_ALL_WAIVERS);
    ignoreWaiversRadio.addActionListener(waiverlistener);
    String showWaivedCheckBoxLabel = "Show waived violations";
    showWaivedCheckBox = new CheckBox("Display only waived violations", false,
        Strings2.ReportDRCDialog_SHOW_WAIVED_VIOLATIONS);
    showWaivedCheckBox.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20,
        0, 0));
    waiversPanel.setBorder(new TitledBorder2("Waivers"));
    waiversPanel.addComponentRow(0, 1, applyWaiversRadio, true);
    waiversPanel.addComponentRow(0, 2, showWaivedCheckBox, true);
    waiversPanel.addComponentRow(0, 3, ignoreWaiversRadio, true);
    topFormPanel.addComponentRow(0, row++, waiversPanel, true);

    innerPanel.add(topFormPanel, BorderLayout.NORTH);

    // Design Rules
    createDeckTree();
    createRuleTree();

    JideSplitPane splitPane = new ProportionalSplitPane(
        JideSplitPane.HORIZONTAL_SPLIT);
    splitPane.addPane(deckTree);
    splitPane.addPane(ruleTree);
    splitPane.setShowGripper(true);
    innerPanel.add(splitPane, BorderLayout.CENTER);

    FormPanel southFormPanel = new FormPanel(false);
    // The initial state is the value stored under getHelpId(), defaulting to true; submit writes
    // the user's choice back under the same key.
    openInTabCheckBox = southFormPanel.addCheckBox(0, row, "Open in a new tab",
        ColorScheme.getInstance().getBoolean(getHelpId(), true),
        Strings2.ReportDRCDialog_OPEN_IN_NEW_TAB, true, true);

    openInTabCheckBox.setMnemonic('B');
    innerPanel.add(southFormPanel, BorderLayout.SOUTH);

    return innerPanel;
  }

  /**
   * Shows in the rule tree the rules of the currently checked decks, optionally expanding it and
   * selecting all. The listener is removed during setSelection so these changes made by the dialog
   * do not call refreshRules and push the selection back into the deck tree.
   */
  private void updateRuleTree(boolean expandTree, boolean selectAll) {
    if (ruleTree == null)
      return;
    ruleTree.removeTreeSelectionListener(treeSelectionListener);
    Vector<String> ruleDeckNames = deckTree.getSelectedDeckNames();
    ruleTree.setSelection(ruleDeckNames, expandTree, selectAll);
    ruleTree.addTreeSelectionListener(treeSelectionListener);
  }

  /**
   * Does nothing until both trees exist. It resets the deck tree to ruleDeckNames; with expandTree
   * it refreshes against the rules selected in the rule tree, otherwise it only reloads.
   */
  private void refreshRules(boolean expandTree) {
    if (deckTree == null || ruleTree == null)
      return;
    deckTree.setDeckNames(ruleDeckNames);
    if (expandTree)
      deckTree.refresh(ruleTree.getSelectedRules());
    else
      deckTree.reload();
  }

  /**
   * Returns true while the field does not exist. Otherwise an empty name, or one rejected by
   * TclUtils.checkFileName, shows a message and returns false, which keeps the dialog open.
   */
  private boolean validateResultsName() {
    if (resultsName == null)
      return true;
    String filename = resultsName.getText();
    String error = null;
    if (!StringUtils2.isNotEmpty(filename)) {
      error = "Please specify a name for the results set";
    } else if (!TclUtils.checkFileName(filename, new StringBuffer()))
      error = "Illegal character(s) in results name: " + "\"" + filename
          + "\"";
    if (StringUtils2.isNotEmpty(error)) {
      HOptionPane.showTranslated(this, error, getTitle(),
          JOptionPane.OK_OPTION);
      return false;
    }
    return true;
  }

  private void installTreeListener() {
    treeSelectionListener = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent event) {
        refreshRules(true);
      }
    };
    ruleTree.addTreeSelectionListener(treeSelectionListener);
  }

  private void createDeckTree() {
    // Checking or unchecking any deck re-filters the rule tree without expanding it or selecting
    // all.
    deckTree = new RuleDeckPanel(projectView, ruleDeckNames, new RuleDeckPanel.NodeCheckListener() {
      public void onNodeChecked(DefaultMutableTreeNode item, boolean flag) {
        updateRuleTree(false, false);
      }
    });
  }

  private void createRuleTree() {
    ruleTree = new ViolationSpecPanel(projectView,
        deckTree.getSelectedDeckNames(), false);
  }

  /**
   * Shows a message and returns false when no rule is checked, so submit stops before launching
   * anything.
   */
  private boolean hasRulesSelected() {
    if (ruleTree.getSelectedCount() > 0)
      return true;
    HOptionPane.showTranslated(this, "Please specify at least one rule",
        getTitle(), JOptionPane.OK_OPTION);
    return false;
  }

  @Override
  public void submit() {
    // If validation fails or a chosen output path cannot be resolved, nothing is launched and
    // super.submit is never reached.
    if (!validateResultsName() || !hasRulesSelected())
      return;
    boolean reportUnwaived = false;
    String reportPathname = null;
    // A report file is requested only when its check box is selected and the chooser resolves to
    // non-empty text; an empty result from getPathOrText(true) then aborts the submit.
    if (reportFileCheckBox.isSelected())
      reportPathname = reportFileChooser.getResolvedText();
    if (StringUtils2.isNotEmpty(reportPathname)) {
      reportPathname = reportFileChooser.getPathOrText(true);
      if (!StringUtils2.isNotEmpty(reportPathname))
        return;
      // reportUnwaived stays false unless a report file is actually being written.
      reportUnwaived = reportWaivedCheckBox.isSelected();
    }
    String interactivePathname = null;
    if (interactiveFileCheckBox.isSelected())
      interactivePathname = interactiveFileChooser.getResolvedText();
    if (StringUtils2.isNotEmpty(interactivePathname)) {
      interactivePathname = interactiveFileChooser.getPathOrText(true);
      if (!StringUtils2.isNotEmpty(interactivePathname))
        return;
    }
    // The preference is stored before the task starts and is read back below to derive
    // bringToFront.
    if (openInTabCheckBox != null)
      ColorScheme.getInstance().setBoolean(getHelpId(),
          openInTabCheckBox.isSelected());
    super.submit();
    Vector<String> ruleDecks = deckTree.getSelectedDeckNames();
    // The checked rules that carry no waiver in the selected decks.
    List<DrcRule> ignoredWaivers = unwaivedRules(ruleDecks);
    // An unchecked open-in-new-tab box gives bringToFront true, and a checked one gives false.
    boolean bringToFront = !ColorScheme.getInstance().getBoolean(getHelpId(), true);
    // Show-waived is passed only when its box is checked and waivers are not being ignored.
    RunDrcTask task = new RunDrcTask(projectView, resultsName.getText(),
        reportPathname, interactivePathname, ruleDecks, ignoredWaivers,
        bringToFront, showWaivedCheckBox.isChecked() && !ignoreWaiversRadio.isSelected(),
        ignoreWaiversRadio.isSelected(), reportUnwaived);
    new ProgressDialog(projectView.getWindow(), task).start();
  }

  /**
   * Restores the form for a new run. It sets a fresh default results name and shows the waivers
   * panel only when waivers are enabled in the environment. It then reloads the deck tree and
   * expands the rule tree with every rule of the checked decks selected.
   */
  public void reload() {
    if (resultsName != null) {
      String defaultResultsName = DrcManager.getInstance().createResultsName(project, design);
      resultsName.setText(defaultResultsName);
    }
    waiversPanel.setVisible(AppEnvironment.isWaiversEnabled());
    refreshRules(false);
    updateRuleTree(true, true);
  }

  /**
   * Filters the rule tree's selected rules against the waived set for the given decks, in the
   * order getSelectedRules returns them. For selected A, B, C with B waived, the result is [A, C].
   */
  private List<DrcRule> unwaivedRules(Vector<String> rdNames) {
    HashSet<DrcRule> waivedRules = drcManager.getWaivedRules(
        projectView.getProjectData(), projectView.getProjectBase()
            .getDbContextStore(), rdNames);
    List<DrcRule> unwaivedRules = new ArrayList<DrcRule>();
    for (DrcRule rule : ruleTree.getSelectedRules()) {
      if (!waivedRules.contains(rule))
        unwaivedRules.add(rule);
    }
    return unwaivedRules;
  }

  /**
   * Reopens the dialog for another deck list; the new names take effect through reload before the
   * dialog is shown centered.
   */
  public void setRuleDeckNames(Vector<String> ruleDecks) {
    ruleDeckNames = ruleDecks;
    reload();
    showCentered();

  }

  /**
   * The key is derived from the dialog title, so dialogs with the same title share one open-in-tab
   * preference.
   */
  protected String getHelpId() {
    return LayoutOpenUtils.newTabPreferenceKey(getTitle());
  }
}
