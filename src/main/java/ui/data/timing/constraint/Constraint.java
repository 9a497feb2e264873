package ui.data.timing.constraint;

import ui.data.SelectableObject;
import ui.data.common.SourceInfo;
import ui.data.timing.constraint.ConstraintBase;

/**
 * The contract every constraint shares. The sort order feeds ConstraintEquality.SORT_ORDER.
 */
public interface Constraint extends ConstraintBase, SelectableObject, ui.data.timing.constraints.TimingConstraint, ui.data.timing.xdc.TimingConstraint {
    String getName();

    @Override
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

    /** The id of the constraint's ConstraintType2. */
    @Override
    int getTypeId();

    ConstraintChange getEditState();
    void setEditState(ConstraintChange editState);

    /**
     * The key that identifies this constraint in its manager and in table rows.
     */
    int getKey();

    /**
     * Where the constraint was read from; null for one created in the editors.
     */
    SourceInfo getSrcInfo();

    String getDescription();

    default int getId() {
        return getKey();
    }

    default ConstraintType2 getCommand() {
        return getType();
    }

    /**
     * The object the manager holds for this entry.
     */
    default Constraint getCommandObject() {
        return this;
    }

    /**
     * The type id, which is also the command's place in the XDC ordering.
     */
    @Override
    default int getPriority() {
        return getTypeId();
    }

    @Override
    default String getFileName() {
        SourceInfo info = getSrcInfo();
        return info == null ? "" : info.getFileName();
    }

    default int getSrcType() {
        SourceInfo info = getSrcInfo();
        return info == null ? SourceInfo.SRC_UI : info.getSrcType();
    }

    default long getLineNumber() {
        SourceInfo info = getSrcInfo();
        return info == null ? 0 : info.getLineNo();
    }

    /**
     * The cell a scoped constraint applies to, "" when not scoped.
     */
    default String getScopedCell() {
        return "";
    }

    /**
     * The current instance the constraint was read under, "" for the top.
     */
    default String getCurrentInstance() {
        return "";
    }

    /** The source type, one of the SourceInfo.SRC_ values. */
    @Override
    default int getLine() {
        return getSrcType();
    }

    /** The line number within the source file. */
    @Override
    default int getColumn() {
        return (int) getLineNumber();
    }

    @Override
    default String getScopedInstanceName() {
        return getScopedCell();
    }

    @Override
    default String getHint() {
        return null;
    }

    @Override
    default boolean isDefaultValue() {
        return false;
    }

    /** The place of the constraint in its list. */
    @Override
    default int getIndex() {
        return getSortOrder();
    }

    @Override
    default void setIndex(int index) {
        setSortOrder(index);
    }

    default ConstraintChange getChangeState() {
        return getEditState();
    }

    default boolean isDisabled() {
        return !isValid();
    }
}
