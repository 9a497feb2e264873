/*
 * Callbacks for attaching a listener to, and detaching it from, a source editor.
 */
package ui.listener;

import ui.views.codeedit.SourceEditor;

public interface ViewListener {
  void onAttach(SourceEditor sourceEditor);
  void onDetach(SourceEditor sourceEditor);
}
