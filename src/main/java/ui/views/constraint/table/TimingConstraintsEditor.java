/*
 * Builds a split-pane editor for XDC timing constraints. A tree of constraint categories and
 * command types sits on the left, and the node picked there decides which per-type table editor
 * shows on the right. The constructor builds the layout, registers this object with the timing
 * model (as both constraint listener and command listener) and with the project selection, fills
 * the node counts, and then selects an initial command type. Model callbacks map each changed
 * constraint to a command type through its priority, push the change into every matching table
 * editor, and refresh node counts and action states. Lazily built actions delegate to the current
 * editor or the timing model, and `cleanup` undoes every registration the constructor made.
 */
package ui.views.constraint.table;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintCategory;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.clock.XdcCategoryTree;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResourceKey;
import ui.trees.model.ConstraintTreeModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.GripperSplitPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.floorplan.command.CommandQueue;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Panel used to create and edit XDC timing constraints: a tree of constraint types on the left, and the
 * editor for the currently selected type on the right.
 */
public class TimingConstraintsEditor extends TextPanel implements ActionListener, ListSelectionListener,
        TreeSelectionListener, ConstraintManager.ConstraintManagerListener, GuiEventListener,
        ConstraintEditorEvents.Listener, CommandQueue.CommandListener {
    /**
     * Owning view. It supplies the timing data, design window, container and all-constraints table
     * used throughout this class.
     */
    protected XdcConstraintsView constraintsView;

    /**
     * Holds one table editor per constraint type. Its current editor is the target of the create,
     * edit and remove actions, and each of those does nothing when there is none.
     */
    protected TimingEditorsPanel constraintsPanel;
    /**
     * Each action field stays null until its getter first runs, and that getter then builds and
     * caches it. Callers should go through the getters, not the fields, so the action always
     * exists and keeps one identity.
     */
    protected AbstractAction createAction;
    protected AbstractAction editAction;
    protected AbstractAction removeAction;
    protected AbstractAction validateAction;
    protected AbstractAction applyAction;
    protected AbstractAction reapplyAction;
    protected AbstractAction cancelAction;
    /**
     * Taken from the view once in the constructor. Its busy check stops validate, apply, cancel
     * and reapply from running, and it is also used to look up the wizard command handler.
     */
    private FloorplanView commandContext;
    private AbstractAction expandAllAction;
    private AbstractAction collapseAllAction;
    /**
     * Assigned in buildConstraintPanel; refreshToolBar tolerates it being null.
     */
    private ToolBarPanel toolBar;
    /**
     * The toolbar's refreshAll override forces this button visible on every refresh. Presses
     * arrive in this class's actionPerformed.
     */
    private ResourceJideButton wizardButton;
    /**
     * Its selection decides which editor is shown, and its nodes display the counts computed in
     * refreshCounts.
     */
    private XdcCategoryTree constraintTree;
    private LabeledPanel treeFilter;

    /**
     * Order matters here: buildLayout must run first because it creates the tree and the editors
     * panel that every later step touches. The initial selection is applied through selectObject,
     * which shows the editor and refreshes action states and title directly.
     */
    public TimingConstraintsEditor(XdcConstraintsView view) {
        commandContext = view.getConstraintsView();
        constraintsView = view;
        buildLayout();
        ConstraintManager timingModel = constraintsView.getTimingData().getTimingModel();
        // The same object is registered twice because it implements both listener interfaces; the
        // casts choose which addListener overload runs. cleanup removes both with the same casts.
        timingModel.addListener((ConstraintManager.ConstraintManagerListener) this);
        timingModel.addListener((CommandQueue.CommandListener) this);
        getProjectData().getSelection().addListener(this);
        refreshCounts();
        constraintTree.addTreeSelectionListener(this);
        ConstraintType2 selType = constraintTree.getSelectedCommandType();
        // With nothing selected in the tree, the tree's default command type is used instead. If
        // that is also null, selectObject ignores it and no editor is forced.
        if (selType == null) {
            selType = constraintTree.getDefaultCommandType();
        }
        selectObject(selType);
        constraintTree.expandAll();
    }

    /**
     * The left panel is built before the editors panel, so the tree and toolbar exist before
     * anything refers to them. The current editor read right after construction is dereferenced
     * without a check, so TimingEditorsPanel must start with one showing.
     */
    protected void buildLayout() {
        JPanel leftPanel = buildConstraintPanel();
        constraintsPanel = new TimingEditorsPanel(this);
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        treeFilter = new LabeledPanel(editor.getConstraintType().getName(), constraintsPanel);
        JideSplitPane splitPane = new GripperSplitPane();
        splitPane.setBorder(BorderFactory2.createBorder(false)); // no gap below toolbar
        splitPane.add(leftPanel);
        splitPane.add(constraintsPanel);
        // The single proportion gives the left tree about 22% of the width. For example, a
        // 1000-pixel-wide pane gives the tree roughly 220 pixels and the editors the rest.
        splitPane.setProportions(new double[]{0.22});
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Returns null when no editor is showing. Apply and reapply store this value under
     * "currEditor", so a null there means no type is reported back.
     */
    public ConstraintType getSelectedEditor() {
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        return editor == null ? null : editor.getConstraintType();
    }

    public ConstraintTablePanel getEditorFor(ConstraintType editorType) {
        return constraintsPanel.getEditorFor(editorType);
    }

    /**
     * Read live from the timing model on every call. It drives whether validate, apply and cancel
     * are enabled, and whether cancel asks before discarding.
     */
    public boolean hasUncommittedChanges() {
        return getProjectData().getTimingModel().hasUncommittedChanges();
    }

    public boolean isEmpty() {
        return constraintsPanel.isEmpty();
    }

    public void clearSelection() {
        constraintsPanel.clearSelection();
    }

    public FloorplanDesign getProjectData() {
        return constraintsView.getTimingData();
    }

    public ProjectDesignWindow getViewContext() {
        return constraintsView.getDesignContext();
    }

    public FloorplanView getCommandContext() {
        return constraintsView.getConstraintsView();
    }

    public XdcConstraintsView getConstraintsView() {
        return constraintsView;
    }

    /**
     * The cast requires the view's container to be an AppWindow; any other container type makes
     * this throw ClassCastException.
     */
    public AppWindow getTimingProject() {
        return (AppWindow) constraintsView.getContainer3();
    }

    /**
     * The action does nothing when no editor is showing; otherwise the current table creates the
     * new row. Insert is bound with onKeyRelease true, so it fires when the key comes up.
     * updateCreateState decides whether it is enabled.
     */
    public AbstractAction getCreateAction() {
        if (createAction == null) {
            createAction = new AbstractAction("Create Constraint", Icons.ADD.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
                    if (editor != null) {
                        editor.getTable().createConstraintFor();
                    }
                }
            };
            createAction.putValue(Action.SHORT_DESCRIPTION, getCreateDescription());
            createAction.putValue(Action.LONG_DESCRIPTION, getCreateDescription());
            createAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('A'));
            createAction.putValue(Action.ACCELERATOR_KEY,
                    KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, true));
        }
        return createAction;
    }

    /**
     * The tooltip is assembled by ToolTipUtils from the label and the resource key.
     */
    private String getCreateDescription() {
        String desc = "Create a new timing constraint";
        return ToolTipUtils.buildTip("Create Constraint",
                PaResourceKey.XdcEditorPanel_CREATE_NEW_TIMING_CONSTRAINT);
    }

    /**
     * stopCurrentEdit runs first so a cell still being typed into is finished before the selected
     * constraint is opened. updateButtons then resyncs the panel's buttons. The action starts
     * disabled until updateEditState sees exactly one editable selected row.
     */
    public AbstractAction getEditAction() {
        if (editAction == null) {
            editAction = new AbstractAction("Edit Constraint", Icons.EDIT.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
                    if (editor != null) {
                        constraintsPanel.stopCurrentEdit();
                        editor.getTable().editSelectedConstraint();
                        constraintsPanel.updateButtons();
                    }
                }
            };
            editAction.putValue(Action.SHORT_DESCRIPTION, getEditDescription());
            editAction.putValue(Action.LONG_DESCRIPTION, getEditDescription());
            editAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('E'));
            editAction.setEnabled(false);
        }
        return editAction;
    }

    private String getEditDescription() {
        String desc = "Edit an existing timing constraint";
        return ToolTipUtils.buildTip("Edit Constraint",
                PaResourceKey.XdcEditorPanel_EDIT_EXISTING_TIMING_CONSTRAINT);
    }

    /**
     * Deletes every selected row of the current table, then resyncs buttons. Delete is bound on
     * key release. The action starts disabled until updateRemoveState finds a removable selection.
     */
    public AbstractAction getRemoveAction() {
        if (removeAction == null) {
            removeAction = new AbstractAction("Remove Constraint", Icons.REMOVE_ROW.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // delegate to currently selected table
                    EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
                    if (editor != null) {
                        editor.getTable().deleteSelectedConstraints();
                        constraintsPanel.updateButtons();
                    }
                }
            };
            removeAction.putValue(Action.LONG_DESCRIPTION, getRemoveDescription());
            removeAction.putValue(Action.SHORT_DESCRIPTION, getRemoveDescription());
            removeAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('R'));
            removeAction.putValue(Action.ACCELERATOR_KEY,
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            removeAction.setEnabled(false);
        }
        return removeAction;
    }

    private String getRemoveDescription() {
        String desc = "Remove selected row(s)";
        return ToolTipUtils.buildTip("Remove Constraint",
                PaResourceKey.XdcEditorPanel_REMOVE_SELECTED_ROW);
    }

    /**
     * The busy guard makes a press during a running command a no-op. Stopping the current edit
     * first ensures the value being typed is part of what gets validated, and refreshAll redraws
     * the view afterwards. The action is bound to Ctrl+V and starts disabled.
     */
    public AbstractAction getValidateAction() {
        if (validateAction == null) {
            final String desc = "Finish editing and validate all XDC commands";
            validateAction = new AbstractAction("Validate All", null) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (commandContext.isBusy()) {
                        return;
                    }
                    constraintsPanel.stopCurrentEdit();
                    getProjectData().getTimingModel().validate(false, true);
                    constraintsView.refreshAll();
                }
            };
            validateAction.putValue(Action.SHORT_DESCRIPTION, "Validate All");
            validateAction.putValue(Action.LONG_DESCRIPTION,
                    Descriptions.getText(PaResourceKey.XdcEditorPanel_FINISH_EDITING_AND_VALIDATE_ALL_XDC));
            validateAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('V'));
            validateAction.putValue(Action.ACCELERATOR_KEY,
                    KeyStroke.getKeyStroke("ctrl V"));
            validateAction.setEnabled(false);
        }
        return validateAction;
    }

    /**
     * The current editor type is stored in the action's "currEditor" property before the commit,
     * so onApplyRequested can read it during the commit. onChanged, onApply and onCommandComplete
     * clear it again.
     */
    public AbstractAction getApplyAction() {
        if (applyAction == null) {
            String desc = "Apply all changes to XDC constraints";
            applyAction = new AbstractAction("Apply") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (commandContext.isBusy()) {
                        return;
                    }
                    putValue("currEditor", getSelectedEditor());
                    constraintsPanel.stopCurrentEdit();
                    getProjectData().getTimingModel().commit(true);
                    constraintsView.refreshAll();
                }
            };
            applyAction.putValue(Action.LONG_DESCRIPTION, getApplyDescription());
            applyAction.putValue(Action.SHORT_DESCRIPTION, getApplyDescription());
            applyAction.setEnabled(false);
        }
        return applyAction;
    }

    private String getApplyDescription() {
        return ToolTipUtils.buildTip("Apply",
                PaResourceKey.XdcEditorPanel_APPLY_ALL_CHANGES_TO_XDC_CONSTRAINTS);
    }

    /**
     * Stops the current edit, then asks for confirmation only when the model has uncommitted
     * changes. With none, clearChanges stays true and the constraints reload without a prompt.
     * Unlike the other commit actions it starts enabled, but updateCommitState later ties it to
     * the dirty flag like validate and apply.
     */
    public AbstractAction getCancelAction() {
        if (cancelAction == null) {
            String desc = "Discard all changes to XDC constraints";
            cancelAction = new AbstractAction("Cancel") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (commandContext.isBusy()) {
                        return;
                    }
                    constraintsPanel.stopCurrentEdit();
                    boolean clearChanges = true;
                    if (hasUncommittedChanges()) {
                        int result = HOptionPane.showMessageOfType(constraintsView.getContainer3(),
                                "OK to discard all uncommitted constraint changes?",
                                "Discard Constraint Changes", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so answering Yes
                        // discards the changes and No keeps them.
                        clearChanges = result == JOptionPane.OK_OPTION;
                    }
                    if (clearChanges) {
                        // Reloading from the view replaces the edited rows, and the table
                        // selection is cleared so no stale row stays selected.
                        constraintsView.reloadConstraints(true);
                        constraintsPanel.clearSelection();
                    }
                }
            };
            cancelAction.putValue(Action.LONG_DESCRIPTION, getCancelDescription());
            cancelAction.putValue(Action.SHORT_DESCRIPTION, getCancelDescription());
            cancelAction.setEnabled(true);
        }
        return cancelAction;
    }

    private String getCancelDescription() {
        return ToolTipUtils.buildTip("Cancel",
                PaResourceKey.XdcEditorPanel_DISCARD_ALL_CHANGES_TO_XDC_CONSTRAINTS);
    }

    /**
     * Uses the same busy guard and "currEditor" bookkeeping as apply, but asks the model to
     * reapply only the invalid constraints. It is cleared in onReapply, not in the apply-related
     * callbacks.
     */
    public AbstractAction getReapplyAction() {
        if (reapplyAction == null) {
            String desc = "Reapply invalid XDC constraints";
            reapplyAction = new AbstractAction("Reapply") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (commandContext.isBusy()) {
                        return;
                    }
                    putValue("currEditor", getSelectedEditor());
                    constraintsPanel.stopCurrentEdit();
                    getProjectData().getTimingModel().reapplyInvalid();
                    constraintsView.refreshAll();
                }
            };
            reapplyAction.putValue(Action.LONG_DESCRIPTION, getReapplyDescription());
            reapplyAction.putValue(Action.SHORT_DESCRIPTION, getReapplyDescription());
            reapplyAction.setEnabled(false);
        }
        return reapplyAction;
    }

    /**
     * Returned as a plain string rather than a ToolTipUtils tip, so this tooltip has no
     * resource-key text.
     */
    private String getReapplyDescription() {
        return "Reapply Invalid";
    }


    /**
     * Recomputes the enabled state of create, edit, remove and the commit actions from the current
     * editor and the model, then refreshes the toolbar so its buttons match. Called after most
     * selection and model changes.
     */
    public void refreshState() {
        updateCreateState();
        updateEditState();
        updateRemoveState();
        updateCommitState();
        refreshToolBar();
    }

    /**
     * Create is enabled only when the current table's selected type is a ConstraintType2 other
     * than UNSUPPORTED. A category type, a missing editor or UNSUPPORTED all leave it disabled.
     */
    private void updateCreateState() {
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        boolean isCreatable = false;
        if (editor != null) {
            ConstraintType selType = editor.getTable().getSelectedType();
            if (selType instanceof ConstraintType2) {
                isCreatable = (selType != ConstraintType2.UNSUPPORTED); // never create unsupported
            }
        }
        getCreateAction().setEnabled(isCreatable);
    }

    private void updateEditState() {
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        // True only when an editor exists and its table reports exactly one selected editable row;
        // the && stops the table call when the editor is null.
        boolean selectionEditable = (editor != null) && (editor.getTable().hasSingleSelectedEditable());
        getEditAction().setEnabled(selectionEditable);
    }

    private void updateRemoveState() {
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        // Enabled when the current table has at least one removable selected row.
        boolean selectionRemovable = (editor != null) && editor.getTable().hasSelectedRemovable();
        getRemoveAction().setEnabled(selectionRemovable);
    }

    /**
     * One dirty flag from the model decides validate, apply and cancel together.
     */
    private void updateCommitState() {
        boolean enable = hasUncommittedChanges();
        setCommitActionsEnabled(enable);
    }

    /**
     * Reapply ignores the flag and follows whether the model holds invalid constraints. So it can
     * be enabled with nothing uncommitted, or disabled while changes are pending. The view title
     * is refreshed on every call.
     */
    private void setCommitActionsEnabled(boolean enable) {
        getValidateAction().setEnabled(enable);
        getApplyAction().setEnabled(enable);
        getCancelAction().setEnabled(enable);
        getReapplyAction().setEnabled(getProjectData().getTimingModel().hasInvalidConstraints());
        constraintsView.updateTitle();
    }

    /**
     * Create the constraint tree in the left panel of the TC editor UI
     *
     * @return the panel
     */
    private JPanel buildConstraintPanel() {
        // The toolbar is created before the tree, and both go into a border layout: toolbar north,
        // scrolled tree in the center.
        JPanel panel = new JPanel(new BorderLayout());
        toolBar = buildToolBar();
        // The tree subclass suppresses node icons by returning null. It replaces the click
        // handling with a context menu built from this editor's menu helpers.
        constraintTree = new XdcCategoryTree(getViewContext(), true) {
            @Override
            protected Icon getIcon(ConstraintType constraint) {
                return null;
            }

            @Override // allow creating constraints from the context menu
            protected void onMouseClicked(MouseEvent event) {
                // The menu starts with items for the node under the pointer, if there is one. A
                // separator is added only when those items exist, and the menu always ends with
                // the full create submenu across all six categories.
                JPopupMenu menu = new ResourcePopupMenu();
                ConstraintType selected = null;
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) getNodeAt(event);
                if (selNode != null) {
                    selected = getObjectOf(selNode);
                }
                TimingConstraintsEditor.this.fillContextMenu(menu, selected, true);
                if (menu.getComponentCount() > 0) {
                    menu.addSeparator();
                }
                CommandId commandId = CommandId.CREATE_TIMING_CONSTRAINT;
                ResourceMenu createMenu = new ResourceMenu(commandId.getLabel(), commandId.getResource());
                createMenu.setIcon(commandId.getIcon());
                TimingConstraintsEditor.this.fillCommandMenus(createMenu, true);
                menu.add(createMenu);
                ComponentUtils.showPopupAtEvent(menu, this, event);
            }
        };
        ConstraintTreeModel treeModel = constraintTree.getTreeModel();
        // The UNSUPPORTED node is taken out of the model so it can never be selected for creation.
        // findNode may return null, in which case nothing is removed.
        DefaultMutableTreeNode unsupported = treeModel.findNode(ConstraintType2.UNSUPPORTED); // not creatable
        if (unsupported != null) {
            treeModel.removeNodeFromParent(unsupported);
        }
        panel.add(toolBar, BorderLayout.NORTH);
        ScrollPane scrollPane = new ScrollPane(constraintTree);
        // Borders are stripped from the whole scroll pane hierarchy so the tree sits flush under
        // the toolbar.
        ComponentUtils.clearBordersRecursive(scrollPane);
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;
    }

    /**
     * For a command type, this adds a create item (only when includeCommands) followed by a
     * command-reference item. For a category, it adds a create submenu and a reference submenu. A
     * null type or any other type adds nothing. For example, SET_FALSE_PATH with includeCommands
     * true yields the create command item, then "Command Reference...".
     */
    public void fillContextMenu(JPopupMenu menu, ConstraintType type, boolean includeCommands) {
        if (type != null) {
            if ((type instanceof ConstraintType2)) {
                ConstraintType2 cmd = (ConstraintType2) type;
                if (includeCommands) {
                    menu.add(buildCommandItem(getViewContext(), cmd, true, false));
                }
                menu.add(buildCommandItem(getViewContext(), cmd, false, false));
            } else if (type instanceof ConstraintCategory) {
                ConstraintCategory category = (ConstraintCategory) type;
                if (includeCommands) {
                    menu.add(buildCategoryMenu(category, true));
                }
                menu.add(buildCategoryMenu(category, false));
            }
        }
    }

    /**
     * Always adds the six category submenus in this fixed order. Each submenu's text is then
     * overwritten with the category's toString, replacing the create or reference label chosen in
     * buildCategoryMenu.
     */
    private void fillCommandMenus(JMenu parentMenu, boolean includeCommands) {
        addCategoryMenu(parentMenu, ConstraintCategory.CLOCKS, includeCommands).setText(ConstraintCategory.CLOCKS.toString());
        addCategoryMenu(parentMenu, ConstraintCategory.INPUTS, includeCommands).setText(ConstraintCategory.INPUTS.toString());
        addCategoryMenu(parentMenu, ConstraintCategory.OUTPUTS, includeCommands).setText(ConstraintCategory.OUTPUTS.toString());
        addCategoryMenu(parentMenu, ConstraintCategory.ASSERTIONS, includeCommands).setText(ConstraintCategory.ASSERTIONS.toString());
        addCategoryMenu(parentMenu, ConstraintCategory.EXCEPTIONS, includeCommands).setText(ConstraintCategory.EXCEPTIONS.toString());
        addCategoryMenu(parentMenu, ConstraintCategory.OTHERS, includeCommands).setText(ConstraintCategory.OTHERS.toString());
    }

    /**
     * Returns the submenu it added so the caller can adjust its text.
     */
    private JMenu addCategoryMenu(JMenu parentMenu, ConstraintCategory category, boolean includeCommands) {
        JMenu catMenu = buildCategoryMenu(category, includeCommands);
        parentMenu.add(catMenu);
        return catMenu;
    }

    /**
     * includeCommands chooses between the create label and key and the generic "Command Reference"
     * label and key. The same flag is passed to every item, so a menu holds either create items or
     * reference items, never both. Categories outside the six cases return null.
     */
    private JMenu buildCategoryMenu(ConstraintCategory category, boolean includeCommands) {
        ResourceMenu catMenu = null;
        switch (category) {
            case CLOCKS:
                catMenu = new ResourceMenu(includeCommands ? "Create Clock Constraint" : "Command Reference",
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_CLOCK_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                // CLOCKS holds nine command types, the most of any category. INPUTS and OUTPUTS
                // hold one each, ASSERTIONS two, and EXCEPTIONS and OTHERS four each.
                addCommandItem(getViewContext(), catMenu, ConstraintType2.CREATE_CLOCK, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.CREATE_GENERATED_CLOCK, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_CLOCK_LATENCY, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_CLOCK_UNCERTAINTY, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_CLOCK_GROUPS, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_CLOCK_SENSE, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_INPUT_JITTER, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_SYSTEM_JITTER, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_EXTERNAL_DELAY, includeCommands);
                break;
            case INPUTS:
                catMenu = new ResourceMenu(includeCommands ? "Create Input Constraint" : "Command Reference",
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_INPUT_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_INPUT_DELAY, includeCommands);
                break;
            case OUTPUTS:
                catMenu = new ResourceMenu(includeCommands ? "Create Output Constraint" : "Command Reference",
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_OUTPUT_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_OUTPUT_DELAY, includeCommands);
                break;
            case ASSERTIONS:
                // These locals are declared in the ASSERTIONS case but are in scope for every
                // later case, since a switch shares one block. Later cases can reuse the names,
                // but Java requires them to be assigned again before use there.
                String createLabel = "Create Assertion Constraint";
                String referenceLabel = "Command Reference";
                catMenu = new ResourceMenu(includeCommands ? createLabel : referenceLabel,
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_ASSERTION_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_DATA_CHECK, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_BUS_SKEW, includeCommands);
                break;
            case EXCEPTIONS:
                createLabel = "Create Exception Constraint";
                referenceLabel = "Command Reference";
                catMenu = new ResourceMenu(includeCommands ? createLabel : referenceLabel,
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_EXCEPTION_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_FALSE_PATH, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_MULTICYCLE_PATH, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_MAX_DELAY, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_MIN_DELAY, includeCommands);
                break;
            case OTHERS:
                createLabel = "Create Other Constraint";
                referenceLabel = "Command Reference";
                catMenu = new ResourceMenu(includeCommands ? createLabel : referenceLabel,
                        includeCommands ? PaResourceKey.XdcEditorPanel_CREATE_OTHER_CONSTRAINT
                                : PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_CASE_ANALYSIS, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.GROUP_PATH, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_DISABLE_TIMING, includeCommands);
                addCommandItem(getViewContext(), catMenu, ConstraintType2.SET_MAX_TIME_BORROW, includeCommands);
                break;
            default:
                break;
        }
        return catMenu;
    }

    /**
     * showName is always true here, so reference items in category menus show the command name
     * followed by "...".
     */
    private JMenuItem addCommandItem(
            final ProjectDesignWindow designWindow, JMenu parentMenu, final ConstraintType2 type, boolean createCommand) {
        JMenuItem item = buildCommandItem(designWindow, type, createCommand, true); // by default, display command name
        parentMenu.add(item);
        return item;
    }

    /**
     * In create mode, the item is built from the command id mapped from the type. Its visibility
     * and enabled state follow the handler found in the design window, and a missing handler
     * leaves it hidden and disabled. In reference mode, the item is always enabled and opens Tcl
     * help for the type's command string.
     */
    private JMenuItem buildCommandItem(final ProjectDesignWindow designWindow,
                                       final ConstraintType2 type, boolean createCommand, boolean showName) {
        ResourceMenuItem item;
        if (createCommand) {
            final CommandId commandId = XdcConstraintsView.toCommandId(type);
            item = new ResourceMenuItem(commandId);
            CommandHandler handler = designWindow.findCommand(commandId);
            // Visibility and enablement are read once when the item is built, not when the menu is
            // shown again.
            item.setVisible(handler != null && handler.isVisibleState());
            item.setEnabled(handler != null && handler.isExecutable());
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Execution is routed through XdcConstraintsView with the captured window, not
                    // through the handler checked above.
                    XdcConstraintsView.executeCommand(designWindow, commandId);
                }
            });
        } else {
            item = new ResourceMenuItem(showName ? type.toString() + "..." : "Command Reference...",
                    PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE);
            String label = "Command Reference";
            // The tooltip matches the label choice: the command name when showName is true,
            // otherwise the resource key's description.
            ToolTipUtils.setTipRecursive(item, showName ? type.toString() :
                    PaResourceKey.XdcEditorPanel_COMMAND_REFERENCE.getDescription());
            item.setEnabled(true);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    TclCommandManager.getInstance().showCommandHelp(type.getCmdStr(), designWindow.getWindow());
                }
            });
        }
        return item;
    }

    /**
     * A toolbar dropdown button whose menu is filled with the same six create submenus as the
     * tree's context menu. It passes itself as the parent menu to fillCommandMenus.
     */
    protected class CreateConstraintButton extends ToolBarPanel.CommandDropdownButton {
        CreateConstraintButton(PlanaheadTab view, Icon icon, String tip, Resource2 res) {
            super(view, icon, tip, res, null);
        }

        /**
         * The icon, label and resource are all taken from the command; the final super argument is
         * passed as null.
         */
        CreateConstraintButton(PlanaheadTab view, Command command) {
            super(view, command.getIconType().getIcon(), command.getLabel(), command.getResource(), null);
        }

        /**
         * Create button menus for all constraint categories.
         */
        @Override
        protected void addAllItems() {
            TimingConstraintsEditor.this.fillCommandMenus(this, true);
        }

        @Override
        public Dimension getPreferredSize() {
            return super.getPreferredSize();
        }
    }

    /**
     * Buttons are added in this order: collapse, expand, separator, wizard, then the create
     * dropdown. The refreshAll override dereferences wizardButton, so the single refreshAll call
     * at the end must come after that button is assigned.
     */
    private ToolBarPanel buildToolBar() {
        final ToolBarPanel toolBar = new ToolBarPanel("XdcEditorPanel", this, getViewContext()) {
            @Override
            public void refreshAll() {
                wizardButton.setVisible(true);
                super.refreshAll();
            }
        };
        toolBar.setOrientation(SwingConstants.HORIZONTAL);

        // Collapse and Expand
        ResourceJideButton collapseButton = new ResourceJideButton(getCollapseAllAction(),
                PaResourceKey.XdcEditorPanel_COLLAPSE_ALL);
        // The text is cleared so the collapse and expand buttons show icons only.
        collapseButton.setText("");
        toolBar.addButton(collapseButton);
        ResourceJideButton expandButton = new ResourceJideButton(getExpandAllAction(),
                PaResourceKey.XdcEditorPanel_EXPAND_ALL);
        expandButton.setText("");
        toolBar.addButton(expandButton);
        // wizard
        toolBar.addSeparator();
        CommandId commandId = CommandId.TIMING_CONSTRAINTS_WIZARD;
        wizardButton = new ResourceJideButton(commandId, commandId.getIconType(), false);
        toolBar.addButton(wizardButton);
        // The wizard press comes back to this class's actionPerformed, which matches it by the
        // wizard command key.
        wizardButton.addActionListener(this);

        CommandId createCommandId = CommandId.CREATE_TIMING_CONSTRAINT;
        toolBar.addButton(new CreateConstraintButton(getViewContext(), createCommandId));

        toolBar.refreshAll();
        return toolBar;
    }

    /**
     * toolBar is null until buildConstraintPanel assigns it, so this check lets refreshState run
     * before or after layout. Separators are refreshed after the buttons.
     */
    public void refreshToolBar() {
        if (toolBar != null) {
            toolBar.refreshAll();
            toolBar.refreshSeparators();
        }
    }


    /**
     * Get all of the timing objects of this editor
     *
     * @return the collection of all timing objects
     */
    public Collection<ConstraintType> getAllTimingObjects() {
        return constraintTree.getAllTimingObjects();
    }

    /**
     * Get all child constraints of a parent timing object
     *
     * @param obj The parent timing object to search the tree model for
     * @return the list of timing objects
     */
    public ArrayList<ConstraintType2> getChildConstraints(ConstraintType obj) {
        return constraintTree.getChildConstraints(obj);
    }

    /**
     * Get the children for a given constraint type or category.
     */
    public Collection<ConstraintType> getConstraintsFor(ConstraintType type, boolean includeUnsupported) {
        return constraintTree.getConstraintsFor(type, includeUnsupported);
    }

    /**
     * Sets the editors panel title to the current editor's type name, and does nothing when no
     * editor is showing.
     */
    public void updateTitle() {
        EditFromThruToPanel editor = constraintsPanel.getCurrentEditor();
        if (editor != null) {
            constraintsPanel.setTitle(editor.getConstraintType().getName());
        }
    }

    private Border createTitleBorder(EditFromThruToPanel editor) {
        return BorderFactory.createCompoundBorder(
                ComponentUtils.createEmptyInsetsBorder(5, 0, 0, 0),
                ComponentUtils.createTitledBorderOpt(editor.getConstraintType().getName(), false));
    }

    /**
     * A null argument is ignored. Otherwise the matching tree node is selected, that type's editor
     * is shown, and action states and title are refreshed. addConstraint and updateConstraint end
     * with the same two refresh steps.
     */
    public void selectObject(ConstraintType selObj) {
        if (selObj != null) {
            constraintTree.selectNode(constraintTree.findNode(selObj));
            constraintsPanel.showEditorFor(selObj);
            refreshState();
            updateTitle();
        }
    }

    /**
     * Opens the given constraint in the editor for its type and refreshes the UI.
     */
    public void addConstraint(Constraint constraint, boolean createMode, ConstraintType type) {
        // The tree node comes from the constraint's own type, while editCommand receives the
        // separate type argument along with createMode.
        constraintTree.selectNode(constraint.getType());
        constraintsPanel.editCommand(constraint, createMode, type);
        refreshState();
        updateTitle();
    }

    /**
     * Shows the given constraint in the editor for its type and refreshes the UI.
     */
    public void updateConstraint(Constraint constraint, boolean showTab) {
        // showTab is passed through to the editors panel unchanged.
        constraintTree.selectNode(constraint.getType());
        constraintsPanel.showCommand(constraint, showTab);
        refreshState();
        updateTitle();
    }

    /**
     * Built without a name; the icon goes under LARGE_ICON_KEY and the action command key is
     * "expand_all". collapse uses the same pattern with "collapse_all".
     */
    public AbstractAction getExpandAllAction() {
        if (expandAllAction == null) {
            String desc = "Expand All";
            expandAllAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    constraintTree.expandAll();
                }
            };
            expandAllAction.putValue(Action.LONG_DESCRIPTION, getExpandDescription());
            expandAllAction.putValue(Action.SHORT_DESCRIPTION, getExpandDescription());
            expandAllAction.putValue(Action.ACTION_COMMAND_KEY, "expand_all");
            expandAllAction.putValue(Action.LARGE_ICON_KEY, Icons.EXPAND.getIcon());
        }
        return expandAllAction;
    }

    private String getExpandDescription() {
        return ToolTipUtils.buildTip("Expand All",
                PaResourceKey.XdcEditorPanel_EXPAND_ALL);
    }

    public AbstractAction getCollapseAllAction() {
        if (collapseAllAction == null) {
            String desc = "Collapse All";
            collapseAllAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    constraintTree.collapseAll();
                }
            };
            collapseAllAction.putValue(Action.LONG_DESCRIPTION, getCollapseDescription());
            collapseAllAction.putValue(Action.SHORT_DESCRIPTION, getCollapseDescription());
            collapseAllAction.putValue(Action.ACTION_COMMAND_KEY, "collapse_all");
            collapseAllAction.putValue(Action.LARGE_ICON_KEY, Icons.COLLAPSE.getIcon());
        }
        return collapseAllAction;
    }

    private String getCollapseDescription() {
        return ToolTipUtils.buildTip("Collapse All",
                PaResourceKey.XdcEditorPanel_COLLAPSE_ALL);
    }

    /**
     * Adding and removing both hand the same type to the tree's updateItem; the only difference
     * between the two methods is the name.
     */
    public void addObjectNode(ConstraintType type) {
        constraintTree.updateItem(type);
    }

    public void removeObjectNode(ConstraintType object) {
        constraintTree.updateItem(object);
    }

    /**
     * Resets the count shown for the given tree node to zero.
     *
     * @param object the constraint type whose node is reset
     */
    public void refreshObjectNode(ConstraintType object) {
        constraintTree.insertItem(object, 0);
    }

    /**
     * For a command type, the node gets its editor's leading row count, and a type without an
     * editor is left untouched. For a category, the node gets the sum over its child command
     * types, where a missing editor adds 0. For example, EXCEPTIONS with 3 false-path rows, 1
     * multicycle row, 0 max-delay rows and no min-delay editor shows 4.
     */
    public void refreshCounts() {
        Collection<ConstraintType> objects = getAllTimingObjects();
        for (ConstraintType obj : objects) {
            if (obj instanceof ConstraintType2) {
                ConstraintTablePanel editor = getEditorFor(obj);
                if (editor != null) {
                    int pathCount = editor.getLeadingRowCount();
                    constraintTree.insertItem(obj, pathCount);
                }
            } else { // category: sum of the counts of its commands
                int count = 0;
                for (ConstraintType2 type : constraintTree.getChildConstraints(obj)) {
                    ConstraintTablePanel editor = getEditorFor(type);
                    if (editor != null) {
                        count += editor.getLeadingRowCount();
                    }
                }
                constraintTree.insertItem(obj, count);
            }
        }
    }

    /**
     * The new model is set on the editors first so the counts read fresh rows. The commit state is
     * recomputed last, from the reloaded model.
     */
    public void reloadConstraints() {
        constraintsPanel.setModel(getProjectData().getTimingModel());
        refreshCounts();
        updateCommitState();
    }

    /**
     * Unregisters this editor from the timing model and cleans up its child components.
     */
    @Override
    public void cleanup() {
        if (constraintTree != null) {
            constraintTree.cleanup();
        }
        ConstraintManager timingModel = getProjectData().getTimingModel();
        // Every listener registration made in the constructor is removed here.
        timingModel.removeListener((ConstraintManager.ConstraintManagerListener) this);
        timingModel.removeListener((CommandQueue.CommandListener) this);
        getProjectData().getSelection().removeListener(this);
        constraintsPanel.cleanup();
        super.cleanup();
    }

    @Override
    public void onConstraintChanged(Constraint command) {
        ConstraintType2 type = ConstraintType2.ofPriority(command.getPriority());
        if (type != null) {
            Collection<ConstraintType> types = getConstraintsFor(type, true);
            for (ConstraintType obj : types) {
                ConstraintTablePanel constraintPanel = constraintsPanel.getEditorFor(obj);
                if (constraintPanel != null) {
                    constraintPanel.insertConstraint(command);
                    addObjectNode(obj);
                }
            }
            updateConstraint(command, true);
        }
    }

    @Override
    public void onConstraintsChanged(Collection<Constraint> commands) {
        for (Constraint command : commands) {
            ConstraintType2 type = ConstraintType2.ofPriority(command.getPriority());
            if (type == null) {
                continue;
            }
            Collection<ConstraintType> objects = getConstraintsFor(type, true);
            for (ConstraintType obj : objects) {
                ConstraintTablePanel constraintPanel = constraintsPanel.getEditorFor(obj);
                if (constraintPanel != null) {
                    constraintPanel.updateConstraint(command);
                }
            }
        }
    }

    @Override
    public void onConstraintsIndexed(ArrayList<Constraint> commands, ArrayList<Integer> indices) {
        int size = commands.size();
        assert size == indices.size();
        for (int commandIndex = 0; commandIndex < size; commandIndex++) {
            Constraint command = commands.get(commandIndex);
            ConstraintType2 type = ConstraintType2.ofPriority(command.getPriority());
            if (type != null) {
                Collection<ConstraintType> objects = getConstraintsFor(type, true);
                for (ConstraintType obj : objects) {
                    ConstraintTablePanel constraintPanel = constraintsPanel.getEditorFor(obj);
                    if (constraintPanel != null) {
                        constraintPanel.moveConstraint(command, indices.get(commandIndex).intValue());
                    }
                }
            }
        }
        refreshState();
    }

    @Override
    public void onConstraintsRemoved(Collection<Constraint> commands) {
        for (Constraint command : commands) {
            // Null entries and entries whose priority maps to no command type are skipped. For the
            // rest, each matching editor is told to update the row and the tree node is updated.
            ConstraintType2 type = command == null ? null : ConstraintType2.ofPriority(command.getPriority());
            if (type == null) { // no longer tangible timing command, skip
                continue;
            }
            Collection<ConstraintType> objects = getConstraintsFor(type, true);
            for (ConstraintType obj : objects) {
                ConstraintTablePanel constraintPanel = constraintsPanel.getEditorFor(obj);
                if (constraintPanel != null) {
                    constraintPanel.updateConstraint(command);
                    removeObjectNode(obj);
                }
            }
        }
        refreshState();
    }

    /**
     * All in-progress edits are stopped first, then every node's count is reset to zero through
     * refreshObjectNode. Real counts are filled in only when refreshCounts runs again, as in
     * reloadConstraints.
     */
    @Override
    public void onReloaded() {
        constraintsPanel.stopAllEditing();
        Collection<ConstraintType> objects = getAllTimingObjects();
        for (ConstraintType object : objects) {
            refreshObjectNode(object);
        }
    }

    @Override
    public void onApplyRequested() {
        AbstractAction action = getApplyAction();
        ConstraintType currEditor = (ConstraintType) action.getValue("currEditor");
        if (currEditor != null) {
            constraintsView.addCommand(currEditor);
        }
        action.putValue("currEditor", null); // always null prop when done
    }

    @Override
    public void onCommandAdded(Constraint command) {
    }


    @Override
    public void onObjectChanged(SelectableObject object) {
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onDirtyChanged(boolean dirty) {
        constraintsView.showCard(dirty);
    }

    @Override
    public void onCommitStarted() {
    }

    @Override
    public void onValidated() {
    }

    @Override
    public void onChanged(Constraint command) {
        getApplyAction().putValue("currEditor", null);
        updateConstraint(command, true);
    }

    @Override
    public void onApply(boolean invalidCommands, boolean failadCommands) {
        // Clears the type stored by the apply action at the end of a commit.
        getApplyAction().putValue("currEditor", null);
    }

    @Override
    public void onCommandComplete(Constraint command, boolean revalidate) {
        // Clears the stored type, then selects the constraint's type in the tree and shows the
        // constraint.
        getApplyAction().putValue("currEditor", null);
        updateConstraint(command, true);
    }

    @Override
    public void onReapply(boolean invalidCommands) {
        // Clears the property set on the reapply action, which is separate from the apply action's
        // property.
        getReapplyAction().putValue("currEditor", null);
    }

    @Override
    public void onModeChanged(Constraint command, ConstraintChange constraintChange) {
        if (command.getEditState().isUserDefined()) {
            setCommitActionsEnabled(true);
        } else {
            updateCommitState(); // refresh all commit actions
        }
        constraintsView.getAllConstraintsTable().updateCommand(command);
    }

    @Override
    public void onCommandChanged(Constraint command) {
        // Only the all-constraints table row is refreshed; the per-type editors and tree counts
        // are not touched.
        constraintsView.getAllConstraintsTable().updateCommand(command);
    }

    @Override
    public void handleGuiEvent(GuiEvent ev) {
        if (ev.getSource() instanceof ConstraintTablePanel) { // ignore global selection events from editor
            return;
        }
        switch (ev.getType()) {
            // A constraint whose type has no editor is skipped silently. The select call passes
            // false and then true for its two flags.
            case 1: { // objects selected
                Collection<SelectableObject> selObjects = (Collection<SelectableObject>) ev.getObject();
                for (SelectableObject obj : selObjects) {
                    if (obj.getObjectType() == ObjectType.XDC_COMMAND) {
                        Constraint constraint = (Constraint) obj;
                        ConstraintType2 type = constraint.getType();
                        ConstraintTablePanel editor = constraintsPanel.getEditorFor(type);
                        if (editor != null) {
                            editor.selectConstraint(constraint, false, true);
                        }
                    }
                }
                break;
            }
            case 2: { // objects deselected
                Collection<SelectableObject> selObjects = (Collection<SelectableObject>) ev.getObject();
                for (SelectableObject obj : selObjects) {
                    if (obj.getObjectType() == ObjectType.XDC_COMMAND) {
                        Constraint constraint = (Constraint) obj;
                        ConstraintType2 type = constraint.getType();
                        ConstraintTablePanel editor = constraintsPanel.getEditorFor(type);
                        if (editor != null) {
                            editor.deselectConstraint(constraint);
                        }
                    }
                }
                break;
            }
            // Clears the selection in the editors panel only; the tree keeps its selection.
            case 3: { // selection cleared
                clearSelection();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        constraintsView.refreshAll();
    }

    /**
     * Runs the timing constraints wizard when its toolbar button is pressed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(CommandId.TIMING_CONSTRAINTS_WIZARD.getKey())) {
            CommandHandler handler = commandContext.findCommand(CommandId.TIMING_CONSTRAINTS_WIZARD);
            if (handler != null && handler.isExecutable()) {
                handler.execute();
            }
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (constraintTree != null) {
            ConstraintType2 selectObj = constraintTree.getSelectedCommandType();
            if (selectObj != null) {
                selectObject(selectObj); // initializes & refreshes selected table
            }
        }
    }


}
