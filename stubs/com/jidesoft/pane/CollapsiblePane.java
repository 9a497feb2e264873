// Stand-in for the vendor's collapsible pane: a small working replacement on Swing.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneUI;

/**
 * A panel with a title bar whose button (or a click on the title) shows or hides the content
 * pane. Components added to the pane go to its content pane. The title bar comes from the UI
 * delegate.
 */
public class CollapsiblePane extends JPanel {

    /** Title bar styles. */
    public static final int DROPDOWN_STYLE = 0;
    public static final int TREE_STYLE = 1;
    public static final int PLAIN_STYLE = 2;

    private String title;
    private Icon icon;
    private Container contentPane;
    private boolean collapsed;
    private boolean showTitleBar = true;
    private boolean collapsible = true;
    private boolean collapseOnTitleClick = true;
    private boolean showExpandButton = true;
    private boolean emphasized;
    private boolean contentBorderVisible = true;
    private boolean titlePaneOpaque = true;
    private boolean focusPainted = true;
    private int style = DROPDOWN_STYLE;
    private Component titleComponent;
    private JComponent titleLabelComponent;
    private boolean installing;
    private final EventListenerList paneListeners = new EventListenerList();
    private final Action toggleAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isCollapsible()) {
                collapse(!isCollapsed());
            }
        }
    };

    public CollapsiblePane() {
        this("", null);
    }

    public CollapsiblePane(String title) {
        this(title, null);
    }

    public CollapsiblePane(String title, Icon icon) {
        this.title = title;
        this.icon = icon;
        installing = true;
        try {
            super.setLayout(new BorderLayout());
            JPanel content = new JPanel(new BorderLayout());
            content.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            contentPane = content;
            super.addImpl(contentPane, BorderLayout.CENTER, -1);
        }
        finally {
            installing = false;
        }
        updateUI();
    }

    @Override
    public void updateUI() {
        if (contentPane == null) {
            return;
        }
        setUI(new BasicCollapsiblePaneUI());
    }

    /** Installs a UI delegate; it builds the title pane. */
    public void setUI(CollapsiblePaneUI ui) {
        installing = true;
        try {
            super.setUI(ui);
        }
        finally {
            installing = false;
        }
        if (ui != null && ui.getTitlePane() != null) {
            ui.getTitlePane().setVisible(showTitleBar);
        }
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /**
     * @param show false to hide the title bar, leaving the content alone
     */
    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
        if (ui instanceof CollapsiblePaneUI && ((CollapsiblePaneUI) ui).getTitlePane() != null) {
            ((CollapsiblePaneUI) ui).getTitlePane().setVisible(show);
        }
        revalidate();
        repaint();
    }

    /** Lets the UI delegate add its title pane to the pane itself. */
    public void addChrome(Component c, Object constraints) {
        installing = true;
        try {
            super.addImpl(c, constraints, -1);
        }
        finally {
            installing = false;
        }
    }

    /** Lets the UI delegate take its title pane out of the pane. */
    public void removeChrome(Component c) {
        super.remove(c);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (installing || contentPane == null) {
            super.addImpl(comp, constraints, index);
        }
        else {
            contentPane.add(comp, constraints, index);
        }
    }

    @Override
    public void setLayout(LayoutManager mgr) {
        if (installing || contentPane == null) {
            super.setLayout(mgr);
        }
        else {
            contentPane.setLayout(mgr);
        }
    }

    @Override
    public void remove(Component comp) {
        if (contentPane != null && comp.getParent() == contentPane) {
            contentPane.remove(comp);
        }
        else {
            super.remove(comp);
        }
    }

    @Override
    public void removeAll() {
        if (contentPane != null) {
            contentPane.removeAll();
        }
    }

    public Container getContentPane() {
        return contentPane;
    }

    /** Replaces the content pane. */
    public void setContentPane(Container contentPane) {
        if (this.contentPane != null) {
            super.remove(this.contentPane);
        }
        this.contentPane = contentPane;
        installing = true;
        try {
            super.addImpl(contentPane, BorderLayout.CENTER, -1);
        }
        finally {
            installing = false;
        }
        contentPane.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        firePropertyChange("icon", old, icon);
    }

    /**
     * @return the icon of the title bar, which is the pane's icon
     */
    public Icon getTitleIcon() {
        return getIcon();
    }

    public void setTitleIcon(Icon icon) {
        setIcon(icon);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        collapse(collapsed);
    }

    /** Collapses or expands the pane, telling the listeners before and after. */
    public void collapse(boolean collapse) {
        if (collapse == collapsed) {
            return;
        }
        fire(collapse ? CollapsiblePaneEvent.PANE_COLLAPSING : CollapsiblePaneEvent.PANE_EXPANDING);
        collapsed = collapse;
        if (contentPane != null) {
            contentPane.setVisible(!collapse);
        }
        firePropertyChange("collapsed", !collapse, collapse);
        revalidate();
        repaint();
        fire(collapse ? CollapsiblePaneEvent.PANE_COLLAPSED : CollapsiblePaneEvent.PANE_EXPANDED);
    }

    /** The action that flips between collapsed and expanded. */
    public Action getToggleAction() {
        return toggleAction;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        firePropertyChange("collapsible", !collapsible, collapsible);
    }

    public boolean isCollapseOnTitleClick() {
        return collapseOnTitleClick;
    }

    public void setCollapseOnTitleClick(boolean collapseOnTitleClick) {
        this.collapseOnTitleClick = collapseOnTitleClick;
    }

    public boolean isShowExpandButton() {
        return showExpandButton;
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
        firePropertyChange("showExpandButton", !showExpandButton, showExpandButton);
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        firePropertyChange("emphasized", !emphasized, emphasized);
    }

    public void setContentBorderVisible(boolean contentBorderVisible) {
        this.contentBorderVisible = contentBorderVisible;
        if (contentPane instanceof JComponent && !contentBorderVisible) {
            ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder());
        }
    }

    public boolean isTitlePaneOpaque() {
        return titlePaneOpaque;
    }

    public void setTitlePaneOpaque(boolean titlePaneOpaque) {
        this.titlePaneOpaque = titlePaneOpaque;
        firePropertyChange("titlePaneOpaque", !titlePaneOpaque, titlePaneOpaque);
    }

    public void setFocusPainted(boolean focusPainted) {
        this.focusPainted = focusPainted;
    }

    /** One of {@link #DROPDOWN_STYLE}, {@link #TREE_STYLE} and {@link #PLAIN_STYLE}. */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        int old = this.style;
        this.style = style;
        firePropertyChange("style", old, style);
    }

    /** A component shown at the end of the title bar. */
    public Component getTitleComponent() {
        return titleComponent;
    }

    public void setTitleComponent(Component titleComponent) {
        Component old = this.titleComponent;
        this.titleComponent = titleComponent;
        firePropertyChange("titleComponent", old, titleComponent);
    }

    /** A component shown in place of the title text; null for the text. */
    public JComponent getTitleLabelComponent() {
        return titleLabelComponent;
    }

    public void setTitleLabelComponent(JComponent titleLabelComponent) {
        JComponent old = this.titleLabelComponent;
        this.titleLabelComponent = titleLabelComponent;
        firePropertyChange("titleLabelComponent", old, titleLabelComponent);
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
        paneListeners.add(CollapsiblePaneListener.class, listener);
    }

    private void fire(int id) {
        CollapsiblePaneEvent event = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener l : paneListeners.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
                case CollapsiblePaneEvent.PANE_EXPANDING: l.paneExpanding(event); break;
                case CollapsiblePaneEvent.PANE_EXPANDED: l.paneExpanded(event); break;
                case CollapsiblePaneEvent.PANE_COLLAPSING: l.paneCollapsing(event); break;
                default: l.paneCollapsed(event); break;
            }
        }
    }
}
