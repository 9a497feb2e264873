// Stand-in for the schematic viewer's event telling that zoom or scroll position changed.
package de.concept.nlview;

public class NlviewViewportNotifyEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    public NlviewViewportNotifyEvent(Object source) {
        super(source);
    }
}
