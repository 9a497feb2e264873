/*
 * Shows timing constraints in a tree or table hosted by an XdcViewerPanel, with a toolbar above
 * it, a hidden side panel of buttons and a popup for filtering. Lazily built Actions carry edit,
 * remove, copy, move, expand/collapse and timing-report commands. updateActionStates enables each
 * action from the matching can* query on the content panel. Selection changes in the views refresh
 * the parent view and ask it to open the editor for the selected constraint's type. The filter
 * popup sets a mode, exposed through showsAllOrValid and showsAllOrInvalid, and applies it by
 * calling the content panel's applyFilter. Static helpers resolve a constraint's file name to a
 * source file in the design's file sets.
 */
package ui.views.constraints.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.timing.constraints.TimingConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.help.Descriptions;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.constraints.xdc.XdcConstraintsView;

/**
 * Acts as its own listener for three things: toolbar action commands, row selection in the tree
 * and table views, and tree selection.
 */
public class TimingConstraintsPanel extends TextPanel implements ActionListener, ListSelectionListener, TreeSelectionListener {
    private ToolBarPanel toolbar;
    private XdcViewerPanel contentPanel;
    private JPanel sidePanel;
    private AbstractAction removeAction;
    private AbstractAction editAction;
    private AbstractAction moveUpAction;
    private AbstractAction moveDownAction;
    private AbstractAction copyAction;
    private AbstractAction expandAllAction;
    private AbstractAction collapseAllAction;
    private AbstractAction reportTimingAction;

    /**
     * Fixed at construction and exposed only through isEditable.
     */
    protected boolean editable;
    /**
     * Owner view; it supplies the design context, the timing data and the constraint table, and it
     * receives addCommand and refreshAll calls.
     */
    protected XdcConstraintsView parentView;

    public static String unsavedLabel = "<unsaved constraints>";
    public static String ipSuffix = "(IP)";

    public static String invalidPrefix = "(Invalid) ";
    /**
     * Starts as ALL and is changed only by setFilterMode.
     */
    private FilterMode filterMode;

    /**
     * ALL passes both valid and invalid constraints, VALID passes only valid ones and INVALID
     * passes only invalid ones, as encoded by showsAllOrValid and showsAllOrInvalid.
     */
    public enum FilterMode {
        ALL, VALID, INVALID
    };

    /**
     * parentView must be assigned before initLayout, because createToolbar calls getDesignContext,
     * which reads it.
     */
    public TimingConstraintsPanel(XdcConstraintsView parentView, boolean aEditable) {
        this.parentView = parentView;
        this.editable = aEditable;
        filterMode = FilterMode.ALL;

        // Builds contentPanel first, so the getTreePanel and getTablePanel calls below never see a
        // null content panel.
        initLayout();

        XdcViewerTreePanel treePanel = contentPanel.getTreePanel();
        if (treePanel != null) {
            // Each view's row selection model reports to valueChanged(ListSelectionEvent), which
            // drives the parent view's type editor.
            treePanel.getTable3().getSelectionModel().addListSelectionListener(this);
        }
        XdcViewerTablePanel tablePanel = contentPanel.getTablePanel();
        if (tablePanel != null) {
            tablePanel.getTable2().getSelectionModel().addListSelectionListener(this);
        }

        // Runs once the layout exists, so every action starts with the enabled state the content
        // panel reports.
        updateActionStates();

        // The "groupbytype" toggle is only added when a tree panel exists; without one this lookup
        // yields null and grouping keeps the content panel's default.
        AbstractButton button = toolbar.getButton("groupbytype");
        if (button != null) {
            contentPanel.setGroupBySource(button.isSelected());
        }
    }

    public XdcConstraintsView getParentView() {
        return parentView;
    }

    /**
     * Reached from createToolbar during construction, so it depends on parentView already being
     * set.
     */
    public ProjectDesignWindow getDesignContext() {
        return parentView.getDesignContext();
    }

    public FloorplanDesign getTimingData() {
        return parentView.getTimingData();
    }

    /**
     * The content panel is built before the toolbar because createToolbar reads its tree and table
     * panels. The side panel is laid out but hidden.
     */
    protected void initLayout() {
        contentPanel = new XdcViewerPanel(this);
        toolbar = createToolbar();
        sidePanel = createSidePanel();

        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
        add(sidePanel, BorderLayout.EAST);
        sidePanel.setVisible(false);

    }

    /**
     * Assigns the toolbar field and also returns it. Collapse, expand and group-by-source controls
     * are added only when the content panel has a tree panel. Filter, edit, remove, move and
     * report-timing buttons are added in every case, and the two move buttons are then hidden.
     */
    private ToolBarPanel createToolbar() {
        toolbar = new ToolBarPanel(ViewType2.XDC_EDITOR, this, getDesignContext());
        toolbar.setOrientation(SwingConstants.HORIZONTAL);

        SearchPanel searchPanel = null;
        ResourceToggleButton searchButton;
        XdcViewerPanel panel = getContentPanel();

        searchButton = searchPanel.createSearchAction(toolbar, this, "_xdc_editor_view", false);

        // The same search button is bound to each view that exists, and each view's inline search
        // starts hidden.
        XdcViewerTreePanel treePanel = panel.getTreePanel();
        if (treePanel != null) {
            searchPanel.bindSearchButton(searchButton, treePanel);
            treePanel.setSearchShown(false);
        }

        XdcViewerTablePanel tablePanel = panel.getTablePanel();
        if (tablePanel != null) {
            searchPanel.bindSearchButton(searchButton, tablePanel);
            tablePanel.setSearchShown(false);
        }

        if (treePanel != null) {
            ResourceJideButton button = new ResourceJideButton(getCollapseAllAction(), PaResourceKey.XdcEditorViewerPanel_COLLAPSE_ALL);
            // Clearing the text leaves an icon-only toolbar button driven by its action.
            button.setText("");
            toolbar.addButton(button);

            button = new ResourceJideButton(getExpandAllAction(), PaResourceKey.XdcEditorViewerPanel_EXPAND_ALL);
            button.setText("");
            toolbar.addButton(button);

            // Persisted preference, default true. actionPerformed writes it back under the same
            // key whenever the toggle changes.
            boolean groupByType = ColorScheme.getInstance().getFlag("XdcEditorGroupBySource", true);
            Descriptions.currentDescription = "Group constraints by source file";

            // The command "groupbytype" is what actionPerformed and the constructor use to find
            // this toggle.
            toolbar.addTextButton("groupbytype", "Group by source", PaResourceKey.XdcEditorViewerPanel_GROUP_BY_SOURCE, groupByType);

            toolbar.addSeparator();
        }

        final ResourceJideButton filterButton = toolbar.addLargeButton("filter_constraints", "Filter Constraints...", PaResourceKey.XdcEditorViewerPanel_FILTER_CONSTRAINTS);
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {
                // open the filter popup at the button's lower right corner
                MouseEvent mevent = new MouseEvent(filterButton, MouseEvent.MOUSE_CLICKED, 0,
                        0, filterButton.getWidth(), filterButton.getHeight(), 1, false);
                // Built this way, the event's screen location is the button's on-screen origin
                // plus its width and height, which is what showFilterMenu reads.
                showFilterMenu(mevent);
            }
        });

        Icons icons = null;
        filterButton.setIcon(icons.getScaledIcon(icons.FILTER.getIcon()));

        String editDesc = "Edit selected constraint";
        ResourceJideButton button = new ResourceJideButton(getEditAction(), PaResourceKey.XdcEditorViewerPanel_EDIT_SELECTED_CONSTRAINT);
        button.setText("");
        toolbar.addButton(button);

        button = new ResourceJideButton(getRemoveAction(), PaResourceKey.XdcEditorViewerPanel_REMOVE_SELECTED_CONSTRAINTS);
        button.setText("");
        toolbar.addButton(button);

        button = new ResourceJideButton(getMoveUpAction(), PaResourceKey.XdcEditorViewerPanel_MOVE_UP);
        button.setText("");
        toolbar.addButton(button);
        button.setVisible(false);

        button = new ResourceJideButton(getMoveDownAction(), PaResourceKey.XdcEditorViewerPanel_MOVE_DOWN);
        button.setText("");
        toolbar.addButton(button);
        button.setVisible(false);

        toolbar.addSeparator();

        String timeDesc = "Report timing for this constraint";
        button = new ResourceJideButton(getReportTimingAction(), PaResourceKey.XdcEditorViewerPanel_REPORT_TIMING_FOR_THIS_CONSTRAINT);
        button.setText("");
        toolbar.addButton(button);

        // Called after the last button is added so the separators reflect the final toolbar
        // contents.
        toolbar.refreshSeparators();
        return toolbar;
    }

    /**
     * Its buttons share Action instances with the toolbar, so their enabled state follows the same
     * setEnabled calls in updateActionStates.
     */
    private JPanel createSidePanel() {
        // Stacks buttons vertically, centered, with a 5 pixel gap between them.
        sidePanel = new JPanel(new VerticalFlowLayout(FlowLayout.CENTER, 0, 5));
        sidePanel.setBorder(ComponentUtils.createEmptyInsetsBorder(4, 4, 4, 2));

        Insets buttonMargin = new Insets(3, 3, 3, 3);
        String desc = "Remove selected constraints";
        ResourceJButton removeButton = new ResourceJButton(getRemoveAction(), PaResourceKey.XdcEditorViewerPanel_REMOVE_SELECTED_CONSTRAINTS);
        removeButton.setText("");
        removeButton.setMargin(buttonMargin);
        sidePanel.add(removeButton);

        desc = "Move up";
        ResourceJButton button = new ResourceJButton(getMoveUpAction(), PaResourceKey.XdcEditorViewerPanel_MOVE_UP);
        button.setText("");
        button.setMargin(buttonMargin);
        sidePanel.add(button);
        button.setVisible(false);

        desc = "Move down";
        button = new ResourceJButton(getMoveDownAction(), PaResourceKey.XdcEditorViewerPanel_MOVE_DOWN);
        button.setText("");
        button.setMargin(buttonMargin);
        sidePanel.add(button);
        button.setVisible(false);

        return sidePanel;
    }

    /**
     * Builds a fresh popup on every call. It holds one radio button per FilterMode, with the
     * current mode preselected, and each choice applies its mode and closes the popup.
     */
    private void showFilterMenu(MouseEvent event) {
        Point loc = event.getLocationOnScreen();
        // Moves the popup 5 pixels up and left. For example, a 80x24 button at screen (100, 40)
        // yields (180, 64), which becomes (175, 59).
        loc.x -= 5;
        loc.y -= 5;

        final JPanel borderPanel = new JPanel(new BorderLayout(0, 0));
        final FormPanel panel = new FormPanel();

        Popup2 popup = new Popup2(new Popup2.TitledContent() {
            public Component getComponent() {
                return borderPanel;
            }

            public String getTitle() {
                return "Filter Constraints";
            }
        }, toolbar) {
        };

        borderPanel.add(panel);

        int row = 0;
        // Makes the three radio buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();

        String desc = "Show all timing constraints";
        // row takes the values 0, 1 and 2 for the three options; the last call does not increment
        // it.
        panel.addRadioButton(0, row++, "Show all constraints", PaResourceKey.XdcEditorViewerPanel_SHOW_ALL_TIMING_CONSTRAINTS,
                group, true, filterMode == FilterMode.ALL, true).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent aEvent) {
                        setFilterMode(FilterMode.ALL);
                        popup.close();
                    }
                });

        desc = "Show only valid timing constraints";
        panel.addRadioButton(0, row++, "Show valid constraints", PaResourceKey.XdcEditorViewerPanel_SHOW_ONLY_VALID_TIMING_CONSTRAINTS,
                group, true, filterMode == FilterMode.VALID, true).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent aEvent) {
                        setFilterMode(FilterMode.VALID);
                        popup.close();
                    }
                });

        desc = "Show only invalid timing constraints";
        panel.addRadioButton(0, row, "Show invalid constraints", PaResourceKey.XdcEditorViewerPanel_SHOW_ONLY_INVALID_TIMING_CONSTRAINTS,
                group, true, filterMode == FilterMode.INVALID, true).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent aEvent) {
                        setFilterMode(FilterMode.INVALID);
                        popup.close();
                    }
                });

        // Not movable, so it stays anchored to the filter button.
        popup.setMovable(false);
        popup.showClamped(loc.x, loc.y);
    }

    /**
     * Compares before assigning, so choosing the mode already in force does not re-run the filter.
     * For example, choosing VALID while VALID is active does nothing.
     */
    private void setFilterMode(FilterMode newMode) {
        boolean applyFilter = (filterMode != newMode);
        filterMode = newMode;
        if (applyFilter) {
            contentPanel.applyFilter();
        }
    }

    /**
     * True for ALL and VALID. With its companion showsAllOrInvalid, it tells whether each class of
     * constraint passes the current filter.
     */
    public boolean showsAllOrValid() {
        return (filterMode == FilterMode.ALL || filterMode == FilterMode.VALID);
    }

    public boolean showsAllOrInvalid() {
        return (filterMode == FilterMode.ALL || filterMode == FilterMode.INVALID);
    }

    public boolean isEditable() {
        return editable;
    }

    /** Shows the current state of one constraint after it was edited. */
    public void updateCommand(Constraint command) {
        getContentPanel().refreshConstraint(command);
    }

    public XdcViewerPanel getContentPanel() {
        return contentPanel;
    }

    public void editSelected() {
        this.getContentPanel().editSelected();
    }

    public void removeSelected() {
        this.getContentPanel().removeSelected();
    }

    public void reportSelectedTiming() {
        this.getContentPanel().reportSelectedTiming();
    }

    public void copySelectedText() {
        this.getContentPanel().copySelectedText();
    }

    public void moveSelected(boolean up) {

    }

    public String getEditCommand() {
        return this.getContentPanel().getEditCommand();
    }

    /**
     * Created on first call and reused afterwards. The action expands the tree panel's table, so
     * it is only added to the toolbar when a tree panel exists.
     */
    public AbstractAction getExpandAllAction() {
        if (expandAllAction == null) {
            expandAllAction = new AbstractAction() {
                public void actionPerformed(ActionEvent aEvent) {
                    getContentPanel().getTreePanel().getTable3().expandAll();
                }
            };
            expandAllAction.putValue(Action.SHORT_DESCRIPTION, "Expand All");
            expandAllAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_EXPAND_ALL));
            expandAllAction.putValue(Action.ACTION_COMMAND_KEY, "expand_all");
            Icons icons = null;
            expandAllAction.putValue(Action.LARGE_ICON_KEY, icons.EXPAND.getIcon());
        }
        return expandAllAction;
    }

    public AbstractAction getCollapseAllAction() {
        if (collapseAllAction == null) {
            collapseAllAction = new AbstractAction() {
                public void actionPerformed(ActionEvent aEvent) {
                    getContentPanel().getTreePanel().getTable3().collapseAll();
                }
            };
            collapseAllAction.putValue(Action.SHORT_DESCRIPTION, "Collapse All");
            collapseAllAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_COLLAPSE_ALL));
            collapseAllAction.putValue(Action.ACTION_COMMAND_KEY, "collapse_all");
            Icons icons = null;
            collapseAllAction.putValue(Action.LARGE_ICON_KEY, icons.COLLAPSE.getIcon());
        }
        return collapseAllAction;
    }

    /**
     * Returns early until initLayout has assigned contentPanel.
     */
    public void updateActionStates() {

        if (contentPanel == null)
            return;

        this.getEditAction().setEnabled(contentPanel.canEdit());
        this.getRemoveAction().setEnabled(contentPanel.canRemove());

        this.getMoveUpAction().setEnabled(contentPanel.canMoveUp());
        this.getMoveDownAction().setEnabled(contentPanel.canMoveDown());

        this.getCopyAction().setEnabled(contentPanel.canCopy());

        this.getReportTimingAction().setEnabled(contentPanel.canReportTiming());

        // Expand and collapse follow the tree's visibility, since they act only on the tree;
        // without a tree panel they keep their last state.
        XdcViewerTreePanel treePanel = contentPanel.getTreePanel();
        if (treePanel != null) {
            boolean enable = treePanel.isVisible();
            getExpandAllAction().setEnabled(enable);
            getCollapseAllAction().setEnabled(enable);
        }
    }

    /**
     * Forwards to the parent's constraint-table edit action only when that action is enabled, with
     * this action as the event source and an empty command.
     */
    public AbstractAction getEditAction() {
        if (editAction == null) {
            String desc = "Edit selected constraint";
            // Starts disabled until a selection makes contentPanel.canEdit true.
            editAction = new AbstractAction("Edit Constraint", Icons.EDIT.getIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    AbstractAction action = parentView.getConstraintTable().getEditAction();
                    if (action.isEnabled()) {
                        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
                        action.actionPerformed(event);
                    }
                }
            };
            editAction.putValue(Action.SHORT_DESCRIPTION, "Edit Constraint");
            editAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_EDIT_SELECTED_CONSTRAINT));
            editAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_E);
            editAction.setEnabled(false);
        }
        return editAction;
    }

    public AbstractAction getRemoveAction() {
        if (removeAction == null) {
            String desc = "Remove selected constraints";
            // After removing, the whole parent view is refreshed so other parts see the changed
            // constraint set.
            removeAction = new AbstractAction("Remove Constraint", Icons.REMOVE_ROW.getIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    removeSelected();
                    parentView.refreshAll();
                }
            };
            removeAction.putValue(Action.SHORT_DESCRIPTION, "Remove Constraint");
            removeAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_REMOVE_SELECTED_CONSTRAINTS));
            // The stroke fires on key release of Delete. processKeyBinding compares incoming
            // strokes against this exact value.
            removeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            removeAction.setEnabled(false);
        }
        return removeAction;
    }

    public AbstractAction getMoveUpAction() {
        if (moveUpAction == null) {
            moveUpAction = new AbstractAction("Move Up", Icons.MOVEUP.getSmallIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    moveSelected(true);
                }
            };
            moveUpAction.putValue(Action.SHORT_DESCRIPTION, "Move up");
            moveUpAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_MOVE_UP));
            moveUpAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_U);
            moveUpAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl U"));
            // The move actions start enabled, unlike the others; updateActionStates then sets them
            // from canMoveUp and canMoveDown.
            moveUpAction.setEnabled(true);
        }
        return moveUpAction;
    }

    public AbstractAction getMoveDownAction() {
        if (moveDownAction == null) {
            moveDownAction = new AbstractAction("Move Down", Icons.MOVEDOWN.getSmallIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    moveSelected(false);
                }
            };
            moveDownAction.putValue(Action.SHORT_DESCRIPTION, "Move Down");
            moveDownAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_MOVE_DOWN));
            moveDownAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
            moveDownAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl D"));
            moveDownAction.setEnabled(true);
        }
        return moveDownAction;
    }

    public AbstractAction getCopyAction() {
        if (copyAction == null) {
            String desc = "Copy text from selected constraints";
            copyAction = new AbstractAction("Copy", Icons.COPY.getActionIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    copySelectedText();
                }
            };
            copyAction.putValue(Action.SHORT_DESCRIPTION, "Copy");
            copyAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS));
            copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));
            copyAction.setEnabled(false);
        }
        return copyAction;
    }

    /**
     * Lazily created like the other actions. Running it refreshes the parent view after the
     * report.
     */
    public AbstractAction getReportTimingAction() {
        String desc = "Report timing based on the start, through and end points for the selected constraint";
        if (reportTimingAction == null) {
            reportTimingAction = new AbstractAction("Report Timing for this Constraint", Icons.TIMING.getIcon()) {
                public void actionPerformed(ActionEvent aEvent) {
                    reportSelectedTiming();
                    parentView.refreshAll();
                }
            };
            reportTimingAction.putValue(Action.SHORT_DESCRIPTION, "Report Timing for this Constraint");
            reportTimingAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResourceKey.XdcEditorViewerPanel_REPORT_TIMING_BASED_ON_START_THROUGH));
            reportTimingAction.setEnabled(false);
        }
        return reportTimingAction;
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (ks.equals(removeAction.getValue(Action.ACCELERATOR_KEY))) {
            return SwingUtilities.notifyAction(removeAction, ks, e, this, e.getModifiers());
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    public void showConstraint(Constraint constr) {
        getContentPanel().showConstraint(constr);
    }

    public void selectConstraint(Constraint constr) {
        getContentPanel().selectConstraint(constr);
    }

    public void refreshConstraint(Constraint constr) {
        getContentPanel().refreshConstraint(constr);
    }

    public void refreshContent() {
        getContentPanel().refreshContent();
    }

    @Override
    public void cleanup() {
        // The content panel is cleaned up before the inherited cleanup runs.
        contentPanel.cleanup();
        super.cleanup();
    }

    /**
     * Handles two commands from toolbar controls: the content panel's edit command and the
     * group-by-source toggle.
     */
    public void actionPerformed(ActionEvent aEvent) {
        String action = aEvent.getActionCommand();

        // The edit command is checked first, so if a command string ever matched both, edit would
        // win.
        if (action.equals(getContentPanel().getEditCommand())) {
            editSelected();
        } else if (action.equals("groupbytype")) {
            // Reads the toggle's new state, applies it, persists it under the key read in
            // createToolbar, then refreshes the action states so expand and collapse track tree
            // visibility after regrouping.
            boolean grpByType = toolbar.getButton("groupbytype").isSelected();
            getContentPanel().setGroupBySource(grpByType);
            ColorScheme.getInstance().setFlag("XdcEditorGroupBySource", grpByType);
            updateActionStates();
            this.repaint();
        }

    }

    /**
     * Refreshes the parent view first, then passes the tree's lead constraint type to addCommand
     * without checking whether that type is already shown.
     */
    public void valueChanged(TreeSelectionEvent e) {
        parentView.refreshAll();
        XdcViewerTreePanel treePanel = contentPanel.getTreePanel();
        SelectableObject selObject = null;
        if (treePanel != null) {
            selObject = treePanel.getLeadObject();
            if (selObject instanceof Constraint) {
                Constraint selConstraint = (Constraint) selObject;
                ConstraintType stype = (ConstraintType) selConstraint.getType();
                parentView.addCommand(stype);
            }
        }
    }

    /**
     * The lead object comes from whichever view is visible, and the tree is checked first. The
     * selection state is re-applied only when its owner is that view's own table. addCommand fires
     * only when no type is selected in the constraint table or the selected type's id differs,
     * which avoids reloading the same type. The selection is re-applied onto the owning table of
     * the visible view.
     */
    public void valueChanged(ListSelectionEvent e) {
        parentView.refreshAll();
        Constraint selConstraint = null;
        SelectableObject so = null;
        SelectionModel2 sm = null;
        ArrayList<?> selLst = null;

        // The tree wins when it exists and is visible; the table branch runs only when there is no
        // tree panel or it is hidden.
        if (contentPanel.getTreePanel() != null && contentPanel.getTreePanel().isVisible()) {
            so = contentPanel.getTreePanel().getLeadObject();
            if (so instanceof Constraint)
                selConstraint = (Constraint) so;

            // sm and selLst are set together, so selLst is non-null whenever sm is.
            if (contentPanel.getTreePanel().getSelectionState().getSelectionOwner() == contentPanel.getTreePanel().getTable3()) {
                sm = contentPanel.getTreePanel().getSelectionState();
                selLst = contentPanel.getTreePanel().getSelectedObjects();
            }
        } else if (contentPanel.getTablePanel().isVisible()) {
            so = contentPanel.getTablePanel().getLeadObject();
            if (so instanceof Constraint)
                selConstraint = (Constraint) so;

            if (contentPanel.getTablePanel().getSelectionState().getSelectionOwner() == contentPanel.getTablePanel().getTable2()) {
                sm = contentPanel.getTablePanel().getSelectionState();
                selLst = contentPanel.getTablePanel().getSelectedObjects();
            }
        }

        if (selConstraint != null) {
            ConstraintType ctype = parentView.getConstraintTable().getSelectedEditor();

            // Compares ids so that reselecting a constraint of the type already open does not
            // reload the editor. For example, an editor showing type id 7 and a selected
            // constraint of type id 7 skips addCommand.
            if (ctype == null || ctype.getId() != selConstraint.getType().getId()) {
                parentView.addCommand((ConstraintType) selConstraint.getType());
            }
            if (sm != null) {
                sm.setSelection(selLst.iterator(), sm.getSelectionOwner());
            }
        }
    }

    /**
     * Returns null for a null or empty file name. Otherwise it walks the constraint sets in order
     * and, in each set, tries a lookup by name before a lookup by File; the first hit ends the
     * search. Only if no constraint set has the file does it search all design sets.
     */
    public static SrcFile findConstraintFile(ProjectDesignWindow design, TimingConstraint constraint) {
        SrcFile file = null;
        String filename = constraint.getFileName();
        if (!StringUtils2.isNonEmpty(filename))
            return file;

        DesignGraphManager fsetmgr = design.getDesign().getGraphManager();
        FileSet xset = null;

        // Iteration order decides which set's file is returned when several sets contain the same
        // name.
        Iterator<FileSet> iter = fsetmgr.getConstrSets().iterator();
        while (iter.hasNext()) {
            xset = iter.next();
            file = fsetmgr.findFileInSetNamed(xset, filename);

            if (file == null) {
                file = xset.findFileInSet(new File(filename));
            }

            if (file != null)
                break;
        }

        // look for the file in all design sets
        if (file == null) {
            file = fsetmgr.findFileInSets(new File(filename));
            if (file != null)
                return file;
        }

        return file;
    }

    /**
     * Skips the per-set search of findConstraintFile and looks in all design sets at once. It
     * returns null for an empty name or when no set holds the file.
     */
    public static SrcFile findConstraintFileDirect(ProjectDesignWindow design, TimingConstraint constraint) {
        SrcFile file = null;
        String filename = constraint.getFileName();
        if (!StringUtils2.isNonEmpty(filename))
            return file;

        DesignGraphManager fsetmgr = design.getDesign().getGraphManager();

        SrcFile xfile = fsetmgr.findFileInSets(new File(filename));
        if (xfile != null) {
            file = xfile;
        }

        return file;
    }
}
