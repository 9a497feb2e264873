// Stand-in for the vendor's collapsible pane title bar: a small working replacement on Swing.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.jidesoft.pane.CollapsiblePane;

/**
 * The title bar of a collapsible pane: icon and title (or the pane's title label component),
 * the pane's title component and an expand/collapse button. A click on the title toggles the
 * pane when the pane allows it.
 */
public class BasicCollapsiblePaneTitlePane extends JPanel {

    private final CollapsiblePane pane;
    private final JLabel label = new JLabel();
    private final JButton expandButton = new JButton();
    private final JPanel trailing = new JPanel(new BorderLayout());

    public BasicCollapsiblePaneTitlePane(CollapsiblePane pane) {
        super(new BorderLayout(4, 0));
        this.pane = pane;
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        trailing.setOpaque(false);
        expandButton.setFocusable(false);
        expandButton.setBorderPainted(false);
        expandButton.setContentAreaFilled(false);
        expandButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        expandButton.addActionListener(e -> pane.getToggleAction().actionPerformed(e));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (pane.isCollapseOnTitleClick()) {
                    pane.getToggleAction().actionPerformed(null);
                }
            }
        });
        pane.addPropertyChangeListener(e -> refresh());
        refresh();
    }

    /** Rebuilds the title bar from the pane's settings. */
    protected void refresh() {
        removeAll();
        if (pane.getTitleLabelComponent() != null) {
            add(pane.getTitleLabelComponent(), BorderLayout.CENTER);
        }
        else {
            label.setText(pane.getTitle());
            label.setIcon(pane.getIcon());
            label.setFont(getFont() == null ? null : getFont().deriveFont(pane.isEmphasized() ? Font.BOLD : Font.PLAIN));
            add(label, BorderLayout.CENTER);
        }
        trailing.removeAll();
        if (pane.getTitleComponent() != null) {
            trailing.add(pane.getTitleComponent(), BorderLayout.CENTER);
        }
        expandButton.setText(pane.isCollapsed() ? "\u25b8" : "\u25be");
        expandButton.setVisible(pane.isShowExpandButton() && pane.isCollapsible());
        trailing.add(expandButton, BorderLayout.EAST);
        add(trailing, BorderLayout.EAST);
        setOpaque(pane.isTitlePaneOpaque());
        revalidate();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (label != null) {
            label.setFont(font);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            paintTitleBackground(g);
        }
    }

    /** Fills the title bar background. */
    protected void paintTitleBackground(Graphics g) {
        Color c = UIManager.getColor("Panel.background");
        g.setColor(c == null ? getBackground() : c.darker());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
