package ui.data.timing.constraint;

import java.util.concurrent.atomic.AtomicInteger;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.SourceInfo;
import ui.data.timing.constraint.node.ClockNode;
import ui.data.timing.constraint.node.ConstraintSource;
import ui.utils.StringUtils2;

/**
 * Base of the editable constraints the dialogs and tables work on. A constraint may be linked to
 * the node it was read from (its reference): edits then move the edit state from committed to
 * modified, and back once the edited field matches the reference again. A locked constraint
 * takes no edits. Subclasses build their Tcl command text in getCmdStr.
 */
public abstract class BaseConstraint implements Constraint, ui.data.timing.constraint.model.ConstraintWithDescription {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger(1);

    protected ConstraintChange editState = ConstraintChange.UNCOMMITTED_NEW;
    protected ClockNode reference;
    protected boolean linked;

    private final int key = NEXT_KEY.getAndIncrement();
    private int sortOrder;
    private boolean locked;
    private boolean enabled = true;
    private boolean selected;
    private boolean reportable = true;
    private String description;
    private SourceInfo srcInfo;
    private SelectableObject selectableObject;

    public BaseConstraint() {
    }

    /**
     * Starts as a copy of the source. A source read from the design also becomes the linked
     * reference, so the copy starts committed.
     */
    public BaseConstraint(ConstraintSource src) {
        if (src instanceof ClockNode) {
            setReference((ClockNode)src, true);
        } else {
            copyFrom(src);
        }
    }

    /**
     * Links or unlinks the node this constraint was read from and copies its values. A linked
     * constraint starts committed and unmodified.
     */
    public void setReference(ClockNode ref, boolean link) {
        reference = ref;
        linked = link && ref != null;
        if (ref != null) {
            copyFrom(ref);
            sortOrder = ref.getSortOrder();
            srcInfo = ref.getSrcInfo();
            if (linked) {
                editState = ConstraintChange.COMMITTED_UNMODIFIED;
            }
        }
    }

    /**
     * Copies the values of another constraint of the same kind. The base copies nothing of its own
     * fields; subclasses copy theirs.
     */
    protected void copyFrom(Constraint src) {
    }

    public ClockNode getNode() {
        return reference;
    }

    /**
     * The node this constraint edits, used to find its row. Rows of the wizard tables give the
     * value of their check box column instead.
     */
    public Object getTarget() {
        return reference;
    }

    public boolean isLinked() {
        return linked;
    }

    @Override
    public abstract int getTypeId();

    @Override
    public ConstraintType2 getType() {
        return ConstraintType2.fromId(getTypeId());
    }

    @Override
    public String getName() {
        return getType().getName();
    }

    @Override
    public String[] getTokens() {
        String cmd = getCmdStr();
        return StringUtils2.hasText(cmd) ? cmd.trim().split("\\s+") : new String[0];
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(int index) {
        sortOrder = index;
    }

    @Override
    public long getUid() {
        return key;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A constraint is valid once it has command text to apply.
     */
    @Override
    public boolean isValid() {
        return StringUtils2.hasText(getCmdStr());
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isReadOnly() {
        return locked || (reference != null && reference.isReadOnly());
    }

    @Override
    public boolean isEditable() {
        return !isReadOnly();
    }

    @Override
    public boolean isUserDefined() {
        return editState.isUserDefined();
    }

    @Override
    public ConstraintChange getEditState() {
        return editState;
    }

    @Override
    public void setEditState(ConstraintChange editState) {
        this.editState = editState;
    }

    /**
     * Whether the wizard should apply this constraint.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether the wizard lists this constraint in its reports.
     */
    public boolean isReportable() {
        return reportable;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    @Override
    public SourceInfo getSrcInfo() {
        return srcInfo;
    }

    public void setSrcInfo(SourceInfo srcInfo) {
        this.srcInfo = srcInfo;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The design object this constraint was made for, if any.
     */
    public SelectableObject getSelectableObject() {
        return selectableObject;
    }

    public void setSelectableObject(SelectableObject selectableObject) {
        this.selectableObject = selectableObject;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.XDC_COMMAND;
    }

    @Override
    public String getTypeName() {
        return getType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return getCmdStr();
    }

    @Override
    public String toString() {
        return getCmdStr();
    }

    /**
     * The edit-state step shared by all update methods, run after a field changed. With edit set,
     * a first change marks a committed constraint modified; a linked, modified constraint whose
     * edited field matches its reference again returns to committed.
     */
    protected void markEdited(boolean edit, boolean matchesReference) {
        if (edit) {
            if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
            } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED && reference != null && matchesReference) {
                setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
            }
        }
    }

    /**
     * The edit-state step after a change made in a table: the whole constraint is compared with
     * its reference to tell whether it is back to what the design holds.
     */
    protected void markEdited(boolean edit) {
        markEdited(edit, reference != null && ConstraintEquality.equalConstraints(this, reference));
    }

    /** Text of a cell or field value; null stays null. */
    protected static String toText(Object data) {
        return data == null ? null : data.toString();
    }

    /** Text that does not parse as a number gives null. */
    protected static Float toFloat(Object data) {
        if (data instanceof Number) {
            return Float.valueOf(((Number)data).floatValue());
        }
        try {
            return data == null || data.toString().trim().isEmpty() ? null : Float.valueOf(data.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Only a Boolean true or the text "true" (any case) is true. */
    protected static boolean toBoolean(Object data) {
        return data instanceof Boolean ? ((Boolean)data).booleanValue() : data != null && Boolean.parseBoolean(data.toString());
    }

    /** Appends " switch" when on. */
    protected static void appendSwitch(StringBuilder cmd, boolean on, String option) {
        if (on && StringUtils2.hasText(option)) {
            cmd.append(' ').append(option);
        }
    }

    /** Appends " -option value" when the value has text. */
    protected static void appendOption(StringBuilder cmd, String option, Object value) {
        String text = value == null ? null : value.toString();
        if (StringUtils2.hasText(text)) {
            cmd.append(' ').append(option).append(' ').append(text.trim());
        }
    }

    /** Appends " value" when the value has text. */
    protected static void appendArg(StringBuilder cmd, Object value) {
        String text = value == null ? null : value.toString();
        if (StringUtils2.hasText(text)) {
            cmd.append(' ').append(text.trim());
        }
    }

    /** A number without a trailing ".0". */
    protected static String formatNumber(Number value) {
        if (value == null) {
            return null;
        }
        double d = value.doubleValue();
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long)d) : String.valueOf(value);
    }
}
