// Stand-in for the vendor's editor drag and drop handler: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Moves text in and out of a code editor: dropped or pasted strings go in at the caret,
 * replacing the selection; the selection goes out as a string.
 */
public class CodeEditorTransferHandler extends TransferHandler {

    private final CodeEditor editor;

    public CodeEditorTransferHandler(CodeEditor editor) {
        this.editor = editor;
    }

    public CodeEditor getCodeEditor() {
        return editor;
    }

    @Override
    public boolean canImport(JComponent component, DataFlavor[] flavors) {
        if (!editor.isEditable()) {
            return false;
        }
        for (DataFlavor f : flavors) {
            if (DataFlavor.stringFlavor.equals(f)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent component, Transferable transferable) {
        if (!canImport(component, transferable.getTransferDataFlavors())) {
            return false;
        }
        try {
            String text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            editor.setSelectedText(text);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        String text = editor.getSelectedText();
        return text == null ? null : new StringSelection(text);
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        if (action == MOVE && data != null && editor.isEditable()) {
            editor.setSelectedText("");
        }
    }
}
