package ui.utils.collections.tuples;

import java.util.Objects;

/**
 * An ordered pair of two values. Callers read the values under several names: first/key/left/
 * target for the first one, second/value/right/path/node for the second one. Pairs are equal when
 * both values are equal, so they may serve as map keys.
 */
public class Pair2<F, S> {

    private F first;
    private S second;
    private boolean flagged;

    /** An empty pair; the values are set afterwards with setFirst and setSecond. */
    public Pair2() {
    }

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair2<F, S> of(F first, S second) {
        return new Pair2<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }

    public F getKey() {
        return first;
    }

    public S getValue() {
        return second;
    }

    public F getLeft() {
        return first;
    }

    public S getRight() {
        return second;
    }

    /** The first value, for pairs that hold a target and the path or node that leads to it. */
    public F getTarget() {
        return first;
    }

    public S getPath() {
        return second;
    }

    public S getNode() {
        return second;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    /** The same as {@link #setSecond(Object)}. */
    public void setValue(S second) {
        this.second = second;
    }

    /** Replaces both values. */
    public void set(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public boolean hasFirst() {
        return first != null;
    }

    public boolean hasSecond() {
        return second != null;
    }

    public F p1() {
        return first;
    }

    public S p2() {
        return second;
    }

    /** A mark that users of the pair may set, such as "draw the second shape as well". */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** True when either value is missing. */
    public boolean isEmpty() {
        return first == null || second == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> other = (Pair2<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
