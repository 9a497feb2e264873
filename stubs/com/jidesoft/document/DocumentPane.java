// Stand-in for the vendor's document pane: a small working replacement on Swing.
package com.jidesoft.document;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.StringConverter;

/**
 * Holds documents in tabs. The documents are spread over one or more groups
 * ({@link TdiGroup}s) laid side by side in this split pane; one document is the active one.
 * Closing asks the document's listeners first. The arrangement (which documents, in which
 * group, which one is active) can be saved and restored through {@link #getLayoutPersistence()}.
 */
public class DocumentPane extends JideSplitPane {

    /** Customizes each tabbed pane (document group) the pane creates. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final Map<String, DocumentComponent> documents = new LinkedHashMap<>();
    private final List<TdiGroup> groups = new ArrayList<>();
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private StringConverter titleConverter;
    private DocumentComponentFactory documentComponentFactory;
    private boolean floatingAllowed = true;
    private boolean groupsAllowed = true;
    private String activeDocumentName;
    private LayoutPersistence layoutPersistence;
    private boolean activatingOnSelection;

    private final PropertyChangeListener focusListener = evt -> {
        if (evt.getNewValue() instanceof Component) {
            Component c = (Component) evt.getNewValue();
            for (DocumentComponent d : documents.values()) {
                if (d.getComponent() != null && SwingUtilities.isDescendingFrom(c, d.getComponent())) {
                    setActive(d.getName());
                    return;
                }
            }
        }
    };

    public DocumentPane() {
        super(HORIZONTAL_SPLIT);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    }

    /** Makes the tabbed pane of a new document group; subclasses return their own. */
    protected TdiGroup createTdiGroup() {
        return new TdiGroup();
    }

    private TdiGroup addGroup(int index) {
        TdiGroup group = createTdiGroup();
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(group);
        }
        group.addChangeListener(e -> {
            if (group.getSelectedDocument() != null && group.isShowing()) {
                activatingOnSelection = true;
                try {
                    activateGroup(group);
                } finally {
                    activatingOnSelection = false;
                }
            }
        });
        group.setCloseAction(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                DocumentComponent d = null;
                if (e != null && e.getSource() instanceof JComponent) {
                    d = findDocument((JComponent) e.getSource());
                }
                if (d == null) {
                    d = group.getSelectedDocument();
                }
                if (d != null) {
                    closeDocument(d.getName());
                }
            }
        });
        index = Math.max(0, Math.min(index, groups.size()));
        groups.add(index, group);
        insertPane(group, index);
        return group;
    }

    private DocumentComponent findDocument(JComponent component) {
        for (DocumentComponent d : documents.values()) {
            if (d.getComponent() == component) {
                return d;
            }
        }
        return null;
    }

    private void removeGroupIfEmpty(TdiGroup group) {
        if (group.getDocumentCount() == 0 && groups.size() > 1) {
            groups.remove(group);
            removePane(group);
        }
    }

    // ----------------------------------------------------------------- documents

    /** Opens a document in the active group and makes it active; an open one is activated. */
    public void openDocument(DocumentComponent document) {
        if (document == null) {
            return;
        }
        if (documents.containsKey(document.getName())) {
            setActiveDocument(document.getName());
            return;
        }
        TdiGroup group = (TdiGroup) getDocumentGroup(activeDocumentName);
        if (group == null) {
            group = groups.isEmpty() ? addGroup(0) : groups.get(0);
        }
        documents.put(document.getName(), document);
        document.setDocumentPane(this);
        group.addDocument(document);
        document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED);
        setActiveDocument(document.getName());
    }

    /**
     * Closes a document unless a closing listener vetoes it. Returns whether it was closed.
     */
    public boolean closeDocument(String name) {
        DocumentComponent document = documents.get(name);
        if (document == null) {
            return false;
        }
        document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
        if (!document.isAllowClosing()) {
            document.setAllowClosing(true);
            return false;
        }
        removeDocument(name);
        document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED);
        return true;
    }

    /** Takes a document out of the pane without asking its listeners. */
    public void removeDocument(String name) {
        DocumentComponent document = documents.remove(name);
        if (document == null) {
            return;
        }
        TdiGroup group = groupOf(document);
        if (group != null) {
            group.removeDocument(document);
            removeGroupIfEmpty(group);
        }
        document.setDocumentPane(null);
        if (name.equals(activeDocumentName)) {
            activeDocumentName = null;
            DocumentComponent next = group != null && group.getSelectedDocument() != null ? group.getSelectedDocument()
                    : documents.isEmpty() ? null : documents.values().iterator().next();
            if (next != null) {
                setActive(next.getName());
            }
        }
        revalidate();
        repaint();
    }

    /** Closes every document that its listeners let close. */
    public void closeAll() {
        for (String name : getDocumentNames()) {
            closeDocument(name);
        }
    }

    public DocumentComponent getDocument(String name) {
        return name == null ? null : documents.get(name);
    }

    /** The document at {@code index} in the order the documents were opened. */
    public DocumentComponent getDocumentAt(int index) {
        return new ArrayList<>(documents.values()).get(index);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    public String[] getDocumentNames() {
        return documents.keySet().toArray(new String[0]);
    }

    public boolean isDocumentOpened(String name) {
        return documents.containsKey(name);
    }

    /** The position of a document among the open ones, or -1. */
    public int indexOfDocument(String name) {
        return new ArrayList<>(documents.keySet()).indexOf(name);
    }

    public DocumentComponent getActiveDocument() {
        return getDocument(activeDocumentName);
    }

    public String getActiveDocumentName() {
        return activeDocumentName;
    }

    public void setActiveDocument(String name) {
        setActiveDocument(name, false);
    }

    /** Selects a document's tab and makes it active; with {@code focus} it also gets the focus. */
    public void setActiveDocument(String name, boolean focus) {
        DocumentComponent document = documents.get(name);
        if (document == null) {
            return;
        }
        TdiGroup group = groupOf(document);
        if (group != null) {
            group.setSelectedDocument(document);
        }
        setActive(name);
        if (focus && document.getComponent() != null) {
            document.getComponent().requestFocusInWindow();
        }
    }

    private void setActive(String name) {
        if (name == null || name.equals(activeDocumentName)) {
            return;
        }
        DocumentComponent old = getDocument(activeDocumentName);
        activeDocumentName = name;
        if (old != null) {
            old.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
        }
        DocumentComponent document = getDocument(name);
        if (document != null) {
            document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED);
        }
    }

    /** Brings a document's tab in line with its title, icon and tooltip. */
    public void updateDocument(String name) {
        DocumentComponent document = documents.get(name);
        TdiGroup group = document == null ? null : groupOf(document);
        if (group != null) {
            group.updateDocument(document);
        }
    }

    String convertTitle(String title) {
        return titleConverter == null || title == null ? title : titleConverter.convert(title);
    }

    // ----------------------------------------------------------------- groups

    private TdiGroup groupOf(DocumentComponent document) {
        for (TdiGroup g : groups) {
            if (g.getDocuments().contains(document)) {
                return g;
            }
        }
        return null;
    }

    /** The group that holds the named document, or null. */
    public IDocumentGroup getDocumentGroup(String name) {
        DocumentComponent document = getDocument(name);
        return document == null ? null : groupOf(document);
    }

    public IDocumentGroup getDocumentGroupAt(int index) {
        return groups.get(index);
    }

    public int getDocumentGroupCount() {
        return groups.size();
    }

    /**
     * Makes the selected document of a group the active document. A tab selected in a group
     * comes here too; it leaves the keyboard focus where it is.
     */
    public void activateGroup(IDocumentGroup group) {
        DocumentComponent selected = group == null ? null : group.getSelectedDocument();
        if (selected != null) {
            setActiveDocument(selected.getName(), !activatingOnSelection);
        }
    }

    /**
     * Moves a document into a new group placed at {@code groupIndex}; the groups are then laid
     * out along {@code orientation} (0 one above the other, 1 side by side).
     */
    public void newDocumentGroup(String name, int groupIndex, int orientation) {
        DocumentComponent document = getDocument(name);
        if (document == null || !groupsAllowed) {
            return;
        }
        TdiGroup old = groupOf(document);
        if (old != null && old.getDocumentCount() == 1) {
            return;
        }
        setOrientation(orientation);
        if (old != null) {
            old.removeDocument(document);
        }
        TdiGroup group = addGroup(groupIndex);
        group.addDocument(document);
        group.setSelectedDocument(document);
        revalidate();
        repaint();
    }

    /** Moves a document into the group at {@code groupIndex}. */
    public void moveDocument(String name, int groupIndex) {
        DocumentComponent document = getDocument(name);
        if (document == null || groupIndex < 0 || groupIndex >= groups.size()) {
            return;
        }
        TdiGroup old = groupOf(document);
        TdiGroup target = groups.get(groupIndex);
        if (old == target) {
            return;
        }
        if (old != null) {
            old.removeDocument(document);
        }
        target.addDocument(document);
        target.setSelectedDocument(document);
        if (old != null) {
            removeGroupIfEmpty(old);
        }
        revalidate();
        repaint();
    }

    /** Lets go of the documents and stops following the focus. */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
        for (String name : getDocumentNames()) {
            removeDocument(name);
        }
    }

    // ----------------------------------------------------------------- settings

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer tabbedPaneCustomizer) {
        this.tabbedPaneCustomizer = tabbedPaneCustomizer;
        if (tabbedPaneCustomizer != null) {
            for (TdiGroup g : groups) {
                tabbedPaneCustomizer.customize(g);
            }
        }
    }

    /** Converts document titles before they are shown on tabs. */
    public void setTitleConverter(StringConverter titleConverter) {
        this.titleConverter = titleConverter;
    }

    public void setFloatingAllowed(boolean floatingAllowed) {
        // The flag is only stored in this stub and nothing here reads it, so documents can never
        // be floated out of the pane; in the JIDE document pane this setting decides whether a
        // document may be floated into its own window.
        this.floatingAllowed = floatingAllowed;
    }

    /**
     * Always true in this stub, because it has no setter and nothing else assigns the flag; the
     * JIDE document pane lets groups be turned off with setGroupsAllowed.
     */
    public boolean isGroupsAllowed() {
        return groupsAllowed;
    }

    /** Makes documents by name when a saved layout names a document that is not open. */
    public void setDocumentComponentFactory(DocumentComponentFactory documentComponentFactory) {
        this.documentComponentFactory = documentComponentFactory;
    }

    // ----------------------------------------------------------------- layout

    /** Saves and restores which documents are open, in which group, and which one is active. */
    public LayoutPersistence getLayoutPersistence() {
        if (layoutPersistence == null) {
            layoutPersistence = new DocumentLayoutPersistence();
        }
        return layoutPersistence;
    }

    private class DocumentLayoutPersistence extends AbstractLayoutPersistence {

        private boolean successful;

        @Override
        public boolean isLoadDataSuccessful() {
            return successful;
        }

        /**
         * This stub writes its own tab-separated text: one orientation line, one group line per
         * group listing its document names, and an active line when a document is active. Data
         * written here is not in the JIDE pane's layout format, so the two cannot read each
         * other's saved layouts.
         */
        @Override
        public void saveLayoutTo(OutputStream out) {
            try {
                Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
                w.write("orientation\t" + getOrientation() + '\n');
                for (TdiGroup g : groups) {
                    StringBuilder line = new StringBuilder("group");
                    for (DocumentComponent d : g.getDocuments()) {
                        line.append('\t').append(d.getName());
                    }
                    w.write(line.append('\n').toString());
                }
                if (activeDocumentName != null) {
                    w.write("active\t" + activeDocumentName + '\n');
                }
                w.flush();
            }
            catch (IOException e) {
                // nothing is written
            }
        }

        /**
         * This reads only the tab-separated text written by saveLayoutTo above and skips lines it
         * does not recognize. A non-numeric orientation throws NumberFormatException, which is
         * caught, so the method returns false and leaves the pane unchanged.
         */
        @Override
        public boolean loadLayoutFrom(InputStream in) {
            successful = false;
            List<List<String>> layout = new ArrayList<>();
            String active = null;
            int orientation = getOrientation();
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    String[] f = line.split("\t");
                    if (f[0].equals("orientation") && f.length > 1) {
                        orientation = Integer.parseInt(f[1]);
                    }
                    else if (f[0].equals("group")) {
                        List<String> names = new ArrayList<>();
                        for (int i = 1; i < f.length; i++) {
                            names.add(f[i]);
                        }
                        layout.add(names);
                    }
                    else if (f[0].equals("active") && f.length > 1) {
                        active = f[1];
                    }
                }
            }
            catch (IOException | RuntimeException e) {
                return false;
            }
            apply(layout, orientation, active);
            successful = true;
            return true;
        }

        private void apply(List<List<String>> layout, int orientation, String active) {
            setOrientation(orientation);
            for (int gi = 0; gi < layout.size(); gi++) {
                for (String name : layout.get(gi)) {
                    if (!isDocumentOpened(name) && documentComponentFactory != null) {
                        DocumentComponent d = documentComponentFactory.create(name);
                        if (d != null) {
                            openDocument(d);
                        }
                    }
                    if (!isDocumentOpened(name)) {
                        continue;
                    }
                    if (gi >= groups.size()) {
                        newDocumentGroup(name, gi, orientation);
                    }
                    else {
                        moveDocument(name, gi);
                    }
                }
            }
            if (active != null && isDocumentOpened(active)) {
                setActiveDocument(active);
            }
        }

        @Override
        public boolean loadLayoutFrom(Document document) {
            Element root = document == null ? null : document.getDocumentElement();
            if (root == null) {
                return false;
            }
            List<List<String>> layout = new ArrayList<>();
            NodeList list = root.getElementsByTagName("group");
            for (int i = 0; i < list.getLength(); i++) {
                List<String> names = new ArrayList<>();
                NodeList docs = ((Element) list.item(i)).getElementsByTagName("document");
                for (int j = 0; j < docs.getLength(); j++) {
                    names.add(((Element) docs.item(j)).getAttribute("name"));
                }
                layout.add(names);
            }
            apply(layout, getOrientation(), root.getAttribute("active"));
            successful = true;
            return true;
        }

        @Override
        public void saveLayoutTo(Document document) {
            Element root = document.createElement("documents");
            if (activeDocumentName != null) {
                root.setAttribute("active", activeDocumentName);
            }
            document.appendChild(root);
            for (TdiGroup g : groups) {
                Element group = document.createElement("group");
                root.appendChild(group);
                for (DocumentComponent d : g.getDocuments()) {
                    Element e = document.createElement("document");
                    e.setAttribute("name", d.getName());
                    group.appendChild(e);
                }
            }
        }

        @Override
        public void loadInitialLayout(Document document) {
            loadLayoutFrom(document);
        }

        /**
         * In this stub, resetToDefault only clears the success flag and leaves the open documents
         * and groups as they are; in JIDE, resetToDefault puts the default layout back.
         */
        @Override
        public void resetToDefault() {
            successful = false;
        }
    }
}
