// Stand-in for the schematic viewer's event carrying a message the viewer writes out.
package de.concept.nlview;

public class NlviewMsgEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    private final String message;

    public NlviewMsgEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
