// Stand-in for the schematic viewer's argument-list error: raised when a text does not parse as
// a list.
package de.concept.nlview;

public class NlviewArgListException extends Exception {

    private static final long serialVersionUID = 1L;

    public NlviewArgListException(String message) {
        super(message);
    }
}
