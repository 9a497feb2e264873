// Stand-in for the schematic viewer's print map: the offset and zoom with which a print call
// mapped the schematic onto the printed area.
package de.concept.nlview;

public class NlviewPrintMap {

    public int xoff;
    public int yoff;
    public double zoom = 1.0;

    /** Sets offset and zoom; the page figures that follow are not kept by this stand-in. */
    public void set(int xoff, int yoff, double zoom, int pageX, int pageY, int pageWidth, int pageHeight) {
        this.xoff = xoff;
        this.yoff = yoff;
        this.zoom = zoom;
    }
}
