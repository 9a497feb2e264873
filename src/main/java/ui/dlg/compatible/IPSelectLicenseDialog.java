/*
 * Shows an OK/Cancel dialog with one combo box of license feature names and records which feature
 * the user picked. The constructor takes an iterator over the given StringList before init() runs,
 * because createBodyComponent fills the combo from that iterator. submit copies the chosen item's
 * text into selectedFeature, which getSelectedFeature returns; it stays null unless OK was
 * submitted.
 */
package ui.dlg.compatible;

import java.awt.Component;
import java.util.Iterator;

import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.BaseDialog;
import ui.resources.PAResource2;
import ui.utils.swing.combo.ResourceComboBox;

public class IPSelectLicenseDialog extends StandardDialog2 {

    // ********************************************************************
    //                          Constants
    // ********************************************************************

    private static final String TITLE = "Select License Type";

    // ********************************************************************
    //                         Member Data
    // ********************************************************************

    // ==============================
    // Incoming Data
    // ==============================
    private final Iterator<String> licenseFeatures;

    // ==============================
    // GUI Data
    // ==============================
    private ResourceComboBox featureList;

    // ==============================
    // Outgoing Data
    // ==============================
    private String selectedFeature = null;

    public IPSelectLicenseDialog(Component owner, StringList featureList) {
        super(owner, TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);

        // Taken before init(), since init() builds the body, and the combo helper reads its
        // entries from this iterator.
        licenseFeatures = featureList.iterator();

        init();
    }

    @Override
    protected String getTitleText() {
        return "This core has multiple features controlled by separate licenses. To view the license status of an individual feature, please select from the list below.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel formPanel = createFormPanel();

        // The combo sits at column 0, row 0 with its label and is kept in featureList so submit
        // can read the choice.
        featureList = formPanel.addComboBoxWithLabel(0, 0, "License Feature List", PAResource2.IPSelectLicenseDialog_LICENSE_FEATURE_LIST,
                licenseFeatures, false, true);

        return formPanel;
    }

    @Override
    public void submit() {
        // Precondition: the combo has a selected item; its text is stored before super.submit() so
        // the value is set by the time the dialog closes.
        selectedFeature = featureList.getSelectedItem().toString();
        super.submit();
    }

    public String getSelectedFeature() {
        return selectedFeature;
    }

}
