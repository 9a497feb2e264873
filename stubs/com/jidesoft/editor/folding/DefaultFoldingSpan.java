// Stand-in for the vendor's folding span: a small working replacement on Swing.
package com.jidesoft.editor.folding;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

import com.jidesoft.editor.CodeEditor;

/**
 * A folding span of an editor whose ends follow edits of the text.
 */
public class DefaultFoldingSpan implements FoldingSpan {

    private final CodeEditor editor;
    private Position start;
    private Position end;
    private final String description;
    private boolean expanded = true;
    private DefaultFoldingModel model;

    public DefaultFoldingSpan(CodeEditor editor, int startOffset, int endOffset) {
        this(editor, startOffset, endOffset, "...");
    }

    public DefaultFoldingSpan(CodeEditor editor, int startOffset, int endOffset, String description) {
        this.editor = editor;
        this.description = description;
        try {
            start = editor.getDocument().createPosition(Math.max(0, startOffset));
            end = editor.getDocument().createPosition(Math.max(0, Math.min(endOffset, editor.getDocument().getLength())));
        }
        catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public CodeEditor getCodeEditor() {
        return editor;
    }

    public int getStartOffset() {
        return start.getOffset();
    }

    public int getEndOffset() {
        return end.getOffset();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (model != null) {
                model.spanChanged(this, expanded ? FoldingSpanEvent.SPAN_EXPANDED : FoldingSpanEvent.SPAN_COLLAPSED);
            }
        }
    }

    public String getDescription() {
        return description;
    }

    void setModel(DefaultFoldingModel model) {
        this.model = model;
    }
}
