// Stand-in for the vendor's code inspector contract: a small working replacement on Swing.
package com.jidesoft.editor;

import java.util.EventObject;

import com.jidesoft.marker.MarkerModel;

/**
 * Checks an editor's text and records what it finds as markers.
 */
public interface CodeInspector {

    void inspect(CodeEditor editor, EventObject event, MarkerModel markerModel);
}
