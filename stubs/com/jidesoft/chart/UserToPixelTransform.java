// Stand-in for the vendor's axis-to-pixel mapping: a small working replacement on Swing.
package com.jidesoft.chart;

/**
 * Maps values along an axis to pixels of a chart and back.
 */
public interface UserToPixelTransform {

    double userToPixel(double value);

    double pixelToUser(double pixel);
}
