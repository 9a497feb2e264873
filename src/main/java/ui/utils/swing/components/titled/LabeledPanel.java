package ui.utils.swing.components.titled;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.plaf.TitledPanelUI;

import ui.utils.swing.borders.PanelBorder;
import ui.utils.swing.theme.ThemeColors;

/**
 * Titled section: a title bar over a content area, in the program's colors.
 */
public class LabeledPanel extends JXTitledPanel {

    /** The height the title bar is given, in pixels; 0 leaves it to the title's font. */
    protected int titleHeight;

    private MouseAdapter collapseListener;

    public LabeledPanel(String title) {
        this(title, true, true);
    }

    public LabeledPanel(String title, Container content) {
        this(title, content, true, true);
    }

    /**
     * @param border frame the section
     * @param draw paint the title bar background; without it the title sits on the panel color
     */
    public LabeledPanel(String title, boolean border, boolean draw) {
        this(title, new JPanel(new BorderLayout()), border, draw);
    }

    public LabeledPanel(String title, Component content, boolean border, boolean draw) {
        super(title, asContainer(content));
        setBorder(border ? new PanelBorder() : null);
        if (draw) {
            setTitlePainter(ThemeColors.getTitlePainter());
        } else {
            setTitlePainter(new MattePainter(ThemeColors.getPanelBackground()));
        }
        setTitleForeground(ThemeColors.getTitleForeground());
    }

    private static Container asContainer(Component content) {
        if (content instanceof Container) {
            return (Container) content;
        }
        JPanel holder = new JPanel(new BorderLayout());
        if (content != null) {
            holder.add(content, BorderLayout.CENTER);
        }
        return holder;
    }

    /**
     * With collapsible set, a click on the title hides or shows the content.
     */
    public void setCollapsible(boolean collapsible) {
        if (collapsible && collapseListener == null) {
            collapseListener = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    Container content = getContentContainer();
                    if (content != null && e.getY() < content.getY()) {
                        content.setVisible(!content.isVisible());
                        revalidate();
                    }
                }
            };
            addMouseListener(collapseListener);
        } else if (!collapsible && collapseListener != null) {
            removeMouseListener(collapseListener);
            collapseListener = null;
        }
    }

    /** Shows or hides the title bar above the content. */
    public void setTitleBarVisible(boolean visible) {
        if (getUI() instanceof TitledPanelUI && ((TitledPanelUI) getUI()).getTitleBar() != null) {
            ((TitledPanelUI) getUI()).getTitleBar().setVisible(visible);
        }
    }

    /** Fixes the preferred height, keeping the preferred width. */
    public void setPreferredHeight(int height) {
        setPreferredSize(new Dimension(getPreferredSize().width, height));
    }

    /** Replaces the content below the title. */
    public void setContent(Component content) {
        setContentContainer(asContainer(content));
    }

    /** Shows the section as selected or not, and as holding an error or not. */
    public void setSelected(boolean selected, boolean error) {
        setSelectedStyle(selected, error);
    }

    /**
     * Restyles the title bar for the selection and error state; subclasses pick their own
     * painters.
     */
    protected void setSelectedStyle(boolean selected, boolean error) {
        setTitlePainter(selected ? ThemeColors.getActivePainter() : ThemeColors.getTitlePainter());
        setTitleForeground(error ? ThemeColors.getErrorColor() : (selected ? Color.BLACK : ThemeColors.getTitleForeground()));
    }
}
