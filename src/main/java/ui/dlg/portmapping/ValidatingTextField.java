package ui.dlg.portmapping;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.DialogHelper;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;

/**
 * A wrapper to the ResourceTextField that provides validation.  Simply set
 * the validator to have the verification active.  Invalid fields will have
 * an exclamation point overlay at their right edge.  A tooltip will
 * describe why the field was not valid.
 */
public class ValidatingTextField extends BasePanel {

    /**
     * This is the actual text field that is displayed within our panel.
     */
    private JTextField textField;
    /**
     * This is the overlay component that is attached to the text field.
     */
    private JLabel overlayIcon;
    /**
     * This interface is used to set the validation on the text field
     */
    private Validator2 validator;
    /**
     * This holds all of the interactions with the data source
     */
    private ValueBinder binder;
    /**
     * This is a Boolean that allows you to determine the validity of the field.
     * A null value means the validational status has not yet been set.
     */
    private Boolean valid;
    /**
     * The text that is displayed as the default string.
     */
    private String placeholder = "Bad Initial Text";
    /**
     * Message for a field that has no text within it.
     */
    private static final String EMPTY_FIELD_MESSAGE =
            "This field cannot be empty, please enter a valid value.";


    /**
     * Starts with a validator that only rejects empty text, and with no binder, so onLoad and
     * onEvent do nothing until setValueBinder is called.
     */
    public ValidatingTextField(final Resource2 resource) {
        initialize(resource);

    }

    /**
     * Sets the binder that loads the field's value from the data source and
     * stores it back.
     */
    public void setValueBinder(final ValueBinder binder) {
        this.binder = binder;
    }

    /**
     * Sets the validation that will be checked every time a character is added
     * or removed.  When validation fails, the exclamation point will be drawn
     * and the tooltip will be updated.
     * @param validator The validation method
     */
    public void setValidator(Validator2 validator) {
        this.validator = validator;
    }

    public void clearAttentionOverlay() {
        removeOverlayComponent(overlayIcon);
    }

    /**
     * This handles the initialization of the component.  Used to easily
     * initialize multiple constructors.
     */
    private void initialize(final Resource2 resource) {
        valid = null;
        // Repainting the field also repaints its overlay, so the attention icon is not painted
        // over.
        textField = new ResourceTextField(resource) {
            @Override
            public void repaint(final long tm, final int x, final int y,
                    final int w, final int h) {
                super.repaint(tm, x, y, w, h);
                OverlayableUtils.repaintOverlayable(this);
            }

        };

        setActualComponent(textField);

        overlayIcon = new RecordableLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
        // Clicking the icon shows the current tooltip, which is the message from the last
        // validation, in a balloon above it.
        overlayIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                TooltipBalloon balloon = new TooltipBalloon(getToolTipText(),
                        TooltipBalloon.BalloonPosition.TOP);
                balloon.showRelativeTo(overlayIcon);
            }
        });
        addOverlayComponent(overlayIcon, SwingConstants.EAST);
        setOverlayLocationInsets(new Insets(0, 0, 0, -4));

        // The default validator sets this field's own tooltip. A validator passed to setValidator
        // replaces it.
        setValidator(new ValidatingTextField.Validator2() {
            @Override
            public boolean validate(final String text,
                    final ValidatingTextField sender) {
                if (text.isEmpty()) {
                    ValidatingTextField.this.setToolTipText(PaResourceKey.ValidatingTextFieldEditorPanel_THIS_FIELD_CANNOT_BE_EMPTY_PLEASE_ENTER.getDescription());
                    return false;
                }
                ValidatingTextField.this.setToolTipText("");
                return true;
            }
        });

        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                validateDocument(e.getDocument());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                validateDocument(e.getDocument());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validateDocument(e.getDocument());
            }
        });


        // Goes through the overridden addFocusListener below, which attaches to the inner text
        // field and validates. Because the validator is already set, valid is non-null once
        // construction ends.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Text equal to the placeholder is cleared on focus and re-checked. This includes
                // the default "Bad Initial Text" when no placeholder was set.
                if (textField.getText().contentEquals(placeholder)) {
                    textField.setText("");
                    validateDocument(textField.getDocument());
                }
            }
        });
    }

    @Override
    public void onLoad(Component2 component) {
        if (binder != null) {
            // setText resets the cached validity, so loading a new component always refreshes the
            // overlay and notifies, even if the result is unchanged.
            setText(binder.getValue(component));
        }
    }

    /**
     * Reads the text again from the current data source through the binder.
     */
    public void refreshValue() {
        onLoad(getDataSource());
    }

    @Override
    public void onEvent(DialogHelper.ChangeKind changeKind) {
        // custom handling for data persistence
        if (binder != null) {
            // Passes the current data source and text; the binder decides whether anything is
            // written.
            binder.applyValue(changeKind, getDataSource(), getText());
        }
    }

    /**
     * This method initiates the validation.
     */
    private void validateDocument(final Document doc) {
        // Without a validator, the cached validity stays as it was.
        if (validator == null) {
            return;
        }
        // A null document counts as invalid.
        boolean result = false;
        if (doc != null) {
            try {
                String text = doc.getText(0, doc.getLength());
                result = validator.validate(text, this);
            } catch (BadLocationException ex) {
                Logger.getLogger(ValidatingTextField.class.getName()).log(Level.SEVERE, null, ex);
                result = false;
            }
        }

        // The overlay and notification change only when validity flips, or on the first check
        // after valid was reset to null. Without a data source, for example before onLoad, no
        // change is announced.
        if (valid == null || result != valid) {
            setOverlayVisible(!result);
            valid = result;
            if (getDataSource() != null) {
                notifyChanged(this, result);
            }

        }
    }

    /**
     * Returns true if the text field contains no text
     * @return true if the text field contains no text
     */
    public boolean isEmpty() {
        return getText().isEmpty();
    }

    /**
     * Returns true if the text field passes validation
     * @return true if the text field passes validation
     */
    public boolean isInputValid() {
        // Returns the result of the last validateDocument call; the validator is not run again
        // here.
        return valid;
    }

    /**
     * This takes the text from the passed in tooltip and sets the tooltip on
     * the overlay, text field and ourself to the passed in value.
     * @param tooltip
     */
    @Override
    public void setToolTipText(String tooltip) {
        // A null tooltip becomes "", and the wrapper, text field and icon always receive the same
        // text.
        if (tooltip == null) {
            tooltip = "";
        }
        super.setToolTipText(tooltip);
        textField.setToolTipText(tooltip);
        overlayIcon.setToolTipText(tooltip);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /**
     * Set the placeholder text for this text field.
     *
     * This method will actually re-enter the validation process
     * @param placeholder The text that will be reset if the box is empty
     * when this text field gains focus
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        // The placeholder is filled in only when the field is empty, so existing text is kept.
        if (textField.getText().isEmpty()) {
            textField.setText(this.placeholder);
        }
        valid = null;
        validateDocument(getDocument());
    }

    /**
     * Sets the text of the displayed text field to a value.  This method will
     * actually reinvoke the validation method.
     * @param text
     */
    public void setText(String text) {
        // setText already fires document events that validate. valid is then reset so the second
        // check always notifies, even when validity did not change.
        textField.setText(text);
        valid = null;
        validateDocument(getDocument());
    }

    /**
     * Retrieve the text from the text field
     * @return The text within the visible text field
     */
    public String getText() {
        return textField.getText();
    }

    private Document getDocument() {
        return textField.getDocument();
    }

    @Override
    public void addFocusListener(FocusListener l) {
        // Focus belongs to the inner text field, not this wrapper, so listeners are added there.
        // This override also validates, which initialize relies on.
        textField.addFocusListener(l);
        validateDocument(getDocument());
    }

    @Override
    public void removeFocusListener(FocusListener l) {
        textField.removeFocusListener(l);
    }

    public void revalidateInput() {
        validateDocument(getDocument());
    }

    /**
     * A validator that is used to validate the text field
     */
    public interface Validator2 {

        /**
         * The validation method.  This method should return true only if the text
         * passes all validation.
         * <br>
         * You <i>should</i> set the tooltip text for this method.
         * @param text The text to be validated
         * @param sender The sender of the document that is being validated
         * @return A boolean dictating if the text passes all validation.
         */
        public boolean validate(final String text,
                final ValidatingTextField sender);
    }
    
    public interface ValueBinder {

        String getValue(final Component2 component);
        void applyValue(final DialogHelper.ChangeKind changeKind,
                final Component2 component, final String value);
    } 
}
