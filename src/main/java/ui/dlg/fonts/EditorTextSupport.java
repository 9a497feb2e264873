package ui.dlg.fonts;

/**
 * Text helpers of the font settings.
 */
public final class EditorTextSupport {

  private EditorTextSupport() {
  }
}
