/*
 * Binds one text field to a single facet of the packager object held by the parent step panel. On
 * construction it reads the facet's current value according to its parameter kind, shows it, and
 * installs a validator that rejects empty text. While the user types, the field tracks whether the
 * text differs from the last accepted text. When focus leaves, the text is parsed by the same
 * parameter kind and written back through PropertyCollector if it changed. save() discards the
 * typed text and reloads it from the model.
 */
package ui.views.packager2;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.Component2;
import ui.data.coregen.PropertyCollector;
import ui.dlg.busycursor.PackagerEnums;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.action.Modifiable;

@SuppressWarnings({ "javadoc", "serial" })
public class FacetTextField extends OverlayTextField2 implements FocusListener , Modifiable {

    private ColumnDescriptor facet;
    private String originalText;
    private boolean modified;
    // Shared by all instances: the default border of a new ResourceTextField. Setting it restores
    // the normal look, and it is also the inner part of the red error border.
    private static final Border errorBorder;
    private PackagerStepPanel parent;

    static {
        errorBorder = new ResourceTextField(null).getBorder();
    }

    public FacetTextField(PackagerStepPanel parent, ColumnDescriptor facet,
            Resource2 err) {
        super(err);

        if (facet == null) {
            throw new NullPointerException("Facet cannot be null");
        }
        this.facet = facet;
        this.parent = parent;
        init();
    }

   
    private void init() {
        // A missing parent, a null model value or an unsupported kind all give an empty baseline.
        // With an empty baseline, the next focus loss writes any parsable number.
        originalText = hasValue() ? currentValue().toString() : "";
        // Text is saved when focus goes away
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                boolean oldModified = modified;
                // The comparison is against the last accepted text, not the previous keystroke, so
                // typing the original value back clears the flag.
                modified = !(getText().contentEquals(originalText));
                if (oldModified != modified) {
                }
                // Once the text matches the baseline again, the red error border from a failed
                // parse is replaced by the plain border.
                if (modified == false) {
                    setTextBorder(errorBorder);
                }
            }
        });
        addFocusListener(this);
        setText(originalText);
        setValidator(new OverlayTextField2.Validator2() {
            @Override
            public boolean isStringValid(String text, OverlayTextField2 s) {
                // Only emptiness is checked here; numeric syntax is checked later, in focusLost.
                // The tooltip shows either the required-field message or the facet description.
                boolean valid = StringUtils2.isNotEmpty(text);
                String errorMessage = null;
                if (!valid) {
                    errorMessage = Strings2.RequiredFacetTextField_FIELD_REQUIRED_PLEASE_ENTER_VALID.getDescription();
                }
                else {
                    errorMessage = facet.getDescription();
                }
                setToolTipText(errorMessage);
                return valid;

            }
        });
        // Runs the validator on the initial text, so a facet with no value is flagged as soon as
        // the field is built.
        revalidateText();
    }

    private Object currentValue() {
        PackagerEnums.ParamKind paramKind = PackagerEnums.ParamKind.fromValue(facet.getParamType());
        Component2 dataModel = dataModel();
        if (dataModel == null) {
            return null;
        }
        // Any kind other than DOUBLE, INT or STRING yields null, which hasValue() treats as no
        // value.
        switch (paramKind) {
        case DOUBLE:
            return PropertyCollector.getDoubleValue(dataModel, facet);
        case INT:
            return PropertyCollector.getIntValue(dataModel, facet);
        case STRING:
            return PropertyCollector.getStringValue(dataModel, facet);
        default:
            return null;

        }
    }

    private boolean hasValue() {
        return currentValue() != null;
    }

    private Component2 dataModel() {
        return parent != null ? parent.getPackagerObject() : null;
    }

    @Override
    public boolean isModified() {
        return modified;
    }


    @Override
    public void save() {
        // Re-reads the model instead of keeping the typed text, so the field shows what was
        // actually stored.
        originalText = hasValue() ? currentValue().toString() : "";
        setText(originalText);
        modified = false;
        revalidateText();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent event) {
        // While an application task is running, nothing is written and the baseline stays
        // unchanged.
        if (facet == null || AppEnvironment.isTaskRunning()) {
            return;
        }
        String t = this.getText();

        PackagerEnums.ParamKind paramKind = PackagerEnums.ParamKind.fromValue(facet.getParamType());
        Component2 dataModel = dataModel();
        if (dataModel == null) {
            return;
        }
        boolean resetText = false;
        switch (paramKind) {
        case DOUBLE:
            try {
                Double d = Double.valueOf(t);
                // Comparing parsed numbers avoids a redundant write: a baseline of "1.5" and typed
                // text "1.50" are equal, so setValue is skipped.
                if (originalText.isEmpty() || !d.equals(Double.valueOf(originalText))) {
                    PropertyCollector.setValue(dataModel,
                            facet, d.doubleValue());
                }
            }
            catch (NumberFormatException nfe) {
                //facet doesn't allow non-numeric text
                Border border = BorderFactory.createCompoundBorder(
                        ComponentUtils.createLineBorder(Color.RED, 1), errorBorder);
                setTextBorder(border);
                // Marks the attempt as failed, so the baseline is left as it was.
                resetText = true;
            }
            break;
        case INT:
            try {
                Integer i = Integer.valueOf(t);
                if (originalText.isEmpty() || !i.equals(Integer.valueOf(originalText))) {
                    PropertyCollector.setValue(dataModel,
                            facet, i.intValue());
                }
            }
            catch (NumberFormatException nfe) {
                //facet doesn't allow non-numeric text
                Border border = BorderFactory.createCompoundBorder(
                        ComponentUtils.createLineBorder(Color.RED, 1), errorBorder);
                setTextBorder(border);
                resetText = true;
            }
            break;
        case STRING:
            try {
                if (!(originalText.contentEquals(t))) {
                    PropertyCollector.setValue(dataModel,
                            facet, t);
                }
            }
            catch (Exception e) {
                // A failed store for a string facet shows an error dialog instead of a red border.
                HOptionPane.showTranslated(parent, "Invalid value " + t + " specified for " + facet.getName(), "Validation Error", JOptionPane.ERROR_MESSAGE);
                // revert to the last accepted text
                setText(originalText);
                resetText = true;

            }
            break;
        default:
            break;
        }
        // After a failure the method returns early, so the next focus loss compares against the
        // old baseline and tries the write again.
        if (resetText) {
            return;
        }
        setTextBorder(errorBorder);
        // The typed text becomes the new baseline. The modified flag is not cleared here; only
        // save() resets it.
        originalText = t;

    }

}
