// Stand-in for the schematic viewer's event base: an event raised by the viewer to its listeners.
package de.concept.nlview;

import java.util.EventObject;

public class NlviewEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public NlviewEvent(Object source) {
        super(source);
    }
}
