// Stand-in for the schematic viewer's event telling that the selection changed by the user.
package de.concept.nlview;

public class NlviewSelectionNotifyEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    public NlviewSelectionNotifyEvent(Object source) {
        super(source);
    }
}
