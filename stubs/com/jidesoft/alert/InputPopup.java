// Stand-in for the vendor's input popup: a small working replacement on Swing.
package com.jidesoft.alert;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A small popup asking for one line of text: a title, a text field and a status line under it.
 * Escape closes it; what Enter does is up to the text field's action listeners.
 */
public class InputPopup extends Alert {

    private final JLabel titleLabel = new JLabel();
    private final JTextField textField = new JTextField(20);
    private final JLabel statusLabel = new JLabel();

    /**
     * @param title the title line
     * @param message the status line shown under the field
     * @param value the initial text of the field, or an icon shown by the title
     */
    public InputPopup(String title, String message, Object value) {
        titleLabel.setText(title);
        statusLabel.setText(message);
        if (value instanceof Icon) {
            titleLabel.setIcon((Icon) value);
        }
        else if (value != null) {
            textField.setText(value.toString());
            textField.selectAll();
        }
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(textField, BorderLayout.CENTER);
        panel.add(statusLabel, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hidePopup");
        textField.getActionMap().put("hidePopup", new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                hidePopup();
            }
        });
        setDefaultFocusComponent(textField);
    }

    public JTextField getTextField() {
        return textField;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }
}
