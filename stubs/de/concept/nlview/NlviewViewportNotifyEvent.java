// Stand-in for the schematic viewer's event telling that zoom or scroll position changed.
package de.concept.nlview;

import java.awt.Rectangle;

public class NlviewViewportNotifyEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    /** The part of the schematic the viewer shows, in schematic coordinates. */
    public Rectangle rect;

    public NlviewViewportNotifyEvent(Object source) {
        super(source);
    }

    public NlviewViewportNotifyEvent(Object source, Rectangle rect) {
        super(source);
        this.rect = rect;
    }

    public Rectangle getRect() {
        return rect;
    }
}
