// Stand-in for the vendor's 3D chart point: a small working replacement on Swing.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A chart point with a third value.
 */
public class ChartPoint3D extends ChartPoint implements Chartable3D {

    private Positionable z;

    public ChartPoint3D(double x, double y, double z) {
        this(new RealPosition(x), new RealPosition(y), new RealPosition(z));
    }

    public ChartPoint3D(Positionable x, Positionable y, Positionable z) {
        super(x, y);
        this.z = z;
    }

    public Positionable getZ() {
        return z;
    }

}
