// Stand-in for the vendor's document factory contract: a small working replacement on Swing.
package com.jidesoft.document;

/**
 * Makes the document of a given name, for a {@link DocumentPane} that restores a saved layout.
 */
public interface DocumentComponentFactory {

    /** The document named {@code name}, or null when there is none. */
    DocumentComponent create(String name);
}
