// Stand-in for the vendor's editor line margin: a small working replacement on Swing.
package com.jidesoft.editor.margin;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.jidesoft.editor.CodeEditor;

/**
 * A margin painted line by line: {@link #paintLineMargin} is called with the rectangle of each
 * visible line, and tooltips come from {@link #getToolTipText(int)}.
 */
public abstract class AbstractLineMargin extends AbstractMargin {

    protected AbstractLineMargin(CodeEditor codeEditor) {
        super(codeEditor);
        setToolTipText("");
    }

    /** Paints the margin beside one line. */
    public abstract void paintLineMargin(Graphics g, Rectangle rectangle, int line);

    /** The tooltip beside a line, or null. */
    public String getToolTipText(int line) {
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        CodeEditor editor = getCodeEditor();
        if (editor == null) {
            return null;
        }
        int line = editor.viewToModelLine(editor.yToLine(event.getY()));
        return line < editor.getLineCount() ? getToolTipText(line) : null;
    }

    @Override
    protected void paintMargin(Graphics g) {
        CodeEditor editor = getCodeEditor();
        if (editor == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        int height = editor.getPainter().getLineHeight();
        int first = editor.yToLine(clip.y);
        int last = Math.min(editor.getLineCount() - 1, editor.yToLine(clip.y + clip.height));
        for (int view = first; view <= last; view++) {
            int line = editor.viewToModelLine(view);
            paintLineMargin(g, new Rectangle(0, editor.lineToY(view), getWidth(), height), line);
        }
    }
}
