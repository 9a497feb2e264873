/*
 * Modal OK/Cancel dialog that edits a GUI element's display name, tooltip and, when not in group
 * mode, its vertical or horizontal layout. The caller fills the fields through the setters, calls
 * showCentered (which runs init before showing), and afterwards reads the entries back as
 * key/value pairs keyed by PropertyKey strings. collectChangedProperties returns only what differs
 * from a given element, while collectAllProperties returns a full set. The group flag is read by
 * createBodyComponent and both collect methods, so it should be set before the body is built.
 */
package ui.views.detail;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.FilterTree;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.views.detail.GuiEditorTypes.Orientation2;
import ui.views.detail.GuiEditorTypes.PropertyKey;

public class EditPropertiesDialog extends StandardDialog2 {

    final ResourceTextField displayNameField;
    final ResourceTextField tooltipField;
    final ResourceComboBox layoutField;
    final RecordableLabel layoutLabel;
    /**
     * Returned by getTitleText; it stays null until setGroupTitle is called.
     */
    String groupTitle;
    GuiCustomizationTreePanel view;

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * When true, the layout row is not added to the body and layout is left out of both property
     * lists.
     */
    private boolean group = false;

    public void setGroup(boolean group) {
        this.group = group;
    }

    boolean isGroup() {
        return group;
    }

    public EditPropertiesDialog(GuiCustomizationTreePanel view, String title) {
        super(view.getParentView(), title, BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.view = view;

        displayNameField = new ResourceTextField(PAResource.GuiControlsBaseDialog_DISPLAY_NAME);
        tooltipField = new ResourceTextField(PAResource.GuiControlsBaseDialog_TOOL_TIP);
        // Uses the preferred width of a label holding 33 'O' characters as the field width, and
        // keeps only the field's own preferred height.
        int tw = (int) (new RecordableLabel("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO").getPreferredSize().getWidth());
        displayNameField.setPreferredSize(new Dimension(tw, displayNameField.getPreferredSize().height));
        layoutField = new ResourceComboBox(PAResource.GuiControlsBaseDialog_CHOOSE_LAYOUT);
        layoutLabel = new RecordableLabel("Layout:");

        // The combo holds the orientation display texts, and isVertical compares the selection
        // against the vertical one.
        layoutField.addItem(Orientation2.VERTICAL.getValue());
        layoutField.addItem(Orientation2.HORIZONTAL.getValue());

    }

    @Override
    public void showCentered() {
        // Runs init before the superclass shows the dialog.
        init();
        super.showCentered();
    }

    /**
     * Fails with an error message on an empty name or one StringUtils2.isValidName rejects. It
     * also fails when the GUI data already has an element under the name with spaces swapped for
     * underscores, or with underscores swapped for spaces.
     */
    public boolean validateName(GuiEditorTypes.ElementKind type, final String oldName) {
        String dn = displayNameField.getText();
        FilterTree tree = view.getTree();
        HACGCGuiData gd = view.getGuiData();
        if (dn.isEmpty() || !StringUtils2.isValidName(dn)) {
            HOptionPane.showTranslated(tree, "Invalid name specified for the GUI component", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // For "My Group", the lookups use "My_Group" and "My Group".
        String param_name1 = dn.replace(' ', '_');
        String param_name2 = dn.replace('_', ' ');
        if (gd.getGuiElement(param_name1) != null || gd.getGuiElement(param_name2) != null) {
            HOptionPane.showTranslated(tree, "GUI component with same name exists.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    protected String getTitleText() {
        return this.groupTitle;
    }

    @Override
    protected Component createBodyComponent() {
        // With MigLayout's "hidemode 3", hidden components take no space. "span, wrap" stretches
        // each field across the rest of its row and then ends the row.
        JPanel p = new JPanel(new MigLayout("hidemode 3, fill"));
        p.add(new RecordableLabel("Display name:"));
        p.add(displayNameField, "growx, pushx, span, wrap");

        p.add(new RecordableLabel("Tooltip:"));
        p.add(tooltipField, "growx, pushx, span, wrap");

        if (!isGroup()) {
            p.add(layoutLabel);
            p.add(layoutField, "growx, pushx, span, wrap");
        }

        return p;
    }

    public String getDisplayName() {
        return displayNameField.getText();
    }

    public boolean isVertical() {
        // Any selection other than the vertical text counts as horizontal.
        return layoutField.getSelectedText().equals(Orientation2.VERTICAL.getValue());
    }

    public String getTooltip() {
        return tooltipField.getText();
    }

    /**
     * Pushes a pair only for a value that differs from elem, in the order display name, layout,
     * tooltip. The result is empty when nothing changed. Layout is sent lowercased, so switching
     * to vertical yields ("layout", "vertical").
     */
    public HACGCVectorPairStrStr collectChangedProperties(HACGCGuiCommon elem) {
        HACGCVectorPairStrStr result = new HACGCVectorPairStrStr();
        if (!getDisplayName().equals(elem.getDisplayName())) {
            HACGCPairStrStr p = new HACGCPairStrStr();
            p.setFirst(PropertyKey.DISPLAYNAME.getValue());
            p.setSecond(getDisplayName());
            result.push_back(p);
        }
        if (!isGroup()) {
            if (isVertical() != elem.getLayout()) {
                HACGCPairStrStr p = new HACGCPairStrStr();
                p.setFirst(PropertyKey.LAYOUT.getValue());
                p.setSecond(isVertical()? Orientation2.VERTICAL.getValue().toLowerCase() : Orientation2.HORIZONTAL.getValue().toLowerCase());
                result.push_back(p);
            }
        }
        if (!getTooltip().equals(elem.getTooltip())) {
            HACGCPairStrStr p = new HACGCPairStrStr();
            p.setFirst(PropertyKey.TOOLTIP.getValue());
            p.setSecond(getTooltip());
            result.push_back(p);
        }
        return result;
    }

    /**
     * Always includes display name and tooltip. Layout is added only outside group mode, and only
     * when it is horizontal, so a vertical layout contributes no pair.
     */
    public HACGCVectorPairStrStr collectAllProperties() {
        HACGCVectorPairStrStr result = new HACGCVectorPairStrStr();
        {
            HACGCPairStrStr p = new HACGCPairStrStr();
            p.setFirst(PropertyKey.DISPLAYNAME.getValue());
            p.setSecond(getDisplayName());
            result.push_back(p);
        }
        if (!isGroup()) {
            if (!isVertical()) {
                HACGCPairStrStr p = new HACGCPairStrStr();
                p.setFirst(PropertyKey.LAYOUT.getValue());
                p.setSecond(Orientation2.HORIZONTAL.getValue().toLowerCase());
                result.push_back(p);
            }
        }

        {
            HACGCPairStrStr p = new HACGCPairStrStr();
            p.setFirst(PropertyKey.TOOLTIP.getValue());
            p.setSecond(getTooltip());
            result.push_back(p);
        }
        return result;
    }

    public void setDisplayName(String dn) {
        displayNameField.setText(dn);
    }

    public void setTooltip(String tt) {
        tooltipField.setText(tt);
    }

    public void setVertical(boolean layout) {
        // Selects by display text, matching the items added in the constructor.
        layoutField.setSelectedItem(layout ? Orientation2.VERTICAL.getValue() : Orientation2.HORIZONTAL.getValue());
    }

}
