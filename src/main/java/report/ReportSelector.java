/*
 * Holds the report names chosen for a gadget in a text field with a square browse button that
 * opens ReportConfigDialog. GadgetConfigDialog creates the selector, clears or restores its names,
 * and reads its text and its show-graphs and show-tables flags in submit. Browsing reads that
 * dialog's current run type, gadget type and stage.
 */
package report;

import java.awt.BorderLayout;
import java.awt.Dimension;

import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * 
 * Text field with a browse button for choosing report configurations
 * 
 */
public class ReportSelector extends BrowsableTextField {

    /** Current project */
    private ProjectManager project;

    /** Gadget configuration dialog which will show Report Configuration Chooser */
    GadgetConfigDialog gadgetDialog;

    /** Names of the selected reports */
    private String reportNames;

    /** Show-graphs option of the report selection */
    private boolean showGraphs;

    /** Show-tables option of the report selection */
    private boolean showTables;

    /*
     * Constructor
     */
    public ReportSelector(ProjectManager project, GadgetConfigDialog gadgetDialog) {
        super(gadgetDialog, Strings2.ReportConfigChooser_CHOOSE_REPORT_CONFIGURATIONS,false);
        String title = "Choose report configurations";
        this.project = project;
        this.gadgetDialog = gadgetDialog;

        resetText();
    }
    
    @Override
    protected void initialize(Resource2 resource, boolean writable) {
        // Lays out the text field in the center and the browse button to the east, with no gaps.
        this.setLayout(new BorderLayout(0,0));

        int h = 0;
        textField = new ResourceTextField(resource);
        String name = getObjectName();
        textField.setText(name);
        if (StringUtils2.isNotEmpty(name)) {
            // The tooltip lists one name per line: braces are dropped and spaces become line
            // breaks, so "{a b}" shows a and b on separate lines.
            name = name.replace("{", "").replace("}", "").replace(" ", "\n");
        }
        textField.setToolTipText(name);
        textField.setMaximumSize(new Dimension(200, textField.getMaximumSize().height));
        textField.setLockedBorderEnabled(false);
        add(textField, BorderLayout.CENTER);

        browseButton = new BrowseButton(resource);
        h = textField.getPreferredSize().height;
        // The button is square, sized to the text field's preferred height.
        browseButton.setPreferredSize(new Dimension(h, h));
        browseButton.setActionCommand("open");
        // Clicks reach this field's own action handling under the command "open".
        browseButton.addActionListener(this);
        add(browseButton, BorderLayout.EAST);

        setEditable(writable);
    }

    /*
     * @see BrowsableTextField#isBrowseAccepted()
     */
    @Override
    protected boolean isBrowseAccepted() {

        // The chooser is filtered by the gadget dialog's current selections; the browse counts as
        // accepted only if the chooser finished.
        ReportConfigDialog dialog = new ReportConfigDialog(this,getParent(),project,
            gadgetDialog.getImplementationType(),gadgetDialog.getSelectedGadgetType(),gadgetDialog.getSelectedStages());
        dialog.showCentered();
        return dialog.isFinished();
    }

    /*
     * @see BrowsableTextField#getObjectName()
     */
    @Override
    protected String getObjectName() {
        return reportNames;
    }

    /*
     * Sets the selected report names and updates the text and tool tip
     */
    public void setReportNames(String objectName) {
        // Stores the names and shows them in the field; the tooltip gets the same
        // one-name-per-line rewrite as in initialize when the value is not empty.
        this.reportNames = objectName;

        textField.setText(objectName);
        String tooltip = objectName;
        if (StringUtils2.isNotEmpty(tooltip)) {
            tooltip = tooltip.replace("{", "").replace("}", "").replace(" ","\n");
        }
        textField.setToolTipText(tooltip);
    }

    public boolean isShowGraphs() {
        return showGraphs;
    }

    public void setShowGraphs(boolean showGraphs) {
        this.showGraphs = showGraphs;
    }

    public boolean isShowTables() {
        return showTables;
    }

    public void setShowTables(boolean showTables) {
        this.showTables = showTables;
    }
}
