// Stand-in for the schematic viewer's command error: raised when a command sent to the viewer
// fails.
package de.concept.nlview;

public class NlviewException extends Exception {

    private static final long serialVersionUID = 1L;

    public NlviewException(String message) {
        super(message);
    }
}
