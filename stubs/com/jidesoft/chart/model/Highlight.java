// Stand-in for the vendor's chart highlight key: a small working replacement on Swing.
package com.jidesoft.chart.model;

/**
 * A name that marks points to be drawn in a chart's style for that highlight.
 */
public class Highlight {

    private final String name;

    public Highlight(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Highlight && java.util.Objects.equals(name, ((Highlight) obj).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
