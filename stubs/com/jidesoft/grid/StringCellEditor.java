/*
 * Stand-in for the vendor's string cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

/**
 * Edits a cell as plain text.
 */
public class StringCellEditor extends TextFieldCellEditor {
    private int editorStyle;

    public StringCellEditor() {
        super(String.class);
    }

    public int getEditorStyle() {
        return editorStyle;
    }

    /**
     * Sets the style of the editor, a number its subclasses give meaning to; the text field of this
     * editor looks the same in every style.
     */
    public void setEditorStyle(int style) {
        editorStyle = style;
    }
}
