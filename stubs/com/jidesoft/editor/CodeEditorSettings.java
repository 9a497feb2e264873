// Stand-in for the vendor's editor settings contract: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.Color;
import java.awt.Font;

import com.jidesoft.editor.action.InputHandler;

/**
 * Settings shared by code editors: font, colours, styles, caret and the input handler.
 */
public interface CodeEditorSettings {

    Font getFont();

    SyntaxStyleSchema getStyles();

    InputHandler getInputHandler();

    int getTabSize();

    Color getCaretColor();

    Color getSelectionColor();

    Color getLineHighlightColor();

    boolean isLineHighlightVisible();

    boolean isBlockCaret();
}
