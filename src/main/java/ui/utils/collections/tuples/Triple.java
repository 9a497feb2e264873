package ui.utils.collections.tuples;

import java.util.Objects;

/**
 * An ordered triple of values. Triples are equal when all three values are equal, so they may
 * serve as map keys. Read as an entry, the first value is the key and the second the value.
 */
public class Triple<A, B, C> {

    private A first;
    private B second;
    private C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    public C third() {
        return third;
    }

    public A getLeft() {
        return first;
    }

    /** The key of the triple read as an entry: the first value. */
    public A getKey() {
        return first;
    }

    /** The value of the triple read as an entry: the second value. */
    public B getValue() {
        return second;
    }

    public B getMiddle() {
        return second;
    }

    public C getLast() {
        return third;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public void setSecond(B second) {
        this.second = second;
    }

    public void setThird(C third) {
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second)
            && Objects.equals(third, other.third);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
