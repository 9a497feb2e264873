// Stand-in for the vendor's editor marker area: a small working replacement on Swing.
package com.jidesoft.editor.marker;

import javax.swing.JComponent;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.marker.Marker;
import com.jidesoft.marker.MarkerModel;
import com.jidesoft.marker.MarkerSupport;

/**
 * The marker area of a code editor: shows the editor's marker model, and a click on a mark
 * selects the marked text.
 */
public class MarkerArea extends com.jidesoft.marker.MarkerArea {

    private final CodeEditor codeEditor;

    public MarkerArea(final CodeEditor codeEditor) {
        super(new MarkerSupport() {
            public MarkerModel getMarkerModel() {
                return codeEditor.getMarkerModel();
            }

            public int getLineCount() {
                return codeEditor.getLineCount();
            }

            public int getLineNumber(int offset) {
                return codeEditor.getLineNumber(offset);
            }

            public void showMarker(Marker marker) {
                codeEditor.select(marker.getStartOffset(), Math.max(marker.getStartOffset(), marker.getEndOffset()));
                codeEditor.scrollToCaret();
            }
        });
        this.codeEditor = codeEditor;
        codeEditor.setMarkerArea(this);
        remove(1);
        add(createMarkerStripe(codeEditor), java.awt.BorderLayout.CENTER);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    /** The stripe with the marks of the editor's markers. */
    protected MarkerStripe createMarkerStripe(CodeEditor editor) {
        return new MarkerStripe(editor, this);
    }

    JComponent defaultStripe() {
        return createStripe();
    }
}
