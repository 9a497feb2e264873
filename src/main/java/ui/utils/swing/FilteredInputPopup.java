/*
 * Shows a popup that asks for one line of text and can limit which characters it accepts and how
 * long the text may be. A key listener on the popup's text field turns an Enter release into an
 * action event followed by the overridable onInputConfirmed hook. A filtering document replaces
 * the field's document only when a character set or a positive size is given.
 */
package ui.utils.swing;

import com.jidesoft.alert.InputPopup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;

public class FilteredInputPopup extends InputPopup implements ResourceHolder {

    private Resource2 m_resource;

    public FilteredInputPopup(String title, String message, Object icon, Resource2 resource) {
        super(title, message, icon);
        // Passing -1 as the size and no character set leaves the field's own document in place.
        configureField(resource, null, -1);
    }

    public FilteredInputPopup(String title, String message, Object icon, String allowedChars, int maxSize, Resource2 resource) {
        super(title, message, icon);
        configureField(resource, allowedChars, maxSize);
    }

    private void configureField(Resource2 resource, String allowedChars, int maxSize) {
        final JTextField textField = this.getTextField();
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Consuming Enter on press as well keeps the press from reaching other handlers,
                // so confirmation happens once, on release.
                if (ComponentUtils.isEnterKeyCode(e)) {
                    e.consume();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                    e.consume();
                    // The action event goes to the field's listeners before the hook runs.
                    textField.postActionEvent();
                    onInputConfirmed();
                }
            }
        });
        if (StringUtils2.isNotEmpty(allowedChars) || maxSize > 0) {
            textField.setDocument(new FilteredDocument(allowedChars, maxSize));
        }

        this.setResource(resource);
    }

    /**
     * Does nothing here; subclasses override it to react when Enter confirms the input.
     */
    public void onInputConfirmed() {
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void setResource(Resource2 resource) {
        this.m_resource = resource;
    }

    /**
     * Document that accepts only the allowed characters and no text beyond the maximum size.
     */
    private static class FilteredDocument extends PlainDocument {

        private String allowedChars = null;
        private int maxSize = Integer.MAX_VALUE;

        private FilteredDocument(String allowedChars, int maxSize) {
            this.allowedChars = allowedChars;
            // a non-positive size means no limit
            this.maxSize = maxSize > 0 ? maxSize : Integer.MAX_VALUE;
        }

        @Override
        public void insertString(int pos, String s, AttributeSet attributeSet) throws BadLocationException {
            // Null or empty text inserts nothing.
            if (s == null || s.isEmpty()) {
                return;
            }
            if (StringUtils2.isNotEmpty(allowedChars) || maxSize != Integer.MAX_VALUE) {
                // Text with more than one character, such as pasted text, is checked one character
                // at a time, and rejected ones are dropped. For example, with allowed characters
                // "ab" and no limit, "a1b2" inserts "ab".
                if (s.length() > 1) {
                    int offset = pos;
                    for (int i = 0; i < s.length(); ++i) {
                        // The length is checked again for each character, so a paste stops adding
                        // text once the document reaches maxSize.
                        if ((allowedChars == null || allowedChars.indexOf(s.charAt(i)) != -1) && getLength() < maxSize) {
                            super.insertString(offset, s.substring(i, i + 1), attributeSet);
                            // The offset advances only for accepted characters, so they stay
                            // contiguous and in their original order.
                            offset++;
                        }
                    }
                } else if ((allowedChars == null || allowedChars.contains(s)) && getLength() < maxSize) {
                    super.insertString(pos, s, attributeSet);
                }
            } else {
                super.insertString(pos, s, attributeSet);
            }
        }
    }

}
