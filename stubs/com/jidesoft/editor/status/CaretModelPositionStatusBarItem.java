// Stand-in for the vendor's caret position status item: a small working replacement on Swing.
package com.jidesoft.editor.status;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.caret.CaretListener;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.status.LabelStatusBarItem;

/**
 * A status bar item showing the caret position ("line:column", from 1) of an editor.
 */
public class CaretModelPositionStatusBarItem extends LabelStatusBarItem {

    private CodeEditor editor;
    private final CaretListener listener = e -> caretUpdated(editor);

    public CaretModelPositionStatusBarItem(String name) {
        super(name);
    }

    /** Follows an editor (null: none); the same as {@link #registerListener}. */
    public void setCodeEditor(CodeEditor codeEditor) {
        registerListener(codeEditor);
    }

    /** Follows an editor's caret, instead of the one followed before. */
    public void registerListener(CodeEditor codeEditor) {
        if (editor != null) {
            editor.getCaretModel().removeCaretListener(listener);
        }
        editor = codeEditor;
        if (codeEditor != null) {
            codeEditor.getCaretModel().addCaretListener(listener);
            caretUpdated(codeEditor);
        }
    }

    /** Shows the caret position of an editor. */
    public void caretUpdated(CodeEditor editor) {
        if (editor != null) {
            CaretPosition p = editor.getCaretModel().getModelPosition();
            setText((p.line + 1) + ":" + (p.column + 1));
        }
    }
}
