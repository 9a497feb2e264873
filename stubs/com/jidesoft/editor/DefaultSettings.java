// Stand-in for the vendor's default editor settings: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.jidesoft.editor.action.InputHandler;

/**
 * Editor settings kept in fields, with plain defaults.
 */
public class DefaultSettings implements CodeEditorSettings {

    private Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    private SyntaxStyleSchema styles = new SyntaxStyleSchema();
    private InputHandler inputHandler;
    private int tabSize = 4;
    private Color caretColor = Color.BLACK;
    private Color selectionColor = new Color(184, 207, 229);
    private Color lineHighlightColor = new Color(255, 255, 215);
    private boolean lineHighlightVisible = true;
    private boolean blockCaret;
    private boolean caretBlinks = true;
    private boolean caretVisible = true;
    private int electricScroll = 3;
    private boolean bracketHighlightVisible = true;
    private Color bracketHighlightColor = Color.GRAY;
    private boolean specialCharactersVisible;
    private Color specialCharactersColor = Color.LIGHT_GRAY;
    private boolean paintInvalid;
    private boolean onTypeCompletion;
    private boolean onDemandCompletion;

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public DefaultSettings() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** Tells the listeners that a setting changed; nothing when old and new are equal. */
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public SyntaxStyleSchema getStyles() {
        return styles;
    }

    public void setStyles(SyntaxStyleSchema styles) {
        this.styles = styles;
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }

    public void setInputHandler(InputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public int getTabSize() {
        return tabSize;
    }

    public void setTabSize(int tabSize) {
        this.tabSize = tabSize;
    }

    public Color getCaretColor() {
        return caretColor;
    }

    public void setCaretColor(Color caretColor) {
        this.caretColor = caretColor;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }

    public Color getLineHighlightColor() {
        return lineHighlightColor;
    }

    public void setLineHighlightColor(Color lineHighlightColor) {
        this.lineHighlightColor = lineHighlightColor;
    }

    public boolean isLineHighlightVisible() {
        return lineHighlightVisible;
    }

    public void setLineHighlightVisible(boolean lineHighlightVisible) {
        this.lineHighlightVisible = lineHighlightVisible;
    }

    public boolean isBlockCaret() {
        return blockCaret;
    }

    public void setBlockCaret(boolean blockCaret) {
        this.blockCaret = blockCaret;
    }

    public void setCaretBlinks(boolean caretBlinks) {
        this.caretBlinks = caretBlinks;
    }

    public void setCaretVisible(boolean caretVisible) {
        this.caretVisible = caretVisible;
    }

    public void setElectricScroll(int electricScroll) {
        this.electricScroll = electricScroll;
    }

    public void setBracketHighlightVisible(boolean bracketHighlightVisible) {
        this.bracketHighlightVisible = bracketHighlightVisible;
    }

    public Color getBracketHighlightColor() {
        return bracketHighlightColor;
    }

    public void setBracketHighlightColor(Color bracketHighlightColor) {
        this.bracketHighlightColor = bracketHighlightColor;
    }

    public boolean isSpecialCharactersVisible() {
        return specialCharactersVisible;
    }

    public void setSpecialCharactersVisible(boolean specialCharactersVisible) {
        this.specialCharactersVisible = specialCharactersVisible;
    }

    public void setSpecialCharactersColor(Color specialCharactersColor) {
        this.specialCharactersColor = specialCharactersColor;
    }

    public void setPaintInvalid(boolean paintInvalid) {
        this.paintInvalid = paintInvalid;
    }

    public boolean isOnTypeCompletion() {
        return onTypeCompletion;
    }

    public void setOnTypeCompletion(boolean onTypeCompletion) {
        this.onTypeCompletion = onTypeCompletion;
    }

    public boolean isOnDemandCompletion() {
        return onDemandCompletion;
    }

    public void setOnDemandCompletion(boolean onDemandCompletion) {
        this.onDemandCompletion = onDemandCompletion;
    }

    /** Applies these settings to an editor. */
    public void apply(CodeEditor editor) {
        if (font != null) {
            editor.setFont(font);
        }
        editor.setStyles(styles);
        editor.setTabSize(tabSize);
        editor.setCaretColor(caretColor);
        editor.setSelectionColor(selectionColor);
        editor.setLineHighlightColor(lineHighlightColor);
        editor.setLineHighlight(lineHighlightVisible);
        if (inputHandler != null) {
            inputHandler.install(editor);
        }
    }
}
