// Stand-in for the vendor's insert/overwrite status item: a small working replacement on Swing.
package com.jidesoft.editor.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.status.LabelStatusBarItem;

/**
 * A status bar item saying whether an editor inserts, overwrites or is read-only.
 */
public class CaretOverwriteStatusBarItem extends LabelStatusBarItem implements PropertyChangeListener {

    private CodeEditor editor;

    public CaretOverwriteStatusBarItem(String name) {
        super(name);
    }

    /** Follows an editor (null: none); the same as {@link #registerListener}. */
    public void setCodeEditor(CodeEditor codeEditor) {
        registerListener(codeEditor);
    }

    /** Follows an editor, instead of the one followed before. */
    public void registerListener(CodeEditor codeEditor) {
        if (editor != null) {
            editor.removePropertyChangeListener("editable", this);
            editor.removePropertyChangeListener("overwriteEnabled", this);
        }
        editor = codeEditor;
        if (codeEditor != null) {
            codeEditor.addPropertyChangeListener("editable", this);
            codeEditor.addPropertyChangeListener("overwriteEnabled", this);
            update();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        setText(editor != null && !editor.isEditable() ? "Read-only" : editor != null && editor.isOverwriteEnabled() ? "Overwrite" : "Insert");
    }
}
