// Stand-in for the schematic viewer's event telling that the shown page changed.
package de.concept.nlview;

public class NlviewPageNotifyEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    public NlviewPageNotifyEvent(Object source) {
        super(source);
    }
}
