package ui.dlg.fonts;

import ui.views.codeedit.SourceEditor;

/**
 * Text helpers of the font settings.
 */
public final class EditorTextSupport {

  private EditorTextSupport() {
  }

  /**
   * Puts the text into the editor even while it is read-only (as the previews are); the editable
   * state is restored afterwards. A null text clears the editor.
   */
  public static void setTextSafely(SourceEditor editor, String text) {
    if (editor == null) {
      return;
    }
    boolean editable = editor.isEditable();
    editor.setEditable(true);
    try {
      editor.setText(text == null ? "" : text);
    } finally {
      editor.setEditable(editable);
    }
  }
}
