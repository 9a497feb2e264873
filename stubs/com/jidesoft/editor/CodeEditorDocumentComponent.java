// Stand-in for the vendor's code editor document: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.editor.marker.MarkerArea;

/**
 * A document of a document pane showing a code editor: the editor fills the document's
 * component, with its marker area beside it.
 */
public class CodeEditorDocumentComponent extends DocumentComponent {

    private CodeEditor codeEditor;
    private String languageName;

    public CodeEditorDocumentComponent(JComponent component, String name, String title, Icon icon) {
        super(component, name, title, icon);
    }

    /** Makes the editor when there is none yet and lays the document out. */
    protected void initComponents() {
        if (codeEditor == null) {
            codeEditor = createCodeEditor();
        }
        JComponent component = getComponent();
        component.removeAll();
        component.setLayout(new BorderLayout());
        component.add(codeEditor, BorderLayout.CENTER);
        MarkerArea markerArea = createMarkerArea(codeEditor);
        if (markerArea != null) {
            component.add(markerArea, BorderLayout.LINE_END);
        }
    }

    /** Makes the editor of this document. */
    protected CodeEditor createCodeEditor() {
        return new CodeEditor();
    }

    /** Makes the marker area beside the editor; null for none. */
    protected MarkerArea createMarkerArea(CodeEditor editor) {
        return new MarkerArea(editor);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    public void setCodeEditor(CodeEditor codeEditor) {
        this.codeEditor = codeEditor;
    }

    /** A second document showing the same text in another editor. */
    protected CodeEditorDocumentComponent cloneDocumentComponent() {
        CodeEditorDocumentComponent copy = new CodeEditorDocumentComponent(new javax.swing.JPanel(), getName() + "#", getTitle(), getIcon());
        copy.initComponents();
        copy.getCodeEditor().setDocument(codeEditor.getDocument());
        return copy;
    }

    /** The name of the language of the text. */
    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
