package ui.texteditor.assist;

import ui.listener.ViewListener;
import ui.views.codeedit.SourceEditor;

/**
 * A {@link ViewListener} that does nothing.
 */
public enum NoOpSink implements ViewListener {
  INSTANCE;
  
  /**
   * Only "INSTANCE" is accepted. Any other name throws IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public static NoOpSink parse(String s) {
    return Enum.valueOf(NoOpSink.class, s);
  }

  public static NoOpSink getInstance() {
    return INSTANCE;
  }

  @Override
  public void onAttach(SourceEditor aView) {
    // NO OP
  }

  @Override
  public void onDetach(SourceEditor aView) {
    // NO OP
  }
}
