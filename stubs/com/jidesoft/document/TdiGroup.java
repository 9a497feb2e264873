// Stand-in for the vendor's tabbed document group: a small working replacement on Swing.
package com.jidesoft.document;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.jidesoft.swing.JideTabbedPane;

/**
 * A document group shown as a tabbed pane: one tab per document, titled with the document's
 * title.
 */
public class TdiGroup extends JideTabbedPane implements IDocumentGroup {

    private final List<DocumentComponent> documents = new ArrayList<>();

    public TdiGroup() {
    }

    public void addDocument(DocumentComponent document) {
        insertDocument(document, documents.size());
    }

    void insertDocument(DocumentComponent document, int index) {
        index = Math.max(0, Math.min(index, documents.size()));
        documents.add(index, document);
        JComponent c = document.getComponent();
        insertTab(document.getDisplayTitle(), document.getIcon(), c, document.getTooltip(), index);
    }

    public void removeDocument(DocumentComponent document) {
        int index = documents.indexOf(document);
        if (index >= 0) {
            documents.remove(index);
            // A document opened in another pane has already left this group's tabs.
            int tab = indexOfComponent(document.getComponent());
            if (tab >= 0) {
                removeTabAt(tab);
            }
        }
    }

    public List<DocumentComponent> getDocuments() {
        return new ArrayList<>(documents);
    }

    public DocumentComponent getSelectedDocument() {
        int index = getSelectedIndex();
        return index >= 0 && index < documents.size() ? documents.get(index) : null;
    }

    public void setSelectedDocument(DocumentComponent document) {
        int index = documents.indexOf(document);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    /** The component of the document at a tab index. */
    public java.awt.Component getDocumentAt(int index) {
        return getComponentAt(index);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    /** Brings the tab of a document in line with its title, icon and tooltip. */
    void updateDocument(DocumentComponent document) {
        int index = documents.indexOf(document);
        if (index >= 0) {
            setTitleAt(index, document.getDisplayTitle());
            setIconAt(index, document.getIcon());
            setToolTipTextAt(index, document.getTooltip());
        }
    }
}
