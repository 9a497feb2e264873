// Stand-in for the vendor's editor margin: a small working replacement on Swing.
package com.jidesoft.editor.margin;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.jidesoft.editor.CodeEditor;

/**
 * A margin beside an editor's text, as tall as the text; subclasses paint it in
 * {@link #paintMargin}.
 */
public abstract class AbstractMargin extends JComponent {

    private final CodeEditor codeEditor;

    protected AbstractMargin(CodeEditor codeEditor) {
        this.codeEditor = codeEditor;
        setOpaque(true);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    /** The width the margin asks for. */
    public abstract int getPreferredWidth();

    @Override
    public Dimension getPreferredSize() {
        int h = codeEditor == null ? 0 : codeEditor.getPainter().getPreferredSize().height;
        return new Dimension(getPreferredWidth(), h);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(codeEditor != null ? codeEditor.getPainter().getBackground() : getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        paintMargin(g);
    }

    /** Paints the margin's content. */
    protected abstract void paintMargin(Graphics g);
}
