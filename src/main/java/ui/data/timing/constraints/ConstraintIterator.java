package ui.data.timing.constraints;

import ui.data.common.NativeWrapper;
import ui.data.constr.mconstr_i;

/**
 * Walks a native constraint iterator once. Each entry is wrapped in the Java type that matches
 * the iterator's kind.
 */
public class ConstraintIterator extends NativeWrapper
{
    /** Which kind of constraint the native iterator walks. */
    public enum IteratorKind
    {
        MISC
    }

    private final IteratorKind kind;

    public ConstraintIterator(long pointer, IteratorKind kind)
    {
        super(pointer);
        this.kind = kind;
    }

    public IteratorKind getKind()
    {
        return kind;
    }

    public boolean hasNext()
    {
        return mconstr_i.MiscConstrIter_hasNext(handle);
    }

    /**
     * The next entry, or null when the iterator is exhausted or the entry's handle is 0.
     */
    public TimingConstraint nextConstraint()
    {
        if (!hasNext())
        {
            return null;
        }
        long constr = mconstr_i.MiscConstrIter_next(handle);
        return constr == 0 ? null : new ui.data.miscconstr.Constraint(constr);
    }
}
