// Stand-in for the vendor's editor marker stripe: a small working replacement on Swing.
package com.jidesoft.editor.marker;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.jidesoft.editor.CodeEditor;

/**
 * The stripe of an editor's marker area, holding the marks of its markers.
 */
public class MarkerStripe extends JPanel {

    private final CodeEditor codeEditor;

    public MarkerStripe(CodeEditor codeEditor, MarkerArea markerArea) {
        super(new BorderLayout());
        this.codeEditor = codeEditor;
        setOpaque(false);
        add(markerArea.defaultStripe(), BorderLayout.CENTER);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }
}
