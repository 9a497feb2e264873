// Stand-in for the vendor's axis tick: a small working replacement on Swing.
package com.jidesoft.chart.axis;

/**
 * A mark on an axis at a position, with a label (empty for a minor tick).
 */
public class Tick {

    private double position;
    private String label;
    private boolean major = true;

    public Tick(double position) {
        this(position, "");
    }

    public Tick(double position, String label) {
        this.position = position;
        this.label = label;
    }

    public Tick(double position, String label, boolean major) {
        this(position, label);
        this.major = major;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Major ticks are drawn longer and with grid lines. */
    public boolean isMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    @Override
    public String toString() {
        return label + "@" + position;
    }
}
