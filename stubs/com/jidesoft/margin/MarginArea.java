// Stand-in for the vendor's editor margin area: a small working replacement on Swing.
package com.jidesoft.margin;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jidesoft.editor.CodeEditor;

/**
 * The strip beside an editor's text holding its margins (line numbers, folding handles,
 * breakpoints ...) side by side.
 */
public class MarginArea extends JPanel {

    private final CodeEditor codeEditor;

    public MarginArea(CodeEditor codeEditor) {
        this.codeEditor = codeEditor;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    /** Adds a margin after the others. */
    public void addMargin(JComponent margin) {
        super.add(margin);
        revalidate();
        repaint();
    }

    /** Adds a margin at a position among the others. */
    public void addMargin(JComponent margin, int index) {
        super.add(margin, Math.max(0, Math.min(index, getComponentCount())));
        revalidate();
        repaint();
    }

    public void removeMargin(JComponent margin) {
        super.remove(margin);
        revalidate();
        repaint();
    }

    @Override
    public Component add(Component comp) {
        Component c = super.add(comp);
        revalidate();
        return c;
    }

    @Override
    public void remove(Component comp) {
        super.remove(comp);
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        for (Component c : getComponents()) {
            if (c.isVisible()) {
                width += c.getPreferredSize().width;
            }
        }
        int height = codeEditor == null ? 0 : codeEditor.getPainter().getPreferredSize().height;
        return new Dimension(width, height);
    }
}
