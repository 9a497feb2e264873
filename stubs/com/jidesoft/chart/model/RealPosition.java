// Stand-in for the vendor's chart position: a small working replacement on Swing.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A plain number as a position on an axis.
 */
public class RealPosition implements Positionable {

    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }

    public int compareTo(Positionable other) {
        return Double.compare(position, other.position());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RealPosition && Double.compare(((RealPosition) obj).position, position) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(position);
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
