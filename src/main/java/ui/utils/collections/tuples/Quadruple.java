/*
 * Holds four values that setters may replace one by one, and compares and hashes them by all four
 * values, with null allowed in any place. Each getter and its short form, such as first() and
 * getFirst(), read the same field.
 */
package ui.utils.collections.tuples;

import java.util.Objects;

/**
 * An ordered group of four values. The values can be replaced one by one.
 */
public class Quadruple<A, B, C, D> {

    private A first;
    private B second;
    private C third;
    private D fourth;

    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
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

    public D fourth() {
        return fourth;
    }

    public A getFirst() {
        return first;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public B getSecond() {
        return second;
    }

    public void setSecond(B second) {
        this.second = second;
    }

    public C getThird() {
        return third;
    }

    public void setThird(C third) {
        this.third = third;
    }

    public D getFourth() {
        return fourth;
    }

    public void setFourth(D fourth) {
        this.fourth = fourth;
    }

    /**
     * Equality and the hash follow the current values, so a quadruple stored as a map key must
     * keep them unchanged or it is no longer found under its earlier hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Subclasses pass this check, but a Triple or Pair never does, whatever its values.
        if (!(o instanceof Quadruple)) {
            return false;
        }
        Quadruple<?, ?, ?, ?> other = (Quadruple<?, ?, ?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second)
            && Objects.equals(third, other.third) && Objects.equals(fourth, other.fourth);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third, fourth);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
    }
}
