// Stand-in for the vendor's code editor text painter: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;

import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.tokenmarker.Token;

/**
 * The text area of a code editor: edits the editor's document and paints each line token by
 * token in the colours of the editor's style schema, over the current-line and highlighted-line
 * backgrounds. Each run of text is drawn by {@link #paintPlainLine}, which subclasses may
 * override.
 */
public class CodeEditorPainter extends JTextArea {

    private final CodeEditor codeEditor;

    public CodeEditorPainter(CodeEditor codeEditor) {
        this.codeEditor = codeEditor;
        setUI(new BasicTextAreaUI() {
            @Override
            public View create(Element elem) {
                return new SyntaxView(elem);
            }
        });
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    /** A key stroke that the editor's input handler binds runs its action before the text area's own keys. */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        CodeEditorSettings settings = codeEditor.getSettings();
        Object action = settings == null || settings.getInputHandler() == null ? null : settings.getInputHandler().findAction(ks);
        if (condition == WHEN_FOCUSED && action instanceof Action && ((Action) action).isEnabled()) {
            ((Action) action).actionPerformed(new ActionEvent(codeEditor, ActionEvent.ACTION_PERFORMED, null));
            return true;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /** The height of a line in pixels. */
    public int getLineHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (codeEditor != null) {
            codeEditor.paintLineBackgrounds(g, this);
        }
        boolean opaque = isOpaque();
        setOpaque(false);
        try {
            super.paintComponent(g);
        }
        finally {
            setOpaque(opaque);
        }
    }

    /**
     * Draws a run of a line.
     *
     * @param g the graphics
     * @param x the pixel where the run starts
     * @param y the view line the run is on
     * @param s where the run starts
     * @param e where the run ends
     * @param font the font for the run
     * @param color the colour for the run
     * @param h the height of a line
     * @param v the baseline pixel
     */
    protected void paintPlainLine(Graphics g, int x, int y, CaretPosition s, CaretPosition e, Font font, Color color, int h, int v) {
        String text = codeEditor == null ? "" : codeEditor.getLineText(codeEditor.viewToModelLine(y));
        int from = Math.max(0, Math.min(s.column, text.length()));
        int to = Math.max(from, Math.min(e.column, text.length()));
        if (to <= from) {
            return;
        }
        Segment seg = new Segment(text.toCharArray(), from, to - from);
        g.setFont(font);
        g.setColor(color);
        Utilities.drawTabbedText(seg, x, v, g, tabExpander(x - pixelOfColumn(text, from, font)), from);
    }

    private TabExpander tabExpander(final int lineStartX) {
        return (x, offset) -> {
            FontMetrics fm = getFontMetrics(getFont());
            int tab = Math.max(1, getTabSize() * fm.charWidth(' '));
            int n = (int) ((x - lineStartX) / tab) + 1;
            return lineStartX + n * tab;
        };
    }

    private int pixelOfColumn(String text, int column, Font font) {
        FontMetrics fm = getFontMetrics(font);
        int tab = Math.max(1, getTabSize() * fm.charWidth(' '));
        int x = 0;
        for (int i = 0; i < column && i < text.length(); i++) {
            char c = text.charAt(i);
            x = c == '\t' ? (x / tab + 1) * tab : x + fm.charWidth(c);
        }
        return x;
    }

    /** Paints lines token by token. */
    private class SyntaxView extends PlainView {

        SyntaxView(Element elem) {
            super(elem);
        }

        /** Folded lines take no room. */
        @Override
        public float getPreferredSpan(int axis) {
            float span = super.getPreferredSpan(axis);
            if (axis == Y_AXIS && codeEditor != null) {
                span -= codeEditor.getHiddenLineCount() * getLineHeight();
            }
            return span;
        }

        /** Paints the lines that show, one a view line, leaving out folded ones. */
        @Override
        public void paint(Graphics g, Shape a) {
            if (codeEditor == null || codeEditor.getHiddenLineCount() == 0) {
                super.paint(g, a);
                return;
            }
            Rectangle alloc = a.getBounds();
            Rectangle clip = g.getClipBounds() == null ? alloc : g.getClipBounds();
            int h = getLineHeight();
            int ascent = getFontMetrics(getFont()).getAscent();
            int count = getElement().getElementCount();
            g.setFont(getFont());
            for (int v = Math.max(0, (clip.y - alloc.y) / h); v <= (clip.y + clip.height - alloc.y) / h; v++) {
                int line = codeEditor.viewToModelLine(v);
                if (line >= count) {
                    break;
                }
                drawLine(line, (Graphics2D) g, (float) alloc.x, (float) (alloc.y + v * h + ascent));
            }
        }

        @Override
        public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
            Shape shape = super.modelToView(pos, a, b);
            int line = getElement().getElementIndex(pos);
            int shift = codeEditor == null ? 0 : (line - codeEditor.modelToViewLine(line)) * getLineHeight();
            if (shift == 0 || shape == null) {
                return shape;
            }
            Rectangle r = shape.getBounds();
            r.y -= shift;
            return r;
        }

        @Override
        public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
            if (codeEditor != null && codeEditor.getHiddenLineCount() > 0) {
                int h = getLineHeight();
                int v = Math.max(0, (int) (fy - a.getBounds().y) / h);
                fy += (codeEditor.viewToModelLine(v) - v) * h;
            }
            return super.viewToModel(fx, fy, a, bias);
        }

        @Override
        protected void drawLine(int lineIndex, Graphics2D g, float x, float y) {
            if (codeEditor == null) {
                super.drawLine(lineIndex, g, x, y);
                return;
            }
            String text = codeEditor.getLineText(lineIndex);
            Font base = getFont();
            Color plain = getForeground();
            Token token = codeEditor.getDocument().getTokens(lineIndex);
            int lineHeight = getLineHeight();
            int column = 0;
            int px = (int) x;
            if (token == null) {
                token = new Token(text.length(), Token.NULL);
            }
            while (token != null && token.id != Token.END && column < text.length()) {
                int len = Math.min(token.length, text.length() - column);
                SyntaxStyle style = codeEditor.getStyle(token.id);
                Font font = style == null ? base : style.getStyledFont(base);
                Color color = style == null || style.getForeground() == null || token.id == Token.NULL ? plain : style.getForeground();
                CaretPosition s = new CaretPosition(lineIndex, column);
                CaretPosition e = new CaretPosition(lineIndex, column + len);
                int startX = (int) x + pixelOfColumn(text, column, base);
                int endX = (int) x + pixelOfColumn(text, column + len, base);
                if (style != null && style.getBackground() != null && token.id != Token.NULL) {
                    g.setColor(style.getBackground());
                    g.fillRect(startX, (int) y - g.getFontMetrics(base).getAscent(), endX - startX, lineHeight);
                }
                paintPlainLine(g, startX, codeEditor.modelToViewLine(lineIndex), s, e, font, color, lineHeight, (int) y);
                if (style != null && style.getEffect() != SyntaxStyle.EFFECT_NONE && style.getEffectColor() != null) {
                    paintEffect(g, style, startX, endX, (int) y);
                }
                column += len;
                px = endX;
                token = token.next;
            }
            if (column < text.length()) {
                paintPlainLine(g, (int) x + pixelOfColumn(text, column, base), codeEditor.modelToViewLine(lineIndex),
                        new CaretPosition(lineIndex, column), new CaretPosition(lineIndex, text.length()), base, plain, lineHeight, (int) y);
            }
        }

        private void paintEffect(Graphics2D g, SyntaxStyle style, int x1, int x2, int baseline) {
            g.setColor(style.getEffectColor());
            switch (style.getEffect()) {
                case SyntaxStyle.EFFECT_UNDERLINE:
                    g.drawLine(x1, baseline + 1, x2, baseline + 1);
                    break;
                case SyntaxStyle.EFFECT_WAVED:
                    for (int x = x1; x < x2; x += 4) {
                        g.drawLine(x, baseline + 2, x + 2, baseline);
                        g.drawLine(x + 2, baseline, Math.min(x2, x + 4), baseline + 2);
                    }
                    break;
                case SyntaxStyle.EFFECT_BOX:
                    g.drawRect(x1, baseline - getFontMetrics(getFont()).getAscent(), x2 - x1, getLineHeight() - 1);
                    break;
                case SyntaxStyle.EFFECT_STRIKETHROUGH:
                    g.drawLine(x1, baseline - getFontMetrics(getFont()).getAscent() / 2, x2, baseline - getFontMetrics(getFont()).getAscent() / 2);
                    break;
                default:
                    break;
            }
        }
    }

    /** The pixel rectangle of a line. */
    Rectangle lineRectangle(int line) {
        try {
            Element e = getDocument().getDefaultRootElement().getElement(line);
            Rectangle r = modelToView(e.getStartOffset());
            return r == null ? null : new Rectangle(0, r.y, getWidth(), r.height);
        }
        catch (BadLocationException | RuntimeException ex) {
            return null;
        }
    }
}
