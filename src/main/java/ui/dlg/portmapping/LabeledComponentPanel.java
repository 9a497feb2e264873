/*
 * Shows an optional icon label beside a component in one row, centered vertically, and sets the
 * component's foreground to gray. init rebuilds the whole layout, so setComponent replaces the
 * component, rebuilds, then revalidates and repaints.
 */
package ui.dlg.portmapping;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import ui.e.icon.Icons;


public class LabeledComponentPanel extends JXPanel {

    private JComponent component;

    public LabeledComponentPanel(JComponent component) {
        super(new BorderLayout());
        this.component = component;
        this.component.setForeground(Color.gray);
        // Because init runs from the constructor, an override of getLabelSource runs before the
        // subclass's own fields are set.
        init();
    }

    private void init() {
        // removeAll lets init be called again without stacking old rows.
        removeAll();
        JPanel wrap = new JPanel();
        wrap.setLayout(new BoxLayout(wrap, BoxLayout.PAGE_AXIS));
        JXPanel lineWrap = new JXPanel();
        lineWrap.setLayout(new BoxLayout(lineWrap, BoxLayout.LINE_AXIS));
        JComponent labelComponent = createHeaderLabel();
        if (labelComponent != null) {
            lineWrap.add(labelComponent);
        }
        // The spacer is 9 pixels wide; its height comes from lineWrap, which has not been laid out
        // yet and so is 0.
        lineWrap.add(Box.createRigidArea(new Dimension(9, lineWrap.getHeight())));
        if (component != null) {
            lineWrap.add(component);
        }
        // Glue above and below the row keeps it vertically centered.
        wrap.add(Box.createVerticalGlue());
        wrap.add(lineWrap);
        wrap.add(Box.createVerticalGlue());
        add(wrap, BorderLayout.CENTER);
    }

    public void setComponent(JComponent component) {
        // A null component is ignored and the current one stays.
        if (component != null) {
            this.component = component;
            this.component.setForeground(Color.gray);
            init();
            revalidate();
            repaint();
        }
    }

    private JComponent createHeaderLabel() {
        // No label is made when getLabelSource returns null.
        return this.getLabelSource() != null ? new JXLabel(this.getLabelSource().getLabelIcon()) : null;
    }

    // Subclasses may supply the source of the header label; there is none by default.
    protected Icons getLabelSource() {
        return null;
    }
}
