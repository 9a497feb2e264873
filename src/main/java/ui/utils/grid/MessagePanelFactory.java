package ui.utils.grid;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJideButton;

/**
 * Builds the message shown in place of an empty table: a row of labels with small buttons and
 * links inside it, such as "Press the [+] button to add runs".
 */
public class MessagePanelFactory {

    private static final Color LINK_COLOR = new Color(0x1a, 0x5f, 0xb4);

    private MessagePanelFactory() {
    }

    /** A transparent row that the parts of a message are added to. */
    public static JPanel createPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setOpaque(false);
        return panel;
    }

    /** A part of the message text. */
    public static JComponent createLabel(String text) {
        return new JLabel(text);
    }

    /** A small icon button inside the message, named and described by the resource. */
    public static JComponent createIconButtonPanel(Icons icon, String name, Resource2 description, ActionListener listener) {
        ResourceJideButton button = new ResourceJideButton(icon, name, description);
        if (listener != null) {
            button.addActionListener(listener);
        }
        JPanel panel = createPanel();
        panel.add(button);
        return panel;
    }

    /**
     * A link inside the message that runs the listener.
     *
     * @param resource names the button; may be null
     * @param bordered whether the button is drawn as a button rather than as a link
     */
    public static JComponent createEnabledButton(String text, Resource2 resource, boolean bordered, ActionListener listener) {
        JButton button = new JButton(text);
        if (resource != null) {
            button.setName(resource.getComponentName());
        }
        if (!bordered) {
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);
            button.setMargin(new java.awt.Insets(0, 0, 0, 0));
            button.setForeground(LINK_COLOR);
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        if (listener != null) {
            button.addActionListener(listener);
        }
        return button;
    }
}
