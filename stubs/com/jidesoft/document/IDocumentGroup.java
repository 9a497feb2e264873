// Stand-in for the vendor's document group contract: a small working replacement on Swing.
package com.jidesoft.document;

import java.util.List;

/**
 * One group of documents of a {@link DocumentPane}, shown side by side with the other groups.
 */
public interface IDocumentGroup {

    /** Adds a document to the group, at the end. */
    void addDocument(DocumentComponent document);

    void removeDocument(DocumentComponent document);

    /** The documents of the group, in tab order. */
    List<DocumentComponent> getDocuments();

    /** The document whose tab is selected, or null. */
    DocumentComponent getSelectedDocument();

    void setSelectedDocument(DocumentComponent document);

    int getDocumentCount();
}
