/*
 * Stand-in for the vendor's string array combo box: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A combo box whose value is an array of strings: the box shows them separated by semicolons and
 * the popup edits them one per line.
 */
public class StringArrayExComboBox extends ExComboBox {
    private static final String SEPARATOR = ";";

    public StringArrayExComboBox() {
        super(DROPDOWN);
        setType(String[].class);
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof String[]) {
            return String.join(SEPARATOR, (String[]) value);
        }
        return value == null ? "" : value.toString();
    }

    @Override
    protected Object fromString(String text) {
        return split(text, SEPARATOR);
    }

    private static String[] split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            for (String part : text.split(java.util.regex.Pattern.quote(separator), -1)) {
                String p = part.trim();
                if (!p.isEmpty()) {
                    parts.add(p);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    @Override
    public PopupPanel createPopupComponent() {
        ButtonPopupPanel panel = new ButtonPopupPanel(getDefaultOKAction(), getDefaultCancelAction());
        JTextArea area = new JTextArea(6, 20);
        Object value = getSelectedItem();
        if (value instanceof String[]) {
            area.setText(String.join("\n", (String[]) value));
        }
        area.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            private void update() {
                panel.setSelectedObject(split(area.getText(), "\n"));
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }
        });
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        panel.add(panel.createButtonPanel(javax.swing.SwingConstants.RIGHT), BorderLayout.SOUTH);
        panel.setDefaultFocusComponent(area);
        return panel;
    }
}
