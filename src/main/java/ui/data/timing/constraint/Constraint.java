package ui.data.timing.constraint;

import ui.data.timing.constraint.ConstraintBase;

/**
 * The contract every constraint shares. The sort order feeds ConstraintEquality.SORT_ORDER.
 */
public interface Constraint extends ConstraintBase {
    String getName();

    String getCmdStr();

    String[] getTokens();

    int getSortOrder();

    void setSortOrder(int index);

    long getUid();

    ConstraintType2 getType();

    boolean isLocked();

    boolean isValid();

    boolean isSelected();

    boolean isReadOnly();

    boolean isEditable();

    boolean isUserDefined();

    ConstraintChange getEditState();
    void setEditState(ConstraintChange editState);
}
