/*
 * Collects a component's vendor, library, name and version in four validating text fields stacked
 * in a labelled form. Each field gets a ValueBinder that reads its value from a Component2 and
 * writes edits back through ComponentProperties, and a Validator2 that runs ordered checks and
 * puts the reason for the first failure in the field's tooltip. validateFields reads each field's
 * cached validity and records the failing field labels in invalidFields, and getValues returns the
 * four texts only when all of them pass. The constructor creates the fields before attaching
 * binders and validators, which need the fields to exist.
 */
package ui.dlg.portmapping;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import ui.data.coregen.Component2;
import ui.dlg.hacgp.ComponentProperties;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.HdlKeywords;
import ui.dlg.busycursor.NameValidator;
import ui.resources.PaResourceKey;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;

/**
 * A VLNV Panel.  <br/>
 * This panel will make users enter the vlnv information of the component. <br/>
 */
public class VLNVPanel extends JPanel {

    private ValidatingTextField vendorField;
    private ValidatingTextField libraryField;
    private ValidatingTextField nameField;
    private ValidatingTextField versionField;
    /**
     * Comma-separated labels of the fields that failed the most recent validateFields call; null
     * until that method first runs.
     */
    private String invalidFields;
    /**
     * Inner panel holding the labels and fields; setPanelBorder sets its border, not the outer
     * panel's.
     */
    private JPanel fieldsPanel;



    public VLNVPanel() {
        // "fill" lets fieldsPanel, which is added with "grow", take all the space of this panel.
        setLayout(new MigLayout("fill"));
        initComponents();
        // Replaces the default validator each ValidatingTextField installs, which only rejects
        // empty text, with the stricter checks below.
        setupValidators();
    }

    public void setPanelBorder(Border border) {
        fieldsPanel.setBorder(border);
    }

    private void setupValidators() {

        // Vendor
        vendorField.setValueBinder(new ValidatingTextField.ValueBinder() {
            @Override
            public String getValue(final Component2 component) {
                // With no component the field is cleared.
                return (component == null) ? "" : component.getVendor();
            }

            @Override
            public void applyValue(final DialogHelper.ChangeKind changeKind,
                    final Component2 component, final String value) {
                // The same three guards appear in every binder: selection changes, no component
                // and unchanged values are ignored.
                if (DialogHelper.ChangeKind.isSelectionChange(changeKind)) {
                    return;   // ignore node selection change
                }

                if (component == null) {
                    return;   // ignore selection none
                }

                // The comparison ignores case, so changing only the letter case, for example from
                // abc to ABC, is not written back.
                if (value.equalsIgnoreCase(component.getVendor())) {
                    return;  // ignore no change
                }
                ComponentProperties.setVendor(component, value);
            }
        });
        vendorField.setValidator(new ValidatingTextField.Validator2() {
            @Override
            public boolean validate(final String text,
                    final ValidatingTextField sender) {
                // Checks run in order and the first failure sets the tooltip and returns false, so
                // only one reason is shown; for example "my vendor" fails the space check before
                // the character checks run.
                if (text.isEmpty()) {
                    String message = "Vendor cannot be empty. "
                            + "Please enter a vendor name.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VENDOR_CANNOT_BE_EMPTY_PLEASE_ENTER.getDescription());
                    return false;
                }

                // Only the plain space character is caught here; other whitespace is left to the
                // character checks that follow.
                if (text.contains(" ")) {
                    String message = "Vendor name cannot contain spaces. "
                            + "Please remove all spaces.";

                    sender.setToolTipText(PaResourceKey.VLNVPanel_VENDOR_NAME_CANNOT_CONTAIN_SPACES.getDescription());
                    return false;
                }

                if (NameValidator.hasInvalidXmlCharacters(text)) {
                    String message = "Vendor contains invalid XML characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VENDOR_CONTAINS_INVALID_XML_CHARACTERS.getDescription());
                    return false;
                }

                // Vendor and library share this character rule, while name and version use
                // isValidIdentifier.
                if (!NameValidator.isValidVendorOrLibrary(text)) {
                    String message = "Vendor contains invalid characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VENDOR_CONTAINS_INVALID_CHARACTERS.getDescription());
                    return false;
                }

                String message = "Example: vendor.example";
                // A valid vendor keeps a hint tooltip instead of an empty one, unlike the other
                // three fields.
                sender.setToolTipText(PaResourceKey.VLNVPanel_EXAMPLE_XILINX_COM.getDescription());
                return true;
            }
        });


        // Library
        libraryField.setValueBinder(new ValidatingTextField.ValueBinder() {
            @Override
            public String getValue(final Component2 component) {
                return (component == null) ? "" : component.getLibrary();
            }

            @Override
            public void applyValue(final DialogHelper.ChangeKind changeKind,
                    final Component2 component, final String value) {
                if (DialogHelper.ChangeKind.isSelectionChange(changeKind)) {
                    return;   // ignore node selection change
                }

                if (component == null) {
                    return;   // ignore selection none
                }

                // Same case-insensitive comparison as for the vendor, so case-only edits are not
                // stored.
                if (value.equalsIgnoreCase(component.getLibrary())) {
                    return;  // ignore no change
                }
                ComponentProperties.setLibrary(component, value);
            }
        });
        libraryField.setValidator(new ValidatingTextField.Validator2() {
            @Override
            public boolean validate(final String text,
                    final ValidatingTextField sender) {
                // Same check order as the vendor: empty, spaces, XML characters, then allowed
                // characters.
                if (text.isEmpty()) {
                    String message = "<html>Library cannot be empty. "
                            + "Please enter a library name.<br>"
                            + "Example: ip" + "</html>";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_LIBRARY_CANNOT_BE_EMPTY.getDescription());
                    return false;
                }

                if (text.contains(" ")) {
                    String message = "Library name cannot contain spaces. "
                            + "Please remove all spaces.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_LIBRARY_NAME_CANNOT_CONTAIN_SPACES.getDescription());
                    return false;
                }

                if (NameValidator.hasInvalidXmlCharacters(text)) {
                    String message = "Library contains invalid XML characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_LIBRARY_CONTAINS_INVALID_XML_CHARACTERS.getDescription());
                    return false;
                }

                if (!NameValidator.isValidVendorOrLibrary(text)) {
                    String message = "Library contains invalid characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_LIBRARY_CONTAINS_INVALID_CHARACTERS.getDescription());
                    return false;
                }

                // Passing clears the tooltip so no stale error text remains.
                sender.setToolTipText("");
                return true;
            }
        });


        // Name
        nameField.setValueBinder(new ValidatingTextField.ValueBinder() {
            @Override
            public String getValue(final Component2 component) {
                if (component == null) {
                    return "";
                }
                // A component named NewCore0, in any case, is shown with an empty field, which
                // then fails the empty check and asks for a real name.
                if (component.getName().equalsIgnoreCase("NewCore0")) {
                    return "";
                }

                return component.getName();
            }

            @Override
            public void applyValue(final DialogHelper.ChangeKind changeKind,
                    final Component2 component, final String value) {
                if (DialogHelper.ChangeKind.isSelectionChange(changeKind)) {
                    return;   // ignore node selection change
                }

                if (component == null) {
                    return;   // ignore selection none
                }

                // Case-insensitive comparison, so a rename that only changes letter case is not
                // written back.
                if (value.equalsIgnoreCase(component.getName())) {
                    return;  // ignore no change
                }
                ComponentProperties.setName(component, value);
            }
        });
        nameField.setValidator(new ValidatingTextField.Validator2() {
            @Override
            public boolean validate(final String text,
                    final ValidatingTextField sender) {
                if (text.isEmpty()) {
                    String message = "Name cannot be empty. "
                            + "Please enter a name.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_NAME_CANNOT_BE_EMPTY_PLEASE_ENTER.getDescription());
                    return false;
                }

                if (text.contains(" ")) {
                    String message = "Name cannot contain spaces. "
                            + "Please remove all spaces.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_NAME_CANNOT_CONTAIN_SPACES_PLEASE_REMOVE.getDescription());
                    return false;
                }

                if (NameValidator.hasInvalidXmlCharacters(text)) {
                    String message = "Name contains invalid XML characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_NAME_CONTAINS_INVALID_XML_CHARACTERS.getDescription());
                    return false;
                }

                // Names must pass the identifier rule, which is stricter than the vendor and
                // library rule.
                if (!NameValidator.isValidIdentifier(text)) {
                    String message = "Name contains invalid characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_NAME_CONTAINS_INVALID_CHARACTERS.getDescription());
                    return false;
                }

                // A name that is a keyword in either VHDL or Verilog is rejected.
                if (HdlKeywords.isVhdlKeyword(text) || HdlKeywords.isVerilogKeyword(text)) {
                    String message = "Name cannot be a VHDL/Verilog keyword.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_NAME_CANNOT_BE_VHDL_VERILOG_KEYWORD.getDescription());
                    return false;
                }

                sender.setToolTipText("");
                return true;
            }
        });

        // Version
        versionField.setValueBinder(new ValidatingTextField.ValueBinder() {
            @Override
            public String getValue(final Component2 component) {
                return (component == null) ? "" : component.getVersion();
            }

            @Override
            public void applyValue(final DialogHelper.ChangeKind changeKind,
                    final Component2 component, final String value) {
                if (DialogHelper.ChangeKind.isSelectionChange(changeKind)) {
                    return;   // ignore node selection change
                }

                if (component == null) {
                    return;   // ignore selection none
                }

                // Same case-insensitive comparison as the other fields.
                if (value.equalsIgnoreCase(component.getVersion())) {
                    return;  // ignore no change
                }
                ComponentProperties.setVersion(component, value);
            }
        });
        versionField.setValidator(new ValidatingTextField.Validator2() {
            @Override
            public boolean validate(final String text,
                    final ValidatingTextField sender) {
                if (text.isEmpty()) {
                    String message = "Version cannot be empty. "
                            + "Please enter a version.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VERSION_CANNOT_BE_EMPTY_PLEASE_ENTER.getDescription());
                    return false;
                }

                if (text.contains(" ")) {
                    String message = "Version cannot contain spaces. "
                            + "Please remove all spaces.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VERSION_CANNOT_CONTAIN_SPACES.getDescription());
                    return false;
                }

                if (NameValidator.hasInvalidXmlCharacters(text)) {
                    String message = "Version contains invalid XML characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VERSION_CONTAINS_INVALID_XML_CHARACTERS.getDescription());
                    return false;
                }

                // A version must pass both the identifier rule and NumberUtils.isValidVersion;
                // both failures give the same tooltip.
                if (!NameValidator.isValidIdentifier(text)) {
                    String message = "Version contains invalid characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VERSION_CONTAINS_INVALID_CHARACTERS.getDescription());
                    return false;
                }

                if (!NumberUtils.isValidVersion(text)) {
                    String message = "Version contains invalid characters.";
                    sender.setToolTipText(PaResourceKey.VLNVPanel_VERSION_CONTAINS_INVALID_CHARACTERS.getDescription());
                    return false;
                }

                sender.setToolTipText("");
                return true;
            }
        });
    }

    /**
     * Get the values of the VLNV.  The order of the array will be vendor, library,
     * name and version.  If any of the values are invalid, a null object will
     * be returned
     * @return A String array containing the vendor, library, name and version.
     * If any of the values are invalid, a null object will be returned.
     */
    public String[] getValues() {
        // Running validateFields here also refreshes invalidFields for a caller that asks
        // getInvalidFields after a null result.
        return (validateFields()) ?
            new String[]{vendorField.getText(), libraryField.getText(), nameField.getText(), versionField.getText()} :
            null;
    }

    /**
     * Reads each field's validity flag cached by its last validation instead of rerunning the
     * validators; call revalidateAll first to recompute them. A separator is added only when an
     * earlier field has already failed, so vendor and version failing gives "Vendor, Version".
     */
    public boolean validateFields() {
        boolean valid = true;
        invalidFields = "";

        if (!vendorField.isInputValid()) {
            invalidFields = "Vendor";
            valid = false;
        }
        if (!libraryField.isInputValid()) {
            if (!valid) {
                invalidFields += ", ";
            }
            valid = false;
            invalidFields += "Library";
        }
        if (!nameField.isInputValid()) {
            if (!valid) {
                invalidFields += ", ";
            }
            valid = false;
            invalidFields += "Name";
        }
        if (!versionField.isInputValid()) {
            if (!valid) {
                invalidFields += ", ";
            }
            valid = false;
            invalidFields += "Version";
        }
        return valid;
    }

    /**
     * Reflects only the last validateFields call, and it is null before the first one.
     */
    public String getInvalidFields() {
        return invalidFields;
    }

    public boolean hasName() {
        // True for any non-empty name, valid or not.
        return StringUtils2.isNotEmpty(nameField.getText());
    }

    /**
     * Sets the text of each field based on the contents of the string array.
     * @param values A string array with four elements containing data for
     * vendor, library, name and version.
     */
    public void setValues(String[] values) {
        // A null array or one whose length is not four is ignored; each setText call reruns that
        // field's validation.
        if (values != null && values.length == 4) {
            vendorField.setText(values[0]);
            libraryField.setText(values[1]);
            nameField.setText(values[2]);
            versionField.setText(values[3]);
        }
    }

    /**
     * Recomputes the validity flag, tooltip and overlay of every field from its current text
     * without changing the text.
     */
    public void revalidateAll() {
        vendorField.revalidateInput();
        libraryField.revalidateInput();
        nameField.revalidateInput();
        versionField.revalidateInput();
    }

    public String getVendor() {
        return vendorField.getText();
    }

    public String getLibrary() {
        return libraryField.getText();
    }

    /**
     * Named differently from getName, which JPanel already inherits from Component.
     */
    public String getNameText() {
        return nameField.getText();
    }

    public String getVersion() {
        return versionField.getText();
    }

    /**
     * Builds a label and field pair for each of the four values inside fieldsPanel.
     */
    private void initComponents() {
        JLabel vendorLabel;
        JLabel libraryLabel;
        JLabel nameLabel;
        JLabel versionLabel;
        fieldsPanel = new JPanel();

        fieldsPanel.setLayout(new MigLayout("fill,ins 0"));
        vendorLabel = new RecordableLabel();
        vendorField = new ValidatingTextField(PaResourceKey.VLNVPanel_VENDOR);
        libraryLabel = new RecordableLabel();
        libraryField = new ValidatingTextField(PaResourceKey.VLNVPanel_LIBRARY);
        nameLabel = new RecordableLabel();
        nameField = new ValidatingTextField(PaResourceKey.VLNVPanel_NAME);
        versionLabel = new RecordableLabel();
        versionField = new ValidatingTextField(PaResourceKey.VLNVPanel_VERSION);

        vendorLabel.setText("Vendor:");
        vendorLabel.setLabelFor(vendorField);

        // Removes the attention overlay icon that the field registers when it is constructed.
        vendorField.clearAttentionOverlay();

        libraryLabel.setText("Library:");
        libraryLabel.setLabelFor(libraryField);

        libraryField.clearAttentionOverlay();

        nameLabel.setText("Name:");
        nameLabel.setLabelFor(nameField);

        nameField.clearAttentionOverlay();

        versionLabel.setText("Version:");
        versionLabel.setLabelFor(versionField);

        versionField.clearAttentionOverlay();

        fieldsPanel.add(vendorLabel);
        // "push,growx" makes the field take the spare width, and "wrap" starts a new row, so
        // labels and fields form two columns.
        fieldsPanel.add(vendorField, "push,growx,wrap");
        fieldsPanel.add(libraryLabel);
        fieldsPanel.add(libraryField, "push,growx,wrap");
        fieldsPanel.add(nameLabel);
        fieldsPanel.add(nameField, "push,growx,wrap");
        fieldsPanel.add(versionLabel);
        // The last field has no "wrap", since no row follows it.
        fieldsPanel.add(versionField, "push,growx");

        // "grow" lets the form fill the outer panel.
        add(fieldsPanel, "grow");
    }
}
