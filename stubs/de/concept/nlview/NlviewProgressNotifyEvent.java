// Stand-in for the schematic viewer's event telling that a long command made progress.
package de.concept.nlview;

public class NlviewProgressNotifyEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    public NlviewProgressNotifyEvent(Object source) {
        super(source);
    }
}
