/*
 * Keeps the syntax-checking settings and the color scheme's stored values in step in both
 * directions, and chooses the language delegate installed on the settings. init creates a single
 * listener, applies the current settings once, then registers the listener with both sources.
 * cleanup unregisters the listener and resets the field, so init can run again. A settings change
 * writes the new value to the color scheme and recomputes the delegate. A color scheme event
 * copies its values back into the settings, but only where they differ.
 */
package ui.texteditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.listener.ViewListener;
import ui.listener.impl.NoOpViewListener;
import ui.texteditor.assist.NoOpSink;
import ui.views.codeedit.SyntaxSettings;

public class EditorSyntaxCheck extends Object {
  /** The listener keeping the syntax settings and the color scheme in sync. */
  private static SyntaxCheckListener listener = null;
  
  public static void init() {
    // This guard makes repeated init calls do nothing, so the listener is registered only once.
    if (listener == null) {
      listener = new SyntaxCheckListener();
      updateParseAnnotator();
      SyntaxSettings.getInstance().addPropertyChangeListener(listener);
      ColorScheme.getInstance().addListener(listener);
    }
  }
  
  public static void cleanup() {
    ColorScheme.getInstance().removeListener(listener);
    SyntaxSettings.getInstance().removePropertyChangeListener(listener);
    // Resetting the field to null lets a later init build and register a fresh listener.
    listener = null;
  }

  static class SyntaxCheckListener implements PropertyChangeListener, GuiEventListener {
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      if ("syntaxCheckingEnabled".equals(propertyChangeEvent.getPropertyName())) {
        Object value = propertyChangeEvent.getNewValue();
        // The new value is compared by reference to Boolean.TRUE. A null value, or any other
        // object, stores false.
        ColorScheme.getInstance().setBoolean("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", value == Boolean.TRUE);
        EditorSyntaxCheck.updateParseAnnotator();
      }
    }

    @Override
    public void handleGuiEvent(GuiEvent guiEvent) {
      // Event type 245 with the syntax checking key, or event type 246, resyncs the editor settings.
      if ((guiEvent.getType() == 245 &&
              guiEvent.getObject() == "CODE_EDITOR_ENABLE_SYNTAX_CHECKING") || guiEvent.getType() == 246) {
        boolean colorSchemeValue = ColorScheme.isSyntaxCheckingEnabled();
        // Each setting is written only when it differs, so settings that already agree with the
        // color scheme are left unchanged.
        if (colorSchemeValue != SyntaxSettings.getInstance().isSyntaxCheckingEnabled()) {
          SyntaxSettings.getInstance().setSyntaxCheckingEnabled(colorSchemeValue);
        }
        colorSchemeValue = ColorScheme.isLspEnabled();
        if (colorSchemeValue != SyntaxSettings.getInstance().isLspEnabled()) {
          SyntaxSettings.getInstance().setLspEnabled(colorSchemeValue);
        }
      }
    }
  }
  
  /**
   * If checking is off, the delegate is null. If checking is on with LSP on, it is the no-op view
   * listener. If checking is on with LSP off, it is NoOpSink; for example, checking true and LSP
   * false gives the NoOpSink instance. The installed delegate is replaced only when it differs by
   * reference.
   */
  private static void updateParseAnnotator() {
    boolean checkingEnabled = SyntaxSettings.getInstance().isSyntaxCheckingEnabled();
    boolean lspEnabled = SyntaxSettings.getInstance().isLspEnabled();
    
    ViewListener newDelegate = null;
    if (checkingEnabled) {
      if (lspEnabled) {
        newDelegate = NoOpViewListener.getInstance();
      } else {
        newDelegate = NoOpSink.getInstance();
      }
    }
    // If whatever we are doing differs from what is there, update.
    if (SyntaxSettings.getInstance().getLanguageDelegate() != newDelegate) {
      SyntaxSettings.getInstance().setLanguageDelegate(newDelegate);
    }
  }
  
  private EditorSyntaxCheck() {
    /* Not to be instantiated. */
  }
}
