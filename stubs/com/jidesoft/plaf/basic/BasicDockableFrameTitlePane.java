// Stand-in for the vendor's dockable frame title bar: a small working replacement on Swing.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

/**
 * The title bar of a dockable frame: icon and title, an optional extra component, and the
 * close, auto-hide, maximize and float buttons the frame makes available, in the frame's order.
 * A right click opens the manager's context menu; a double click runs the manager's double-click
 * action.
 */
public class BasicDockableFrameTitlePane extends JPanel {

    private final DockableFrame frame;
    private final JLabel titleLabel = new JLabel();
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
    private JComponent titleBarComponent;
    private JComponent titleLabelComponent;

    public BasicDockableFrameTitlePane(DockableFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 2));
        buttons.setOpaque(false);
        add(titleLabel, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                DockingManager manager = BasicDockableFrameTitlePane.this.frame.getDockingManager();
                if (manager == null) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    manager.showContextMenu(e.getComponent(), e.getPoint(), BasicDockableFrameTitlePane.this.frame, false);
                }
                else if (e.getClickCount() == 2) {
                    manager.handleDoubleClick(BasicDockableFrameTitlePane.this.frame);
                }
                else {
                    manager.activateFrame(BasicDockableFrameTitlePane.this.frame.getKey());
                }
            }
        };
        addMouseListener(mouse);
        titleLabel.addMouseListener(mouse);
        refresh();
    }

    /** The frame this title bar belongs to. */
    public DockableFrame getDockableFrame() {
        return frame;
    }

    /** Shows a component in place of the title text; null for the text. */
    public void setTitleLabelComponent(JComponent component) {
        remove(titleLabel);
        if (titleLabelComponent != null) {
            remove(titleLabelComponent);
        }
        titleLabelComponent = component;
        add(component == null ? titleLabel : component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Shows a component between the title and the buttons. */
    public void setTitleBarComponent(JComponent component) {
        if (titleBarComponent != null) {
            buttons.remove(titleBarComponent);
        }
        titleBarComponent = component;
        refresh();
    }

    /** Rebuilds title, icon and buttons from the frame's current settings. */
    public void refresh() {
        if (frame == null) {
            return;
        }
        titleLabel.setText(frame.getTitle());
        titleLabel.setIcon(frame.getFrameIcon());
        DockingManager manager = frame.getDockingManager();
        setVisible(frame.isShowTitleBar() && (manager == null || manager.isShowTitleBar() || frame.isFloated()));
        boolean active = frame.isActive();
        Color bg = UIManager.getColor(active ? "InternalFrame.activeTitleBackground" : "InternalFrame.inactiveTitleBackground");
        Color fg = UIManager.getColor(active ? "InternalFrame.activeTitleForeground" : "InternalFrame.inactiveTitleForeground");
        if (bg != null) {
            setBackground(bg);
        }
        if (fg != null) {
            titleLabel.setForeground(fg);
        }
        buttons.removeAll();
        if (titleBarComponent != null) {
            buttons.add(titleBarComponent);
        }
        int available = frame.getAvailableButtons();
        for (int button : frame.getButtonsOrder()) {
            if ((available & button) == 0) {
                continue;
            }
            Action action = actionFor(button);
            if (action != null) {
                JButton b = new JButton(action);
                b.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
                b.setFocusable(false);
                b.setMargin(new java.awt.Insets(0, 2, 0, 2));
                b.setBorderPainted(false);
                b.setContentAreaFilled(false);
                buttons.add(b);
            }
        }
        revalidate();
        repaint();
    }

    private Action actionFor(int button) {
        switch (button) {
            case DockableFrame.BUTTON_CLOSE:
                return frame.isHidable() ? frame.getCloseAction() : null;
            case DockableFrame.BUTTON_AUTOHIDE:
                return frame.isAutohidable() && !frame.isFloated() ? frame.getAutohideAction() : null;
            case DockableFrame.BUTTON_MAXIMIZE:
                return frame.isMaximizable() && !frame.isFloated() ? frame.getMaximizeAction() : null;
            case DockableFrame.BUTTON_FLOATING:
                return frame.isFloatable() ? frame.getFloatingAction(true) : null;
            default:
                return null;
        }
    }
}
