// Stand-in for the schematic viewer's event telling that the user asked to go down into a hierarchical instance.
package de.concept.nlview;

public class NlviewHierDownEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    public NlviewHierDownEvent(Object source) {
        super(source);
    }
}
