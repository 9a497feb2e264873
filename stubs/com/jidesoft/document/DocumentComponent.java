// Stand-in for the vendor's document: a small working replacement on Swing.
package com.jidesoft.document;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A document of a {@link DocumentPane}: a component shown in a tab, with a unique name, a title,
 * an optional tooltip and icon, and listeners told when it opens, closes or is activated.
 */
public class DocumentComponent {

    private final JComponent component;
    private String name;
    private String title;
    private Icon icon;
    private String tooltip;
    private boolean allowClosing = true;
    private DocumentPane documentPane;
    private final List<DocumentComponentListener> listeners = new ArrayList<>();

    public DocumentComponent(JComponent component, String name) {
        this(component, name, name, null);
    }

    public DocumentComponent(JComponent component, String name, String title) {
        this(component, name, title, null);
    }

    public DocumentComponent(JComponent component, String name, String title, Icon icon) {
        this.component = component;
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public JComponent getComponent() {
        return component;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    /** The title as shown on the tab, after the pane's title converter. */
    public String getDisplayTitle() {
        return documentPane == null ? title : documentPane.convertTitle(title);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        changed();
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
        changed();
    }

    /** Whether a close now under way may go on; closing listeners may say no. */
    public boolean isAllowClosing() {
        return allowClosing;
    }

    public void setAllowClosing(boolean allowClosing) {
        this.allowClosing = allowClosing;
    }

    /** The pane the document is open in, or null. */
    public DocumentPane getDocumentPane() {
        return documentPane;
    }

    void setDocumentPane(DocumentPane documentPane) {
        this.documentPane = documentPane;
    }

    public void addDocumentComponentListener(DocumentComponentListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDocumentComponentListener(DocumentComponentListener listener) {
        listeners.remove(listener);
    }

    public DocumentComponentListener[] getDocumentComponentListeners() {
        return listeners.toArray(new DocumentComponentListener[0]);
    }

    /** Tells this document's listeners about event {@code id}. */
    public void fireDocumentComponentEvent(int id) {
        DocumentComponentEvent e = new DocumentComponentEvent(this, id);
        for (DocumentComponentListener l : getDocumentComponentListeners()) {
            switch (id) {
                case DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED: l.documentComponentOpened(e); break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING: l.documentComponentClosing(e); break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED: l.documentComponentClosed(e); break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED: l.documentComponentActivated(e); break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED: l.documentComponentDeactivated(e); break;
                default: break;
            }
        }
    }

    private void changed() {
        if (documentPane != null) {
            documentPane.updateDocument(name);
        }
    }
}
