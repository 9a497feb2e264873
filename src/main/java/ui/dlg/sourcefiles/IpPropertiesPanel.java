/*
 * Shows the properties of an IP core in a two-column form, filled either from a project source
 * file (updateFromDesign) or from a catalog core definition (updateFromCatalog). The constructor
 * builds every row once, and most rows start hidden. Each update first calls setFieldGroupVisible
 * to choose the visible rows, then writes the values. It then adjusts rows such as interfaces,
 * change log and duplicates from the core's own data, so those later calls override the group
 * setting. Both paths use the project's secondary run, or the primary run when there is none, to
 * get the part that compatibility and status text are computed against.
 */
package ui.dlg.sourcefiles;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpInstance;
import ui.data.coregen.IpList;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.project.ProjectManager;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * The IP properties panel
 */
public class IpPropertiesPanel extends StatisticsTablePanel {
    // Data
    private ResourceTextField nameField;
    private ResourceTextField licenseField;
    private ResourceTextField vendorField;
    private HtmlTextPanel descriptionField;
    private ResourceTextField stateField;
    private ResourceTextField interfacesField;
    /**
     * Shares the version cell; its final visibility comes from updateUpgradeWarning in the design
     * path, and it is forced off in the catalog path.
     */
    private UpgradeVersionButton upgradeButton;
    private ResourceTextField vlnvField;
    private ResourceTextField repositoryField;
    // Recordable
    private JLabel nameLabel;
    private JLabel versionLabel;
    /**
     * Unlike the other values, the version is a label, and it shows the revision only when the
     * revision is not one of the excluded values.
     */
    private RecordableLabel versionField;
    private JLabel licenseLabel;
    private JLabel statusLabel;
    private JLabel vendorLabel;
    private JLabel stateLabel;
    private JLabel descriptionLabel;
    private JLabel interfacesLabel;
    private RecordableLabel vlnvLabel;
    private RecordableLabel repositoryLabel;
    // Controller
    private ProjectDesignWindow view;
    private ToolbarButton statusButton;
    private ToolbarButton changeLogButton;
    private RecordableLabel changeLogLabel;
    private RecordableLabel duplicatesLabel;
    /**
     * Nested form with one row per duplicate core, emptied and rebuilt by fillDuplicates on every
     * update.
     */
    private FormPanel      duplicatesTable;

    /**
     * Creates a new details panel
     *
     * @param view The view
     */
    public IpPropertiesPanel(ProjectDesignWindow view) {
        this.view = view;
        buildLayout();
    }

    /**
     * Builds up the panel layout
     */
    private void buildLayout() {
        // Column 0 holds labels and column 1 holds values; row is incremented before each group,
        // so the first group lands in row 1.
        FormPanel lay = getTable();
        int row = 0;
        row++;
        nameLabel = lay.addLabel(0, row, "IP name: ");
        // Rows start hidden, and setFieldGroupVisible and the update methods reveal them later;
        // setLabelFor ties each label to its value component, as in every row below.
        nameLabel.setVisible(false);
        nameField = lay.addTextFieldWithLabel(1, row, null, "", false);
        nameField.setVisible(false);
        nameLabel.setLabelFor(nameField);

        row++;
        versionLabel = lay.addLabel(0, row, "Version: ");
        versionLabel.setVisible(false);
        versionField = new RecordableLabel("", 10);
        versionField.setVisible(false);
        upgradeButton = new UpgradeVersionButton(view);
        upgradeButton.setVisible(false);
        // The version text and upgrade button share one cell, laid out left to right with a
        // 7-pixel gap between them.
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.LINE_AXIS));
        tempPanel.add(versionField);
        tempPanel.add(Box.createHorizontalStrut(7));
        tempPanel.add(upgradeButton);
        lay.addComponentRow(1, row, tempPanel, false);
        versionLabel.setLabelFor(versionField);

        row++;
        interfacesLabel = lay.addLabel(0, row, "Interfaces: ");
        interfacesLabel.setVisible(false);
        interfacesField = lay.addTextFieldWithLabel(1, row, null, "", false);
        interfacesField.setVisible(false);
        interfacesLabel.setLabelFor(interfacesField);

        // The description label and its HTML panel are created directly and placed with
        // addComponentRow, not through addLabel or addTextFieldWithLabel.
        descriptionLabel = new RecordableLabel("Description: ");
        descriptionLabel.setVisible(false);
        row++;
        lay.addComponentRow(0, row, descriptionLabel, false, true);
        descriptionField = new HtmlTextPanel();
        lay.addComponentRow(1, row, descriptionField, true);
        descriptionField.setVisible(false);
        descriptionLabel.setLabelFor(descriptionField);

        row++;
        statusLabel = lay.addLabel(0, row, "Status:", false);
        statusLabel.setVisible(false);
        String statusValue = "Status";
        // A flat, left-aligned button whose text is set per core from getStatusText; clicking it
        // asks the project to open a fixed web page in the view's window.
        statusButton = new ToolbarButton("", PAResource2.IPPropPanel_STATUS);
        statusButton.setVisible(false);
        statusButton.setHorizontalAlignment(SwingConstants.LEFT);
        statusButton.setBorder(ComponentUtils.createEmptyBorder());
        statusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AppEnvironment.getProject().openUrl(view.getWindow(),
                        "https://www.vendor.example/products/intellectual-property/ip-life-cycle-defns.html");
            }
        });
        // The left-aligned FlowLayout with zero gaps keeps the button at its preferred size at the
        // start of the cell.
        JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pan.setOpaque(false);
        pan.setBorder(ComponentUtils.createEmptyBorder());
        pan.add(statusButton);
        lay.addComponentRow(1, row, pan, false);
        statusLabel.setLabelFor(statusButton);

        row++;
        licenseLabel = lay.addLabel(0, row, "License: ");
        licenseLabel.setVisible(false);
        licenseField = lay.addTextFieldWithLabel(1, row, null, "", false);
        licenseField.setVisible(false);
        licenseLabel.setLabelFor(licenseField);

        row++;
        // Unlike the other rows, the change-log label and button are not hidden here;
        // setFieldGroupVisible and hasChangeLog decide later.
        changeLogLabel = lay.addLabel(0, row, "Change Log:", false);
        String changeLogText = "View Change Log";
        changeLogButton = new ToolbarButton(changeLogText, PAResource2.IPPropPanel_VIEW_CHANGE_LOG);
        changeLogButton.setHorizontalAlignment(SwingConstants.LEFT);
        changeLogButton.setBorder(ComponentUtils.createEmptyBorder());
        changeLogButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The command is looked up at click time and runs only when it is found and
                // executable; otherwise the click does nothing.
                CommandHandler handler =
                    view.findCommand(CommandId.SHOW_CHANGE_LOG);

                if (handler != null && handler.isExecutable()) {
                    handler.execute();
                }
            }
        });
        pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pan.setOpaque(false);
        pan.setBorder(ComponentUtils.createEmptyBorder());
        pan.add(changeLogButton);
        lay.addComponentRow(1, row, pan, false);

        row++;
        vendorLabel = lay.addLabel(0, row, "Vendor: ");
        vendorLabel.setVisible(false);
        vendorField = lay.addTextFieldWithLabel(1, row, null, "", false);
        vendorField.setVisible(false);
        vendorLabel.setLabelFor(vendorField);
        row++;
        stateLabel = lay.addLabel(0, row, "IP state: ");
        stateLabel.setVisible(false);
        stateField = lay.addTextFieldWithLabel(1, row, null, "", false);
        stateField.setVisible(false);
        stateLabel.setLabelFor(stateField);
        row++;
        vlnvLabel = lay.addLabel(0, row, "VLNV: ");
        vlnvLabel.setVisible(false);
        vlnvField = lay.addTextFieldWithLabel(1, row, null, "", false);
        vlnvField.setVisible(false);
        vlnvLabel.setLabelFor(vlnvField);
        row++;
        repositoryLabel = lay.addLabel(0, row, "Repository: ");
        repositoryLabel.setVisible(false);
        repositoryField = lay.addTextFieldWithLabel(1, row, null, "", false);
        repositoryField.setVisible(false);
        repositoryLabel.setLabelFor(repositoryField);

        duplicatesLabel = new RecordableLabel("Duplicates:");
        duplicatesLabel.setVisible(false);
        row++;
        lay.addComponentRow(0, row, duplicatesLabel, false, true);
        // A transparent nested FormPanel, so duplicate rows can be cleared and re-added without
        // touching the outer form.
        duplicatesTable = new FormPanel(false);
        duplicatesTable.setVisible(false);
        duplicatesTable.setOpaque(false);
        duplicatesLabel.setLabelFor(duplicatesTable);
        lay.addComponentRow(1, row, duplicatesTable, true);
    }

    /**
     * Updates the panel
     */
    public void updateFromDesign(SrcFile file) {
        // With no file, setFieldGroupVisible(false, true, false) hides every row except the
        // version row, and the stored values are left untouched.
        if (file == null) {
            setFieldGroupVisible(false, true, false);
            return;
        }

        // For a non-IP file this gives the same hiding as a null file; for an IP file, genName
        // true keeps the catalog-only rows hidden until a core is found.
        boolean ipType = file.getFileType().isIpType();
        setFieldGroupVisible(ipType, true, false);

        if (ipType) {
            // The secondary run takes priority; its part defines the block the core is checked
            // against for compatibility and status.
            ProjectManager proj = view.getProject();
            Experiment exp = proj.getSecondaryRun();
            if (exp == null) {
                exp = proj.getPrimaryRun();
            }
            CoregenBlock coreBlock = new CoregenBlock(exp.getPart());

            // Core definition and project instance are looked up separately, and either may be
            // null; the instance is used only for the VLNV.
            CoreDefinition core = proj
                .getIpMgr().findCoreFor(file);
            IpInstance instance = proj.getIpMgr().findInstance(file);

            if (core == null) {
                setFieldGroupVisible(false, true, false);
            } else {
                // For an incompatible core genName is true, so only the name, vendor, state, VLNV
                // and version rows stay visible, and the version is also hidden when the core
                // hides it; a compatible core shows all rows.
                setFieldGroupVisible(
                    true,
                    !core.isCompatibleWith(coreBlock),
                    core.isVersionHidden());
            }
            // Runs before the null check, so the upgrade button's visibility is decided even
            // without a core, and it overrides the value setFieldGroupVisible gave it.
            updateUpgradeWarning(file, core);

            // Without a core, the text fields keep whatever the previous update wrote.
            if (core == null) {
                return;
            }

            nameField.setText(core.getName());
            // Revisions 0, -1 and 128000 are not shown
            if (core.getRevision() != 0L &&
                core.getRevision() != -1L &&
                core.getRevision() != 128000L) {
                // For example, version 2.1 with revision 3 shows as "2.1 (Rev. 3)", while revision
                // 0 takes the else branch and shows just "2.1".
                versionField.setText(String.format("%s (Rev. %s)",
                                                        core.getVersion(),
                                                        core.getRevision()));
            } else {
                versionField.setText(core.getVersion());
            }
            String inter = core.getInterfacesText();
            interfacesField.setText(inter);
            // The interfaces row is shown only when isNotEmpty reports text, overriding the group
            // setting in both directions.
            interfacesField.setVisible(StringUtils2.isNotEmpty(inter));
            interfacesLabel.setVisible(StringUtils2.isNotEmpty(inter));
            licenseField.setText(core.getLicense());
            // Status text is computed against the same part block used for the compatibility
            // check.
            statusButton.setText(core.getStatusText(coreBlock));

            vendorField.setText(core.getVendor());
            // The state is "Generated" or "Customized", as chosen by describeState.
            stateField.setText(describeState(file));
            descriptionField.setText(core.getDescription());
            // In this path the VLNV comes from the project instance when there is one; otherwise,
            // as in the catalog path, it is taken from the core definition.
            vlnvField.setText(instance != null ? instance.getVlnv().getKey() : core.getVLNV().getKey());
            repositoryField.setText(core.getRepository());
            // The change-log row follows hasChangeLog, overriding the group setting; the catalog
            // path never sets these two.
            changeLogLabel.setVisible(core.hasChangeLog());
            changeLogButton.setVisible(core.hasChangeLog());

            // Visibility is set before refilling, and fillDuplicates runs even when there are no
            // duplicates, which empties the previous core's rows.
            duplicatesLabel.setVisible(core.hasDuplicates());
            duplicatesTable.setVisible(core.hasDuplicates());
            fillDuplicates(core);
        }
    }

    /**
     * Updates the panel
     *
     * @param core The core description to display
     */
    public void updateFromCatalog(CoreDefinition core) {
        // Compute the compatibility with the project part
        ProjectManager proj = view.getProject();
        // Same run selection as updateFromDesign: the secondary run first, then the primary run.
        Experiment exp = proj.getSecondaryRun();
        if (exp == null)
            exp = proj.getPrimaryRun();
        CoregenBlock coreBlock = new CoregenBlock(exp.getPart());

        // Add or remove the labels depending on the state of the core
        setFieldGroupVisible(
            true,
            !core.isCompatibleWith(coreBlock),
            core.isVersionHidden());

        // Fill in the properties
        nameLabel.setVisible(false);
        // The group call has just shown the name row; it is hidden again here, and the state row
        // and upgrade button are hidden below.
        nameField.setVisible(false);
        // Revisions 0, -1 and 128000 are not shown
        if (core.getRevision() != 0L &&
            core.getRevision() != -1L &&
            core.getRevision() != 128000L) {
            versionField.setText(String.format("%s (Rev. %s)",
                                                    core.getVersion(),
                                                    core.getRevision()));
        } else {
            versionField.setText(core.getVersion());
        }
        // No file is given here, so updateUpgradeWarning is not called and the button is simply
        // turned off.
        upgradeButton.setVisible(false);
        String inter = core.getInterfacesText();
        interfacesField.setText(inter);
        // This branch only hides the row: when text is present, the interfaces row keeps the
        // visibility the group call gave it, which depends on compatibility.
        if (inter == null || inter.length() == 0) {
            interfacesField.setVisible(false);
            interfacesLabel.setVisible(false);
        }
        licenseField.setText(core.getLicense());
        statusButton.setText(core.getStatusText(coreBlock));
        vendorField.setText(core.getVendor());
        // The state comes from describeState, which needs a source file, so the row is hidden for
        // a catalog entry.
        stateLabel.setVisible(false);
        stateField.setVisible(false);
        descriptionField.setText(core.getDescription());
        // In the catalog path the VLNV always comes from the core definition.
        vlnvField.setText(core.getVLNV().getKey());
        repositoryField.setText(core.getRepository());

        duplicatesLabel.setVisible(core.hasDuplicates());
        duplicatesTable.setVisible(core.hasDuplicates());
        fillDuplicates(core);

    }

    /**
     * Returns the name of the panel
     *
     * @return The name of the panel
     */
    @Override
    public String getName() {
        // Returns a fixed name regardless of any setName call.
        return "IP";
    }

    /**
     * Updates the upgrade warning
     *
     * @param file The IP source file to inspect
     * @param core The cores that has been selected
     */
    private void updateUpgradeWarning(SrcFile file, CoreDefinition core) {
        // Asks the IP manager three things about the file: whether it is in the repository, which
        // instance it has, and whether a newer version exists.
        IpCatalogActions coreGen = getCoreGenerator();

        boolean inCatalog =
            coreGen.isInRepo(file);
        IpInstance inst = coreGen.findInstance(file);
        // A removed instance sends control to the else branch and hides the button, whatever the
        // other checks report.
        boolean removed = inst != null && inst.isRemoved();
        boolean newVersionAvailable =
            coreGen.hasNewerVersion(file, false);

        // Even when this condition holds, the button is visible and enabled only if
        // newVersionAvailable is true; for example, a core in the catalog with no newer version
        // gets a tooltip but the button stays hidden.
        if ((core == null || inCatalog || newVersionAvailable)
                && !removed) {
            String tip = "This IP has been removed from the IP Catalog and replaced with a newer version.";
            String tip2 = "This IP has been removed from the IP Catalog and replaced with a newer version. "
                        + "The IP does not support automated upgrade but it may be manually upgraded to a newer version "
                        + "by deleting the IP and adding a new IP.";
            String tip3 = "This IP could not be found in the current IP Catalog.";
            String tip4 = "This IP has a more recent version in the IP Catalog.";
            // Tooltip choice: no core, in catalog and newer version gives REMOVED_FROM_IP; no
            // core, in catalog and no newer version gives REMOVED_FROM_IP_CATALOG; no core and not
            // in catalog gives COULD_NOT_BE_FOUND; any core gives MORE_RECENT_VERSION.
            Resource2 text = core == null ?
                (inCatalog ? (newVersionAvailable ? PAResource2.IPPropPanel_THIS_IP_HAS_BEEN_REMOVED_FROM_IP : PAResource2.IPPropPanel_THIS_IP_HAS_BEEN_REMOVED_FROM_IP_CATALOG) : PAResource2.IPPropPanel_THIS_IP_COULD_NOT_BE_FOUND_IN_CURRENT)
                : PAResource2.IPPropPanel_THIS_IP_HAS_MORE_RECENT_VERSION_IN;
            ToolTipUtils.setDescriptionTip(upgradeButton, text);
            upgradeButton.setEnabled(newVersionAvailable);
            upgradeButton.setVisible(newVersionAvailable);
        } else {
            upgradeButton.setVisible(false);
        }
    }

    /**
     * Returns the core generator
     *
     * @return The core generator
     */
    private IpCatalogActions getCoreGenerator() {
        // The project's IP manager serves as the catalog-actions object and is fetched from the
        // view on every call.
        return view.getProject().getIpMgr();
    }

    /**
     * Shows or hide the fields of the panel
     *
     * @param visible True if the panel must be shown, False otherwise
     * @param genName True to hide the catalog-specific fields
     * @param uoNoVersion True to hide the version
     */
    private void setFieldGroupVisible(boolean visible, boolean genName, boolean uoNoVersion) {
        // The version rows depend only on uoNoVersion, so they stay visible even when visible is
        // false. Name, vendor, state and VLNV need only visible, and the rest also need genName
        // false. For example, (true, true, false) shows name, vendor, state, VLNV and version.
        setVisibleIfChanged(versionLabel, !uoNoVersion);
        setVisibleIfChanged(versionField, !uoNoVersion);
        setVisibleIfChanged(nameLabel, visible);
        setVisibleIfChanged(nameField, visible);
        setVisibleIfChanged(upgradeButton, visible && !genName);
        setVisibleIfChanged(interfacesLabel, visible && !genName);
        setVisibleIfChanged(interfacesField, visible && !genName);
        setVisibleIfChanged(licenseLabel, visible && !genName);
        setVisibleIfChanged(licenseField, visible && !genName);
        setVisibleIfChanged(statusLabel, visible && !genName);
        setVisibleIfChanged(statusButton, visible && !genName);
        setVisibleIfChanged(vendorLabel, visible);
        setVisibleIfChanged(vendorField, visible);
        setVisibleIfChanged(stateLabel, visible);
        setVisibleIfChanged(stateField, visible);
        setVisibleIfChanged(descriptionLabel, visible && !genName);
        setVisibleIfChanged(descriptionField, visible && !genName);
        setVisibleIfChanged(vlnvField, visible);
        setVisibleIfChanged(vlnvLabel, visible);
        setVisibleIfChanged(repositoryField, visible && !genName);
        setVisibleIfChanged(repositoryLabel, visible && !genName);
        setVisibleIfChanged(changeLogLabel, visible && !genName);
        setVisibleIfChanged(changeLogButton, visible && !genName);
        setVisibleIfChanged(duplicatesLabel, visible && !genName);
        setVisibleIfChanged(duplicatesTable, visible && !genName);
    }
    private void setVisibleIfChanged(JComponent component, boolean visible) {
        // Calls setVisible only when the current state differs from the requested one.
        if (component.isVisible() != visible)
            component.setVisible(visible);
    }
    /**
     * @param file The source file
     * @return The IP instance state
     */
    private String describeState(SrcFile file) {
        // Returns "Generated" when the IP manager reports the file as generated, otherwise
        // "Customized".
        return (getCoreGenerator().isGenerated(file) ?
                "Generated" : "Customized");
    }

    /** the versions/duplicates of this core */
    private void fillDuplicates(CoreDefinition core) {
        // Cleared first so rows from the previously shown core do not remain.
        duplicatesTable.clear2();
        IpList duplicates = new IpList();
        // collectDuplicates fills the list passed in, and each entry supplies its own display
        // component, placed one per row starting at row 0.
        core.collectDuplicates(duplicates);
        int row = 0;
        for (IpCore ipCore : duplicates) {
            duplicatesTable.addComponentRow(0, row++, ipCore.getDisplayComponent(), true);
        }
    }

    /**
     * The toolbar button used to upgrade the version of the IP
     */
     private static class UpgradeVersionButton
            extends ToolbarButton {
         /**
          * Creates a new button
          *
          * @param view The view
          */
         public UpgradeVersionButton(final ProjectDesignWindow view) {
             // A flat, left-aligned button with fixed text; visibility and enabling are set by the
             // panel, not here.
             super("Upgrade Version", PAResource2.IPPropPanel_UPGRADE_VERSION);
             setHorizontalAlignment(SwingConstants.LEFT);
             setBorder(ComponentUtils.createEmptyBorder());

             addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     // Looked up at click time; the upgrade command runs only when it is found and
                     // executable.
                     CommandHandler handler =
                         view.findCommand(CommandId.UPGRADE_IP);

                     if (handler != null && handler.isExecutable()) {
                         handler.execute();
                     }
                 }
             });
         }

     }
}
