package ui.design.model;

/**
 * Dummy representation of an input sample
 */
public class Sample {

    private final int index;

    Sample(int index) {
        this.index = index;
    }

    /**
     * Returns the index given at construction; the default model uses 0 to 3.
     */
    public int getId() {
        return index;
    }

}
