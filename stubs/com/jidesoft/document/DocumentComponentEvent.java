// Stand-in for the vendor's document event: a small working replacement on Swing.
package com.jidesoft.document;

import java.util.EventObject;

/**
 * Describes a change of a document; the source is the {@link DocumentComponent}.
 */
public class DocumentComponentEvent extends EventObject {

    public static final int DOCUMENT_COMPONENT_OPENED = 5099;
    public static final int DOCUMENT_COMPONENT_CLOSING = 5100;
    public static final int DOCUMENT_COMPONENT_CLOSED = 5101;
    public static final int DOCUMENT_COMPONENT_ACTIVATED = 5102;
    public static final int DOCUMENT_COMPONENT_DEACTIVATED = 5103;

    private final int id;

    public DocumentComponentEvent(DocumentComponent source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    /** The document the event is about. */
    public DocumentComponent getDocumentComponent() {
        return (DocumentComponent) getSource();
    }
}
