/*
 * Builds a dialog that takes one family-plus-regular-expression string and a life-cycle, checks
 * the string, and stores the pair in the caller's entry list and family table. After storing, it
 * writes the full list as the current IP's supported families. The edit constructor fills both
 * inputs from an existing row and records its index, so submit overwrites that row instead of
 * appending. Validation needs the text before "{" to be a known family and the whole text, with
 * braces turned into parentheses, to compile as a Java regular expression.
 */
package ui.views.selection;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;

import ui.data.device.oracle.DeviceConnectorType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.TitledContentItem;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.packager.IpPackagerView;
import ui.views.memorymap.FamilySupportPanel;

public class RegexFamilyDialog extends StandardDialog2 {
    public static final String rootLabel = "All Families and Parts";
    public static final ArrayList<String> familyNames = new ArrayList<>();
    static {
        // Unlike the tree dialog's list, this one holds raw family names: aliases are ignored,
        // null names are skipped, and names containing spaces are kept.
        DeviceConnectorType [] deviceTable = DeviceConnectorType.getSupported();
        for (DeviceConnectorType device : deviceTable) {
            String fname = device.getFamilyName();
            if (fname != null && !familyNames.contains(fname)) {
                familyNames.add(fname);
            }
        }
    }

    private ResourceTextField regexField;
    private ResourceComboBox lifeCycleBox;
    private IpPackagerView owner;
    private ArrayList<Pair2<String, String>> entries;
    private FamilySupportPanel.FamilyTableModel tableModel;

    /**
     * -1 means add mode; the edit constructor sets the row that submit overwrites.
     */
    private int editRow = -1;

    public RegexFamilyDialog(IpPackagerView owner, final FamilySupportPanel.FamilyTableModel tableModel, ArrayList<Pair2<String, String>> entries) {
        super(owner, "Add Family");
        this.owner = owner;
        this.tableModel = tableModel;
        this.entries = entries;
        init();
    }

    public RegexFamilyDialog(IpPackagerView owner, final FamilySupportPanel.FamilyTableModel tableModel, ArrayList<Pair2<String, String>> entries, String family, String lifeCycle, int row) {
        this(owner, tableModel, entries);
        regexField.setText(family);
        lifeCycleBox.setSelectedItem(lifeCycle);
        editRow = row;
    }

    @Override
    protected String getTitleText() {
        return "Enter a regular expression to match family or part names, and specify a life-cycle to apply to them.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel formPanel = new FormPanel();

        String label = "Regular Expression must be in the form: familyName{regexp} Example: virtex7{xc7v[hx].*}";
        formPanel.addComponentRow(0, 0, new TitledContentItem("Regular Expression:", label), false);
        regexField = formPanel.addTextFieldWithLabel(1, 0, "", "", Strings2.RegExInputDialog_REGULAR_EXPRESSION_MUST_BE_IN_FORM, true, true);
        regexField.setToolTipText(label);

        PackagerEnums.IpState[] allStates = PackagerEnums.IpState.values();
        ArrayList<String> lifeCycleList = new ArrayList<>(allStates.length);
        for (PackagerEnums.IpState state : allStates) {
            lifeCycleList.add(state.getTitle());
        }

        lifeCycleBox = formPanel.addComboBoxWithLabel(0, 1, "Life-cycle:", Strings2.RegExInputDialog_LIFE_CYCLE, lifeCycleList.iterator(), false, true);

        formPanel.setPreferredSize(new Dimension(400,50));

        return formPanel;
    }

    @Override
    public void submit() {
        String regex = getRegex();
        // On failure only the error is shown and super.submit is not called, so the dialog stays
        // open with the typed text kept for correction.
        if (!isValidRegex(regex)) {
            HOptionPane.showTranslated(this, "The regular expression you are trying to add is invalid. It must be in the form: familyName{regexp} Example: virtex7{xc7v[hx].*}", "Invalid Regular Expression", JOptionPane.ERROR_MESSAGE);
        } else {
            Pair2<String, String> entry = new Pair2<>(regex, lifeCycleBox.getSelectedText());
            // Editing replaces the entry at the same index in both the list and the table, with
            // column 0 holding the expression and column 1 the life-cycle, so row order is kept.
            if (editRow != -1) {
                entries.set(editRow, entry);
                tableModel.setValueAt(regex, editRow, 0);
                tableModel.setValueAt(lifeCycleBox.getSelectedText(), editRow, 1);
            } else {
                entries.add(entry);
                tableModel.addPair(entry);
            }
            // The complete entry list is saved each time, so this property always mirrors the
            // table.
            ComponentProperties.setSupportedFamilies(owner.getCurrentIp(), PackagerUtils.fromPairList(entries));
            tableModel.fireTableDataChanged();
            super.submit();
        }
    }

    public String getRegex() {
        return regexField.getText();
    }

    public String getLifeCycle() {
        return lifeCycleBox.getSelectedText();
    }

    /**
     * Determines if the given string is in the form family{regex} and the regex can be compiled into a java.util.regex.Pattern.
     */
    private boolean isValidRegex(String regex) {
        String familyName;
        // Null or empty text is rejected before any parsing.
        if (regex == null || regex.isEmpty()) {
            return false;
        }

        // check format - the part before '{' must be a known family name
        try {
            familyName = regex;
            // Only the text before the first "{" is lower-cased and checked; with no "{" the whole
            // string must already equal a family name exactly, case included.
            if (regex.contains("{")) {
                familyName = regex.substring(0, regex.indexOf("{")).toLowerCase();
            }
            if (!familyNames.contains(familyName)) {
                // The throw only sends an unknown family to the catch below, which returns false.
                throw new IndexOutOfBoundsException();
            }
        } catch (IndexOutOfBoundsException e) {
            return false;
        }


        // attempt to compile the regex pattern
        String str = regex.replace("{", "(").replace("}", ")");
        // Braces become parentheses, so the family prefix and body compile as one pattern:
        // "abc{x[yz].*}" is compiled as "abc(x[yz].*)". The compiled pattern is discarded, because
        // only its syntax is being tested, and a stray "}" turns into an unbalanced ")" that fails
        // here.
        try {
            Pattern.compile(str);
        } catch (PatternSyntaxException e) {
            return false;
        }
        return true;
    }
}
