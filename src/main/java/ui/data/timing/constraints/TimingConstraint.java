package ui.data.timing.constraints;

import ui.data.SelectableObject;
import ui.data.common.SourceInfo;
import ui.data.timing.constraint.ConstraintType2;

/**
 * A constraint as listed in the constraints viewer: where it was read from, its kind and its
 * place among the others. The source accessors have defaults built on getSrcInfo.
 */
public interface TimingConstraint extends SelectableObject
{
    SourceInfo getSrcInfo();

    /**
     * The source type of the constraint (one of the SourceInfo.SRC_ values).
     */
    int getLine();

    String getFileName();

    String getScopedInstanceName();

    String getDescription();

    /**
     * The line number within the source file.
     */
    int getColumn();

    /**
     * The command type's id in the XDC ordering.
     */
    int getPriority();

    String getHint();

    boolean isDefaultValue();

    int getIndex();

    void setIndex(int index);

    default int getTypeId()
    {
        return getPriority();
    }

    default SourceInfo getSourceInfo()
    {
        return getSrcInfo();
    }

    default int getSourceType()
    {
        return getLine();
    }

    default int getSourceLine()
    {
        return getColumn();
    }

    default int getTextIndex()
    {
        return getIndex();
    }

    /**
     * The file name without its directories.
     */
    default String getBaseName()
    {
        String file = getFileName();
        if (file == null)
        {
            return "";
        }
        int slash = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
        return file.substring(slash + 1);
    }

    default SourceLocation getSourceLocation()
    {
        return new SourceLocation(getFileName(), getColumn());
    }

    default boolean isInvalid()
    {
        return getPriority() == ConstraintType2.SC_INVALID_TIMING.getId();
    }
}
