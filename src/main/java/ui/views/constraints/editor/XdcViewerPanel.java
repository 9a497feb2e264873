/*
 * Shows the constraints of the owner's timing model in a tree card and a table card, filled from
 * the same filtered list and switched by setGroupBySource. As a constraint manager listener it
 * keeps both cards in step: single changes go through refreshConstraint, removals drop rows and
 * nodes, and reloads and reorders rebuild everything through refreshContent. The table panel's
 * containsConstraint decides whether a constraint counts as present in either card. Selection
 * queries and the edit, remove, copy and report actions read whichever card is shown.
 */
package ui.views.constraints.editor;

import java.util.Collection;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraints.TimingConstraint;
import ui.utils.ToolUtils;
import ui.views.ProjectDesignWindow;

/**
 * Content of the constraints viewer: the constraints either as a tree grouped by source or as a
 * flat table, one of the two shown at a time. The filter of the owning panel decides whether
 * valid constraints, invalid ones or both are listed.
 */
public class XdcViewerPanel extends JPanel implements ConstraintManager.ConstraintManagerListener {

    /**
     * Card names of the CardLayout; EDIT_COMMAND is the action command carried by edit requests.
     */
    private static final String TREE_CARD = "tree";
    private static final String TABLE_CARD = "table";
    private static final String EDIT_COMMAND = "edit_constraint";

    private final TimingConstraintsPanel owner;
    private final CardLayout cards = new CardLayout();
    private final XdcViewerTreePanel treePanel;
    private final XdcViewerTablePanel tablePanel;
    /**
     * Decides which card's selection the action methods read.
     */
    private boolean groupBySource = true;

    public XdcViewerPanel(TimingConstraintsPanel owner) {
        this.owner = owner;
        setLayout(cards);
        ProjectDesignWindow context = owner.getDesignContext();
        treePanel = new XdcViewerTreePanel(context, owner);
        tablePanel = new XdcViewerTablePanel(context, owner);
        add(treePanel, TREE_CARD);
        add(tablePanel, TABLE_CARD);
        // Both cards are filled before the tree card is shown, so the first card seen is complete.
        refreshContent();
        setGroupBySource(true);
    }

    public XdcViewerTreePanel getTreePanel() {
        return treePanel;
    }

    public XdcViewerTablePanel getTablePanel() {
        return tablePanel;
    }

    /** Shows the tree grouped by source when true, the flat table otherwise. */
    public void setGroupBySource(boolean group) {
        groupBySource = group;
        treePanel.setVisible(group);
        tablePanel.setVisible(!group);
        cards.show(this, group ? TREE_CARD : TABLE_CARD);
        revalidate();
        repaint();
    }

    public boolean isGroupBySource() {
        return groupBySource;
    }

    // ------------------------------------------------------------------ content

    private ConstraintManager getConstraintManager() {
        // Null when the owner has no timing data; callers then treat the model as having no
        // constraints.
        FloorplanDesign design = owner.getTimingData();
        return design != null ? design.getTimingModel() : null;
    }

    /** The constraints the owner's filter lets through. */
    private List<TimingConstraint> collectShown() {
        List<TimingConstraint> shown = new ArrayList<>();
        ConstraintManager manager = getConstraintManager();
        if (manager == null) {
            return shown;
        }
        // Keeps the manager's order, which the table rows and tree nodes then follow.
        for (TimingConstraint constraint : manager.getTimingConstraints()) {
            if (isShown(constraint)) {
                shown.add(constraint);
            }
        }
        return shown;
    }

    private boolean isShown(TimingConstraint constraint) {
        // Objects that are not Constraint count as valid. A valid constraint is listed when the
        // filter shows all or valid ones, an invalid one when it shows all or invalid ones.
        boolean valid = !(constraint instanceof Constraint) || ((Constraint) constraint).isValid();
        return valid ? owner.showsAllOrValid() : owner.showsAllOrInvalid();
    }

    /** Rebuilds the tree and the table from the constraints. */
    public void refreshContent() {
        // The table is cleared and refilled before the tree, both from one collected list, so the
        // two cards hold the same constraints in the same order.
        tablePanel.clearConstraints();
        List<TimingConstraint> shown = collectShown();
        for (TimingConstraint constraint : shown) {
            tablePanel.addConstraint(constraint);
        }
        tablePanel.refreshRows(true);
        treePanel.reloadNodes();
        for (TimingConstraint constraint : shown) {
            treePanel.addTimingNode(constraint);
        }
        treePanel.refreshTree(true);
    }

    /** Re-reads all constraints, after changes that were not delivered one by one. */
    public void reloadConstraints() {
        refreshContent();
    }

    @Override
    public void onConstraintChanged(Constraint command) {
        refreshConstraint(command);
    }

    @Override
    public void onConstraintsChanged(Collection<Constraint> commands) {
        for (Constraint command : commands) {
            refreshConstraint(command);
        }
    }

    /** A change of order: the rows follow the new order of the constraints. */
    @Override
    public void onConstraintsIndexed(ArrayList<Constraint> commands, ArrayList<Integer> indices) {
        // A full rebuild puts the rows back in the manager's new order.
        refreshContent();
    }

    @Override
    public void onConstraintsRemoved(Collection<Constraint> commands) {
        for (Constraint command : commands) {
            // Only constraints present in the table are also taken off the tree, so removals of
            // constraints the filter hid change nothing here.
            if (tablePanel.containsConstraint(command)) {
                tablePanel.removeConstraint(command);
                if (command instanceof TimingConstraint) {
                    treePanel.removeTimingNode((TimingConstraint) command);
                }
            }
        }
        // Rows still marked as uncommitted deletions are dropped as well before both cards
        // refresh.
        tablePanel.removeMarkedRows();
        tablePanel.refreshRows(false);
        treePanel.refreshTree(false);
        repaint();
    }

    @Override
    public void onReloaded() {
        refreshContent();
    }

    /** Re-reads the constraints after the filter changed. */
    public void applyFilter() {
        refreshContent();
    }

    /** Adds, updates or drops one constraint after it changed. */
    public void refreshConstraint(Constraint constraint) {
        // Four cases: present and still shown stays and is only refreshed; present but no longer
        // shown leaves both cards; absent but now shown joins both; absent and not shown is
        // ignored. A constraint that is not a TimingConstraint is never shown.
        boolean shown = constraint instanceof TimingConstraint && isShown((TimingConstraint) constraint);
        if (tablePanel.containsConstraint(constraint)) {
            if (!shown) {
                tablePanel.removeConstraint(constraint);
                treePanel.removeTimingNode((TimingConstraint) constraint);
            }
        } else if (shown) {
            tablePanel.addConstraint((TimingConstraint) constraint);
            treePanel.addTimingNode((TimingConstraint) constraint);
        }
        tablePanel.removeMarkedRows();
        tablePanel.refreshRows(false);
        treePanel.refreshTree(false);
        repaint();
    }

    /** Makes the constraint visible and selects it. */
    public void showConstraint(Constraint constraint) {
        // A constraint not yet listed is checked against the filter first; if the filter hides it,
        // it is still selected but not added.
        if (constraint instanceof TimingConstraint && !tablePanel.containsConstraint(constraint)) {
            refreshConstraint(constraint);
        }
        selectConstraint(constraint);
    }

    public void selectConstraint(Constraint constraint) {
        SelectionModel2 selection = getSelection();
        // A null selection model or constraint does nothing; the panel passes itself as the source
        // of the selection change.
        if (selection != null && constraint != null) {
            selection.setSelection(constraint, this);
        }
    }

    // ------------------------------------------------------------------ selection

    private SelectionModel2 getSelection() {
        // Each card has its own selection state, so these read the card being shown.
        return groupBySource ? treePanel.getSelectionState() : tablePanel.getSelectionState();
    }

    private SelectableObject getLeadObject() {
        return groupBySource ? treePanel.getLeadObject() : tablePanel.getLeadObject();
    }

    private List<SelectableObject> getSelectedObjects() {
        List<SelectableObject> selected = groupBySource ? treePanel.getSelectedObjects() : tablePanel.getSelectedObjects();
        // A null list from a card becomes an empty list, so callers can iterate without a check.
        return selected != null ? selected : new ArrayList<SelectableObject>();
    }

    private Constraint getLeadConstraint() {
        SelectableObject lead = getLeadObject();
        return (lead instanceof Constraint) ? (Constraint) lead : null;
    }

    public boolean canEdit() {
        Constraint lead = getLeadConstraint();
        // Editing needs an editable owner and a lead constraint that is editable and not
        // read-only.
        return owner.isEditable() && lead != null && lead.isEditable() && !lead.isReadOnly();
    }

    public boolean canRemove() {
        if (!owner.isEditable()) {
            return false;
        }
        // One removable constraint in the selection enables removal even if others are read-only;
        // removeSelected then skips the read-only ones.
        for (SelectableObject object : getSelectedObjects()) {
            if (object instanceof Constraint && !((Constraint) object).isReadOnly()) {
                return true;
            }
        }
        return false;
    }

    /** Constraints keep the order of their sources here; they are not moved in this view. */
    public boolean canMoveUp() {
        return false;
    }

    public boolean canMoveDown() {
        return false;
    }

    public boolean canCopy() {
        return !getSelectedObjects().isEmpty();
    }

    public boolean canReportTiming() {
        Constraint lead = getLeadConstraint();
        // Only a valid lead constraint can be reported on.
        return lead != null && lead.isValid();
    }

    /** Action command of the edit request, as sent by the owner's edit button. */
    public String getEditCommand() {
        return EDIT_COMMAND;
    }

    /** Opens the lead constraint in the constraints editor of its type. */
    public void editSelected() {
        Constraint lead = getLeadConstraint();
        if (lead == null) {
            return;
        }
        // The parent editor is given the lead's type before its edit action is read, and the
        // action, when enabled, runs with the constraint as the event source and EDIT_COMMAND as
        // the command.
        owner.getParentView().addCommand(lead.getType());
        AbstractAction edit = owner.getParentView().getConstraintTable().getEditAction();
        if (edit.isEnabled()) {
            edit.actionPerformed(new ActionEvent(lead, ActionEvent.ACTION_PERFORMED, EDIT_COMMAND));
        }
    }

    /** Marks the selected constraints as removed. */
    public void removeSelected() {
        ConstraintManager manager = getConstraintManager();
        if (manager == null) {
            return;
        }
        // Iterates a copy of the selection, so changes to it during the removals do not disturb
        // the loop. The manager is told first, then the table and the tree; only the tree is
        // refreshed here.
        for (SelectableObject object : new ArrayList<>(getSelectedObjects())) {
            if (object instanceof Constraint && !((Constraint) object).isReadOnly()) {
                manager.removeConstraint((Constraint) object);
                tablePanel.removeConstraint((Constraint) object);
                if (object instanceof TimingConstraint) {
                    treePanel.removeTimingNode((TimingConstraint) object);
                }
            }
        }
        treePanel.refreshTree(false);
    }

    /**
     * Options whose following token is copied into report_timing: the start, through and end point
     * options with their rise and fall forms.
     */
    private static final java.util.Set<String> PATH_OPTIONS = new java.util.HashSet<>(java.util.Arrays.asList(
            "-from", "-rise_from", "-fall_from", "-through", "-rise_through", "-fall_through",
            "-to", "-rise_to", "-fall_to"));

    /**
     * Reports timing on the paths of the lead constraint: report_timing with the constraint's
     * start, through and end point options, named after the constraint.
     */
    public void reportSelectedTiming() {
        Constraint lead = getLeadConstraint();
        if (lead == null || lead.getTokens() == null) {
            return;
        }
        String[] tokens = lead.getTokens();
        StringBuilder cmd = new StringBuilder("report_timing");
        // Each listed option is copied with the token after it, which is then skipped; the bound i
        // + 1 < length ignores an option in last place. Example: tokens set_false_path -from {a}
        // -to {b} give report_timing -from {a} -to {b} -name {N}, N being the constraint's name.
        for (int i = 0; i + 1 < tokens.length; i++) {
            if (PATH_OPTIONS.contains(tokens[i])) {
                cmd.append(' ').append(tokens[i]).append(' ').append(tokens[i + 1]);
                i++;
            }
        }
        cmd.append(" -name {").append(lead.getName()).append('}');
        // The command runs through the Tcl command manager in a dialog with this panel as its
        // parent.
        TclCommandManager.getInstance().runInDialog(this, cmd.toString(), null);
    }

    /** Puts the command text of the selected constraints on the clipboard, one per line. */
    public void copySelectedText() {
        StringBuilder text = new StringBuilder();
        for (SelectableObject object : getSelectedObjects()) {
            // Constraints give their command text and other objects their name; null lines are
            // skipped, and nothing is copied when no line remains.
            String line = (object instanceof Constraint) ? ((Constraint) object).getCmdStr() : object.getName();
            if (line != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        if (text.length() > 0) {
            ToolUtils.copyToClipboard(text.toString());
        }
    }

    public void cleanup() {
        // Both cards release their content, then all children are taken off this panel.
        treePanel.cleanup();
        tablePanel.onCleanup();
        removeAll();
    }
}
