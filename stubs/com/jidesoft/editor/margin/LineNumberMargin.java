// Stand-in for the vendor's line number margin: a small working replacement on Swing.
package com.jidesoft.editor.margin;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import com.jidesoft.editor.CodeEditor;

/**
 * Shows line numbers (from 1) right-aligned beside the lines.
 */
public class LineNumberMargin extends AbstractLineMargin {

    public LineNumberMargin(CodeEditor codeEditor) {
        super(codeEditor);
    }

    @Override
    public int getPreferredWidth() {
        CodeEditor editor = getCodeEditor();
        FontMetrics fm = getFontMetrics(editor.getPainter().getFont());
        int digits = Math.max(3, String.valueOf(editor.getLineCount()).length());
        return digits * fm.charWidth('0') + 10;
    }

    @Override
    public void paintLineMargin(Graphics g, Rectangle rectangle, int line) {
        CodeEditor editor = getCodeEditor();
        g.setFont(editor.getPainter().getFont());
        FontMetrics fm = g.getFontMetrics();
        String text = String.valueOf(line + 1);
        g.setColor(Color.GRAY);
        g.drawString(text, rectangle.x + rectangle.width - fm.stringWidth(text) - 5, rectangle.y + fm.getAscent());
    }
}
