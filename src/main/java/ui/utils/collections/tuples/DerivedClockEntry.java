package ui.utils.collections.tuples;

/**
 * An entry of four values. Besides the positional getters, callers read the values under the
 * names of what they hold: a row of a dialog (panel, text field, ..., remove button) or a routing
 * selection (net, pin, nodes, state).
 */
public class DerivedClockEntry<A, B, C, D> {

    private final A first;
    private final B second;
    private final C third;
    private final D fourth;

    public DerivedClockEntry(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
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

    public D getFourth() {
        return fourth;
    }

    /** The row's panel (first value). */
    public A getPanel() {
        return first;
    }

    /** The row's text field (second value). */
    public B getTextField() {
        return second;
    }

    /** The row's remove button (fourth value). */
    public D getRemoveButton() {
        return fourth;
    }

    /** The selected net (first value). */
    public A getNet() {
        return first;
    }

    /** The pin the selection starts from (second value). */
    public B getPin() {
        return second;
    }

    /** The selected nodes (third value). */
    public C getNodes() {
        return third;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
    }
}
