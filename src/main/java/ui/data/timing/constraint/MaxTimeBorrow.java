package ui.data.timing.constraint;

public interface MaxTimeBorrow extends Constraint
{
    float getLimit();

    /**
     * Whether the limit forces borrowing rather than capping it.
     */
    boolean isForceBorrow();

    String getObjectsString();

    default boolean getLimitKind()
    {
        return isForceBorrow();
    }
}
