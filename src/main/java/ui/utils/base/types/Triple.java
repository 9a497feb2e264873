package ui.utils.base.types;

/**
 * A row of a colour setting list: whether it is the fill (background) colour, the label shown,
 * and the key of the colour.
 */
public class Triple<A, B, C> {

    private final A fill;
    private final B label;
    private final C key;

    public Triple(A fill, B label, C key) {
        this.fill = fill;
        this.label = label;
        this.key = key;
    }

    public A getFill() {
        return fill;
    }

    public B getLabel() {
        return label;
    }

    public C getKey() {
        return key;
    }
}
