/*
 * Swing panel for browsing and editing run strategies, grouped by flow. A flow combo lists the
 * registry's usable flows in a user-defined (custom) group and a factory group. Choosing a flow
 * rebuilds a strategy tree whose user-defined and factory branches hold that flow's strategies.
 * Selecting exactly one strategy loads its name and description into the options form. Leaving a
 * modified strategy, or copying it, offers to save it first. Toolbar buttons and a right-click
 * menu send "new", "remove" and "copy" commands to actionPerformed. Subclasses supply the root
 * nodes, the tree, the conflict and reference checks, the save hooks and the edit dialog. init()
 * must run after construction to build the components.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.PlanAhead;
import ui.data.experiment.ExpIterator;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExpStrategyIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentNode;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.dlg.report2.AbstractStrategyDialog;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.dlg.OptionPanel;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.TreeUtils2.NodeFilter;
import ui.utils.swing.tree.TreeUtils2.TreeCollapsePolicy;
import ui.e.icon.Icons;

/**
 * Abstract base that acts as the action listener for its own toolbar and popup commands, and as a
 * GUI event listener on the registry, whose event handling is left to subclasses.
 */
public abstract class StrategyEditorPanel extends JPanel implements ActionListener, GuiEventListener
{
    /**
     * Used as the hidden root label of the strategy tree and as the title of the save error
     * dialogs.
     */
    private final static String RUN_STRATEGIES_TITLE = "Run Strategies";
    /**
     * Flow names that the flow combo refuses to keep selected; this class never assigns them, and
     * while they are null String.equalsIgnoreCase returns false, so no flow is refused.
     */
    protected static String SPECIAL_FLOW_NAME_1;
    protected static String SPECIAL_FLOW_NAME_2;
    /**
     * Label of the user-defined branch that buildTreeModel puts first under the strategy root.
     */
    protected static String USER_DEFINED_NODE_TITLE = "User Defined Strategies";

    private JPanel flowPanel;
    private JPanel rightPanel;
    protected FormPanel optionsForm;
    private ToolBarPanel strategyToolbar;
    /**
     * Registry singleton captured once per panel; the parameter of selectFlow and the loop
     * variable in delete shadow this field.
     */
    protected ExperimentRegistry experiment = ExperimentRegistry.getInstance();

    private DefaultMutableTreeNode flowRoot;
    private DefaultTreeModel flowTreeModel;
    private ResourceTreeComboBox flowCombo;

    // Right Panel Components
    private DefaultMutableTreeNode strategyRoot;
    protected DefaultTreeModel strategyTreeModel;

    protected JTree strategyTree;
    protected ResourceTextField nameField;
    protected ResourceTextField descriptionField;
    protected OptionPanel editorHost;
    /**
     * Strategy whose values the form currently shows; null means the form is detached from
     * optionsContainer, and showStrategy and clearOptions use this to decide whether to add or
     * remove the form.
     */
    protected ExperimentNode selectedStrategy;
    protected JPanel optionsContainer;
    /**
     * Branch nodes of the current strategy tree, replaced on every rebuild; findNodeFor searches
     * only their direct children.
     */
    protected DefaultMutableTreeNode factoryRoot;
    protected DefaultMutableTreeNode userRoot;
    private JScrollPane treeScrollPane;
    /**
     * Name of the flow whose strategies the tree shows, always matched ignoring case; seeded from
     * the registry's current flow and updated by the combo listener.
     */
    private String selectedFlowName = "";
    /**
     * Page hosting this panel; key releases in editable form fields notify it.
     */
    protected JPanel owner;
    /**
     * While false, selection changes and copies skip the save prompt; rename and delete turn it
     * off so their own reselection does not prompt.
     */
    protected boolean changeTrackingEnabled = true;

    /**
     * Only records the owner and the starting flow name; no component exists until init runs.
     */
    public StrategyEditorPanel(JPanel panel)
    {
        super(new BorderLayout());
        this.owner = panel;
        if ((ExperimentRegistry.getInstance() != null) && (ExperimentRegistry.getInstance().getCurrentFlow() != null))
            this.selectedFlowName = ExperimentRegistry.getInstance().getCurrentFlow().getFullName();
    }

    /**
     * The form must be built first because building the right panel selects the first strategy,
     * and that fills nameField and adds optionsForm to optionsContainer.
     */
    public void init()
    {
        buildFormFields();
        buildFlowPanel();
        buildRightPanel();
        // From here on, registry events reach handleGuiEvent.
        experiment.addListener(this);
        // The left column stacks the flow chooser above the strategy tree; the split pane puts the
        // options form on the right.
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(flowPanel, BorderLayout.NORTH);
        leftPanel.add(rightPanel);
        ProportionalSplitPane splitPane = new ProportionalSplitPane();
        splitPane.add(leftPanel);
        splitPane.add(optionsContainer);
        // The divider starts at 260 pixels on Linux and at 230 elsewhere.
        splitPane.setDividerLocation(0, AppEnvironment.isLinuxRun() ? 260 : 230);
        splitPane.setBorder(ComponentUtils.createEmptyBorder());
        add(splitPane, BorderLayout.CENTER);
    }

    // Public Flow Methods
    public void selectFlow(Experiment2 experiment) {
        if (experiment == null) return;
        // Before init there is no combo, so the name is only stored and is applied when
        // buildFlowCombo creates the combo.
        if (flowCombo == null)
        {
            selectedFlowName = experiment.toString();
            return;
        }
        // After init the choice goes through the combo, whose action listener updates
        // selectedFlowName and rebuilds the strategy tree.
        flowCombo.setSelectedItem(experiment.toString());
    }

    /**
     * Builds the options form fields.
     */
    private void buildFormFields() {
        // Creates optionsContainer empty; showStrategy adds optionsForm to it only when a single
        // strategy is selected.
        optionsContainer = new JPanel(new BorderLayout());
        optionsForm = new FormPanel(ComponentUtils.createEmptyInsetsBorder(5, 7, 0, 0));
        int currentRow = 0;
        // The post-increment puts the name row at 0 and the description row at 1.
        nameField = optionsForm.addTextFieldWithLabel(0, currentRow++, "Name: ", "", Character.valueOf('N'), Strings2.StrategyOptionsPanel_NAME, true, true);
        descriptionField = optionsForm.addTextFieldWithLabel(0, currentRow, "Description: ", "", Character.valueOf('D'), Strings2.StrategyOptionsPanel_DESCRIPTION, true, true);
        // A key release in an editable field tells the owner that something changed: a DialogPage
        // fires its reset events and a SectionDialogPanel runs onOk. Other owners are not told.
        // Read-only fields, such as those of factory strategies, never notify.
        KeyAdapter keyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
                ResourceTextField textField = (ResourceTextField) event.getComponent();
                if (textField.isEditable()) {
                    if (owner instanceof DialogPage){
                        ((DialogPage) owner).fireResetEvents();
                    }
                    else if (owner instanceof SectionDialogPanel){
                        ((SectionDialogPanel) owner).onOk();
                    }
                }
            }
        };

        if (nameField != null)
            nameField.addKeyListener(keyListener);
        descriptionField.addKeyListener(keyListener);
        // Subclass hook, called once both text fields exist.
        initFormListeners();
    }

    /**
     * Builds the flow combo box
     */
    private void buildFlowPanel() {
        // Fixed insets of 5 top, 4 left, 7 bottom and 0 right around the flow row.
        flowPanel = new JPanel(new BorderLayout(5, 5)){
            @Override
            public Insets getInsets(){
                return new Insets (5, 4, 7, 0);
            }
        };
        // Kept apart from rebuildFlowPanel so that reload can recreate the combo with a fresh flow
        // list.
        rebuildFlowPanel();
    }

    /**
     * Clears the panel and adds a new label and a new combo, so each call replaces flowCombo,
     * flowRoot and flowTreeModel.
     */
    private void rebuildFlowPanel() {
        flowPanel.removeAll();
        JLabel prompt;
        flowPanel.add(prompt = new RecordableLabel("Flow: "), BorderLayout.WEST);
        buildFlowCombo();
        prompt.setLabelFor(flowCombo);
        // The label is bound to the combo, so the 'o' mnemonic moves focus to the combo.
        prompt.setDisplayedMnemonic('o');
    }

    /**
     * Case-insensitive, matching the rule addMatchingStrategies uses to fill the tree.
     */
    protected boolean isSelectedFlow(String flowName) { return this.selectedFlowName.equalsIgnoreCase(flowName); }

    private void buildFlowCombo() {
        flowRoot = createFlowRoot();
        buildFlowTreeModel();
        String desc = "Flow";
        flowCombo = new ResourceTreeComboBox(flowTreeModel, Strings2.StrategyOptionsPanel_FLOW, true) {
            @Override
            protected void setupTree(JTree tree) {
                super.setupTree(tree);
                tree.setShowsRootHandles(false);
                tree.setRootVisible(false);
                TreeUtils2.expandNodes(tree, new NodeFilter() {
                    @Override
                    public boolean accept(DefaultMutableTreeNode node) {
                        return true;
                    }
                });
            }

            // Uses a plain renderer with the icon removed, so the flow popup shows text only.
            public TreeCellRenderer getCellRenderer() {

                return new DefaultTreeCellRenderer() {
                    @Override
                    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                        setIcon(null);
                        return this;
                    }
                };
            }

        };
        // The selection is set before the action listener is added, so this call does not rebuild
        // the strategy view.
        flowCombo.setSelectedItem(selectedFlowName);
        flowCombo.setMaximumRowCount(8);
        flowCombo.setEditable(false);
        flowCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String previousName = selectedFlowName;
                if (flowCombo.getSelectedItem() instanceof String)
                    selectedFlowName = (String) flowCombo.getSelectedItem();
                else if (flowCombo.getSelectedItem() != null)
                    selectedFlowName = ((TreePath) flowCombo.getSelectedItem()).getLastPathComponent().toString();
                // Choosing a reserved name snaps back. For example, if the previous flow was "A"
                // and the user picks SPECIAL_FLOW_NAME_1, the combo and selectedFlowName both
                // return to "A" and the tree is not rebuilt.
                if (selectedFlowName.equalsIgnoreCase(SPECIAL_FLOW_NAME_1) || selectedFlowName.equalsIgnoreCase(SPECIAL_FLOW_NAME_2))
                {
                    flowCombo.setSelectedItem(previousName);
                    selectedFlowName = previousName;
                }
                else
                    rebuildStrategyView();
            }
        });
        flowPanel.add(flowCombo);
    }

    /**
     * Subclass hooks: the roots of the flow combo tree and of the group nodes, and the FilterTree
     * that shows the strategies.
     */
    protected abstract DefaultMutableTreeNode createFlowRoot();
    protected abstract DefaultMutableTreeNode createUserStrategiesNode();
    protected abstract DefaultMutableTreeNode createFactoryStrategiesNode();
    protected abstract FilterTree createStrategyTree();
    /**
     * saveStrategy stops without saving whenever this returns true.
     */
    protected abstract boolean checkNameConflict(Experiment2 flow, String name);
    protected abstract void initFormListeners();
    /**
     * afterSave runs only after validation passes and the rename and description are applied;
     * beforeSave runs at the start of every save, even when nothing is selected.
     */
    protected abstract void afterSave();
    protected abstract void beforeSave();
    /**
     * Returning true for any run of any open project stops delete before any strategy is removed.
     */
    protected abstract boolean isReferencedBy(Experiment experiment, Collection<ExperimentNode> strategies);
    /**
     * createStrategy passes the settings or options dialog as the parent, together with the flow
     * taken from the tree selection.
     */
    protected abstract AbstractStrategyDialog createEditDialog(Dialog parent, Experiment2 flow);

    /**
     * Creates a new tree model with flow data.
     */
    private void buildFlowTreeModel() {
        // With asksAllowsChildren set to true, flow nodes created with allowsChildren false render
        // as leaves, whatever their child count.
        flowTreeModel = new DefaultTreeModel(flowRoot, true);
        // The user group is added before the factory group, so it appears first in the popup.
        DefaultMutableTreeNode userNode = createUserStrategiesNode();
        flowRoot.add(userNode);
        addFlowsToNode(userNode, true);
        DefaultMutableTreeNode factoryNode = createFactoryStrategiesNode();
        flowRoot.add(factoryNode);
        addFlowsToNode(factoryNode, false);
    }

    /**
     * Adds the enabled, visible flows of the given kind to the given node.
     */
    private void addFlowsToNode(DefaultMutableTreeNode node, boolean userDefined) {
        // Keeps only flows that are not obsolete and are enabled, supported and visible, and that
        // are custom, synthesis or implementation flows. Custom flows go only to the user group
        // and the rest only to the factory group, so each flow appears at most once. For example,
        // a visible enabled synthesis flow is added when userDefined is false and skipped when it
        // is true.
        ExpIterator flows = experiment.flowIterator();
        while (flows.hasNext()) {
            Experiment2 flow = flows.nextFlow();
            if (!flow.isObsolete() && flow.isEnabled() && flow.isSupported() && flow.isVisible()) {
                if (flow.isCustomFlow() || flow.isSynthesisFlow() || flow.isImplementationFlow()) {
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(flow, false);
                    if (flow.isCustomFlow() && userDefined) {
                        node.add(newNode);
                    }
                    else if (!flow.isCustomFlow() && !userDefined) {
                        node.add(newNode);
                    }
                }
            }
        }
    }

    /**
     * Returns the first flow whose text equals the name exactly, case included, or null when none
     * does.
     */
    private Experiment2 findFlowByName(String name) {
        ExpIterator flows = experiment.flowIterator();
        while (flows.hasNext()) {
            Experiment2 flow = flows.nextFlow();
            if (flow.toString().equals(name))
                return flow;
        }
        return null;
    }

    /**
     * Checks neither visibility nor flow kind, unlike the combo filter; findTargetFlow falls back
     * to this when the tree has no lead selection.
     */
    private Experiment2 findFirstEnabledFlow() {
        ExpIterator flows = experiment.flowIterator();
        while (flows.hasNext()) {
            Experiment2 flow = flows.nextFlow();
            if (!flow.isObsolete() && flow.isEnabled() && flow.isSupported())
                return flow;
        }
        return null;
    }

    /**
     * buildStrategyTree creates a new tree object and scroll pane, so the panel contents are
     * discarded and the selection and mouse listeners are attached again to the new tree.
     * attachSelectionListener also selects the first strategy of the new tree.
     */
    private void rebuildStrategyView() {
        strategyTree.removeAll();
        treeScrollPane.removeAll();
        rightPanel.removeAll();
        rightPanel.revalidate();
        buildStrategyTree();
        attachSelectionListener();
        attachContextMenu();
        // The existing toolbar is reused as the header above the new scroll pane.
        rightPanel.add(ComponentUtils.wrapWithHeader(strategyToolbar, treeScrollPane), BorderLayout.CENTER);
        rightPanel.revalidate();
    }

    /**
     * Builds the right panel components and selects the first strategy in the
     * tree.
     */
    private void buildRightPanel() {
        // The tree and its scroll pane must exist before buildActions, because the toolbar's
        // collapse and expand buttons are bound to them.
        rightPanel = new JPanel(new BorderLayout());
        treeScrollPane = new ScrollPane();
        buildStrategyTree();
        buildActions();
        rightPanel.add(ComponentUtils.wrapWithHeader(strategyToolbar, treeScrollPane), BorderLayout.CENTER);
        attachSelectionListener();
        attachContextMenu();
    }

    private void buildStrategyTree() {
        strategyRoot = new DefaultMutableTreeNode(RUN_STRATEGIES_TITLE, true);
        // The subclass creates the tree before buildTreeModel runs, so that method can install the
        // new model on it.
        strategyTree = createStrategyTree();
        buildTreeModel();
        // The root stays hidden, so the two group branches appear as the top level.
        strategyTree.setRootVisible(false);
        strategyTree.setShowsRootHandles(true);
        strategyTree.setCellRenderer(new StrategyCellRenderer());
        ((FilterTree) strategyTree).expandAll();
        treeScrollPane = new ScrollPane(strategyTree);
    }

    private void attachContextMenu() {
        // A new menu is built on each right press, so the Delete and Copy items reflect the
        // current selection, while Create is always enabled.
        strategyTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                if (SwingUtilities.isRightMouseButton(event)) {
                    JPopupMenu menu = new ResourcePopupMenu();
                    ResourceMenuItem item;

                    item = new ResourceMenuItem("Create Strategy...", Icons.ADD, Strings2.StrategyOptionsPanel_CREATE_STRATEGY);
                    item.setActionCommand("new");
                    item.addActionListener(StrategyEditorPanel.this);
                    menu.add(item);
                    item = new ResourceMenuItem("Delete Strategy", Icons.REMOVE_ROW, Strings2.StrategyOptionsPanel_DELETE_STRATEGY);
                    item.addActionListener(StrategyEditorPanel.this);
                    item.setActionCommand("remove");
                    item.setEnabled(canDeleteSelection());
                    menu.add(item);
                    item = new ResourceMenuItem("Copy Strategy", Icons.COPY, Strings2.StrategyOptionsPanel_COPY_STRATEGY);
                    item.setActionCommand("copy");
                    item.addActionListener(StrategyEditorPanel.this);
                    item.setEnabled(canCopySelection());
                    menu.add(item);
                    ComponentUtils.showPopupAtEvent(menu, strategyTree, event);
                }
            }
        });
    }

   private void attachSelectionListener() {
        // discontiguous multiple selection
        strategyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        strategyTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent event) {
                // The save runs before the form is reloaded, so it still reads the text typed for
                // the strategy being left; answer 0 means save.
                if (changeTrackingEnabled && isModified())
                    if (HOptionPane.showMessage(StrategyEditorPanel.this, "Would you like to commit changes to the strategy?",
                            "Changes Found in " + selectedStrategy.getName(), 0) == 0)
                        saveStrategy();
                AbstractList<ExperimentNode> nodes = getSelectedStrategies();
                // An empty selection, several strategies, or only group nodes (which
                // getSelectedStrategies drops) clears the form; exactly one strategy fills it.
                if (nodes.size() != 1)
                    clearOptions();
                else
                    showStrategy(nodes.get(0));
                // The toolbar's Delete and Copy states are recomputed on every selection change.
                updateActionButtons();
            }
        });
        // Runs after the listener is attached, so selecting the first strategy also fills the
        // form.
        selectFirstStrategy();
    }

    /**
     * Returns only nodes whose user object is an ExperimentNode, so the String-labelled group
     * nodes are skipped; with no selection the list is empty.
     */
    private AbstractList<ExperimentNode> getSelectedStrategies() {
        ArrayList<ExperimentNode> nodes = new ArrayList<>();
        TreePath[] paths = strategyTree.getSelectionModel().getSelectionPaths();
        // The selection model returns null rather than an empty array when nothing is selected.
        if (paths == null)
            return nodes;
        DefaultMutableTreeNode node;
        Object object;
        for (TreePath path : paths) {
            node = (DefaultMutableTreeNode) path.getLastPathComponent();
            object = node.getUserObject();
            if (object instanceof ExperimentNode) {
                nodes.add((ExperimentNode) object);
            }
        }
        return nodes;
    }

    /**
     * Creates a new tree model with the strategies of the selected flow.
     */
    private void buildTreeModel() {
        // The group nodes allow children, so they render as folders even when the flow has no
        // strategy of that kind.
        strategyTreeModel = new DefaultTreeModel(strategyRoot, true);
        userRoot = new DefaultMutableTreeNode(USER_DEFINED_NODE_TITLE, true);
        strategyRoot.add(userRoot);
        addMatchingStrategies(userRoot, true);
        // The factory branch takes its label from the run settings tab title.
        factoryRoot = new DefaultMutableTreeNode(RunSettingsPanel.getTabTitle(), true);
        strategyRoot.add(factoryRoot);
        addMatchingStrategies(factoryRoot, false);
        // The first call, from buildStrategyTree, already has a tree; the check only guards calls
        // made before one exists.
        if (strategyTree != null)
            strategyTree.setModel(strategyTreeModel);
    }



    /**
     * Rebuilds the combo first, so flows added or removed in the registry are listed before the
     * tree is rebuilt for the chosen name.
     */
    public void reload() {
        rebuildFlowPanel();
        rebuildStrategyView();
    }

    /**
     * Adds all strategies for the given flow to the given tree node.
     */
    protected void addStrategiesToNode(Experiment2 flow, DefaultMutableTreeNode node,
                                       boolean userDefined) {

        // Adds each strategy of the flow whose user-defined flag equals the requested kind, as a
        // leaf node.
        ExpStrategyIterator strategies = experiment.strategyIterator(flow);
        while (strategies.hasNext()) {
            ExpStrategy strategy = strategies.nextStrategy();
            if (strategy.isUserDefined() == userDefined) {
                node.add(new DefaultMutableTreeNode(strategy, false));
            }
        }
    }

    /**
     * Adds the strategies of the selected flow to the given node.
     */
    private void addMatchingStrategies(DefaultMutableTreeNode node, boolean userDefined) {
        // Applies the same usability checks as the combo, except the kind check, plus a
        // case-insensitive name match. If several flows match the name, strategies from each of
        // them are added.
        ExpIterator flows = experiment.flowIterator();
        while (flows.hasNext()) {
            Experiment2 flow = flows.nextFlow();
            if (!flow.isObsolete() && flow.isEnabled() && flow.isSupported() && flow.isVisible() && flow.toString().equalsIgnoreCase(selectedFlowName)) {
                addStrategiesToNode(flow, node, userDefined);
            }
        }
    }

    /**
     * depthFirstEnumeration is postorder, so the first ExperimentNode reached is the first
     * strategy in the user branch, or in the factory branch when the user branch is empty. When
     * the tree has no strategies, nothing is selected.
     */
    private void selectFirstStrategy() {
        Enumeration enum1 = strategyRoot.depthFirstEnumeration();
        while (enum1.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enum1.nextElement();
            if (node.getUserObject() instanceof ExperimentNode) {
                selectNode(node);
                break;
            }
        }
    }

    private void buildActions() {
        strategyToolbar = new ToolBarPanel("Run Strategies", this, null);
        // The policy refuses to collapse nodes whose user object is a String, so these toolbar
        // buttons collapse everything except the group nodes.
        strategyToolbar.addCollapseAllButtonFull((FilterTree) strategyTree, treeScrollPane, new TreeCollapsePolicy() {

            @Override
            public boolean canCollapse(DefaultMutableTreeNode node) {
                return !(node.getUserObject() instanceof String);
            }
        }, 0, this, "_strategy_options_page");
        strategyToolbar.addExpandAllFor((FilterTree) strategyTree, this, "_strategy_options_page");
        // These command names are the same as the popup items, so both paths go through
        // actionPerformed.
        strategyToolbar.addLargeButton("new", "Create Strategy", Strings2.StrategyOptionsPanel_CREATE_STRATEGY);
        strategyToolbar.addNamedIconButton("remove", Icons.REMOVE_ROW, "Delete Strategy", Strings2.StrategyOptionsPanel_DELETE_STRATEGY);
        strategyToolbar.addLargeButton("copy", "Copy Strategy", Strings2.StrategyOptionsPanel_COPY_STRATEGY);
    }


    /**
     * Detaches the form only when one was showing, so repeated calls do not try to remove it
     * twice.
     */
    private void clearOptions() {
        if (selectedStrategy != null) {
            optionsContainer.remove(optionsForm);
            optionsContainer.invalidate();
            optionsContainer.doLayout();
            optionsContainer.repaint();
        }
        selectedStrategy = null;
    }

    /**
     * Adds the form only on the change from no selection to one strategy; after that only the
     * field values are replaced.
     */
    protected void showStrategy(ExperimentNode node) {
        if (selectedStrategy == null) {
            optionsContainer.add(optionsForm);
            optionsContainer.invalidate();
            optionsContainer.doLayout();
            optionsContainer.repaint();
        }
        selectedStrategy = node;
        if (nameField != null)
            nameField.setText(selectedStrategy.getName());
        descriptionField.setText(selectedStrategy.getDescription());
        // Moving the caret to 0 keeps the start of long text in view.
        if (nameField != null)
            nameField.setCaretPosition(0);
        descriptionField.setCaretPosition(0);

        // Only user-defined strategies get editable fields; factory ones are shown read-only.
        boolean editable = selectedStrategy.isUserDefined();
        if (nameField != null)
            nameField.setEditable(editable);
        descriptionField.setEditable(editable);
    }

    /**
     * Compares the name, then the description, then the option editor, and stops at the first
     * difference. For example, name "s1" against field "s1" and description "a" against field "b"
     * gives true without asking the editor. When editorHost or either text field is null, the
     * result is false.
     */
    protected boolean isModified() {
        boolean modified = false;
        if (selectedStrategy != null) {

            // check name and description
            if (nameField != null && descriptionField != null && editorHost != null) {
                String s1 = selectedStrategy.getName();
                String s2 = nameField.getText();
                if (s2 == null)
                    modified = s1 != null;
                else
                    modified = !s2.equals(s1);
                if (!modified) {
                    s1 = selectedStrategy.getDescription();
                    s2 = descriptionField.getText();
                    if (s2 == null)
                        modified = s1 != null;
                    else
                        modified = !s2.equals(s1);

                    // check fields in the options
                    if (!modified)
                        modified = editorHost.hasModifications(selectedStrategy
                                .getOptions());
                }
            }
        }
        return modified;
    }

    /**
     * Returns false when validation fails, leaving the strategy unchanged, and true on success or
     * when nothing is selected. beforeSave and enabling Apply happen in every case.
     */
    public boolean saveStrategy() {
        beforeSave();
        // In merged settings mode the settings dialog is used, if one exists; otherwise the
        // options dialog singleton is used.
        if (AppEnvironment.isMergeSettings()) {
            if (SettingsDialog.getInstance() != null) {
                SettingsDialog.getInstance().setApplyEnabled(true);
            }
        } else {
            OptionsDialog.getInstance().setApplyEnabled(true);
        }
        if (selectedStrategy == null) {
            return true;
        }

        String newName = nameField.getText();
        StringBuffer errorMsg = new StringBuffer();
        // checkFileName fills errorMsg, and the rejected name is added to it before the message is
        // shown.
        if (!TclUtils.checkFileName(newName, errorMsg)) {
            errorMsg.append(" Illegal strategy name: '" + newName + "'");
            HOptionPane.showObject(this, errorMsg, RUN_STRATEGIES_TITLE, 0);
            return false;
        }

        // check for non-ASCII characters
        if (!StringUtils2.isAscii(newName)) {
            ComponentUtils.showNonAsciiWarning(this, RUN_STRATEGIES_TITLE, "for the strategy name");
            return false;
        }

        Experiment2 flow = selectedStrategy.getFlow();
        if (checkNameConflict(flow, newName)) {
            return false;
        }

        String newDesc = descriptionField.getText();

        // The rebuild and reselection below fire selection events; tracking is off so those events
        // do not prompt to save the strategy being saved. The previous tracking value is restored
        // afterwards rather than forced on.
        if (!selectedStrategy.getName().equals(newName)) // rename
        {
            DefaultMutableTreeNode node = findNodeFor(selectedStrategy);
            // Keeps the reference, because the rebuild's first-strategy selection replaces
            // selectedStrategy through the listener.
            ExperimentNode renamed = selectedStrategy;
            boolean tracking = changeTrackingEnabled;
            changeTrackingEnabled = false;
            experiment.renameStrategy(selectedStrategy, newName);
            // Notifies the old model before the tree is rebuilt with the new name.
            strategyTreeModel.nodeChanged(node);
            rebuildStrategyView();
            selectFlowAndStrategy(flow, renamed);
            // Undoes the listener's change, so the steps below act on the renamed strategy.
            selectedStrategy = renamed;
            changeTrackingEnabled = tracking;
        }
        if (!selectedStrategy.getDescription().equals(newDesc)) // change
        {
            selectedStrategy.setDescription(newDesc);
        }
        afterSave();
        repaint();
        // Reloading the form from the saved values means isModified finds no name or description
        // difference right after a save.
        showStrategy(selectedStrategy);
        return true;
    }
    /**
     * Enables Apply and reloads the form from the selected strategy, replacing any unsaved text in
     * the fields.
     */
    public void refreshEditor() {
        if (AppEnvironment.isMergeSettings()) {
            if (SettingsDialog.getInstance() != null) {
                SettingsDialog.getInstance().setApplyEnabled(true);
            }
        } else {
            OptionsDialog.getInstance().setApplyEnabled(true);
        }
        if (selectedStrategy != null) {
            showStrategy(selectedStrategy);
        }
    }



    /**
     * Handles the commands of the strategy toolbar and context menu.
     *
     * @param event the action event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Ends any cell edit in the option editor before the command runs.
        if (editorHost != null) {
            editorHost.stopCellEditing3();
        }
        switch (event.getActionCommand())
        {
            case "new":
                createStrategy();
                break;
            case "remove":
                delete();
                break;
            case "copy":
                // Offers to save the current strategy's edits before copying, as a selection
                // change does.
                if (changeTrackingEnabled && isModified()){
                    if (HOptionPane.showMessage(this, "Would you like to commit changes to the strategy?",
                            "Changes Found in " + selectedStrategy.getName(), 0) == 0)
                        saveStrategy();
                }
                copySelected();
                break;
            case "collapse_all":
                // Unlike the toolbar's own collapse policy, this one allows every node, group
                // nodes included.
                TreeUtils2.collapseNodes(strategyTree, treeScrollPane, new TreeCollapsePolicy() {

                    @Override
                    public boolean canCollapse(DefaultMutableTreeNode node) {
                        return true;
                    }
                });
                break;
            case "expand_all":
                TreeUtils2.expandNodes(strategyTree, new NodeFilter() {

                    @Override
                    public boolean accept(DefaultMutableTreeNode node) {
                        return true;
                    }
                });
                break;
        }
    }


    protected void createStrategy() {
        // The new strategy's flow comes from the tree selection; see findTargetFlow.
        Experiment2 newFlow = findTargetFlow();
        JDialog parent;
        if (AppEnvironment.isMergeSettings()) {
            parent = SettingsDialog.getInstance();
        } else {
            parent = OptionsDialog.getInstance();
        }
        AbstractStrategyDialog dialog = createEditDialog(parent, newFlow);
        // Apply is disabled only when the parent is the options dialog.
        if (parent instanceof OptionsDialog) {
            ((OptionsDialog) parent).setApplyEnabled(false);
        }
        dialog.showDialog();
        // After the dialog returns, selectedStrategy follows the first selected strategy, if there
        // is one.
        if (getSelectedStrategies().isEmpty()) {
            return;
        }
        selectedStrategy = getSelectedStrategies().get(0);
    }

    // UserDefined only. (No way to delete Factory Strategies)
    private void delete() {
        // Gets no kind check of its own; the toolbar and menu enable Delete only when every
        // selected strategy is user-defined.
        AbstractList<ExperimentNode> nodes = getSelectedStrategies();
        if (nodes.size() == 0) {
            HOptionPane.showTranslated(this,
                    "Nothing to delete. Please select the strategy you want to delete.",
                    "Nothing to Delete", 1);
            return;
        }
        if (AppEnvironment.isMergeSettings()) {
            if (SettingsDialog.getInstance() != null) {
                SettingsDialog.getInstance().setApplyEnabled(false);
            }
        } else {
            OptionsDialog.getInstance().setApplyEnabled(false);
        }
        String msg = "OK to delete ";
        // One strategy is named in the prompt, for example "strategy 'x'"; for three the prompt
        // reads "these 3 selected strategies".
        if (nodes.size() == 1) {
            msg += "strategy '"
                    + nodes.get(0).getName() + "'";
        } else {
            msg += "these " + nodes.size() + " selected strategies";
        }

        // Any answer other than 0 cancels the deletion, but Apply stays disabled.
        if (HOptionPane.showMessageOfType(this, msg + "?", "Delete Strategy", 0, 3) != 0) {
            return;
        }
        // check to see if the strategies are used by any run
        Iterator<ProjectManager> iterator = PlanAhead.getInstance().getProjects()
                .iterator();
        Experiment[] experiments;
        ProjectManager projectManager;
        // Scans every run of every open project; one reference to any selected strategy cancels
        // the whole deletion. For example, if 3 are selected and 1 is used by a run, none is
        // deleted.
        while (iterator.hasNext()) {
            projectManager = iterator.next();
            experiments = projectManager.getRunMgr().getRuns().toArray(new Experiment[0]);
            for (Experiment experiment : experiments) {
                if (isReferencedBy(experiment, nodes)) {
                    return;
                }
            }
        }
        selectedStrategy = null;
        // Tracking is off so the selection changes caused by deletion do not prompt to save the
        // removed strategies. It is turned back on through invokeLater, after events already
        // queued on the event thread, and is always set to true rather than restored.
        changeTrackingEnabled = false;
        for (ExperimentNode e : nodes) {
            experiment.deleteStrategy(e);
        }
        selectFirstStrategy();
        selectedStrategy = getSelectedStrategies().get(0);
        SwingUtilities.invokeLater(() -> changeTrackingEnabled = true);
    }

    private void copySelected() {
        // Copy is enabled only when exactly one strategy is selected, so the first entry is that
        // strategy.
        ExperimentNode oldStrategy = getSelectedStrategies().get(0);
        // A name counts as free when the selected node's flow has no report spec store with that
        // name, for a store, or no strategy with that name, for any other node.
        StringUtils2.NameValidator nameValidator = new StringUtils2.NameValidator() {
            @Override
            public boolean isNameAvailable(String name) {
                ExperimentNode strategy = getSelectedStrategies().get(0);
                boolean okToCopy = true;
                if (strategy instanceof ui.data.experiment.ReportSpecStore)
                {
                    if (experiment.findReportSpecStore(strategy.getFlow(), name) != null) {
                        okToCopy = false;
                    }
                }
                else if (experiment.findStrategy(strategy.getFlow(), name) != null) {
                    okToCopy = false;
                }
                return okToCopy;
            }
        };
        // Produces a name derived from the old one that the validator accepts.
        String newName = StringUtils2.makeUniqueName(oldStrategy.getName(), nameValidator, true);
        // The copy method follows the node's class; for any other class selectedStrategy stays as
        // it was.
        if (oldStrategy instanceof ExpStrategy)
        {
            selectedStrategy = experiment.copyStrategy(oldStrategy, newName);
        }
        else if (oldStrategy instanceof ReportSpecStore)
        {
            selectedStrategy = experiment.copyReportSpecStore((ReportSpecStore)oldStrategy, newName);
        }
        // Focuses the name field with its text selected, so typing replaces the generated name.
        nameField.requestFocus();
        nameField.selectAll();
    }

    private Experiment2 findTargetFlow()
    {
        // The lead path decides the flow. With no path, the first usable flow is taken; a strategy
        // or report spec store gives its own flow; a flow node gives itself; anything else, such
        // as a group node, gives the default flow.
        TreePath path = strategyTree.getSelectionModel().getLeadSelectionPath();
        if (path == null)
            return findFirstEnabledFlow();
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (o instanceof ExpStrategy)
            return ((ExpStrategy) o).getFlow();
        if (o instanceof ReportSpecStore)
            return ((ReportSpecStore) o).getFlow();
        if (o instanceof Experiment2)
            return (Experiment2) o;
        return experiment.findFlow(ExperimentConfig.DEFAULT_FLOW);
    }

    /**
     * Finds the strategy node in the run strategies tree and selects it to make it visible in the tree.
     */
    protected void selectStrategy(ExperimentNode strategy) {
        // A strategy that is not in the current tree gives null, which selectNode ignores.
        selectNode(findNodeFor(strategy));
    }

    private void selectNode(DefaultMutableTreeNode node) {
        if (node == null)
            return;
        // Expands the factory branch first, so a factory strategy's path is visible before it is
        // selected.
        if (factoryRoot != null && factoryRoot.getPath() != null)
            ((FilterTree) strategyTree).expandPath(new TreePath(factoryRoot.getPath()));
        // Clearing first makes this a single selection; the listener then fills the form for the
        // new node.
        strategyTree.getSelectionModel().clearSelection();

        TreePath path = new TreePath(node.getPath());
        strategyTree.getSelectionModel().addSelectionPath(path);
        ((FilterTree) strategyTree).scrollToNode(node, treeScrollPane);
    }

    private void updateActionButtons() {
        strategyToolbar.setCommandEnabled("remove", canDeleteSelection());
        strategyToolbar.setCommandEnabled("copy", canCopySelection());
    }

    /**
     * Delete needs at least one user-defined strategy and no factory one. For example, 2 user and
     * 1 factory give false, and 2 user and 0 factory give true.
     */
    private boolean canDeleteSelection() {
        int usersSelected = countSelectedByType()[0];
        int factorySelected = countSelectedByType()[1];
        return usersSelected > 0 && factorySelected == 0;
    }

    /**
     * Copy needs exactly one selected strategy, of either kind.
     */
    private boolean canCopySelection() {
        int usersSelected = countSelectedByType()[0];
        int factorySelected = countSelectedByType()[1];
        return (usersSelected + factorySelected) == 1;
    }

    /**
     * Returns a two-element array: index 0 is the user-defined count and index 1 is the factory
     * count.
     */
    private int[] countSelectedByType() {
        AbstractList<ExperimentNode> nodes = getSelectedStrategies();
        int users = 0;
        int factories = 0;
        for (ExperimentNode node : nodes)
            if (node.isUserDefined())
                users++;
            else
                factories++;
        return new int[]{users, factories};
    }

    @Override
    public abstract void handleGuiEvent(GuiEvent guiEvent);

    /**
     * Looks only at the direct children of the branch matching the strategy's kind, comparing with
     * equals. Returns null when the strategy is not in the current tree, for example when it
     * belongs to another flow.
     */
    protected DefaultMutableTreeNode findNodeFor(ExperimentNode strategy) {
        DefaultMutableTreeNode parent = strategy.isUserDefined() ? userRoot : factoryRoot;
        Enumeration enum1 = parent.children();
        while (enum1.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enum1.nextElement();
            if (strategy.equals(node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    public void selectFlowAndStrategy(Experiment2 flow, ExperimentNode strategy) {
        // selectFlow may rebuild the tree through the combo listener, so the node is looked up
        // after it. Unlike selectNode, this replaces the selection without expanding or scrolling.
        selectFlow(flow);
        DefaultMutableTreeNode node = findNodeFor(strategy);
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            strategyTree.getSelectionModel().setSelectionPath(path);
        }
    }

    /**
     * Shows the user icon for user-defined strategies and the factory icon for the others; group
     * nodes get no icon.
     */
    private static class StrategyCellRenderer extends DefaultTreeCellRenderer {
        public StrategyCellRenderer() {
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object userObject = node.getUserObject();

            ImageIcon icon = null;
            if (userObject instanceof ExperimentNode) {
                ExperimentNode strategy = (ExperimentNode) userObject;
                if (strategy.isUserDefined()) {
                    icon = Icons.USER_STRATEGY.getIcon();
                } else {
                    icon = Icons.FACTORY_STRATEGY.getIcon();
                }
            }
            setIcon(icon);
            return this;
        }
    }
}
