// Stand-in for the vendor's tick calculator contract: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;

/**
 * Works out the ticks of an axis for the range it shows.
 */
public interface TickCalculator<T> {

    Tick[] calculateTicks(Range<T> range);
}
