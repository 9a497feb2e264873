/*
 * Validation rule for the four platform-name text fields: Name, Board, Vendor and Version. On each
 * call it reads the fields' current text and appends error strings to the caller's list. When
 * nothing has been added, it appends an Info line showing the combined platform name those values
 * produce. Its result is whether the list was empty before that Info line was added.
 */
package ui.views.systembuilder.platform;

import java.util.List;

import ui.data.addr.InterfaceType;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;

class PlatformFieldValidator implements SystemValidator.InterfaceRule {

    private final ResourceTextField vendorField, boardField, nameField, versionField;

    public PlatformFieldValidator(ResourceTextField vendorField, ResourceTextField boardField, ResourceTextField nameField, ResourceTextField versionField) {
        this.vendorField = vendorField;
        this.boardField = boardField;
        this.nameField = nameField;
        this.versionField = versionField;
    }

    @Override
    public InterfaceType getInterfaceType() {
        // A null type ties these messages to no interface; the setup view lists a null entry as
        // "Platform Name" and asks the validator about errors for null.
        return null;
    }

    @Override
    public boolean collectMessages(List<String> messages) {
        // An empty name still goes through checkField below; an empty string matches neither
        // check, so only this error is added.
        if (StringUtils2.isEmpty(nameField.getText()))
            messages.add(String.format("Error: The 'Name' field must not be empty"));

        checkField("Name", nameField.getText(), messages);
        checkField("Board", boardField.getText(), messages);
        checkField("Vendor", vendorField.getText(), messages);

        // Version is optional, but if set it must be digits, a dot, then digits: "1.4" passes,
        // while "1", "1.4.2" and "v1.4" fail.
        if (StringUtils2.isNotEmpty(versionField.getText()) && !versionField.getText().matches("[0-9]+\\.[0-9]+"))
            messages.add(String.format("Error: The 'Version' field must be a decimal number. (e.g. '1.4')"));

        // Captured before the Info line is added, since adding it makes the list non-empty.
        boolean isValid = messages.isEmpty();
        if (messages.isEmpty()) {
            var vendor = vendorField.getText();
            var board = boardField.getText();
            var name = nameField.getText();
            var version = versionField.getText();

            // only the name is shown unless vendor, board or version is set
            var formatString = "%3$s";
            // Once any optional part is set, all four are joined with colons in
            // vendor:board:name:version order, empty ones included. For example, vendor "v", board
            // "", name "n", version "1.0" gives "v::n:1.0", while only name "n" gives "n" through
            // the positional "%3$s".
            if (StringUtils2.isNotEmpty(vendor) || StringUtils2.isNotEmpty(board) || StringUtils2.isNotEmpty(version)) formatString = "%s:%s:%s:%s";
            String platformName = String.format(formatString, vendor, board, name, version);

            messages.add(String.format("Info: the platform name is '%s'", platformName));
        }

        return isValid;
    }

    private void checkField(String fieldName, String text, List<String> messages) {
        if (text.contains(" "))
            messages.add(String.format("Error: The '%s' field cannot contain spaces", fieldName));
        // Braces, colon, semicolon, asterisk or question mark anywhere in the text fail; the colon
        // matters because the combined name uses it as the separator.
        if (text.matches(".*[\\{\\}:;\\*\\?].*"))
            messages.add(String.format("Error: The '%s' field cannot contain any of: {}:;*?", fieldName));
    }
}
