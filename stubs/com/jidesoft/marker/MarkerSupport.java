// Stand-in for the vendor's marker support contract: a small working replacement on Swing.
package com.jidesoft.marker;

/**
 * What a marker area shows markers for: the model of markers and the size of the document, so
 * that offsets can be placed along the stripe.
 */
public interface MarkerSupport {

    MarkerModel getMarkerModel();

    /** The number of lines of the document. */
    int getLineCount();

    /** The line of an offset. */
    int getLineNumber(int offset);

    /** Shows the marked text of a marker. */
    void showMarker(Marker marker);
}
