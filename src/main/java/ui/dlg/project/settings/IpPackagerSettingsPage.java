/*
 * Builds a project-settings page with General, Repository Manager and Packager tabs, covering IP
 * settings stored in the project and IP Packager defaults stored as ColorScheme preferences. When
 * the General panel is built and again in loadPreferences, the project values for core containers,
 * precompiled libraries and simulation scripts are copied into boolean baselines. hasChanges
 * compares the checkboxes against these baselines, and updateApplyState uses the result to choose
 * between reset and apply events. apply checks the cache location, applies at most one of those
 * project settings, then calls persistSettings to save the repository, cache and preference
 * values. When core containers change, persistSettings is called from a synchronous task's
 * onFinished instead.
 */
package ui.dlg.project.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.coregen.DefaultIpVendor;
import ui.data.coregen.GuiDataLoader;
import ui.data.common.FeatureFlags;
import ui.dlg.base.AbstractMultiChooser;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.busycursor.PackagerDefaults;
import ui.dlg.project.iprepo.IpRepositoryPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

/**
 * Implementation of {@link DialogPage} for the IP Packager Settings page
 *
 */
public class IpPackagerSettingsPage extends DialogPage {
  /**
   * Owning dialog. Supplies the main view, the project, and the OK and Apply buttons that the
   * validators and apply toggle.
   */
  private ProjectSettingsDialog wizard;
  private IpRepositoryPanel repositoryPanel;
  /**
   * Taken from the wizard's main view in the constructor and left null when no wizard is given.
   * Every project read and DesignActions call on this page goes through it.
   */
  private transient ProjectManager project;
  private CheckBox closeWindowCheck;
  private CheckBox addToCatalogCheck;
  private CheckBox createArchiveCheck;
  private ResourceTextField categoryField;
  private OverlayTextField2 vendorField;
  private OverlayTextField2 libraryField;
  private ResourceTextField ipLocationField;
  private ResourceComboBox cacheScopeCombo;
  private OverlayTextField2 cacheLocationField;
  private FilePathField cacheLocationChooser;
  protected AbstractMultiChooser excludeExtensionsPanel;
  protected ResourceTabbedPane tabbedPane;
  protected CheckBox deleteProjectCheck;
  private CheckBox coreContainersCheck;
  /**
   * Baseline of the project's core-container setting, set when the General panel is built, on load
   * and after the change task finishes. hasChanges and reset2 compare the checkbox against it.
   */
  private boolean coreContainersEnabled;
  private CheckBox generateScriptsCheck;
  /**
   * Baseline for automatic simulation script export. It is updated on load, by apply, or inside
   * the core-container task when both change together.
   */
  private boolean generateScriptsEnabled;
  private CheckBox precompiledLibrariesCheck;
  /**
   * Baseline for precompiled simulation libraries. It is updated on load or when apply sends the
   * change to ProjectCommands.
   */
  private boolean precompiledLibrariesEnabled;
  private CheckBox generateLogCheck;
  /**
   * Value of the upgrade-log setting at the last load. hasChanges and apply compare the checkbox
   * with the project directly rather than with this field.
   */
  private boolean generateLogEnabled;
  
  /**
   * Combo entry meaning no customized default location. When it is selected, apply removes the
   * CUSTOMIZED_IP_DEFAULT_LOCATION preference instead of storing a path.
   */
  public static final String LOCAL_TO_PROJECT = "<Local to Project>";
  /**
   * Second fixed entry of the default-location combo. The combo is created as a linked combo with
   * this page passed in.
   */
  private static final String CHOOSE_LOCATION_ITEM = "Choose Location...";
  private ResourceComboBox defaultLocationCombo;
  /**
   * Location computed by GuiDataLoader for the project. It is passed as the fallback when reading
   * CUSTOMIZED_IP_DEFAULT_LOCATION, so a missing preference reads back as this value and counts as
   * not customized.
   */
  private String defaultCreateLocation;
  
  /** The cache scope combobox item that reflects the current project setting */
  private static final String CACHE_DISABLED = "Disabled";

  /** The cache scope combobox item that reflects the current project setting */
  private static final String CACHE_LOCAL = "Local";

  /** The cache scope combobox item that reflects the current project setting */
  private static final String CACHE_REMOTE = "Remote";

  /**
   * Passes the label and the IP catalog icon to DialogPage. The project is resolved only when a
   * wizard is supplied.
   */
  public IpPackagerSettingsPage(ProjectSettingsDialog wizard, String label) {
    super(label, Icons.IP_CATALOG.getIcon());
    this.wizard = wizard;
    if (wizard != null) {
      this.project = this.wizard.getMainView().getProjectManager();
    }
  }

  /**
   * Builds the tabs in a fixed order and adds them to the page. The General panel's controls are
   * created even when its tab is not added, so later code must handle the fields it owns being
   * null.
   */
  @Override
  public void initComponents() {
    super.initComponents();

    String key = "Tabbed Pane";
    // Tabs are later found by their titles, so the strings given to addResourceTab here must match
    // the ones passed to selectTab.
    tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, true, PAResource3.ProjectSettingsIPPage_TABBED_PANE);
    
    JPanel generalPanel = new JPanel(new VerticalFlowLayout(0, true));
    generalPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(7,7,7,7));
    generalPanel.add(createGeneralPanel());
    // The General tab appears only when core containers are supported or export simulation is on.
    // In the same case createGeneralPanel fills in its sections.
    if(AppEnvironment.isCoreContainersSupported() || AppEnvironment.isExportSimulation()) {
      ScrollPane genPanelScroll = new ScrollPane(generalPanel);
      genPanelScroll.setBorder(ComponentUtils.createLineBorder());
      tabbedPane.addResourceTab("General", genPanelScroll, PAResource3.ProjectSettingsIPPage_GENERAL);
    }
    
    // The callback fires reset events on this page, the same events updateApplyState fires when it
    // finds changes. Edits made in the repository panel therefore reach the dialog's buttons.
    repositoryPanel = new IpRepositoryPanel(wizard, wizard.getMainView(), new Runnable() {
        @Override
        public void run() {
              IpPackagerSettingsPage.this.fireResetEvents();
        }});
    tabbedPane.addResourceTab("Repository Manager", repositoryPanel, PAResource3.ProjectSettingsIPPage_REPOSITORY_MANAGER);
    
    JPanel packagerPanel = new JPanel(new VerticalFlowLayout(0, true));
    packagerPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(7,7,7,7));
    packagerPanel.add(createDefaultValuesPanel());
    packagerPanel.add(createAutomaticBehaviorPanel());
    packagerPanel.add(createExtensionFilterPanel());
    ScrollPane panelScrollPane = new ScrollPane(packagerPanel);
    panelScrollPane.setBorder(ComponentUtils.createLineBorder());
    tabbedPane.addResourceTab("Packager", panelScrollPane, PAResource3.ProjectSettingsIPPage_PACKAGER);

    addContent(tabbedPane);
    
    // If the General tab was not added, selectTab finds no matching title and the selection stays
    // unchanged.
    selectTab("General");
  }
  
  /**
   * Computes defaultCreateLocation first, because both the location combo and hasChanges compare
   * against it. Without the core-container or export-simulation condition it returns an empty
   * form, and every General-tab control field stays null.
   */
  private JPanel createGeneralPanel() {
    
    defaultCreateLocation = GuiDataLoader.defaultLocationFor(project);
    
    FormPanel generalPanel = new FormPanel();
    int panelRow = 0;
    if(AppEnvironment.isCoreContainersSupported()|| AppEnvironment.isExportSimulation()) {
      FormPanel coreContainerPanel = new FormPanel("Core Containers");
      // Each checkbox starts from the same project value stored in its baseline, so hasChanges is
      // false until the user toggles something.
      coreContainersEnabled = project.isCoreContainerEnabled();
      coreContainersCheck = coreContainerPanel.addCheckBox(0, 0, "Use Core Containers for IP", 
                                                           coreContainersEnabled,
                                                           PAResource3.ProjectSettingsIPPage_USE_CORE_CONTAINERS_FOR_IP,
                                                           true,
                                                           true);
      generalPanel.addComponentRow(0, panelRow++, coreContainerPanel, true);
      // The core-container section is added but hidden when only export simulation is active. Its
      // checkbox still exists for hasChanges and apply.
      coreContainerPanel.setVisible(AppEnvironment.isCoreContainersSupported());
      
      FormPanel simulationPanel = new FormPanel("Simulation");
      precompiledLibrariesEnabled = project.usesPreCompiledIpLibs();
      precompiledLibrariesCheck = simulationPanel.addCheckBox(0, 0, "Use Precompiled IP simulation libraries", 
                                                              precompiledLibrariesEnabled,
                                                              PAResource3.ProjectSettingsIPPage_USE_PRECOMPILED_IP_SIMULATION_LIBRARIES,
                                                              true,
                                                              true);
      // When the feature flag is off the checkbox is hidden but still created. Its listener and
      // null checks work unchanged, and loadPreferences re-applies the visibility on each load.
      if(!FeatureFlags.isPrecompiledLibsEnabled()) {
        precompiledLibrariesCheck.setVisible(false);
      }

      generateScriptsEnabled = project.isSimIpAutoExportScripts();
      generateScriptsCheck = simulationPanel.addCheckBox(0, 1, "Automatically generate simulation scripts for IP", 
                                                         generateScriptsEnabled,
                                                         PAResource3.ProjectSettingsIPPage_AUTOMATICALLY_GENERATE_SIMULATION_SCRIPTS,
                                                         true,
                                                         true);
      generalPanel.addComponentRow(0, panelRow++, simulationPanel, true);  

      FormPanel upgradePanel = new FormPanel("Upgrade IP");
        String label = "Generate log file";
      generateLogEnabled = project.getGenerateUpgradeLog();
      generateLogCheck = upgradePanel.addCheckBox(0, 0, label, 
                                                  generateLogEnabled,
                                                  PAResource3.ProjectSettingsIPPage_GENERATE_LOG_FILE, 
                                                  true, true);
      generalPanel.addComponentRow(0, panelRow++, upgradePanel, true);

      // A single listener shared by the four checkboxes and the location combo. Any change
      // recomputes whether the page differs from the stored state.
      ItemListener il = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          updateApplyState();
        }
      };
      coreContainersCheck.addItemListener(il);
      precompiledLibrariesCheck.addItemListener(il);
      generateScriptsCheck.addItemListener(il);
      generateLogCheck.addItemListener(il);

      FormPanel defaultLocPanel = new FormPanel("Default IP Location");
      defaultLocPanel.addComponentRow(0, 0, LayoutUtils.createTitleLabel("Location that IP added to the project will have output products and customization stored."), true);
      
      // Starts with the two fixed entries. A third entry is appended only when a customized
      // location is stored.
      List<String> comboItems = new ArrayList<String>(3) {{
        this.add(LOCAL_TO_PROJECT);
        this.add(CHOOSE_LOCATION_ITEM);
      }};

      String labelText = "IP location:";
      // Example: with no stored preference the lookup returns defaultCreateLocation, the
      // comparison is equal, and LOCAL_TO_PROJECT is selected from two items. If the stored value
      // is "/work/ip", that path is appended and becomes the selection.
      String customLocation = ColorScheme.getInstance().getString("CUSTOMIZED_IP_DEFAULT_LOCATION", defaultCreateLocation);
      String selection = LOCAL_TO_PROJECT;
      if (!customLocation.equals(defaultCreateLocation)) {
        comboItems.add(customLocation);
        selection = customLocation;
      }
      
      defaultLocationCombo = defaultLocPanel.addLinkedComboBox(1, 1, labelText, (Resource2) null, comboItems.iterator(), selection, this, true);
      defaultLocationCombo.setSelectedItem(selection);
      // The mnemonic is set only when the combo's label is a JLabel, since getLabel's type allows
      // other components.
      if (defaultLocationCombo.getLabel() instanceof JLabel) {
        ((JLabel)defaultLocationCombo.getLabel()).setDisplayedMnemonic('a');
      }
      defaultLocationCombo.addItemListener(il);
      generalPanel.addComponentRow(0, panelRow++, defaultLocPanel, true);
      // The IP cache panel is built only inside this branch, which is why setCacheEnabled,
      // setCacheLocation and loadPreferences guard against a null chooser.
      generalPanel.addComponentRow(0, panelRow, createIpCachePanel(), true);
    }
    
    return generalPanel;
  }
  
  /**
   * Fires reset events when the page differs from the stored settings, and an apply event
   * otherwise.
   */
  private void updateApplyState() {
    if (hasChanges()) {
      fireResetEvents();
    } else {
      fireApplyEvent();
    }
  }
  
  /**
   * Accounts for all components that are set directly in the project. If user input didnt change, page isn't dirty
   */
  private boolean hasChanges () {
    // A missing checkbox counts as unchecked. The baselines also default to false, so an absent
    // control never reports a change.
    boolean currentCoreContEnabled = coreContainersCheck == null ? false : coreContainersCheck.isSelected();
    boolean currentPrecompiledEnabled = precompiledLibrariesCheck == null ? false : precompiledLibrariesCheck.isSelected();
    boolean currentScriptsEnabled = generateScriptsCheck == null ? false : generateScriptsCheck.isSelected();
    boolean locationChanged = false;
    // Despite its name, this flag is true when the upgrade-log checkbox differs from the project's
    // current value.
    boolean currentLogEnabled = generateLogCheck.isSelected() != project.getGenerateUpgradeLog();
    
    // With LOCAL_TO_PROJECT selected, there is a change only if a customized location is stored.
    // Otherwise there is a change when the selected path differs from the stored one. Example:
    // nothing stored and "/a/b" selected, so the lookup yields defaultCreateLocation, which is not
    // "/a/b", and locationChanged becomes true.
    if (defaultLocationCombo.getSelectedText().equals(LOCAL_TO_PROJECT)) {
      if (!ColorScheme.getInstance().getString("CUSTOMIZED_IP_DEFAULT_LOCATION", defaultCreateLocation).equals(defaultCreateLocation)) {
        locationChanged = true;
      }
    } else {
      if (!defaultLocationCombo.getSelectedText().equals(LOCAL_TO_PROJECT) &&
          !defaultLocationCombo.getSelectedText().equals(ColorScheme.getInstance().getString("CUSTOMIZED_IP_DEFAULT_LOCATION", defaultCreateLocation))) {
        locationChanged = true;
      }
    }
    return (coreContainersEnabled != currentCoreContEnabled) || 
           (precompiledLibrariesEnabled != currentPrecompiledEnabled) || 
           (generateScriptsEnabled != currentScriptsEnabled) ||
           currentLogEnabled ||
           locationChanged;
  }
  
  /**
   * Creates the vendor, library, category and IP-location default fields. The two validators also
   * enable or disable the dialog's OK button, so an invalid vendor or library blocks OK while it
   * is on screen.
   */
  private JPanel createDefaultValuesPanel() {
    FormPanel defaultValuesPanel = new TitledPanel("Default Values");
    int currentPanelRow = 0;
    
    JComponent label = LayoutUtils.createTitleLabel("The following values will be automatically applied after finishing the IP Packager Wizard.");
    defaultValuesPanel.addComponentRow(0, currentPanelRow++, label, true);
    
    vendorField = defaultValuesPanel.addValidatedTextField(0, currentPanelRow++, "Vendor:", PAResource3.ProjectSettingsIPPage_VENDOR, PackagerDefaults.getDefaultVendor(), new OverlayTextField2.Validator2() {
      @Override
      public boolean isStringValid(String text, OverlayTextField2 field) {
        // Validation applies only while the field is visible and showing. A hidden field always
        // passes and re-enables OK, so an invalid value cannot block OK from another tab.
        if (field.isVisible() && field.isShowing()) {
          String errorMessage = null;

          if (text.isEmpty()) {
            errorMessage = "Default value can not be empty.";
            wizard.getOkButton().setEnabled(false);
            return false;

          } else if (text.equalsIgnoreCase("none") || text.equalsIgnoreCase("(none)") || !text.matches("^([A-Za-z0-9_\\.\\-]+)")) {
            errorMessage = "Provide a valid vendor name";
            wizard.getOkButton().setEnabled(false);
            return false;
          }
          wizard.getOkButton().setEnabled(true);
          return true;
        } else {
          wizard.getOkButton().setEnabled(true);
          return true;
        }
      }
    }, true);
    
    libraryField = defaultValuesPanel.addValidatedTextField(0, currentPanelRow++, "Library:", PAResource3.ProjectSettingsIPPage_LIBRARY, PackagerDefaults.getDefaultLibrary(), new OverlayTextField2.Validator2() {
      
      @Override
      public boolean isStringValid(String text, OverlayTextField2 field) {
        if (field.isVisible() && field.isShowing()) {
          String errorMessage = "";
          if (text.isEmpty()) {
            errorMessage = "Default value can not be empty.";
            wizard.getOkButton().setEnabled(false);
            return false;

          } else if (!text.matches("([a-zA-Z_][0-9a-zA-Z_\\-\\.]*)")) {

            errorMessage = "Provide a valid library name";
            wizard.getOkButton().setEnabled(false);
            return false;
          }
          wizard.getOkButton().setEnabled(true);
          return true;
        } else {
          wizard.getOkButton().setEnabled(true);
          return true;
        }
      }
    }, true);
    
    // The first category text comes from PackagerDefaults joined with commas. loadPreferences
    // later replaces it with the PACKAGER_DEFAULT_TAXONOMY preference.
    categoryField = defaultValuesPanel.addTextFieldWithLabel(0, currentPanelRow++, "Category:", StringUtils2.join(PackagerDefaults.getTaxonomies(), ","),
        PAResource3.ProjectSettingsIPPage_CATEGORY, true, true);
    
    // Uses the same key and "../ip_repo" fallback as loadPreferences and persistSettings. These
    // three places must stay in step.
    ipLocationField = defaultValuesPanel.addTextFieldWithLabel(0, currentPanelRow++, "IP location:", ColorScheme.getInstance().getString("DEFAULT_CREATE_IP_LOCATION", "../ip_repo"), PAResource3.ProjectSettingsIPPage_IP_LOCATION, true, true);
    if (ipLocationField.getLabelComponent() instanceof JLabel) {
      ((JLabel)ipLocationField.getLabelComponent()).setDisplayedMnemonic('n');
    }
    
    return defaultValuesPanel;
  }
  
  /**
   * Returns the scope of the IP cache as one of {@link #CACHE_DISABLED}, {@link #CACHE_LOCAL}
   * or {@link #CACHE_REMOTE}
   */
  private String getCacheScope() {
    // Reads the stored project state, not the combo. Callers use it to tell whether the user's
    // combo choice differs from what is saved.
    boolean isLocalCache = false;
    boolean isCacheEnabled = false;
    String scope = null;
    String ipCacheLocation = null;

    isLocalCache = DesignActions.ipCacheIsProjectCache(project);
    isCacheEnabled = DesignActions.ipCacheIsEnabled(project);
    ipCacheLocation = DesignActions.ipCacheOutputRepo(project);
    
    // A cache that is enabled but has an empty output repository reports Disabled. Otherwise the
    // project-cache flag chooses Local or Remote.
    if (isCacheEnabled && !ipCacheLocation.isEmpty()) {
      if (isLocalCache) {
        scope = CACHE_LOCAL;
      } else {
        scope = CACHE_REMOTE;
      }
    } else {
      scope = CACHE_DISABLED;
    }
    return scope;
  }

  /**
   * Enables or disables the cache location chooser
   *
   * @param enable True if the chooser is to be enabled, false otherwise
   */
  private void setCacheEnabled(boolean enable) {
    // The chooser exists only when the General panel built its cache section. The text field is
    // toggled together with it because the field is the chooser's editor.
    if(cacheLocationChooser == null) return;
    cacheLocationChooser.setEnabled(enable);
    cacheLocationField.setEnabled(enable);
  }

  /**
   * Sets the cache location
   *
   * @param location The new cache location
   */
  private void setCacheLocation(String location) {
    if(cacheLocationChooser == null) return;
    // Updates both the overlay text and the chooser's normalized path so the two show the same
    // location.
    cacheLocationField.setText(location);
    cacheLocationChooser.setNormalizedPath(location);
  }
  
  /**
   * Builds the scope combo, the location field wrapped in a file chooser, and the Clear Cache
   * button. The listeners compare the controls with the stored cache settings and fire reset
   * events when they differ.
   */
  private JPanel createIpCachePanel() {
    FormPanel ipCachePanel = new TitledPanel("IP Cache");
    
    ActionListener scopeListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        String scope = (String)cacheScopeCombo.getSelectedItem();
        // Only Remote makes the location editable. Local shows the project's cache location, while
        // Remote and Disabled show the stored output repository.
        boolean enabled = scope.equals(CACHE_REMOTE);
        String outputRepo = DesignActions.ipCacheOutputRepo(project);
        String location = outputRepo;
        
        if (scope.equals(CACHE_LOCAL)) {
          location = DesignActions.ipCacheProjectLocation(project);
        }
        
        setCacheEnabled(enabled);
        if (cacheLocationChooser.getResolvedText() != location) {
          setCacheLocation(location);
        }
        
        // Re-runs the location validator after the text changes. Reset events then fire when
        // either the resolved path or the chosen scope differs from what the project holds.
        cacheLocationField.revalidateText();
        if (!cacheLocationChooser.getResolvedText().equals(outputRepo) ||
            scope != getCacheScope()) {
          fireResetEvents();
        }
      }
    };
    
    BrowsableTextField.BrowseListener changeListener = new BrowsableTextField.BrowseListener() {
      @Override
      public void onBrowseStart(BrowsableTextField chooser) { }
      @Override
      public void onBrowseEnd(BrowsableTextField chooser) {
        // After a browse, reset events fire only if the chooser is enabled and the chosen path
        // differs from the stored output repository.
        cacheLocationField.revalidateText();
        if (cacheLocationChooser.isEnabled() && 
            !cacheLocationChooser.getResolvedText().equals(DesignActions.ipCacheOutputRepo(project))) {
          fireResetEvents();
        }
      }
    };
    
    OverlayTextField2.Validator2 locationValidator = new OverlayTextField2.Validator2() {
      @Override
      public boolean isStringValid(String text, OverlayTextField2 field) {
        // While the field is editable, empty text is invalid and triggers an apply event, and a
        // path that differs from the stored one triggers reset events. While it is not editable,
        // only a scope that differs from the stored scope counts as a change.
        if (field.isVisible() && field.isShowing() && field.isEnabled()) {
          if(text.isEmpty()) {
            String msg = "Global IP Synthesis Cache location can not be empty.";
            fireApplyEvent();
            return false;
          } else {
            if (!text.equals(DesignActions.ipCacheOutputRepo(project))) {
              fireResetEvents();
            }
            return true;
          }
        } else {
          if (!getCacheScope().equals(cacheScopeCombo.getSelectedItem())) {
            fireResetEvents();
          }
          return true;
        }
      }
    };

    // These are the same constants getCacheScope returns, so setSelectedItem with its result
    // matches one of the items.
    List<String> cacheScopeItems = new ArrayList<String>();
    cacheScopeItems.add(CACHE_DISABLED);
    cacheScopeItems.add(CACHE_LOCAL);
    cacheScopeItems.add(CACHE_REMOTE);
    
    int row = 0;
    int col = 0;
    JComponent label = LayoutUtils.createTitleLabel("Out of Context per IP Synthesis needs to be used to take advantage of IP Caching.");
    ipCachePanel.addComponentRow(row, col++, label, true);

    String cacheScope = getCacheScope();
    String cacheLocation = DesignActions.ipCacheOutputRepo(project);
    
    cacheScopeCombo = ipCachePanel.addComboBoxWithLabel(row, col++, "Cache scope:", PAResource3.ProjectSettingsIPPage_CACHE_SCOPE,
                                                        cacheScopeItems.iterator(), false, true);
    // The initial selection is made before the action listener is added, so building the panel
    // does not trigger scopeListener.
    cacheScopeCombo.setSelectedItem(cacheScope);
    cacheScopeCombo.addActionListener(scopeListener);
    if (cacheScopeCombo.getLabel() instanceof JLabel) {
      ((JLabel)cacheScopeCombo.getLabel()).setDisplayedMnemonic('s');
    }
    
    // Must exist before the chooser is constructed, because the chooser's createField override
    // returns this field's inner text field.
    cacheLocationField = new OverlayTextField2((Resource2) null);
    cacheLocationField.setText(cacheLocation);
    cacheLocationField.setEditable(true);
    cacheLocationField.setValidator(locationValidator);
    
    cacheLocationChooser = new FilePathField(this, "IP Synthesis Cache Location", cacheLocation, true, true,
                                             PAResource3.ProjectSettingsIPPage_IP_SYNTHESIS_CACHE_LOCATION) {
      @Override
      protected ResourceTextField createField(Resource2 cs) {
        return cacheLocationField.getTextField();
      }
    };
    // Rebuilds the chooser's layout, with the overlay field in the center and the browse button on
    // the east side. setActualComponent then ties the overlay to the chooser's editor.
    cacheLocationChooser.removeAll();
    cacheLocationChooser.add(cacheLocationField, BorderLayout.CENTER);
    cacheLocationChooser.add(cacheLocationChooser.getBrowseButton(), BorderLayout.EAST);
    cacheLocationField.setActualComponent(cacheLocationChooser.getEditor());

    // With no stored output repository, the chooser is given the project's cache location as its
    // path.
    if (cacheLocation.isEmpty()) {
      cacheLocationChooser.setPath(DesignActions.ipCacheProjectLocation(project));
    }

    // The location is editable only for the Remote scope. The change listener is attached
    // afterwards, so this setup does not fire it.
    setCacheEnabled(cacheScope.equals(CACHE_REMOTE));
    cacheLocationChooser.setChangeListener(changeListener);
    
    JLabel cacheLocationLabel = ipCachePanel.addLabel(row++, col, "Cache location:");
    ipCachePanel.addComponentRow(row, col++, cacheLocationChooser, true);
    cacheLocationLabel.setHorizontalAlignment(SwingConstants.LEADING);
    cacheLocationLabel.setLabelFor(cacheLocationChooser);
    cacheLocationLabel.setDisplayedMnemonic('e');
    
    ActionListener deleteCacheListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Clearing does nothing when no project is active or a background task is running.
        if (!wizard.getMainView().hasActiveProject() || wizard.getMainView().hasBackgroundTask()) return;
        
        DesignActions.clearIpCache(project);
      }
    };
    
    ipCachePanel.addActionButton(0, col, "Clear Cache", null, PAResource3.ProjectSettingsIPPage_DELETE_IP_CACHE,
        "", deleteCacheListener, false);
    
    return ipCachePanel;
  }
  
  /**
   * Each checkbox is read from a ColorScheme boolean and fires reset events when clicked. The
   * defaults here are false, true, false and true, and loadPreferences and persistSettings must
   * use the same ones.
   */
  private JPanel createAutomaticBehaviorPanel() {
    FormPanel autoPanel = new TitledPanel("Automatic Behavior");
    int currentRow = 0;
    
    ActionListener resetListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        fireResetEvents();
      }
    };

    FormPanel afterPackagePanel = new TitledPanel (" After Packaging ");
    int compRow = 0;
    createArchiveCheck = 
      afterPackagePanel.addCheckBox(0, 
                                    compRow++, 
                                    "Create archive of IP", 
                                    ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_ARCHIVE", false),
                                    PAResource3.ProjectSettingsIPPage_CREATE_ARCHIVE_OF_IP,
                                    true, true);
    createArchiveCheck.addActionListener(resetListener);
    createArchiveCheck.setMnemonic('r');
    
    addToCatalogCheck = 
      afterPackagePanel.addCheckBox(0, 
                                    compRow++, 
                                    "Add IP to the IP Catalog of the current project", 
                                    ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DEPLOY", true),
                                    PAResource3.ProjectSettingsIPPage_ADD_IP_TO_IP_CATALOG_OF_CURRENT, 
                                    true, true);
    addToCatalogCheck.addActionListener(resetListener);
    
    closeWindowCheck = afterPackagePanel.addCheckBox(0, compRow++, "Close IP Packager window", 
        ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_CLOSE", false),
        PAResource3.ProjectSettingsIPPage_CLOSE_IP_PACKAGER_WINDOW, true, true);
    closeWindowCheck.addActionListener(resetListener);
    
    autoPanel.addComponentRow(0, currentRow ++, afterPackagePanel, true);
    
    FormPanel editInIpPackager = new TitledPanel (" Edit IP in IP Packager ");
    int componentRow = 0;
    deleteProjectCheck = editInIpPackager.addCheckBox(0, componentRow++, "Delete project after packaging", 
        ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true),
        PAResource3.ProjectSettingsIPPage_DELETE_PROJECT_AFTER_PACKAGING, true, true);
    deleteProjectCheck.addActionListener(resetListener);
    
    autoPanel.addComponentRow(0, currentRow++, editInIpPackager, true);
    return autoPanel;
  }
  
  /**
   * Shows the excluded-extension list with its description label above it. Any add or remove fires
   * reset events, and the initial items come from PackagerDefaults.
   */
  private JPanel createExtensionFilterPanel(){
    JPanel panel = ComponentUtils.createTitledPanelOpt("File Extensions to Filter on Add Directory", false);
    excludeExtensionsPanel = new AbstractMultiChooser(wizard, null, null, false, false) {
      @Override
      protected Resource2 getAddDescription() {
        String name = "Add Extension";
        return PAResource3.ProjectSettingsIPPage_ADD_EXTENSION;
      }
      @Override
      protected String getAddActionName() {
        return "Add Extension";
      }
      @Override
      protected void onItemChosen() {
        ExtensionFilterDialog dlg = new ExtensionFilterDialog(wizard);
        dlg.showDialog();

        String extension = dlg.getExtension();
        if (StringUtils2.hasText(extension)) {
          excludeExtensionsPanel.addItem(extension);
        }
      }
    };
    excludeExtensionsPanel.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          fireResetEvents();
        }});
    panel.add(excludeExtensionsPanel, BorderLayout.CENTER);
    excludeExtensionsPanel.setItems(PackagerDefaults.getExcludedExtensions());
    
    JComponent label = LayoutUtils.createTitleLabel("Create a list of file extensions that will be automatically filtered when adding a directory to a File Group.");
    panel.add(label, BorderLayout.NORTH);

    return panel;
  }
  
  /**
   * Show the packager preferences directly.
   */
  public void showPackagerTab() {
    selectTab("Packager");
  }
  
  /**
   * Matches titles exactly. The loop does not stop at a match, so with duplicate titles the last
   * one is selected. With no match the selection does not change.
   */
  public void selectTab(String tabName) {
    for(int ii = 0; ii < tabbedPane.getTabCount(); ii ++) {
      if(tabbedPane.getTitleAt(ii).equals(tabName)) {
        tabbedPane.setSelectedIndex(ii);
      }
    }
  }
  
  /**
   * Reloads every control from the preferences and the project, and refreshes the baselines so
   * hasChanges starts from false. The null checks cover General-tab controls that were not built.
   * An apply event is fired only when a project is active.
   */
  protected void loadPreferences(boolean hasActiveProject) {
    if (repositoryPanel != null) repositoryPanel.reloadRepositories(hasActiveProject);

    ColorScheme colorScheme = ColorScheme.getInstance();
    if (vendorField != null) {
      vendorField.setText(colorScheme.getString("PACKAGER_DEFAULT_VENDOR", DefaultIpVendor.defaultVendor()));
    }
    if (libraryField != null) {
      libraryField.setText(colorScheme.getString("PACKAGER_DEFAULT_LIBRARY", "user"));
    }
    if (categoryField != null) {
      categoryField.setText(colorScheme.getString("PACKAGER_DEFAULT_TAXONOMY", "/UserIP"));
    }
    if (ipLocationField != null) {
      ipLocationField.setText(colorScheme.getString("DEFAULT_CREATE_IP_LOCATION", "../ip_repo"));
    }
    if (closeWindowCheck != null) {
      closeWindowCheck.setSelected(colorScheme.getBoolean("PACKAGER_AUTO_CLOSE", false));
    }
    if (addToCatalogCheck != null) {
      addToCatalogCheck.setSelected(colorScheme.getBoolean("PACKAGER_AUTO_DEPLOY", true));
    }
    if (createArchiveCheck != null) {
      createArchiveCheck.setSelected(colorScheme.getBoolean("PACKAGER_AUTO_ARCHIVE", false));
    }
    if (deleteProjectCheck != null) {
      deleteProjectCheck.setSelected(colorScheme.getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true));
    }
    // Extensions are stored separated by spaces, the same way persistSettings joins them. Example:
    // "tmp log" becomes ["tmp", "log"]. A blank stored value leaves the current list unchanged.
    String extensions = 
      colorScheme.getString("PACKAGER_EXCLUDE_EXTENSIONS", "");
  
    if (StringUtils2.hasText(extensions)) {
      String[] arr = StringUtils2.split(extensions, " ").toArray(new String[0]);
      if(excludeExtensionsPanel != null){
        excludeExtensionsPanel.setItems(Arrays.asList(arr));
      }
    }
    if (cacheScopeCombo != null) {
      cacheScopeCombo.setSelectedItem(getCacheScope());
    }
    if (cacheLocationChooser != null) {
      String location = DesignActions.ipCacheOutputRepo(project);
      setCacheLocation(location);
    }
    
    // The baseline is refreshed before the checkbox is compared with it. The checkbox is changed
    // only when it differs.
    coreContainersEnabled = project.isCoreContainerEnabled();
    if(coreContainersCheck != null) {
      if(coreContainersCheck.isSelected() != coreContainersEnabled) {
        coreContainersCheck.setSelected(coreContainersEnabled);
      }
    }

    precompiledLibrariesEnabled = project.usesPreCompiledIpLibs();
    if(precompiledLibrariesCheck != null) {
      if(precompiledLibrariesCheck.isSelected() != precompiledLibrariesEnabled) {
        precompiledLibrariesCheck.setSelected(precompiledLibrariesEnabled);
      }
      // Visibility follows the feature flag on every load, not only when the panel is first built.
      if(!FeatureFlags.isPrecompiledLibsEnabled()) {
        precompiledLibrariesCheck.setVisible(false);
      } else {
        precompiledLibrariesCheck.setVisible(true);
      }
    }
    
    if (generateLogCheck != null) {
      generateLogEnabled = project.getGenerateUpgradeLog();
      generateLogCheck.setSelected(generateLogEnabled);
    }
    
    generateScriptsEnabled = project.isSimIpAutoExportScripts();
    if(generateScriptsCheck != null) {
      if(generateScriptsCheck.isSelected() != generateScriptsEnabled) {
        generateScriptsCheck.setSelected(generateScriptsEnabled);
      }
    }
    if (hasActiveProject) {
      fireApplyEvent();
    }
  }
  
  @Override
  protected boolean apply() {
    // A read-only project whose Apply button is disabled counts as applied without doing anything.
    // Without an active project, or with a background task running, apply fails.
    if (wizard.getProject().isReadOnlyProject() && !wizard.getApplyButton().isEnabled()) {
      return true;
    }

    if (!wizard.getMainView().hasActiveProject()
        || wizard.getMainView().hasBackgroundTask())
      return false;

    String cacheScope = (String)cacheScopeCombo.getSelectedItem();
    String cacheLocation = cacheLocationField.getText();
    // The cache counts as changed when the chosen scope differs from the stored one, or when the
    // editable location differs from the stored output repository.
    boolean cacheChanged = cacheScope != getCacheScope()
        || (cacheLocationField.isEnabled()
            && !cacheLocation.equals(DesignActions.ipCacheOutputRepo(project)));

    // A newly chosen Remote cache needs a non-empty location and a directory that
    // createDirectoryWithPrompt confirms. Otherwise apply returns false and nothing is written.
    if (cacheChanged && cacheScope == CACHE_REMOTE) {
      if (cacheLocationField.isEnabled() && cacheLocation.isEmpty()) {
        HOptionPane.showTranslated(this, "Global IP Synthesis Cache location can not be empty.",
                               "Error", 0);
        return false;
      }

      if (!FileDialogs.createDirectoryWithPrompt(cacheLocation, true, true, this)) {
        return false;
      }
    }
    

    // Only the first differing project setting is applied per call, in the order core containers,
    // precompiled libraries, simulation scripts. persistSettings runs in either branch; when core
    // containers change, it runs from the task's onFinished
    // instead.
    if (hasChanges()) {
      boolean coreContEnabled = coreContainersCheck == null ? false : coreContainersCheck.isSelected();
      boolean generateScriptsReq = generateScriptsCheck == null ? false : generateScriptsCheck.isSelected();
      boolean preCompiledLibsReq = precompiledLibrariesCheck == null ? false : precompiledLibrariesCheck.isSelected();

      boolean coreContChange = coreContainersEnabled != coreContEnabled;
      if (coreContChange) {
        confirmCoreContainerChange(coreContEnabled, generateScriptsReq, cacheScope, cacheLocation, cacheChanged);
      } else if (precompiledLibrariesEnabled != preCompiledLibsReq) {
        ProjectCommands.setIpStaticUsePreCompiledLibs(preCompiledLibsReq);
        precompiledLibrariesEnabled = preCompiledLibsReq;
      } else if (generateScriptsEnabled != generateScriptsReq) {
        DesignActions.setSimIpAutoExportScripts(project, generateScriptsReq);
        generateScriptsEnabled = generateScriptsReq;
      }
      // The upgrade-log setting is applied separately from the chain above, so it can change in
      // the same call as one of the other project settings.
      if(generateLogCheck.isSelected() != project.getGenerateUpgradeLog()) {
        ProjectCommands.setGenerateUpgradeLog(generateLogCheck.isSelected());
      }
      // Selecting LOCAL_TO_PROJECT removes the customized-location preference. Any other entry is
      // stored as the new default location.
      if (defaultLocationCombo.getSelectedText().equals(LOCAL_TO_PROJECT)) {
        ColorScheme.getInstance().removeSetting("CUSTOMIZED_IP_DEFAULT_LOCATION");
      } else {
        ColorScheme.getInstance().setString("CUSTOMIZED_IP_DEFAULT_LOCATION", defaultLocationCombo.getSelectedText());
      }
      if (!coreContChange) {
        persistSettings(cacheScope, cacheLocation, cacheChanged);
      }
      // Recomputes against the updated baselines. Example: if both precompiled libraries and
      // scripts were toggled, only the libraries are applied here, so hasChanges is still true and
      // reset events fire again.
      updateApplyState();
    } else {
      persistSettings(cacheScope, cacheLocation, cacheChanged);
    }   

    return true;
  }
  
  /**
   * Persists the repository, IP cache and packager preference settings.
   * @param cacheScope the selected cache scope
   * @param cacheLocation the entered cache location
   * @param cacheChanged whether the cache settings were changed
   */
  private void persistSettings(String cacheScope, String cacheLocation, boolean cacheChanged) {
    
    // Saves the repository panel first. reposChanged starts from whether the panel has
    // repositories and is forced true when the cache settings changed.
    repositoryPanel.saveAndRefresh(false, true, true, null);
    boolean reposChanged = repositoryPanel.hasRepositories();

    if (cacheChanged) {
      // Remote with an editable field switches to the global cache at the entered location, and
      // Local switches to the project cache. Every other combination disables the cache.
      if (cacheScope.equals(CACHE_REMOTE) && cacheLocationField.isEnabled()) {
        DesignActions.ipCacheUseGlobal(project, cacheLocation);
      } else {
        if (cacheScope.equals(CACHE_LOCAL)) {
          DesignActions.ipCacheUseProject(project);
        } else {
          DesignActions.ipCacheDisable(project);
        }
      }
      reposChanged = true;
    }

    if (reposChanged) {
      repositoryPanel.refresh(false, true);
    }
  
    ColorScheme cs = ColorScheme.getInstance();
    String defaultVendor = cs.getString("PACKAGER_DEFAULT_VENDOR", DefaultIpVendor.defaultVendor());
    // Each text preference is written only when the field is non-blank and differs from the stored
    // value, so clearing a field keeps the old preference.
    if (StringUtils2.hasText(vendorField.getText()) && !vendorField.getText().equals(defaultVendor)) {
      cs.setString("PACKAGER_DEFAULT_VENDOR", vendorField.getText());
    }
    String defaultLibrary = cs.getString("PACKAGER_DEFAULT_LIBRARY", "user");
    if(StringUtils2.hasText(libraryField.getText()) && !libraryField.getText().equals(defaultLibrary)){
    	cs.setString("PACKAGER_DEFAULT_LIBRARY", libraryField.getText());
    }
    String defaultCategory = cs.getString("PACKAGER_DEFAULT_TAXONOMY", "/UserIP");
    if(StringUtils2.hasText(categoryField.getText()) && !categoryField.getText().equals(defaultCategory)){
      cs.setString("PACKAGER_DEFAULT_TAXONOMY", categoryField.getText());
    }
    String defaultIpLocation = cs.getString("DEFAULT_CREATE_IP_LOCATION", "../ip_repo");
    if(StringUtils2.hasText(ipLocationField.getText()) && !ipLocationField.getText().equals(defaultIpLocation)){
      cs.setString("DEFAULT_CREATE_IP_LOCATION", ipLocationField.getText());
    }
    // Boolean preferences are written only when the checkbox differs from the stored value, using
    // the same defaults the panel was built with.
    if (closeWindowCheck.isSelected() != cs.getBoolean("PACKAGER_AUTO_CLOSE", false)) {
      cs.setBoolean("PACKAGER_AUTO_CLOSE", closeWindowCheck.isSelected());
    }
    if (addToCatalogCheck.isSelected() != cs.getBoolean("PACKAGER_AUTO_DEPLOY", true)) {
      cs.setBoolean("PACKAGER_AUTO_DEPLOY",  addToCatalogCheck.isSelected());
    }
    if (createArchiveCheck.isSelected() != cs.getBoolean("PACKAGER_AUTO_ARCHIVE", false)) {
      cs.setBoolean("PACKAGER_AUTO_ARCHIVE", createArchiveCheck.isSelected());
    }
    if (deleteProjectCheck.isSelected() != cs.getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true)) {
      cs.setBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", deleteProjectCheck.isSelected());
    }
    String extensions = cs.getString("PACKAGER_EXCLUDE_EXTENSIONS", "");
    // Joined with single spaces and trimmed so the result matches what loadPreferences splits. An
    // unchanged list is not rewritten.
    String newExtensions = StringUtils2.join((Collection) excludeExtensionsPanel.getItemStrings(), " ").trim();
    if(!newExtensions.equals(extensions)){
      cs.setString("PACKAGER_EXCLUDE_EXTENSIONS", newExtensions);
    }
    
    // Posts a GuiEvent on the project after all preferences are written.
    wizard.getProject().postEvent(new GuiEvent(285, wizard));
  }
  
  /**
   * Handles a core-container change that apply found. If convertible files are reported, it shows
   * a message and flips the checkbox back without writing any settings. Otherwise it runs the
   * change as a synchronous, hidden, non-cancelable task and saves the remaining settings when the
   * task finishes.
   */
  private void confirmCoreContainerChange(final boolean requestedCore,
                                          final boolean requestedSimScript,
                                          final String cacheScope, 
                                          final String cacheLocation, 
                                          final boolean cacheChanged) {
    if (!DesignActions.collectConvertibleFiles(project, requestedCore).isEmpty()) {
      String message = "While attempting to " + (requestedCore ? "enable" : "disable") + " the use of Core Containers by default, we found locked IP. Unlock IP from the Tools menu at 'Report->Report IP Status'. Then come back to this page "
          + "to " + (requestedCore ? "enable" : "disable") + " Core Containers.";
      
      String title = "Use Core Containers for IP"; 
      int optionType = 0;
      int messageType = 1;
      Object[] buttons = new Object[] { "Report IP Status", "OK" };
      int result = HOptionPane.showOptions(null, message, title,
                                           optionType, messageType, buttons, Integer.valueOf(0));
      // Index 0 is the "Report IP Status" button. That command runs only if the main view has a
      // handler registered for it.
      if (result == 0) {
        CommandHandler handler = wizard.getMainView().getCommand(CommandId.REPORT_IP_STATUS);
        if (handler != null) {
          handler.execute();
        }
      }
      // Flipping the checkbox back restores the value it had before the user toggled it, which
      // matches the unchanged coreContainersEnabled baseline.
      coreContainersCheck.setSelected(!coreContainersCheck.isSelected());
    } else {
      Task task = new Task() {
        @Override
        public String getName() {
          return "Apply IP Settings";
        }

        @Override
        public String getDescription() {
          return "Update IP Settings...";
        }

        @Override
        public boolean isCancelable() {
          return false;
        }
        
        @Override
        public void execute() {
          ProjectCommands.setEnableCoreContainer(project, requestedCore);
          // A scripts change requested together with the core-container change is applied in the
          // same task, since apply's else-if chain skipped it.
          if (generateScriptsEnabled != requestedSimScript) {
            DesignActions.setSimIpAutoExportScripts(project, requestedSimScript);
            generateScriptsEnabled = requestedSimScript;
          }
        }

        @Override
        public void onFinished(final int status) {
          // Runs without checking status. It stores the preference, refreshes the main view,
          // updates the baseline, then saves the cache, repository and packager settings that
          // apply deferred.
          ColorScheme.getInstance().setBoolean("USE_CORE_CONTAINER_FOR_IP", requestedCore);
          wizard.getMainView().refresh();
          coreContainersEnabled = requestedCore;
          persistSettings(cacheScope, cacheLocation, cacheChanged);
        }

        @Override
        public boolean isSynchronous() {
          return true;
        }

        @Override
        public boolean isVisible() {
          return false;
        }
      };
      
      ProgressDialog dlg = new ProgressDialog(wizard.getMainView().getOwnerWindow(), task);
      dlg.start();
    }
  }
  
  /** 
   * Contains the logic for determining which components to change if reset button is pressed
   */
  @Override
  protected void reset2() {
    // Saves the repository panel's changes, then restores the three project checkboxes to their
    // baselines. The upgrade-log checkbox and location combo are not touched here.
    if (repositoryPanel != null) {
      repositoryPanel.saveChanges();
    }
    boolean currentCoreContEnabled = coreContainersCheck != null ? coreContainersCheck.isSelected() : false;
    boolean currentPrecompiledEnabled = precompiledLibrariesCheck != null ? precompiledLibrariesCheck.isSelected() : false;
    boolean currentScriptsEnabled = generateScriptsCheck != null ? generateScriptsCheck.isSelected() : false;
    if (coreContainersCheck != null && coreContainersEnabled != currentCoreContEnabled) {
        coreContainersCheck.setSelected(coreContainersEnabled);
    }
    if (precompiledLibrariesCheck != null && precompiledLibrariesEnabled != currentPrecompiledEnabled) {
      precompiledLibrariesCheck.setSelected(precompiledLibrariesEnabled);
    }
    if (generateScriptsCheck != null && generateScriptsEnabled != currentScriptsEnabled) {
      generateScriptsCheck.setSelected(generateScriptsEnabled);
    }
  }

  @Override
  protected boolean isDirty() {
    // Once the repository panel exists, only its unsaved changes decide whether the page is dirty.
    // After cleanup it falls back to the DialogPage answer.
    if (repositoryPanel != null) {
      return repositoryPanel.hasUnsavedChanges();
    } else {
      return super.isDirty();
    }
  }

  @Override
  public void cleanup() {
    // Releases the repository panel and drops the reference. Later null checks on it then skip the
    // panel.
    if (repositoryPanel != null) {
      repositoryPanel.cleanup();
    }
    repositoryPanel = null;
  }

  /**
   * Dialog used to select a file extension for directory filtering.
   */
  private static class ExtensionFilterDialog extends StandardDialog2 {
    /** Text field for users to enter custom file extensions */
    private ResourceTextField extensionField;

    /**
     * Constructor for ExtensionFilterDialog.
     *
     * @param c Parent component
     */
    public ExtensionFilterDialog(Component c) {
      super(c, "Extension to Filter");
      // init builds the body, so extensionField exists once the constructor returns.
      init();
    }

    @Override
    protected String getTitleText() {
      return "File extension to filter on Add Directory. Enter a single extension without the preceding period.";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel fp = createFormPanel();

      extensionField = fp.addTextFieldWithLabel(0, 0, "Extension: ", "",
        PAResource3.ProjectSettingsIPPage_EXTENSION, true, true);

      return fp;
    }

    /**
     * Returns the file extension entered by the user.
     *
     * @return File extension string without preceding period.
     */
    public String getExtension() {
      // Returns the raw text with no trimming or checks. The caller adds it only when
      // StringUtils2.hasText is true.
      return extensionField.getText();
    }

    @Override
    public void cancel() {
      // Clearing before the normal cancel makes getExtension return an empty string, so a
      // cancelled dialog adds no extension.
      extensionField.setText("");
      super.cancel();
    }
  }

}
