// Stand-in for the vendor's code folding margin: a small working replacement on Swing.
package com.jidesoft.editor.margin;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;

/**
 * The margin with the handles of the editor's folding spans; clicking the handle at the start
 * of a span folds or unfolds it.
 */
public class CodeFoldingMargin extends AbstractMargin implements MouseListener, MouseMotionListener {

    private DefaultCodeFoldingPainter codeFoldingPainter = new DefaultCodeFoldingPainter();

    public CodeFoldingMargin(CodeEditor codeEditor) {
        super(codeEditor);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public DefaultCodeFoldingPainter getCodeFoldingPainter() {
        return codeFoldingPainter;
    }

    public void setCodeFoldingPainter(DefaultCodeFoldingPainter codeFoldingPainter) {
        this.codeFoldingPainter = codeFoldingPainter;
        revalidate();
        repaint();
    }

    @Override
    public int getPreferredWidth() {
        return codeFoldingPainter.getPreferredWidth();
    }

    @Override
    protected void paintMargin(Graphics g) {
        CodeEditor editor = getCodeEditor();
        codeFoldingPainter.paintBackground(this, g, new Rectangle(0, 0, getWidth(), getHeight()));
        if (editor == null) {
            return;
        }
        int lineHeight = editor.getPainter().getLineHeight();
        for (FoldingSpan span : editor.getFoldingModel().getFoldingSpans()) {
            paintFolding(g, span, lineHeight);
        }
    }

    /** Paints the handles of one span. */
    protected void paintFolding(Graphics g, FoldingSpan span, int lineHeight) {
        CodeEditor editor = getCodeEditor();
        int start = editor.modelToViewLine(editor.getLineNumber(span.getStartOffset()));
        int end = editor.modelToViewLine(editor.getLineNumber(Math.max(span.getStartOffset(), span.getEndOffset() - 1)));
        Rectangle startRect = new Rectangle(0, editor.lineToY(start), getWidth(), lineHeight);
        if (!span.isExpanded()) {
            codeFoldingPainter.paintCollapsedFolding(this, g, span, startRect, 0);
            return;
        }
        if (end <= start) {
            codeFoldingPainter.paintExpandedFolding(this, g, span, startRect, 0);
            return;
        }
        Rectangle endRect = new Rectangle(0, editor.lineToY(end), getWidth(), lineHeight);
        int top = codeFoldingPainter.paintFoldingStart(this, g, span, startRect, 0);
        int bottom = codeFoldingPainter.paintFoldingEnd(this, g, span, endRect, 0);
        codeFoldingPainter.paintFoldingLine(this, g, span, new Rectangle(0, top, getWidth(), Math.max(0, bottom - top)), 0);
    }

    /** The span whose start line is at a pixel y, or null. */
    protected FoldingSpan getFoldingSpanAt(int y) {
        CodeEditor editor = getCodeEditor();
        int line = editor.viewToModelLine(editor.yToLine(y));
        FoldingModel model = editor.getFoldingModel();
        for (FoldingSpan span : model.getFoldingSpans()) {
            if (editor.getLineNumber(span.getStartOffset()) == line) {
                return span;
            }
        }
        return null;
    }

    public void mousePressed(MouseEvent e) {
        if (getCodeEditor() == null) {
            return;
        }
        FoldingSpan span = getFoldingSpanAt(e.getY());
        if (span != null) {
            span.setExpanded(!span.isExpanded());
            repaint();
            getCodeEditor().repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }
}
