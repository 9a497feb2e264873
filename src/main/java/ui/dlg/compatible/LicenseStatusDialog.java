/*
 * Shows the license status of a named feature in an OK/Cancel dialog. The title area stacks the
 * description and note labels, and the body puts a caller-supplied panel in a scroll pane. The
 * constructor does not build components; showDialog calls init first, so setDescription, setNote
 * and setMainPanel must be called before showDialog. The static createDetailsPanel builds a white
 * form with a feature's name, status text, minimum version and search paths, which can serve as
 * that main panel.
 */
package ui.dlg.compatible;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

import ui.data.coregen.LicenseFeature;
import ui.data.coregen.LicenseSearchPaths;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.swing.label.MultilineBindingLabel;

public class LicenseStatusDialog extends StandardDialog2 {
    private String description;
    private String note;
    private JPanel mainPanel;

    public LicenseStatusDialog(Component parent, String featureName) {
        // The feature name goes into the window title, so "X" gives "License Status for X".
        super(parent, String.format("License Status for %s", featureName), BaseDialog.OptionType.OK_CANCEL_OPTION);
    }

    @Override
    public void showDialog() {
        init(); // need to call init() explicitly since this dialog requires params
        super.showDialog();
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected Component createTitleComponent() {
        FormPanel notePane = new FormPanel(false);

        // Rows are stacked from y: the description takes row 0 and the note takes row 1.
        int y = 0;
        MultilineBindingLabel descriptionLabel = new MultilineBindingLabel(description);
        notePane.addComponentRow(0, y++, descriptionLabel, true);

        MultilineBindingLabel noteLabel = new MultilineBindingLabel(note);
        notePane.addComponentRow(0, y, noteLabel, true);
        return notePane;
    }

    @Override
    protected Component createBodyComponent() {
        JPanel mainComp = new JPanel(new BorderLayout());
        // mainPanel is whatever setMainPanel stored, so it must be set before showDialog builds
        // this body.
        mainComp.add(mainPanel, BorderLayout.CENTER);

        return new JideScrollPane(mainComp);
    }


    /**
     * Fills four label/field rows from top to bottom: name, status, version and search paths.
     * LicenseFeature.getStatusText turns the status into text.
     */
    public static JPanel createDetailsPanel(LicenseFeature feature, LicenseSearchPaths paths) {
        FormPanel formPanel = new FormPanel();
        formPanel.setBackground(Color.WHITE);
        int y = 0;
        formPanel.addTextFieldWithLabel(0, y++, "Feature:", feature.getFeatureName(), true);
        formPanel.addTextFieldWithLabel(0, y++, "Status:", LicenseFeature.getStatusText(feature.getStatus()), true);
        formPanel.addTextFieldWithLabel(0, y++, "Minimum version limit required:", feature.getVersion(), true);
        formPanel.addTextFieldWithLabel(0, y, "Built in search paths:", paths.getSearchPaths(), true);
        return formPanel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainPanel(JPanel dependencyWizardPanel) {
        mainPanel = dependencyWizardPanel;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
