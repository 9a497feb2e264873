/*
 * Holds the wizard's proposed constraints per category, built on demand from the editor that
 * TimingReport gives for the design. load asks the editor for a category's entry count and builds
 * one model object per entry through create. It stores that list together with the category's
 * status text, and the category stays cached until a refresh or cleanup. Queries flatten the
 * cached lists in category order. Listeners added here are also registered with the design's
 * command queue, so that cleanup can remove them.
 */
package ui.data.timing.xdc.constraint.wizard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.data.FloorplanDesign;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.ForwardedClockConstraint;
import ui.data.timing.constraint.model.BoardItem;
import ui.data.timing.constraint.model.ClockGroupsEntry;
import ui.data.timing.constraint.model.impl.InputDelayConstraint;
import ui.data.timing.constraint.model.ports.PortConstraint;
import ui.data.timing.constraint.model.types.OutputConstraint;
import ui.data.timing.model.constraint.ClockGroupsNoInteraction;
import ui.data.timing.model.constraint.impl.ClockGroupsInteraction;
import ui.data.timing.timingi;
import ui.data.timing.xdc.constraint.GeneratedClock;
import ui.utils.StringUtils2;
import ui.views.floorplan.command.CommandQueue;

/**
 * The constraints the timing constraints wizard proposes for a design, loaded per category
 * (wizard page) from the wizard's editor. The pages show them by type, the user enables or edits
 * them, and the enabled ones are pending until applied.
 */
public class ConstraintSet {

    /** The wizard's categories, in page order. */
    public enum Category {
        /**
         * Each constant's ordinal is the category id passed to the editor in load and create, so
         * reordering or inserting constants changes which editor category every later constant
         * reads.
         */
        PRIMARY_CLOCKS, GENERATED_CLOCKS, FORWARDED_CLOCKS, EXTERNAL_DELAYS, INPUT_DELAYS, OUTPUT_DELAYS,
        COMBINATIONAL_PATHS, PHYSICALLY_EXCLUSIVE_CLOCK_GROUPS, LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITHOUT_INTERACTION,
        LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITH_INTERACTION, CLOCK_DOMAIN_CROSSINGS
    }

    private final FloorplanDesign design;
    /**
     * A missing key means the category is not loaded yet; an empty list means it is loaded with no
     * entries. Being an EnumMap, its values iterate in Category order.
     */
    private final Map<Category, List<Constraint>> byCategory = new EnumMap<Category, List<Constraint>>(Category.class);
    /**
     * Copy-on-write, so cleanup can iterate while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    private final List<CommandQueue.ExecutionListener> executionListeners = new CopyOnWriteArrayList<CommandQueue.ExecutionListener>();
    /**
     * Filled by load alongside the entries, so a category's status stays null until that category
     * is loaded.
     */
    private final Map<Category, String> statuses = new EnumMap<Category, String>(Category.class);

    public ConstraintSet(FloorplanDesign design) {
        this.design = design;
    }

    public FloorplanDesign getDesignModel() {
        return design;
    }

    /**
     * Looked up on every call rather than kept in a field.
     */
    private TimingReport editor() {
        return TimingReport.getInstance(design);
    }

    // ---------------------------------------------------------------- loading

    /** Loads every category. */
    public void loadInitialConstraints() {
        for (Category category : Category.values()) {
            load(category, false);
        }
    }

    /**
     * Loads a category's entries from the editor, replacing those loaded before; without refresh
     * a category already loaded is kept. Returns the number of entries.
     */
    public int load(Category category, boolean refresh) {
        List<Constraint> list = byCategory.get(category);
        // Without refresh the existing objects, with their edits and enabled flags, are kept; a
        // refresh discards them by building new ones.
        if (list != null && !refresh) {
            return list.size();
        }
        list = new ArrayList<Constraint>();
        TimingReport editor = editor();
        int count = editor.getCount(category.ordinal());
        for (int i = 0; i < count; i++) {
            Constraint c = create(editor, category, i);
            if (c != null) {
                // The sort order is the editor index i, not the list position. When create returns
                // null for an index, a gap remains: with entries 0, 1 and 2 and entry 1 skipped,
                // the orders held are 0 and 2.
                c.setSortOrder(i);
                list.add(c);
            }
        }
        // The old list is replaced whole, so objects handed out earlier are no longer returned by
        // getConstraints.
        byCategory.put(category, list);
        statuses.put(category, timingi.TcwEditor_getStatus(editor.getHandle(), category.ordinal()));
        return list.size();
    }

    private static Constraint create(TimingReport editor, Category category, int index) {
        long h = editor.getHandle();
        String name = timingi.TcwEditor_getEntryName(h, category.ordinal(), index);
        String other = timingi.TcwEditor_getEntryOtherName(h, category.ordinal(), index);
        // Clock group entries carry their clocks in one whitespace-separated name: "clk_a  clk_b"
        // yields {"clk_a", "clk_b"}, and a name without text yields an empty array.
        String[] clocks = StringUtils2.hasText(name) ? name.split("\\s+") : new String[0];
        switch (category) {
            case PRIMARY_CLOCKS: {
                // Primary clocks take their name from the editor's clock list at the same index,
                // not from the entry name.
                PrimaryClockConstraint clock = new PrimaryClockConstraint(index, null, false);
                clock.setClockName(editor.getClockName(index));
                return clock;
            }
            case GENERATED_CLOCKS: {
                // For generated clocks, the entry's other name becomes the source pin.
                GeneratedClock clock = new GeneratedClock(index, other, null, null);
                clock.setClockName(name);
                return clock;
            }
            case FORWARDED_CLOCKS:
                // Forwarded clocks get a new, empty constraint; the entry's names are not used.
                return new ForwardedClockConstraint();
            case EXTERNAL_DELAYS:
                return new ExternalDelayConstraint(index, 0, null, null);
            case INPUT_DELAYS:
                return new InputDelayConstraint(index, 0, name, other);
            case OUTPUT_DELAYS:
                return new OutputConstraint(index, 0, name, other);
            case COMBINATIONAL_PATHS:
                return new PortConstraint(index, 0, name, other);
            case PHYSICALLY_EXCLUSIVE_CLOCK_GROUPS:
                return new ClockGroupsEntry(index, clocks);
            case LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITHOUT_INTERACTION:
                return new ClockGroupsNoInteraction(index, clocks);
            case LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITH_INTERACTION:
                return new ClockGroupsInteraction(index, clocks);
            case CLOCK_DOMAIN_CROSSINGS:
                // The index serves as both table index and path id. All endpoint counts are zero,
                // so ClockDomainCrossing.isAccepted reports true.
                return new ClockDomainCrossing(index, index, name, other, timingi.TcwEditor_getRecommendation(h, index), 0, 0, 0, 0, false);
            // Reached only by a constant without a case; load skips the null.
            default:
                return null;
        }
    }

    public void refreshPrimaryClocks() {
        load(Category.PRIMARY_CLOCKS, true);
    }

    public void refreshGeneratedClocks() {
        load(Category.GENERATED_CLOCKS, true);
    }

    public void refreshForwardedClocks() {
        load(Category.FORWARDED_CLOCKS, true);
    }

    public void refreshInputDelays() {
        load(Category.INPUT_DELAYS, true);
    }

    public void refreshClockGroups() {
        load(Category.PHYSICALLY_EXCLUSIVE_CLOCK_GROUPS, true);
        load(Category.LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITHOUT_INTERACTION, true);
        load(Category.LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITH_INTERACTION, true);
    }

    // ---------------------------------------------------------------- statuses

    private boolean hasStatus(Category category) {
        // False both before the category is loaded and when its status has no text.
        return StringUtils2.hasText(statuses.get(category));
    }

    public boolean hasPrimaryClockStatus() {
        return hasStatus(Category.PRIMARY_CLOCKS);
    }

    public String getPrimaryClockStatus() {
        return statuses.get(Category.PRIMARY_CLOCKS);
    }

    public boolean hasGeneratedClockStatus() {
        return hasStatus(Category.GENERATED_CLOCKS);
    }

    public String getGeneratedClockStatus() {
        return statuses.get(Category.GENERATED_CLOCKS);
    }

    /** Jitter is set on the primary clock page; its status is the forwarded clocks' slot. */
    public boolean hasJitterStatus() {
        return hasStatus(Category.FORWARDED_CLOCKS);
    }

    public String getJitterStatus() {
        return statuses.get(Category.FORWARDED_CLOCKS);
    }

    public boolean hasExternalDelayStatus() {
        return hasStatus(Category.EXTERNAL_DELAYS);
    }

    public String getExternalDelayStatus() {
        return statuses.get(Category.EXTERNAL_DELAYS);
    }

    // ---------------------------------------------------------------- the constraints

    /** Every loaded constraint, in category order. */
    public ArrayList<Constraint> getConstraints() {
        // Built afresh on each call, so getConstraintCount and both getConstraint overloads walk
        // every category each time. Changing the returned list leaves the stored lists untouched.
        ArrayList<Constraint> all = new ArrayList<Constraint>();
        for (Category category : Category.values()) {
            List<Constraint> list = byCategory.get(category);
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    public int getConstraintCount() {
        return getConstraints().size();
    }

    /** The constraint at a position of getConstraints, or null past its end. */
    public Constraint getConstraint(int index) {
        // An int argument selects this lookup by position; an Integer selects the key lookup
        // below.
        ArrayList<Constraint> all = getConstraints();
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    /** The constraint with a key, or null. */
    public Constraint getConstraint(Integer key) {
        if (key != null) {
            for (Constraint c : getConstraints()) {
                if (c.getKey() == key.intValue()) {
                    return c;
                }
            }
        }
        return null;
    }

    public Constraint findConstraint(Integer key) {
        return getConstraint(key);
    }

    /** The keys of the constraints of the given types, in order. */
    public ArrayList<Integer> getConstraintsOfTypes(ArrayList<ConstraintType2> types) {
        ArrayList<Integer> keys = new ArrayList<Integer>();
        for (Constraint c : getConstraints()) {
            // Membership uses the list's equals, and types must be non-null once anything is
            // loaded.
            if (types.contains(c.getType())) {
                keys.add(c.getKey());
            }
        }
        return keys;
    }

    /**
     * This and the next five methods return getConstraintsOfTypes unchanged.
     */
    public ArrayList<Integer> collectConstraints(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    public ArrayList<Integer> constraintsFor(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    public ArrayList<Integer> filterConstraints(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    public ArrayList<Integer> getFilteredConstraints(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    public ArrayList<Integer> getKeysByType(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    public ArrayList<Integer> getConstraintIndices(ArrayList<ConstraintType2> types) {
        return getConstraintsOfTypes(types);
    }

    /** The enabled constraints, which applying the wizard adds to the design. */
    public ArrayList<Constraint> getPendingConstraints() {
        ArrayList<Constraint> pending = new ArrayList<Constraint>();
        for (Constraint c : getConstraints()) {
            // Constraints that are not BaseConstraint always count as pending; BaseConstraint ones
            // count only while enabled. ClockDomainCrossing starts disabled, so it is pending only
            // after it is selected.
            if (!(c instanceof ui.data.timing.constraint.BaseConstraint) || ((ui.data.timing.constraint.BaseConstraint) c).isEnabled()) {
                pending.add(c);
            }
        }
        return pending;
    }

    /** The pending delays: input, output, external and combinational. */
    public ArrayList<Constraint> getPendingDelayConstraints() {
        ArrayList<Constraint> pending = new ArrayList<Constraint>();
        for (Constraint c : getPendingConstraints()) {
            // Selection is by class, so clock groups and clocks are left out.
            if (c instanceof IoDelayConstraint || c instanceof ExternalDelayConstraint || c instanceof CombinationalConstraint) {
                pending.add(c);
            }
        }
        return pending;
    }

    /**
     * Exchanges the places of the constraints with the given sort orders within their category.
     */
    public void swapSortOrders(int firstOrder, int secondOrder) {
        // Categories are searched in Category order. Only the first one holding both sort orders
        // changes, and the method then returns; if no category holds both, nothing changes.
        for (List<Constraint> list : byCategory.values()) {
            Constraint first = null, second = null;
            for (Constraint c : list) {
                if (c.getSortOrder() == firstOrder) {
                    first = c;
                } else if (c.getSortOrder() == secondOrder) {
                    second = c;
                }
            }
            if (first != null && second != null) {
                // List positions and sort order values are both exchanged, so they move together:
                // with orders 2 and 5, the constraint that had 2 takes the other's slot and order
                // 5.
                Collections.swap(list, list.indexOf(first), list.indexOf(second));
                first.setSortOrder(secondOrder);
                second.setSortOrder(firstOrder);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- applying

    /**
     * Adds the command lines to the design's constraints and, with apply set, runs them.
     */
    public void applyNames(ArrayList<String> names, boolean apply, Component owner, boolean modal) {
        design.getTimingModel().addConstraints(names, apply, owner, modal);
    }

    public void addExecutionListener(CommandQueue.ExecutionListener listener) {
        // Null and repeated listeners are ignored, so this set registers each listener with the
        // command queue at most once.
        if (listener != null && !executionListeners.contains(listener)) {
            executionListeners.add(listener);
            design.getCommandQueue().setExecutionListener(listener);
        }
    }

    public void removeExecutionListener(CommandQueue.ExecutionListener listener) {
        // The queue is told only about listeners that this set registered.
        if (executionListeners.remove(listener)) {
            design.getCommandQueue().removeExecutionListener(listener);
        }
    }

    public void cleanup() {
        for (CommandQueue.ExecutionListener listener : executionListeners) {
            design.getCommandQueue().removeExecutionListener(listener);
        }
        executionListeners.clear();
        // After clearing, the next load of any category rebuilds it from the editor, and the
        // status getters return null until then.
        byCategory.clear();
        statuses.clear();
    }
}
