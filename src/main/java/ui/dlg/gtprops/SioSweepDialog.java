/*
 * Extends the scan-creation dialog to build a sweep. The user picks a sweep mode and property
 * values, previews the resulting scans and sets run options. The body stacks the inherited create
 * options on top, the sweep panel in the middle and the run options at the bottom. Changing the
 * mode refreshes the values panel and switches the instruction card. Each description edit
 * refreshes the preview, which updates the preview tab's title and enabled state and then
 * re-evaluates the OK button. Callers read the results through getSweptProperties, getSweptValues,
 * getSweepMode, isRunSweep and isResetRx.
 */
package ui.dlg.gtprops;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

public class SioSweepDialog extends CreateSioScanDialog {

    protected JPanel cardPanel;

    private SweepPropertyTablePanel valuesPanel;
    private ScanTablePanel previewPanel;

    private ResourceComboBox sweepModeBox;
    private CheckBox runCheckBox;
    private CheckBox resetRxCheckBox;

    private ResourceTabbedPane tabs;

    //---------------------------------------------------------------------

    public SioSweepDialog(ProjectDesignWindow owner, Link obj) {
        super(owner, obj, CommandId.CREATE_SIO_SWEEP);
        // The 980×850 preferred size passes through ComponentUtils.scaledCopy rather than being
        // used as raw pixels.
        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(980, 850)));
        descriptionField.setText(FilterSettings.defaultSweepDescription());
    }

    @Override
    protected Component createTitleComponent() {
        return new HtmlTextPanel("Select the sweep properties and values to create and optionally run a set of scans on the "
                + "selected link.");
    }

    @Override
    protected Component createBodyComponent() {
        JPanel main = new JPanel(new BorderLayout(0, 6));

        // Setup the create options panel at top
        main.add(super.createBodyComponent(), BorderLayout.NORTH);
        // This must follow super.createBodyComponent, which creates the inherited run-scan box.
        // The box is hidden because runCheckBox, read by isRunSweep, takes its place.
        runScanCheckBox.setVisible(false); // override its visibility

        // Add the sweep properties panel in the center
        main.add(createSweepPropertiesPanel(), BorderLayout.CENTER);

        // Add the Sweep Options at very bottom
        main.add(createRunOptionsPanel(), BorderLayout.SOUTH);

        // The stacked panel becomes the content pane and is also returned to the caller.
        setContentPane(main);
        return main;
    }

    @Override
    protected void updateState() {
        // Calls made while okButton is still null return without work. One such call is
        // refreshPreview running during body construction.
        if (okButton == null) {
            return;
        }

        super.updateState();

        // This overrides whatever super.updateState set. OK needs both a non-empty description and
        // at least one scan. For example, a filled description with computeTotalCount() of 0
        // leaves OK disabled.
        okButton.setEnabled(!descriptionField.isEmpty()
                && valuesPanel.computeTotalCount() > 0);
    }

    //-------------------------------------------------------------------------

    protected JPanel createSweepPropertiesPanel() {

        JPanel p = new JPanel(new BorderLayout(3, 3));
        p.setBorder(new TitledBorder2("Sweep Properties"));

        // Select the sweep mode first, and add to top of the stack
        String OBS_tabLabel = "Tabbed Pane";
        p.add(createSweepModePanel(), BorderLayout.NORTH);

        // Setup a tab pane with two tabs: Set Properties & Values, Preview Scans
        tabs = new ResourceTabbedPane(SwingConstants.TOP, 1,
          true, PaResource.CreateSioSweepDialog_TABBED_PANE);
        tabs.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
        // Each tab switch moves focus to the newly shown tab's component, deferred through
        // requestFocusLater.
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ComponentUtils.requestFocusLater(tabs.getSelectedComponent());
            }
        });
        p.add(tabs, BorderLayout.CENTER);

        // ---------------------------------------------------------------------
        // TAB1: Set Properties (aka SweepPropertyTablePanel)
        // ---------------------------------------------------------------------
        valuesPanel = new SweepPropertyTablePanel(this, view, link);
        // valuesPanel is created before previewPanel because refreshPreview reads the swept
        // properties from it.
        tabs.addResourceTab("Set Properties & Values", valuesPanel,
                          PaResource.CreateSioSweepDialog_SET_PROPERTIES_VALUES);

        // ---------------------------------------------------------------------
        // TAB2: Preview Scans (aka ScanTablePanel)
        // ---------------------------------------------------------------------
        previewPanel = new ScanTablePanel();
        tabs.addResourceTab("Preview Scans", previewPanel,
                          PaResource.CreateSioSweepDialog_PREVIEW_SCANS);
        // previewPanel now exists, so this first refresh fills the preview and sets the tab's
        // state instead of returning early.
        refreshPreview();

        return p;
    }

    @Override
    protected void onDocumentChanged(DocumentEvent event) {
        // The preview is refreshed before the base handling, so its title follows every
        // description edit.
        refreshPreview();
        super.onDocumentChanged(event);
    }

    private JPanel createSweepModePanel() {
        JPanel p = new JPanel(new BorderLayout());

        // Combo box to select the property search Mode
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        RecordableLabel sweepLabel = new RecordableLabel("Sweep mode: ");
        comboPanel.add(sweepLabel);

        sweepModeBox = new ResourceComboBox("Sweep mode",
                SearchMode.values(), PaResource.CreateSioSweepDialog_SWEEP_MODE);
        sweepLabel.setLabelFor(sweepModeBox);
        // The combo starts on SEMI_CUSTOM, matching the card shown initially below.
        sweepModeBox.setSelectedItem(SearchMode.SEMI_CUSTOM);
        sweepModeBox.setActionCommand("sweepMode");

        sweepModeBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                onSweepModeChanged();
            }
        });

        int sweepModeBoxWidth = sweepModeBox.getPreferredSize().width;
        // The combo is widened 20 beyond its own preferred width.
        ComponentUtils.setPreferredWidth(sweepModeBox, sweepModeBoxWidth + 20);
        sweepLabel.setLabelFor(sweepModeBox);
        comboPanel.add(sweepModeBox);
        p.add(comboPanel, BorderLayout.WEST);

        // Panel with card layout to hold sweep mode specific instructions
        cardPanel = new JPanel(new CardLayout(7, 8));

        // First Card: Semi-custom
        HtmlTextPanel textPanel = new HtmlTextPanel("For each property select values to be swept. The sweep will "
                + "cover all combinations of property values.");
        cardPanel.add(SearchMode.SEMI_CUSTOM.toString(), textPanel);

        // Second Card: Custom
        textPanel = new HtmlTextPanel("For each property select values to be swept. Repeated values are allowed. "
                + "The sweep will cover the specified property values in left-to-right order.");
        cardPanel.add(SearchMode.FULL_CUSTOM.toString(), textPanel);

        // Thrid Card: Exhaustive
        textPanel = new HtmlTextPanel("For each property all values are automatically selected. "
                + "The sweep will cover all combinations of property values.");
        cardPanel.add(SearchMode.EXHAUSTIVE.toString(), textPanel);

        ((CardLayout) cardPanel.getLayout()).show(cardPanel, SearchMode.SEMI_CUSTOM.toString());
        p.add(cardPanel, BorderLayout.CENTER);
        return p;
    }

    protected JPanel createRunOptionsPanel() {
        JPanel p = new JPanel(new BorderLayout(3, 3));

        FormPanel fp = new FormPanel(false, new Insets(3, 0, 3, 0));

        int y = 0;
        // Reset RX sits on row 0 and starts unchecked. Run sweep sits on row 1 and starts checked.
        resetRxCheckBox = fp.addCheckBox(0, y, "Reset RX after applying Settings for each scan", false,
          PaResource.CreateSioSweepDialog_RESET_RX_AFTER_APPLYING_SETTINGS, true, false);
        fp.addBlankLine(1, y++, true);

        runCheckBox = fp.addCheckBox(0, y, "Run sweep", true, PaResource.CreateSioSweepDialog_RUN_SWEEP, true, false);
        p.add(fp, BorderLayout.SOUTH);
        return p;
    }

    @Override protected boolean isDescriptionUnique(String text) {
        // Every description is reported as unique.
        return true;
    }

    public ArrayList<String> getSweptProperties() {
        // Both getters return null until valuesPanel exists, that is, until
        // createSweepPropertiesPanel has run.
        return (valuesPanel != null) ? valuesPanel.getCombinations() : null;
    }

    public ArrayList<String> getSweptValues() {
        return (valuesPanel != null) ? valuesPanel.getQuotedTokens() : null;
    }

    private void onSweepModeChanged() {
        // The values panel is refreshed for the new mode first, then the card matching the
        // selected mode is shown.
        valuesPanel.refreshMode();
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, getSweepMode().toString());
    }

    public SearchMode getSweepMode() {
        return (SearchMode) sweepModeBox.getSelectedItem();
    }

    //-------------------------------------------------------------------------

    public void refreshPreview() {
        // This returns early while previewPanel is null, for example when a description edit
        // arrives before the sweep panel is built.
        if (previewPanel == null) {
            return; // not yet created
        }

        previewPanel.setTableTitle(descriptionField.getText());
        previewPanel.setScans(getSweptProperties());

        // Tab 1 is the preview tab, and it is disabled while there are no rows. For example, 6
        // rows produce the title "Preview 6 Scans".
        tabs.setEnabledAt(1, previewPanel.hasRows());
        tabs.setTitleAt(1, previewPanel.hasRows()
           ? "Preview " + previewPanel.getTableRowCount() + " Scans" : "Preview Scans");

        // updateState runs last, so the OK button reflects the freshly computed counts.
        updateState();
    }

    public boolean isRunSweep() {
        // Both check boxes are created in createRunOptionsPanel, so these readers rely on the body
        // having been built.
        return runCheckBox.isSelected();
    }

    public boolean isResetRx() {
        return resetRxCheckBox.isSelected();
    }

    //-------------------------------------------------------------------------
}
