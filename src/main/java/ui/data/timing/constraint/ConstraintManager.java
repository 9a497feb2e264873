package ui.data.timing.constraint;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import ui.data.FloorplanDesign;
import ui.data.constr.sconstr_i;
import ui.data.constraint.InvalidConstraint;
import ui.data.timing.constraint.model.node.ConstraintNode;
import ui.data.timing.xdc.TimingConstraint;
import ui.frmwork.events.TclEvent;
import ui.utils.StringUtils2;
import ui.views.floorplan.command.CommandQueue;

/**
 * The timing constraints of a design as the editors see them: an ordered list of constraints,
 * committed ones read from the design and uncommitted ones made in the dialogs. Applying runs
 * the command text of the uncommitted constraints through the design's command queue. Listeners
 * hear of every change to the list. The constraints wizard marks where its work in progress
 * starts, so that it can discard or keep what it added.
 */
public class ConstraintManager {

    /** Hears of changes to the constraint list. */
    public interface ConstraintManagerListener {
        void onConstraintChanged(Constraint command);

        void onConstraintsChanged(Collection<Constraint> commands);

        void onConstraintsIndexed(ArrayList<Constraint> commands, ArrayList<Integer> indices);

        void onConstraintsRemoved(Collection<Constraint> commands);

        void onReloaded();
    }

    /** Above this many constraints the editors show a summary instead of the tables. */
    private static final int LARGE_CONSTRAINT_COUNT = 50000;

    private final FloorplanDesign floorplan;
    private final ArrayList<Constraint> constraints = new ArrayList<Constraint>();
    private final List<ConstraintManagerListener> listeners = new CopyOnWriteArrayList<ConstraintManagerListener>();
    private final ArrayList<InvalidConstraint> invalidConstraints = new ArrayList<InvalidConstraint>();
    /** Constraint count when the wizard saved its work in progress; -1 when none is saved. */
    private int wipStart = -1;

    public ConstraintManager(FloorplanDesign floorplan) {
        this.floorplan = floorplan;
    }

    public FloorplanDesign getFloorplan() {
        return floorplan;
    }

    public FloorplanDesign getDesign() {
        return floorplan;
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(ConstraintManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConstraintManagerListener listener) {
        listeners.remove(listener);
    }

    /** Command listeners hear of validation and applying through the design's command queue. */
    public void addListener(CommandQueue.CommandListener listener) {
        floorplan.getCommandQueue().addListener(listener);
    }

    public void removeListener(CommandQueue.CommandListener listener) {
        floorplan.getCommandQueue().removeListener(listener);
    }

    /** Tells the listeners that the whole list may have changed. */
    public void fireChanged() {
        for (ConstraintManagerListener l : listeners) {
            l.onReloaded();
        }
    }

    private void fireChanged(Constraint c) {
        for (ConstraintManagerListener l : listeners) {
            l.onConstraintChanged(c);
        }
    }

    private void fireRemoved(Collection<Constraint> removed) {
        if (!removed.isEmpty()) {
            for (ConstraintManagerListener l : listeners) {
                l.onConstraintsRemoved(removed);
            }
        }
    }

    // ---------------------------------------------------------------- the list

    public Collection<Constraint> getConstraints() {
        return Collections.unmodifiableList(new ArrayList<Constraint>(constraints));
    }

    public int getConstraintCount() {
        return constraints.size();
    }

    public boolean hasConstraints() {
        return !constraints.isEmpty();
    }

    public boolean isTooLarge() {
        return constraints.size() > LARGE_CONSTRAINT_COUNT;
    }

    /**
     * The constraint at a position of the list, or null past its end.
     */
    public Constraint getConstraint(Integer index) {
        if (index == null || index < 0 || index >= constraints.size()) {
            return null;
        }
        return constraints.get(index);
    }

    /**
     * The constraint with a key, or null.
     */
    public Constraint findById(Integer id) {
        if (id != null) {
            for (Constraint c : constraints) {
                if (c.getKey() == id.intValue()) {
                    return c;
                }
            }
        }
        return null;
    }

    public Constraint getById(int id) {
        return findById(Integer.valueOf(id));
    }

    public Constraint getTimingConstraint(Integer id) {
        return findById(id);
    }

    /** Copies the list, in order, into the given list. */
    public void collectInto(ArrayList<Constraint> into) {
        into.addAll(constraints);
    }

    /** The keys of the constraints of the given types, in list order. */
    public ArrayList<Integer> findIdsByType(ArrayList<ConstraintType2> types) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Constraint c : constraints) {
            if (types.contains(c.getType())) {
                ids.add(c.getKey());
            }
        }
        return ids;
    }

    public ArrayList<Integer> getConstraintIds(ArrayList<ConstraintType2> types) {
        return findIdsByType(types);
    }

    public ArrayList<Integer> toCommandIds(ArrayList<ConstraintType2> types) {
        return findIdsByType(types);
    }

    /** The list positions of the constraints of the given types. */
    public ArrayList<Integer> findIndicesOfTypes(ArrayList<ConstraintType2> types) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < constraints.size(); i++) {
            if (types.contains(constraints.get(i).getType())) {
                indices.add(i);
            }
        }
        return indices;
    }

    /** The constraints that failed to apply. */
    public ArrayList<TimingConstraint> getErrorConstraints() {
        ArrayList<TimingConstraint> errors = new ArrayList<TimingConstraint>();
        for (Constraint c : constraints) {
            if (c.getEditState() == ConstraintChange.UNCOMMITTED_FAIL) {
                errors.add(c);
            }
        }
        return errors;
    }

    public int getErrorCount() {
        return getErrorConstraints().size();
    }

    /** The entries the constraints viewer lists with their sources. */
    public ArrayList<ui.data.timing.constraints.TimingConstraint> getTimingConstraints() {
        ArrayList<ui.data.timing.constraints.TimingConstraint> list = new ArrayList<ui.data.timing.constraints.TimingConstraint>();
        list.addAll(constraints);
        return list;
    }

    /** Commands the design could not read; they are reapplied with reapplyInvalid. */
    public List<InvalidConstraint> getInvalidConstraints() {
        return Collections.unmodifiableList(invalidConstraints);
    }

    public boolean hasInvalidConstraints() {
        return !invalidConstraints.isEmpty();
    }

    public boolean isDeleted(Constraint c) {
        return c == null || c.getEditState() == ConstraintChange.UNCOMMITTED_DELETED;
    }

    public boolean hasUncommittedChanges() {
        for (Constraint c : constraints) {
            if (c.getEditState() != ConstraintChange.COMMITTED_UNMODIFIED) {
                return true;
            }
        }
        return false;
    }

    /** The root node of the design's constraints, which constraint events are sent from. */
    public ConstraintNode getConstraintRoot() {
        long root = sconstr_i.SdcConstrMgr_getRoot(floorplan.getHandle());
        return root == 0 ? null : new ConstraintNode(root);
    }

    // ---------------------------------------------------------------- editing

    /**
     * Appends a constraint at the end of the list order.
     */
    public void addConstraint(Constraint c) {
        if (c != null && !constraints.contains(c)) {
            int order = 0;
            for (Constraint k : constraints) {
                order = Math.max(order, k.getSortOrder() + 1);
            }
            c.setSortOrder(order);
            constraints.add(c);
            fireChanged(c);
        }
    }

    /**
     * Adds one unsupported constraint for each non-empty line and, with apply set, runs the lines
     * in the design.
     */
    public void addConstraints(ArrayList<String> lines, boolean apply, Component owner, boolean modal) {
        ArrayList<String> commands = new ArrayList<String>();
        for (String line : lines) {
            if (StringUtils2.hasText(line)) {
                commands.add(line.trim());
                addConstraint(new TextConstraint(line.trim()));
            }
        }
        if (apply && !commands.isEmpty()) {
            CommandQueue queue = floorplan.getCommandQueue();
            queue.enqueueStringList(commands, true);
            queue.runQueued(owner, modal, false);
        }
    }

    /**
     * Adds a constraint and applies it at once.
     */
    public void commitConstraint(Constraint c) {
        addConstraint(c);
        ArrayList<Constraint> list = new ArrayList<Constraint>(1);
        list.add(c);
        CommandQueue queue = floorplan.getCommandQueue();
        queue.enqueueOperation(list, true);
        queue.runQueuedDefault();
    }

    /**
     * Marks a constraint deleted and takes it off the list.
     */
    public void removeConstraint(Constraint c) {
        if (c != null && constraints.remove(c)) {
            c.setEditState(ConstraintChange.UNCOMMITTED_DELETED);
            fireRemoved(Collections.singletonList(c));
        }
    }

    public void removeById(int id) {
        removeConstraint(getById(id));
    }

    public void clear() {
        ArrayList<Constraint> removed = new ArrayList<Constraint>(constraints);
        constraints.clear();
        invalidConstraints.clear();
        fireRemoved(removed);
    }

    /**
     * Exchanges the places of the constraints with the given sort orders.
     */
    public void swap(int firstOrder, int secondOrder) {
        Constraint first = null, second = null;
        for (Constraint c : constraints) {
            if (c.getSortOrder() == firstOrder) {
                first = c;
            } else if (c.getSortOrder() == secondOrder) {
                second = c;
            }
        }
        if (first != null && second != null) {
            int i = constraints.indexOf(first), j = constraints.indexOf(second);
            Collections.swap(constraints, i, j);
            first.setSortOrder(secondOrder);
            second.setSortOrder(firstOrder);
            ArrayList<Constraint> moved = new ArrayList<Constraint>(2);
            moved.add(first);
            moved.add(second);
            ArrayList<Integer> indices = new ArrayList<Integer>(2);
            indices.add(j);
            indices.add(i);
            for (ConstraintManagerListener l : listeners) {
                l.onConstraintsIndexed(moved, indices);
            }
        }
    }

    /**
     * Selects the constraints with the given keys and clears the others.
     */
    public void selectRows(Collection<Integer> ids) {
        ArrayList<Constraint> changed = new ArrayList<Constraint>();
        for (Constraint c : constraints) {
            if (c instanceof BaseConstraint) {
                boolean select = ids.contains(c.getKey());
                if (select != c.isSelected()) {
                    ((BaseConstraint)c).setSelected(select);
                    changed.add(c);
                }
            }
        }
        if (!changed.isEmpty()) {
            for (ConstraintManagerListener l : listeners) {
                l.onConstraintsChanged(changed);
            }
        }
    }

    /**
     * Marks uncommitted constraints without valid command text as failed; with notify set the
     * listeners hear of the result.
     */
    public void validate(boolean threading, boolean notify) {
        ArrayList<Constraint> changed = new ArrayList<Constraint>();
        for (Constraint c : constraints) {
            if (c.getEditState() != ConstraintChange.COMMITTED_UNMODIFIED && !c.isValid()) {
                c.setEditState(ConstraintChange.UNCOMMITTED_FAIL);
                changed.add(c);
            }
        }
        if (notify && !changed.isEmpty()) {
            for (ConstraintManagerListener l : listeners) {
                l.onConstraintsChanged(changed);
            }
        }
    }

    // ---------------------------------------------------------------- applying

    /**
     * Applies the uncommitted constraints, or with all set every constraint, in the design.
     */
    public void applyConstraints(boolean all) {
        CommandQueue queue = floorplan.getCommandQueue();
        queue.enqueueApply(all, true);
        queue.runQueuedDefault();
    }

    /**
     * Runs the command text of every uncommitted constraint in the design.
     */
    public void commit(boolean threading) {
        ArrayList<Constraint> pending = new ArrayList<Constraint>();
        for (Constraint c : constraints) {
            ConstraintChange state = c.getEditState();
            if (state == ConstraintChange.UNCOMMITTED_NEW || state == ConstraintChange.UNCOMMITTED_MODIFIED
                    || state == ConstraintChange.UNCOMMITTED_FAIL) {
                pending.add(c);
            }
        }
        if (!pending.isEmpty()) {
            CommandQueue queue = floorplan.getCommandQueue();
            queue.enqueueOperation(pending, threading);
            queue.runQueuedDefault();
        }
    }

    public void reapplyInvalid() {
        CommandQueue queue = floorplan.getCommandQueue();
        queue.enqueueReapply();
        queue.runQueuedDefault();
    }

    // ---------------------------------------------------------------- wizard work in progress

    /**
     * Remembers the current end of the list as the start of the wizard's work in progress.
     */
    public void saveWip(Object wizard, boolean keepEdits, boolean notify) {
        if (!keepEdits || wipStart < 0) {
            wipStart = constraints.size();
        }
        if (notify) {
            fireChanged();
        }
    }

    public boolean hasWipEdits() {
        return wipStart >= 0 && constraints.size() > wipStart;
    }

    /**
     * Drops the constraints a wizard page added after the list had the given count.
     */
    public void revertTo(Object page, int count) {
        ArrayList<Constraint> removed = new ArrayList<Constraint>();
        while (constraints.size() > Math.max(count, 0)) {
            Constraint c = constraints.remove(constraints.size() - 1);
            c.setEditState(ConstraintChange.UNCOMMITTED_DELETED);
            removed.add(c);
        }
        fireRemoved(removed);
    }

    /**
     * Drops every constraint the wizard added and not yet applied.
     */
    public void discardWizardConstraints() {
        if (wipStart >= 0) {
            ArrayList<Constraint> removed = new ArrayList<Constraint>();
            for (Iterator<Constraint> it = constraints.listIterator(Math.min(wipStart, constraints.size())); it.hasNext();) {
                Constraint c = it.next();
                if (c.getEditState() != ConstraintChange.COMMITTED_UNMODIFIED) {
                    it.remove();
                    removed.add(c);
                }
            }
            wipStart = -1;
            fireRemoved(removed);
        }
    }

    /**
     * Applies what the wizard added and ends its work in progress.
     */
    public void exportWizardConstraints() {
        commit(true);
        wipStart = -1;
    }

    // ---------------------------------------------------------------- events

    /**
     * Runs the action on the event thread after an SDC event; the list is reloaded first.
     */
    public void onSdcEvent(TclEvent event, Runnable action) {
        fireChanged();
        runOnEvent(event, action);
    }

    /**
     * Runs the action on the event thread for an event; on that thread it runs at once.
     */
    public static void runOnEvent(TclEvent event, Runnable action) {
        if (action == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
        } else {
            SwingUtilities.invokeLater(action);
        }
    }

    public void cleanup() {
        listeners.clear();
        constraints.clear();
        invalidConstraints.clear();
        wipStart = -1;
    }

    /**
     * A command added as plain text; only its text is known.
     */
    private static final class TextConstraint extends BaseConstraint implements UnsupportedConstraint {
        private final String text;

        TextConstraint(String text) {
            this.text = text;
        }

        @Override
        public int getTypeId() {
            return ConstraintType2.fromCmdStr(text.split("\\s+")[0]).getId();
        }

        @Override
        public String getCmdStr() {
            return text;
        }
    }
}
