/*
 * Single-constant enum whose ViewListener callbacks do nothing; fromName and getInstance both
 * resolve to that constant.
 */
package ui.listener.impl;

import ui.listener.ViewListener;
import ui.views.codeedit.SourceEditor;

public enum NoOpViewListener implements ViewListener {
  INSTANCE;

  public static NoOpViewListener fromName(String viewListenerName) {
    // valueOf accepts only the exact name INSTANCE and throws for any other name.
    return NoOpViewListener.valueOf(NoOpViewListener.class, viewListenerName);
  }

  public static NoOpViewListener getInstance(){
    return INSTANCE;
  }

  @Override
  public void onAttach(SourceEditor sourceEditor) {
    // no-op
  }

  @Override
  public void onDetach(SourceEditor sourceEditor) {
    // no-op
  }
}
