/*
 * Builds the IP page of a settings dialog and writes its choices back to the project.
 * buildSettingsPanel, called from initContent, lays out the resource estimation, simulation,
 * upgrade log, default IP location and IP cache sections, but only when
 * AppEnvironment.isAlwaysTrueW() or isExportSimulation() holds. Otherwise every widget field stays
 * null. Widget listeners compare the widgets with the project through hasChanges and call onOk or
 * onCancel. isActive checks the cache path, writes the changed non-cache settings through
 * ProjectCommands, DesignActions and the project, then posts a GuiEvent. The *Enabled boolean
 * fields hold the last loaded or applied values, and some comparisons use them as their baseline.
 */
package ui.dlg.bitstreamsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.data.coregen.GuiDataLoader;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;

public class IpSettingsPage extends SettingsPageBase {
    /**
     * Page type passed to the base constructor by both constructors.
     */
    public static final String TYPE_IP = "IP";
    /**
     * Static, so every instance of this page shares it; each call to buildCachePanel replaces it
     * with a new combo.
     */
    protected static ResourceComboBox cacheScopeCombo;
    /**
     * Static like cacheScopeCombo, and rebuilt on each buildCachePanel call; it is also the editor
     * inside cacheLocationChooser.
     */
    protected static OverlayTextField2 cacheLocationField;
    /**
     * Stays null until buildCachePanel runs, so setCacheControlsEnabled, setCacheLocation and the
     * listeners check it before use.
     */
    private FilePathField cacheLocationChooser;
    private CheckBox resourceEstimationBox;
    private CheckBox generateScriptsBox;
    private CheckBox hierarchicalAccessBox;
    /**
     * Baseline for the generate-scripts box; hasChanges compares the box against this field, not
     * against the project.
     */
    private boolean generateScriptsEnabled;
    private CheckBox precompiledLibsBox;
    /**
     * Baseline for the precompiled-libraries box, compared the same way as generateScriptsEnabled.
     */
    private boolean precompiledLibsEnabled;
    private CheckBox generateLogBox;
    private boolean generateLogEnabled;
    /**
     * Same text as the first entry of the IP location combo; choosing it means the project keeps
     * no custom location of its own.
     */
    public static final String LOCAL_TO_PROJECT_LABEL = "<Local to Project>";
    private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";
    private ResourceComboBox ipLocationCombo;
    /**
     * Loaded at the start of buildSettingsPanel, before the location combo is filled, because
     * choosing the combo's initial entry compares against it.
     */
    private String defaultIpLocation;
    private ResourceComboBox simulationModelCombo;
    /**
     * The three cache scope names, added to the scope combo in this order and returned by
     * currentCacheScope.
     */
    protected static final String CACHE_DISABLED = "Disabled";
    protected static final String CACHE_LOCAL = "Local";
    protected static final String CACHE_REMOTE = "Remote";

    public IpSettingsPage(SettingsDialog host, ProjectManager project, String displayText) {
        super(host, project, displayText, TYPE_IP);
    }

    public IpSettingsPage(SettingsDialog host, ProjectManager project) {
        super(host, project, TYPE_IP);
    }

    @Override
    protected void initContent() {
        // bodyPanel holds the whole page, which is built once when the base class asks for
        // content.
        this.bodyPanel = buildSettingsPanel();
    }

    @Override
    protected String getDescription() {
        return "Specify various settings associated to IP.";
    }

    private JPanel buildSettingsPanel() {
        this.defaultIpLocation = GuiDataLoader.getDefaultIpLocation(this.project);

        StatisticsTablePanel ipStatisticsPanel = new StatisticsTablePanel();
        // Removes the scroll pane border, and section panels go into the panel's table as one
        // column of rows.
        ipStatisticsPanel.getScrollPane().setBorder(null);
        FormPanel ipPanel = ipStatisticsPanel.getTable();
        // Advanced after each section so the sections stack top to bottom; the cache panel takes
        // the final value without advancing it.
        int rowIndex = 0;

        // The whole page content sits behind this test; when it fails the returned panel is empty
        // and hasChanges, isActive and refreshFromProject meet null widgets.
        if (AppEnvironment.isAlwaysTrueW() || AppEnvironment.isExportSimulation()) {

            FormPanel resourceEstimationPanel = new FormPanel("Resource Estimation");
            this.resourceEstimationBox = resourceEstimationPanel.addCheckBox(0, 0, "Enable IP and BD resource estimation",
                    this.project.isResourceEstimationEnabled(), (Resource2) null, true, true);
            ipPanel.addComponentRow(0, rowIndex++, resourceEstimationPanel, true);
            // The section is added but hidden when the feature is unavailable; the box still
            // exists, so hasChanges and isActive keep reading it.
            resourceEstimationPanel.setVisible(FeatureFlags.isResourceEstimationAvailable());

            FormPanel simulationPanel = new FormPanel("Simulation");
            // Baseline taken from the project before the box is built, so the box starts out
            // matching it.
            this.precompiledLibsEnabled = this.project.usesPreCompiledIpLibs();
            this.precompiledLibsBox = simulationPanel.addCheckBox(0, 0,
                    "Use Precompiled IP simulation libraries",
                    this.precompiledLibsEnabled,
                    Strings2.SettingsProjectIPPage_USE_PRECOMPILED_IP_SIMULATION_LIBRARIES,
                    true, true);
            if (!FeatureFlags.isPrecompiledSimLibsAvailable()) {
                this.precompiledLibsBox.setVisible(false);
            }
            this.generateScriptsEnabled = this.project.isSimIpAutoExportScripts();
            this.generateScriptsBox = simulationPanel.addCheckBox(0, 1, "Automatically generate simulation scripts for IP",
                    this.generateScriptsEnabled,
                    Strings2.SettingsProjectIPPage_AUTOMATICALLY_GENERATE_SIMULATION_SCRIPTS,
                    true, true);
            // Calls onOk only when the chosen model differs from the project's preferred model;
            // picking the current model again does nothing.
            final ActionListener simulationModelListListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String derivedModel = (String) IpSettingsPage.this.simulationModelCombo.getSelectedItem();
                    if (StringUtils2.areEqual(IpSettingsPage.this.project.getPreferredSimModel(), derivedModel)) {
                        return;
                    }
                    IpSettingsPage.this.onOk();
                }
            };
            this.hierarchicalAccessBox = simulationPanel.addCheckBox(0, 2, "Configure Design for Hierarchical Access",
                    ProjectCommands.getConfigureDesignForHierAccess(this.project),
                    Strings2.SettingsProjectIPPage_CONFIGURE_DESIGN_FOR_HIERARCHICAL_ACCESS,
                    true, true);

            // Shown only when the feature flag is on and the project's architecture passes the
            // hierarchical access check.
            this.hierarchicalAccessBox.setVisible((FeatureFlags.isHierarchicalAccessAvailable() && ProjectCommands.isValidArchForHierAccessSimulation(this.project)));

            ArrayList<String> simulationModelList = new ArrayList<>();
            String preferredSimModel = this.project.getPreferredSimModel();
            // Fills simulationModelList in place; the list becomes the combo's entries.
            ProjectCommands.getPreferredSimModels(this.project, simulationModelList);
            this.simulationModelCombo = simulationPanel.addComboBoxWithLabel(0, 3,
                    "Select preferred simulation model of IP:",
                    Strings2.SettingsProjectIPPage_SELECT_PREFERRED_SIMULATION_MODEL,
                    simulationModelList.iterator(), false, true);
            // Selected before the listener is attached at the next line, so this initial selection
            // cannot call onOk.
            this.simulationModelCombo.setSelectedItem(preferredSimModel);
            this.simulationModelCombo.addActionListener(simulationModelListListener);
            // The mnemonic is set only when the combo's label is a JLabel.
            if (this.simulationModelCombo.getLabel() instanceof JLabel) {
              ((JLabel) this.simulationModelCombo.getLabel()).setDisplayedMnemonic('s');
            }

            ipPanel.addComponentRow(0, rowIndex++, simulationPanel, true);

            FormPanel upgradePanel = new FormPanel("Upgrade IP");
            this.generateLogEnabled = this.project.getGenerateUpgradeLog();
            this.generateLogBox = upgradePanel.addCheckBox(0, 0, "Generate log file", this.generateLogEnabled,
                    Strings2.SettingsProjectIPPage_GENERATE_LOG_FILE, true, true);
            ipPanel.addComponentRow(0, rowIndex++, upgradePanel, true);

            // Each of the four checkboxes re-runs updateApplyState on every toggle, so toggling
            // back to the original value returns the page to onCancel.
            this.precompiledLibsBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    IpSettingsPage.this.updateApplyState();
                }
            });
            this.generateScriptsBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    IpSettingsPage.this.updateApplyState();
                }
            });
            this.hierarchicalAccessBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    IpSettingsPage.this.updateApplyState();
                }
            });
            this.generateLogBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    IpSettingsPage.this.updateApplyState();
                }
            });

            FormPanel defaultIPPanel = new FormPanel("Default IP Location");

            defaultIPPanel.addComponentRow(0, 0,
                    LayoutUtils.createTitleLabel("Location that IP added to the project will have output products and customization stored."),
                    true);
            // Starts with two fixed entries. A custom location, when one exists, is inserted at
            // index 1 between them, giving up to three entries.
            ArrayList<String> x = new ArrayList<String>(3) {
                {
                    add("<Local to Project>");
                    add("Choose Location...");
                }
            };
            // Choose the initial location entry. If the project has its own custom location, that
            // path is inserted and selected. If not, the CUSTOMIZED_IP_DEFAULT_LOCATION setting is
            // read with defaultIpLocation as the second argument. A result equal to
            // defaultIpLocation selects "<Local to Project>". Any other result, such as
            // "/shared/ip", is inserted and selected, giving ["<Local to Project>", "/shared/ip",
            // "Choose Location..."].
            String actualDefaultLocation = this.project.getCustomizedDefaultIpLocation();
            String defaultLocation = actualDefaultLocation;
            if (defaultLocation.isEmpty()) {
                defaultLocation = ColorScheme.getInstance().getStringSetting("CUSTOMIZED_IP_DEFAULT_LOCATION", this.defaultIpLocation);
            }
            if (actualDefaultLocation.isEmpty()) {
                if (defaultLocation.equals(this.defaultIpLocation)) {
                    defaultLocation = "<Local to Project>";
                } else {
                    x.add(1, defaultLocation);
                }
            } else {
                x.add(1, defaultLocation);
            }
            this.ipLocationCombo = defaultIPPanel.addLinkedComboBox(1, 1, "IP location:",
                    Strings2.SettingsProjectIPPage_IP_LOCATION, x.iterator(), defaultLocation, this, true);
            // Selection is set before the item listener at the next step is attached, so building
            // the combo does not trigger updateApplyState.
            this.ipLocationCombo.setSelectedItem(defaultLocation);
            if (this.ipLocationCombo.getLabel() instanceof JLabel) {
                ((JLabel) this.ipLocationCombo.getLabel()).setDisplayedMnemonic('a');
            }
            this.ipLocationCombo.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    IpSettingsPage.this.updateApplyState();
                }
            });
            ipPanel.addComponentRow(0, rowIndex++, defaultIPPanel, true);
            // The cache section is added last, on the row after the default IP location section.
            ipPanel.addComponentRow(0, rowIndex, buildCachePanel(), true);
        }
        return ipStatisticsPanel;
    }

    /**
     * The outcome depends only on hasChanges: onOk when any widget differs from its baseline or
     * the project, onCancel when none does.
     */
    private void updateApplyState() {
        boolean hasChanges = hasChanges();
        if (hasChanges) {
            onOk();
        } else {
            onCancel();
        }
    }

    /**
     * Compare every widget with its stored value. The two simulation boxes are compared with the
     * page's baselines, and the other widgets are read straight from the project. Boxes that are
     * null count as unselected. generateLogBox, simulationModelCombo and ipLocationCombo are used
     * without a null check, so they must already have been built.
     */
    private boolean hasChanges() {
        boolean newPrecompiledLibsEnabled = (this.precompiledLibsBox != null && this.precompiledLibsBox.isSelected());
        boolean newGenerateScriptsEnabled = (this.generateScriptsBox != null && this.generateScriptsBox.isSelected());
        boolean hasLoggingChange = this.generateLogBox.isSelected() != this.project.getGenerateUpgradeLog();
        // Uses the combo's selected text; the model listener and refreshFromProject work with
        // getSelectedItem instead.
        boolean hasModelChange = !StringUtils2.areEqual(this.simulationModelCombo.getSelectedText(), this.project.getPreferredSimModel());

        boolean newResourceEstimationEnabled = (this.resourceEstimationBox != null && this.resourceEstimationBox.isSelected());
        boolean newConfigureDesignForHierAccess = (this.hierarchicalAccessBox != null && this.hierarchicalAccessBox.isSelected());
        boolean hasHierechicalAccessChanges = (newConfigureDesignForHierAccess != ProjectCommands.getConfigureDesignForHierAccess(this.project));
        boolean hasEstimationChanges = newResourceEstimationEnabled != this.project.isResourceEstimationEnabled();
        // "<Local to Project>" counts as a change only when the project has a custom location of
        // its own. Any other selection counts when it differs from the project's custom
        // location. Example: default "/p/ip", project custom "" and selection "<Local to Project>"
        // gives no change.
        boolean hasDefaultIpLocationChanges =
                (this.ipLocationCombo.getSelectedText().equals("<Local to Project>") && !this.project.getCustomizedDefaultIpLocation().isEmpty()) ||
                        (!this.ipLocationCombo.getSelectedText().equals("<Local to Project>") && !this.ipLocationCombo.getSelectedText()
                                .equals(this.project.getCustomizedDefaultIpLocation()));
        // True if any one of the seven comparisons differs. The cache scope and cache path are not
        // part of this test.
        return (this.precompiledLibsEnabled != newPrecompiledLibsEnabled ||
                this.generateScriptsEnabled != newGenerateScriptsEnabled ||
                hasLoggingChange || hasDefaultIpLocationChanges ||
                hasEstimationChanges || hasHierechicalAccessChanges || hasModelChange);
    }

    /**
     * Derived only from the project. Example: cache enabled, repository "/c", project cache true
     * gives "Local". The same with project cache false gives "Remote". An empty repository gives
     * "Disabled" whatever the other flags are.
     */
    protected String currentCacheScope() {
        boolean isProjectCache = DesignActions.ipCacheIsProjectCache(this.project);
        boolean isRemote = DesignActions.ipCacheIsEnabled(this.project);
        String cacheLocation = DesignActions.ipCacheOutputRepo(this.project);
        String cacheScope = (isRemote && !cacheLocation.isEmpty()) ? (isProjectCache ? "Local" : "Remote") : "Disabled";
        return cacheScope;
    }

    /**
     * Does nothing before buildCachePanel has created the chooser; otherwise enables or disables
     * the chooser and the shared field together.
     */
    private void setCacheControlsEnabled(boolean enabled) {
        if (this.cacheLocationChooser == null)
            return;
        this.cacheLocationChooser.setEnabled(enabled);
        cacheLocationField.setEnabled(enabled);
    }

    /**
     * Updates both the shared field's text and the chooser's normalized path, so the two stay in
     * step.
     */
    private void setCacheLocation(String pathString) {
        if (this.cacheLocationChooser == null)
            return;
        cacheLocationField.setText(pathString);
        this.cacheLocationChooser.setNormalizedPath(pathString);
    }

    private JPanel buildCachePanel() {
        FormPanel cachePanel = new TitledPanel("IP Cache");

        // When the scope changes, editing is enabled only for "Remote". "Local" switches the shown
        // path to the project cache location, and the other scopes keep the project's current
        // repository. onOk is called if the shown path or the scope now differs from the project.
        // Example: the project is Remote at "/c" and the user picks "Local". The path becomes the
        // project location, the controls are disabled and onOk is called.
        ActionListener cacheScopeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                String scope = (String) IpSettingsPage.cacheScopeCombo.getSelectedItem();
                boolean useKnownScope = (StringUtils2.isNotEmpty(scope) && scope.equals("Remote"));
                String currentPath = DesignActions.ipCacheOutputRepo(IpSettingsPage.this.project);
                String desiredPath = currentPath;
                if (StringUtils2.isNotEmpty(scope) && scope.equals("Local"))
                    desiredPath = DesignActions.ipCacheProjectLocation(IpSettingsPage.this.project);
                IpSettingsPage.this.setCacheControlsEnabled(useKnownScope);
                if (IpSettingsPage.this.cacheLocationChooser != null && !IpSettingsPage.this.cacheLocationChooser.getResolvedText().equals(desiredPath))
                    IpSettingsPage.this.setCacheLocation(desiredPath);
                // Re-runs cacheValidator on the field's current text after the path may have been
                // replaced.
                IpSettingsPage.cacheLocationField.revalidateText();
                boolean pathChanged = (IpSettingsPage.this.cacheLocationChooser != null && !IpSettingsPage.this.cacheLocationChooser.getResolvedText().equals(currentPath));
                if (pathChanged || (StringUtils2.isNotEmpty(scope) && !scope.equals(IpSettingsPage.this.currentCacheScope())))
                    IpSettingsPage.this.onOk();
            }
        };

        // After the user browses, onOk is called only when the chooser is enabled (Remote scope)
        // and the chosen path differs from the project's repository.
        BrowsableTextField.BrowseListener cacheBrowseListener = new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField browsableTextField) {}

            @Override
            public void onBrowseEnd(BrowsableTextField browsableTextField) {
                IpSettingsPage.cacheLocationField.revalidateText();
                if (IpSettingsPage.this.cacheLocationChooser.isEnabled() &&
                        !IpSettingsPage.this.cacheLocationChooser.getResolvedText().equals(DesignActions.ipCacheOutputRepo(IpSettingsPage.this.project)))
                    IpSettingsPage.this.onOk();
            }
        };

        // Validate the cache path only while the field is visible, showing and enabled. Empty text
        // calls onCancel and is the only case that returns false. Text that differs from the
        // project's repository calls onOk. When the field is not being edited, a scope that
        // differs from currentCacheScope calls onOk instead.
        OverlayTextField2.Validator2 cacheValidator = new OverlayTextField2.Validator2() {
            @Override
            public boolean isStringValid(String text, OverlayTextField2 field) {
                if ((field.isVisible()) && (field.isShowing()) && (field.isEnabled())) {
                    String errorMessage;
                    if (text.isEmpty()) {
                        errorMessage = "Global IP Synthesis Cache location can not be empty.";
                        IpSettingsPage.this.onCancel();
                        return false;
                    }
                    if (!text.equals(DesignActions.ipCacheOutputRepo(IpSettingsPage.this.project))) {
                        IpSettingsPage.this.onOk();
                    }
                } else if (!StringUtils2.areEqual((String) IpSettingsPage.cacheScopeCombo.getSelectedItem(), IpSettingsPage.this.currentCacheScope())) {
                    IpSettingsPage.this.onOk();
                }
                return true;
            }
        };

        // Order matches the CACHE_* constants and sets the order of the scope combo's entries.
        ArrayList<String> cacheScopeList = new ArrayList<>();
        cacheScopeList.add("Disabled");
        cacheScopeList.add("Local");
        cacheScopeList.add("Remote");

        int rowIndex = 0;
        int columnIndex = 0;
        // columnIndex advances after each component and is passed in the same argument position
        // that buildSettingsPanel uses for rows. The note, the scope combo, the location label and
        // chooser, and the clear button each get their own index.
        JComponent cacheComponent = LayoutUtils
                .createTitleLabel("Out of Context per IP Synthesis needs to be used to take advantage of IP Caching.");
        cachePanel.addComponentRow(rowIndex, columnIndex++, cacheComponent, true);

        String existingCacheScope = currentCacheScope();
        String existingCacheLocation = DesignActions.ipCacheOutputRepo(this.project);
        cacheScopeCombo = cachePanel.addComboBoxWithLabel(rowIndex, columnIndex++, "Cache scope",
                Strings2.SettingsProjectIPPage_CACHE_SCOPE, cacheScopeList.iterator(), false, true);

        // Initial scope is chosen before cacheScopeListener is added, so opening the page does not
        // call onOk.
        cacheScopeCombo.setSelectedItem(existingCacheScope);
        cacheScopeCombo.addActionListener(cacheScopeListener);
        if (cacheScopeCombo.getLabel() instanceof JLabel) {
            ((JLabel) cacheScopeCombo.getLabel()).setDisplayedMnemonic('s');
        }
        String placeholderText = "";
        // A fresh shared field replaces any earlier one; it starts with the project's repository
        // path and uses cacheValidator.
        cacheLocationField = new OverlayTextField2((Resource2) null);

        cacheLocationField.setText(existingCacheLocation);
        cacheLocationField.setEditable(true);
        cacheLocationField.setValidator(cacheValidator);

        String cacheLabel = "IP Synthesis Cache Location";
        // The chooser reuses the shared cache location field as its editor.
        this.cacheLocationChooser = new FilePathField(this, cacheLabel, existingCacheLocation, true, true,
                Strings2.SettingsProjectIPPage_IP_SYNTHESIS_CACHE_LOCATION) {
            @Override
            protected ResourceTextField createField(Resource2 elementStyle) {
                return IpSettingsPage.cacheLocationField.getTextField();
            }
        };
        // Clears the chooser's own layout and puts the shared field in the center and its browse
        // button east, so the field and chooser display one path.
        this.cacheLocationChooser.removeAll();
        this.cacheLocationChooser.add(cacheLocationField, "Center");
        this.cacheLocationChooser.add(this.cacheLocationChooser.getBrowseButton(), "East");
        // Points the overlay field at the chooser's editor component.
        cacheLocationField.setActualComponent(this.cacheLocationChooser.getEditor());

        // With no repository configured, the chooser shows the project cache location instead of
        // an empty path.
        if (existingCacheLocation.isEmpty()) {
            this.cacheLocationChooser.setPath(DesignActions.ipCacheProjectLocation(this.project));
        }
        // Only the "Remote" scope lets the user edit or browse the path; "Disabled" and "Local"
        // leave both controls disabled.
        setCacheControlsEnabled(existingCacheScope.equals(CACHE_REMOTE));
        this.cacheLocationChooser.setChangeListener(cacheBrowseListener);

        JComponent comp;
        // The label goes on the current row and the chooser on the next one, tied to the chooser
        // through setLabelFor and mnemonic 'e'.
        comp = cachePanel.addLabel(rowIndex++, columnIndex, cacheLabel);
        cachePanel.addComponentRow(rowIndex, columnIndex++, this.cacheLocationChooser, true);
        ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEADING);
        ((JLabel) comp).setLabelFor(this.cacheLocationChooser);
        ((JLabel) comp).setDisplayedMnemonic('e');

        // Clears the cache only when checkReadOnlyProject returns true and no background task is
        // running; otherwise the click is ignored.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (!IpSettingsPage.this.host.getProjectController().checkReadOnlyProject() || IpSettingsPage.this.host.getProjectController().hasBackgroundTask())
                    return;

                DesignActions.clearIpCache(IpSettingsPage.this.project);
            }
        };
        String buttonLabel = "Delete IP Cache ";
        // The button sits at index 0 in the first argument and the next columnIndex in the second.
        cachePanel.addActionButton(0, columnIndex, "Clear Cache", null,
                Strings2.SettingsProjectIPPage_DELETE_IP_CACHE, "", actionListener, false);

        return cachePanel;
    }


    /**
     * Reloads the widgets and the three baselines from the project. Each widget is skipped while
     * null, so this is safe to call before the page content exists. When rollbackChanges is true,
     * onCancel is called last, after every widget matches the project.
     */
    public void refreshFromProject(boolean rollbackChanges) {
        if (cacheScopeCombo != null) {
            cacheScopeCombo.setSelectedItem(currentCacheScope());
        }
        if (this.cacheLocationChooser != null)
            setCacheLocation(DesignActions.ipCacheOutputRepo(this.project));
        if (this.simulationModelCombo != null) {
            String preferredSimModel = this.project.getPreferredSimModel();
            this.simulationModelCombo.setSelectedItem(preferredSimModel);
        }
        this.precompiledLibsEnabled = this.project.usesPreCompiledIpLibs();
        if (this.precompiledLibsBox != null) {
            // The box is changed only when it differs from the project, so item listeners fire
            // only for real changes.
            if (this.precompiledLibsBox.isSelected() != this.precompiledLibsEnabled)
                this.precompiledLibsBox.setSelected(this.precompiledLibsEnabled);
            // Visibility is re-applied from the feature flag on every refresh.
            if (FeatureFlags.isPrecompiledSimLibsAvailable()) {
                this.precompiledLibsBox.setVisible(true);
            } else {
                this.precompiledLibsBox.setVisible(false);
            }
        }
        if (this.generateLogBox != null) {
            this.generateLogEnabled = this.project.getGenerateUpgradeLog();
            this.generateLogBox.setSelected(this.generateLogEnabled);
        }

        // The baseline is refreshed even when the box is null, so later comparisons use the
        // project's current value.
        this.generateScriptsEnabled = this.project.isSimIpAutoExportScripts();
        if (this.generateScriptsBox != null) {
            if (this.generateScriptsBox.isSelected() != this.generateScriptsEnabled)
                this.generateScriptsBox.setSelected(this.generateScriptsEnabled);
        }
        if (this.hierarchicalAccessBox != null) {
            this.hierarchicalAccessBox.setSelected(ProjectCommands.getConfigureDesignForHierAccess(this.project));
        }

        if (rollbackChanges)
            onCancel();
    }

    /**
     * Apply the page, returning false to block it. A read-only project whose Apply button is
     * disabled returns true at once. A failed read-only check or a running background task returns
     * false. For a changed Remote scope or path, an empty path is refused with an error dialog. A
     * path whose directory can't be created is refused too. After that, only the non-cache
     * settings found changed by hasChanges are written.
     */
    @Override
    protected boolean isActive() {
        if (this.project.isReadOnlyProject() && !this.host.getApplyButton().isEnabled())
            return true;
        if (!this.host.getProjectController().checkReadOnlyProject() || this.host.getProjectController().hasBackgroundTask()) {
            return false;
        }
        String scope = (String) cacheScopeCombo.getSelectedItem();
        String path = cacheLocationField.getText();
        // True when the chosen scope differs from the project's scope, or the enabled field holds
        // a path other than the project's repository. Example: scope "Remote" unchanged, field
        // "/new" against repository "/c" gives true.
        boolean pathChanged = (!StringUtils2.areEqual(scope, currentCacheScope()) || (cacheLocationField.isEnabled() && !path.equals(DesignActions.ipCacheOutputRepo(this.project))));
        if (pathChanged && scope == "Remote") {
            if (cacheLocationField.isEnabled() && path.isEmpty()) {
                HOptionPane.showTranslated(this, "Global IP Synthesis Cache location can not be empty.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Declining or failing the directory creation prompt aborts the apply.
            if (!FileDialogs.createDirectoryWithPrompt(path, true, true, this)) {
                return false;
            }
        }

        // Each setting is written only if it differs, and the two simulation baselines are updated
        // after writing so later comparisons treat them as applied.
        if (hasChanges()) {
            boolean newGenerateScripts = (this.generateScriptsBox != null && this.generateScriptsBox.isSelected());
            boolean newPrecompiledLibs = (this.precompiledLibsBox != null && this.precompiledLibsBox.isSelected());
            boolean newResourceEstimationEnabled = (this.resourceEstimationBox != null && this.resourceEstimationBox.isSelected());
            boolean newConfigureDesignForHierAccess = (this.hierarchicalAccessBox != null && this.hierarchicalAccessBox.isSelected());
            boolean hasHierechicalAccessChanges = (newConfigureDesignForHierAccess != ProjectCommands.getConfigureDesignForHierAccess(this.project));
            if (hasHierechicalAccessChanges)
                ProjectCommands.setConfigureDesignForHierAccess(newConfigureDesignForHierAccess);
            boolean hasEstimationChanges = newResourceEstimationEnabled != this.project.isResourceEstimationEnabled();
            if (this.precompiledLibsEnabled != newPrecompiledLibs) {
                ProjectCommands.setIpStaticUsePreCompiledLibs(newPrecompiledLibs);
                this.precompiledLibsEnabled = newPrecompiledLibs;
            }
            if (this.generateScriptsEnabled != newGenerateScripts) {
                DesignActions.setSimIpAutoExportScripts(this.project, newGenerateScripts);
                this.generateScriptsEnabled = newGenerateScripts;
            }
            // Resource estimation is written only when the feature is available; otherwise a
            // changed box stays unwritten.
            if (FeatureFlags.isResourceEstimationAvailable() &&
                    hasEstimationChanges) {
                ProjectCommands.setEnableResourceEstimation(this.project, newResourceEstimationEnabled);
            }
            if (this.generateLogBox.isSelected() != this.project.getGenerateUpgradeLog()) {
                ProjectCommands.setGenerateUpgradeLog(this.generateLogBox.isSelected());
            }
            // "<Local to Project>" removes the global setting and clears the project's own
            // location.
            if (this.ipLocationCombo.getSelectedText().equals("<Local to Project>")) {
                ColorScheme.getInstance().removeSetting("CUSTOMIZED_IP_DEFAULT_LOCATION");
                this.project.setCustomizedDefaultIpLocation("");
            } else {
                this.project.setCustomizedDefaultIpLocation(this.ipLocationCombo.getSelectedText());
            }
            String newPreferredModel = this.simulationModelCombo.getSelectedText();
            // A null selection or one equal to the project's model leaves the preferred model
            // unchanged.
            if (newPreferredModel != null && !StringUtils2.areEqual(newPreferredModel, this.project.getPreferredSimModel())) {
                ProjectCommands.setPreferredSimModel(newPreferredModel);
            }

            // Runs the comparison again after the writes, so onOk or onCancel reflects what still
            // differs, such as an unwritten resource estimation change.
            updateApplyState();
        }
        // Posted on every path that gets this far, whether or not anything was written.
        this.project.postEvent(new GuiEvent(285, this.host));

        return true;
    }


    /**
     * Resets only the two simulation checkboxes to their stored baselines, and only where a box
     * differs from its baseline; other widgets keep their current state.
     */
    @Override
    protected void refresh5() {
        boolean lastIpDefaultsPageNewPrecompiledState = (this.precompiledLibsBox != null && this.precompiledLibsBox.isSelected());
        boolean lastIpDefaultsPageNewGenerateScriptsState = (this.generateScriptsBox != null && this.generateScriptsBox.isSelected());
        if (this.precompiledLibsBox != null && this.precompiledLibsEnabled != lastIpDefaultsPageNewPrecompiledState) {
            this.precompiledLibsBox.setSelected(this.precompiledLibsEnabled);
        }
        if (this.generateScriptsBox != null && this.generateScriptsEnabled != lastIpDefaultsPageNewGenerateScriptsState) {
            this.generateScriptsBox.setSelected(this.generateScriptsEnabled);
        }
    }

    /**
     * The page keeps the host and project given to its constructor, so this does nothing.
     */
    @Override
    public void bindProject(SettingsDialog host, ProjectManager projectManager, MainViewManager perspective) {}
}
