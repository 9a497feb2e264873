// Stand-in for the vendor's text wizard page: a small working replacement on Swing.
package com.jidesoft.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A wizard page whose content is a column of texts, gaps and components, added with the add
 * methods before the page is first shown.
 */
public abstract class DefaultWizardPage extends AbstractWizardPage {

    private final List<Component> items = new ArrayList<>();
    private JPanel contentPane;

    protected DefaultWizardPage(String title) {
        super(title);
    }

    protected DefaultWizardPage(String title, String description) {
        super(title, description);
    }

    protected DefaultWizardPage(String title, Icon icon) {
        super(title, icon);
    }

    protected DefaultWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    /** Builds a column of what was added, then calls {@link #initContentPane()}. */
    @Override
    public JComponent createWizardContent() {
        contentPane = new JPanel();
        contentPane.setOpaque(false);
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(getContentThickBorder());
        for (int i = 0; i < items.size(); i++) {
            contentPane.add(items.get(i));
        }
        items.clear();
        initContentPane();
        return contentPane;
    }

    /** Where subclasses add their texts and components. */
    protected void initContentPane() {
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    /** Adds a wrapping text. */
    public void addText(String text) {
        addText(text, null);
    }

    /** Adds a wrapping text in a font. */
    public void addText(String text, Font font) {
        JTextArea area = new JTextArea(text);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setBorder(null);
        if (font != null) {
            area.setFont(font);
        }
        else {
            area.setFont(javax.swing.UIManager.getFont("Label.font"));
        }
        addComponent(area);
    }

    /** Adds a vertical gap. */
    public void addSpace() {
        addComponent(Box.createVerticalStrut(WizardStyle.getDefaults().getInt("Wizard.gap") > 0 ? WizardStyle.getInt("Wizard.gap") : 10));
    }

    public void addComponent(Component component) {
        addComponent(component, false);
    }

    /** Adds a component; with {@code fill} it takes the remaining height. */
    public void addComponent(Component component, boolean fill) {
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        if (!fill && component instanceof JTextArea) {
            // A wrapping text is as tall as its lines at the page's width, known only once laid out.
            JPanel row = new JPanel(new java.awt.BorderLayout()) {
                @Override
                public Dimension getMaximumSize() {
                    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
                }
            };
            row.setOpaque(false);
            row.setAlignmentX(Component.LEFT_ALIGNMENT);
            row.add(component);
            component = row;
        }
        else if (!fill && component instanceof JComponent && !(component instanceof Box.Filler)) {
            JComponent c = (JComponent) component;
            c.setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
        }
        if (contentPane != null) {
            contentPane.add(component);
            contentPane.revalidate();
        }
        else {
            items.add(component);
        }
    }
}
