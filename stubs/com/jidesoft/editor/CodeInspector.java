// Stand-in for the vendor's code inspector contract: a small working replacement on Swing.
package com.jidesoft.editor;

import javax.swing.event.DocumentEvent;

import com.jidesoft.marker.MarkerModel;

/**
 * Checks an editor's text and records what it finds as markers.
 */
public interface CodeInspector {

    void inspect(CodeEditor editor, DocumentEvent event, MarkerModel markerModel);
}
