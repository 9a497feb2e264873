// Stand-in for the vendor's 3D chartable point contract: a small working replacement on Swing.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A chartable point with a third value, such as a colour scale value.
 */
public interface Chartable3D extends Chartable {

    Positionable getZ();
}
