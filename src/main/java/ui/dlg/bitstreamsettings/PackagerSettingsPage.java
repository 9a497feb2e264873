/*
 * Builds the IP Packager preferences page and moves its values to and from the named settings kept
 * by the ColorScheme singleton. initContent stacks three panels into one scrollable form: default
 * values, automatic behavior and file extensions. refreshFromProject reloads each control from the
 * stored settings. isActive writes back only the values that changed, checks the key file when
 * encryption is on, and then fires a GuiEvent on the project. Whether the archive, encrypt and
 * key-file controls exist is decided by AppEnvironment.isEncryptedArchiveIp while the page is
 * built. isActive dereferences most fields without null checks, so initContent must run before it.
 */
package ui.dlg.bitstreamsettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.coregen.DefaultIpVendor;
import ui.dlg.base.AbstractMultiChooser;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.busycursor.PackagerDefaults;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * page to modify project packager options
 * 
 */
public class PackagerSettingsPage extends IpSettingsPage {
  /**
   * Passed to the superclass constructor as this page's name.
   */
  public static final String PACKAGER_NAME = "Packager";
  
  private ResourceTextField categoryField;
  private OverlayTextField2 vendorField;
  private OverlayTextField2 libraryField;
  private ResourceTextField ipLocationField;
  private CheckBox closeWindowCheck;
  private CheckBox includeSourceCheck;
  private CheckBox addToCatalogCheck;
  /**
   * Assigned in exactly one of two places in createBehaviorPanel, chosen by
   * AppEnvironment.isEncryptedArchiveIp, so the same field and setting key serve both layouts.
   */
  private CheckBox archiveCheck;
  /**
   * Only created in encrypted-archive mode and null otherwise, which is why refreshFromProject and
   * isActive check it for null.
   */
  private CheckBox encryptCheck;
  /**
   * Only created in encrypted-archive mode; enabled only while encryptCheck is selected.
   */
  private FilePathField keyFileChooser;
  protected CheckBox deleteProjectCheck;
  /**
   * Its items are persisted as one space-separated string under PACKAGER_EXCLUDE_EXTENSIONS.
   */
  protected AbstractMultiChooser excludeExtensionsList;

  public PackagerSettingsPage(SettingsDialog sdialog, ProjectManager project) {
    super(sdialog, project, PACKAGER_NAME);
  }

  @Override
  protected void initContent() {
    // Supplies a scroll pane wrapped around a FormPanel; the border is removed so the page has no
    // extra frame.
    StatisticsTablePanel scrollPane = new StatisticsTablePanel();
    scrollPane.getScrollPane().setBorder(null);
    
    FormPanel fp = scrollPane.getTable();
    
    // The post-incremented row index stacks the panels vertically in the order defaults, behavior,
    // extensions.
    int row = 0;
    fp.addComponentRow(0, row++, createDefaultsPanel(), true);
    fp.addComponentRow(0, row++, createBehaviorPanel(), true);
    fp.addComponentRow(0, row++, createExtensionsPanel(), true);
    

    // The scrollable form is the only content placed in the inherited bodyPanel field.
    bodyPanel = scrollPane;
  }

  @Override
  protected String getDescription() {
    return "Specify settings related to IP Packager.";
  }
  

  // Default attribute values for IP configuration
  private JPanel createDefaultsPanel() {
    Resource2 tooltip;
    FormPanel pnl = new TitledPanel("Default Values");
    
    int row = 0;
    JComponent comp = LayoutUtils.createTitleLabel("The following values will be automatically applied after finishing the IP Packager Wizard.");
    pnl.addComponentRow(0, row++, comp, true);
    
    tooltip = Strings2.SettingsProjectIPPackagerPage_VENDOR;
    // This initial text comes from PackagerDefaults, but refreshFromProject later overwrites it
    // with PACKAGER_DEFAULT_VENDOR or the default vendor name.
    String defValue = PackagerDefaults.getDefaultVendor();
    // Validation only applies while the field is visible and showing; a hidden field is always
    // valid. Each outcome also enables or disables the host's default button, so the dialog cannot
    // be confirmed while the vendor is invalid.
    OverlayTextField2.Validator2 validator = new OverlayTextField2.Validator2() {
      @Override
      public boolean isStringValid(String val, final OverlayTextField2 field) {
        if (field.isVisible() && field.isShowing()) {
          if (val.isEmpty()) {
            final String msg = "Default value can not be empty.";
            if(host.getDefaultButton2() != null) {              
              host.getDefaultButton2().setEnabled(false);
            }
            return false;
          } else if (val.equalsIgnoreCase("none") || val.equalsIgnoreCase("(none)") || !val.matches("^([A-Za-z0-9_\\.\\-]+)")) {
        	final String msg = "Provide a valid vendor name";
            if(host.getDefaultButton2() != null) {              
              host.getDefaultButton2().setEnabled(false);
            }
        	return false;
          }
          if(host.getDefaultButton2() != null) {            
            host.getDefaultButton2().setEnabled(true);
          }
          return true;
        }
        if(host.getDefaultButton2() != null){
          host.getDefaultButton2().setEnabled(true);
        }
        return true;
      }
    };
    this.vendorField = pnl.addValidatedTextField(0, row++, "Vendor:", tooltip, defValue, validator, true);
    
    tooltip = Strings2.SettingsProjectIPPackagerPage_LIBRARY;
    defValue = PackagerDefaults.getDefaultLibrary();
    // Same button handling as the vendor validator, but there is no check for "none", and the
    // first character is restricted.
    validator = new OverlayTextField2.Validator2() {
      @Override
      public boolean isStringValid(String val, final OverlayTextField2 field) {
        if (field.isVisible() && field.isShowing()) {
          if (val.isEmpty()) {
            final String msg = "Default value can not be empty.";
            if(host.getDefaultButton2() != null) {              
              host.getDefaultButton2().setEnabled(false);
            }
            return false;
          }

          // The first character must be a letter or underscore, and the rest may also use digits,
          // hyphen and dot. For example "lib_2.x" passes and "1lib" fails.
          if (!val.matches("([a-zA-Z_][0-9a-zA-Z_\\-\\.]*)")) {
            final String msg = "Provide a valid library name";
            if(host.getDefaultButton2() != null) {              
              host.getDefaultButton2().setEnabled(false);
            }
            return false;
          }

          if(host.getDefaultButton2() != null) {            
            host.getDefaultButton2().setEnabled(true);
          }

          return true;
        }
        if(host.getDefaultButton2() != null){
          host.getDefaultButton2().setEnabled(true);
        }
        return true;
      }
    };
    this.libraryField = pnl.addValidatedTextField(0, row++, "Library:", tooltip, defValue, validator, true);
    
    // Multiple default taxonomies are shown as one comma-joined string. refreshFromProject
    // replaces it with the single PACKAGER_DEFAULT_TAXONOMY value.
    defValue = StringUtils2.join(PackagerDefaults.getTaxonomies(), ",");
    tooltip = Strings2.SettingsProjectIPPackagerPage_CATEGORY;
    categoryField = pnl.addTextFieldWithLabel(0, row++, "Category:", defValue, tooltip, true, true);
    
    // Uses the same key and "../ip_repo" fallback that refreshFromProject and isActive use, so an
    // unset key shows and compares as the same value.
    defValue = ColorScheme.getInstance().getStringSetting("DEFAULT_CREATE_IP_LOCATION", "../ip_repo");
    tooltip = Strings2.SettingsProjectIPPackagerPage_IP_LOCATION;
    ipLocationField = pnl.addTextFieldWithLabel(0, row++, "IP location:", defValue, tooltip, true, true);
    
    // The mnemonic is only set when the label component really is a JLabel.
    if(ipLocationField.getLabelComponent() instanceof JLabel) {
      ((JLabel)ipLocationField.getLabelComponent()).setDisplayedMnemonic('n');
    }
    
    return pnl;
  }
  
  private JPanel createBehaviorPanel() {
    Resource2 tooltip;
    String caption;
    FormPanel pnl = new TitledPanel("Automatic Behavior");
    
    // some helpers
    ActionListener listener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        host.enableApplyButton();
      }
    };

    int row = 0;
    { // After-package behavior
      FormPanel subPnl = new TitledPanel(" After Packaging ");
      
      int subRow = 0;
        
      // archive
      if (!AppEnvironment.isEncryptedArchiveIp()) {
        caption = "Create archive of IP";
        tooltip = Strings2.SettingsProjectIPPackagerPage_CREATE_ARCHIVE_OF_IP;
        archiveCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_ARCHIVE", false), tooltip, true, true);
        archiveCheck.addActionListener(listener);
        archiveCheck.setMnemonic('r');
      }

      caption = "Add IP to the IP Catalog of the current project";
      tooltip = Strings2.SettingsProjectIPPackagerPage_ADD_IP_TO_IP_CATALOG_OF_CURRENT;
      addToCatalogCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_DEPLOY", true), tooltip, true, true);
      addToCatalogCheck.addActionListener(listener);
      
      // close window
      caption = "Close IP Packager window";
      tooltip = Strings2.SettingsProjectIPPackagerPage_CLOSE_IP_PACKAGER_WINDOW;
      closeWindowCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_CLOSE", false), tooltip, true, true);
      closeWindowCheck.addActionListener(listener);
      
            
      caption = "Include Source project archive";
      tooltip = Strings2.SettingsProjectIPPackagerPage_INCLUDE_SOURCE_PROJECT_ARCHIVE;
      includeSourceCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE", false), tooltip, true, true);
      includeSourceCheck.addActionListener(listener);
    
      pnl.addComponentRow(0, row++, subPnl, true);
    
    }
    
    // Lays out the archive box on row 0. Row 1 is indented by a spacer label and holds the encrypt
    // box, another spacer, the "Key File:" label and the chooser in columns 1 to 4.
    if (AppEnvironment.isEncryptedArchiveIp()) {
      int subRow = 0;
      FormPanel subPnl = new TitledPanel("Archive");
      caption = "Create archive of IP";
      tooltip = Strings2.SettingsProjectIPPackagerPage_CREATE_ARCHIVE_OF_IP;
      archiveCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_ARCHIVE", false), tooltip, true, true);
      // Clearing the archive box also clears encryption and disables the key file. The encrypt box
      // is enabled only while archiving is selected. This listener refers to encryptCheck and
      // keyFileChooser, which are assigned later in this method, so both must exist before any
      // action event is fired.
      archiveCheck.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          host.enableApplyButton();
          if (!archiveCheck.isSelected()) {
            encryptCheck.setSelected(archiveCheck.isSelected());
            keyFileChooser.setEnabled(encryptCheck.isSelected());
          }
          encryptCheck.setEnabled(archiveCheck.isSelected());
        }
      });
      archiveCheck.setMnemonic('r');
      
      subPnl.addLabel(0, subRow, "  ");
      
      caption = "Encrypt IP";
      tooltip = Strings2.SettingsProjectIPPackagerPage_ENCRYPT_IP;
      // Its initial enabled state follows archiveCheck's stored value, matching what the archive
      // listener enforces later.
      encryptCheck = subPnl.addCheckBox(1, subRow, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_ENCRYPT_IP", false), tooltip, archiveCheck.isSelected(), false);
      encryptCheck.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          host.enableApplyButton();
          // The key file only matters when encrypting, so the chooser's enabled state tracks this
          // box.
          keyFileChooser.setEnabled(encryptCheck.isSelected());
        }
      });
      encryptCheck.setMnemonic('E');
      
      subPnl.addLabel(2, subRow, "  ");
      subPnl.addLabel(3, subRow, "Key File: ", false);

      caption = "Choose key file";
      tooltip = Strings2.SettingsProjectIPPackagerPage_CHOOSE_KEY_FILE;
      keyFileChooser = new FilePathField(this, caption, null, false, (String[]) null, tooltip);
      // Starting or finishing a browse enables Apply, because the chosen path may change the
      // stored key file.
      keyFileChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
        @Override
		    public void onBrowseStart(BrowsableTextField btf) {
          host.enableApplyButton();
        }

        @Override
		    public void onBrowseEnd(BrowsableTextField btf) {
          host.enableApplyButton();
        }
      });
      // The stored key path is loaded before the enabled state is set, so a saved path stays
      // visible even while the chooser is disabled.
      keyFileChooser.getTextField().setText(ColorScheme.getInstance().getStringSetting("PACKAGER_ENCRYPT_IP_KEY_FILE", ""));
      keyFileChooser.setEnabled(encryptCheck.isSelected());
      subPnl.addComponentRow(4, subRow, keyFileChooser, true);

      pnl.addComponentRow(0, row++, subPnl, true);
    }
    
    { // Edit in IP Packager behavior
      FormPanel subPnl = new TitledPanel(" Edit IP in IP Packager ");
      
      int subRow = 0;
      
      // delete project
      caption = "Delete project after packaging";
      tooltip = Strings2.SettingsProjectIPPackagerPage_DELETE_PROJECT_AFTER_PACKAGING;
      // Defaults to true, the same fallback used when reloading and saving this key.
      deleteProjectCheck = subPnl.addCheckBox(0, subRow++, caption, ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_DELETE_IP_PROJECT", true), tooltip, true, true);
      deleteProjectCheck.addActionListener(listener);
      
      pnl.addComponentRow(0, row++, subPnl, true);
    }
    
    return pnl;
  }
  
  
  private JPanel createExtensionsPanel() {
    // A BorderLayout panel: the explanatory label goes NORTH and the chooser list goes CENTER.
    JPanel pnl = ComponentUtils.createTitledPanelOpt("File Extensions to Filter on Add Directory", false);
    // The create action opens an ExtensionDialog. Only non-empty text is added to the list, so a
    // cancelled dialog, which clears its field, adds nothing.
    excludeExtensionsList = new AbstractMultiChooser(host, null, null, false, false) {
      @Override
      protected Resource2 getCreateLabel() {
        String caption = "Add Extension";
        return Strings2.SettingsProjectIPPackagerPage_ADD_EXTENSION;
      }


      @Override
      protected String getCreateButtonText() {
       return "Add Extension";
      }


      @Override
      protected void onItemChosen() {
        ExtensionDialog dlg = new ExtensionDialog(owner);
        dlg.showCentered();
        // The text is read after showCentered returns. An empty result is skipped below.
        String val = dlg.getExtension();
        if(StringUtils2.isNotEmpty(val)) {
          excludeExtensionsList.addItem(val);
        }
      }
    };

    // Any change to the list enables the Apply button.
    excludeExtensionsList.addActionListener(new ActionListener() {
     public void actionPerformed(ActionEvent e) {
      host.enableApplyButton();
     }
    });
    
    pnl.add(excludeExtensionsList, BorderLayout.CENTER);
    
    // populate excluded extensions list
    excludeExtensionsList.setItems(PackagerDefaults.getExcludedExtensions());
    
    JComponent comp = LayoutUtils.createTitleLabel("Create a list of file extensions that will be automatically filtered when adding a directory to a File Group.");
    pnl.add(comp, BorderLayout.NORTH);
    
    return pnl;
  }

  
  /**
   * Asks for one extension, without the period. cancel empties the field, so getExtension returns
   * an empty string after a cancel.
   */
  private class ExtensionDialog extends StandardDialog2 {
    private ResourceTextField extensionField;
    public ExtensionDialog(Component parent) {
      super(parent, "Extension to Filter");
      init();
    }
    @Override
    protected String getTitleText() {
      return "File extension to filter on Add Directory. Enter a single extension without the preceding period.";
    }
    @Override
	  protected Component createBodyComponent() {
      FormPanel pnl = createFormPanel();
      Resource2 message = Strings2.SettingsProjectIPPackagerPage_EXTENSION;
      extensionField = pnl.addTextFieldWithLabel(0, 0, "Extension: ", "", message, true, true);
      return pnl;
    }
    public String getExtension() {
      return extensionField.getText();
    }
    @Override
    public void cancel() {
      // The field is cleared before closing, so the caller sees an empty extension and skips
      // adding it.
      extensionField.setText("");
      super.cancel();
    }
  }
  

  @Override
  public void refreshFromProject(boolean keepControlValues) {
    ColorScheme settings = ColorScheme.getInstance();

    
    if (vendorField != null) {
      // Replaces the PackagerDefaults vendor shown at construction. When the key is unset,
      // DefaultIpVendor's name is used.
      String defvendor = settings.getStringSetting("PACKAGER_DEFAULT_VENDOR", DefaultIpVendor.getVendorName());
      vendorField.setText(defvendor);
    }
    if (libraryField != null) {
      String defLibrary = settings.getStringSetting("PACKAGER_DEFAULT_LIBRARY", "user");
      libraryField.setText(defLibrary);
    }
    if (categoryField != null) {
      String defTaxonomy = settings.getStringSetting("PACKAGER_DEFAULT_TAXONOMY", "/UserIP");
      categoryField.setText(defTaxonomy);
    }
    if (ipLocationField != null) {
      String ipLoc = settings.getStringSetting("DEFAULT_CREATE_IP_LOCATION", "../ip_repo");
      ipLocationField.setText(ipLoc);
    }
    if (closeWindowCheck != null) {
      closeWindowCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_CLOSE", false));
    }
    if (includeSourceCheck != null) {
      includeSourceCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE", false));
    }
    if (addToCatalogCheck != null) {
      addToCatalogCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_DEPLOY", true));
    }
    
    // Both modes read the archive flag from the same PACKAGER_AUTO_ARCHIVE key. Encrypted mode
    // also restores the encrypt flag and the key path.
    if (!AppEnvironment.isEncryptedArchiveIp() && archiveCheck != null) {
      archiveCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_ARCHIVE", false));
    }
    if (AppEnvironment.isEncryptedArchiveIp()) {
      if (archiveCheck != null) {
        archiveCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_ARCHIVE", false));
      }
      if (encryptCheck != null) {
        encryptCheck.setSelected(settings.getBoolSetting("PACKAGER_ENCRYPT_IP", false));
      }
      if (keyFileChooser != null) {
        keyFileChooser.getTextField().setText(settings.getStringSetting("PACKAGER_ENCRYPT_IP_KEY_FILE", ""));
      }
    }

    if (deleteProjectCheck != null) {
      deleteProjectCheck.setSelected(settings.getBoolSetting("PACKAGER_AUTO_DELETE_IP_PROJECT", true));
    }
    
    // Stored extensions are space-separated: "v sv txt" becomes three items. An empty stored value
    // leaves the current list untouched.
    String str = settings.getStringSetting("PACKAGER_EXCLUDE_EXTENSIONS", "");
    if (StringUtils2.isNotEmpty(str)) {
      String[] extArray = StringUtils2.split(str, " ").toArray(new String[0]);
      if (excludeExtensionsList != null) {
        excludeExtensionsList.setItems(Arrays.asList(extArray));
      }
    }
  }
 
  @Override
  protected boolean isActive() {
    ColorScheme settings = ColorScheme.getInstance();
    
    String strSettingName;
    // check/set each control
    strSettingName = "PACKAGER_DEFAULT_VENDOR";
    String vendor = settings.getStringSetting(strSettingName, DefaultIpVendor.getVendorName());
    // An empty text field never overwrites the stored value. For example, with
    // PACKAGER_DEFAULT_VENDOR unset and the field still showing the default vendor name, nothing
    // is written.
    if (StringUtils2.isNotEmpty(vendorField.getText()) && !vendorField.getText().equals(vendor)) {
      settings.setStringSetting(strSettingName, vendorField.getText());
    }
    strSettingName = "PACKAGER_DEFAULT_LIBRARY";
    String library = settings.getStringSetting(strSettingName, "user");
    if (StringUtils2.isNotEmpty(libraryField.getText()) && !libraryField.getText().equals(library)) {
      settings.setStringSetting(strSettingName, libraryField.getText());
    }
    strSettingName = "PACKAGER_DEFAULT_TAXONOMY";
    String category = settings.getStringSetting(strSettingName, "/UserIP");
    if (StringUtils2.isNotEmpty(categoryField.getText()) && !categoryField.getText().equals(category)) {
      settings.setStringSetting(strSettingName, categoryField.getText());
    }
    strSettingName = "DEFAULT_CREATE_IP_LOCATION";
    String ipLoc = settings.getStringSetting(strSettingName,"../ip_repo");
    if (StringUtils2.isNotEmpty(ipLocationField.getText()) && !ipLocationField.getText().equals(ipLoc)) {
      settings.setStringSetting(strSettingName, ipLocationField.getText());
    }
    
    
    strSettingName = "PACKAGER_AUTO_CLOSE";
    if (closeWindowCheck.isSelected() != settings.getBoolSetting(strSettingName, false)) {
      settings.setBoolSetting(strSettingName, closeWindowCheck.isSelected());
    }
    strSettingName = "PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE";
    if (includeSourceCheck.isSelected() != settings.getBoolSetting(strSettingName, false)) {
      settings.setBoolSetting(strSettingName, includeSourceCheck.isSelected());
    }
    strSettingName = "PACKAGER_AUTO_DEPLOY";
    if (addToCatalogCheck.isSelected() != settings.getBoolSetting(strSettingName, true)) {
      settings.setBoolSetting(strSettingName, addToCatalogCheck.isSelected());
    }
    
    // Both branches persist the archive flag under the same key, because archiveCheck is built in
    // one branch or the other.
    if (!AppEnvironment.isEncryptedArchiveIp()) {
      if (archiveCheck != null) {
        strSettingName = "PACKAGER_AUTO_ARCHIVE";
        if (archiveCheck.isSelected() != settings.getBoolSetting(strSettingName, false)) {
          settings.setBoolSetting(strSettingName, archiveCheck.isSelected());
        }
      }
    }
    if (AppEnvironment.isEncryptedArchiveIp()) {
      if (archiveCheck != null) {
        strSettingName = "PACKAGER_AUTO_ARCHIVE";
        if (archiveCheck.isSelected() != settings.getBoolSetting(strSettingName, false)) {
          settings.setBoolSetting(strSettingName, archiveCheck.isSelected());
        }
      }
      if (encryptCheck != null) {
        strSettingName = "PACKAGER_ENCRYPT_IP";
        if (encryptCheck.isSelected() != settings.getBoolSetting(strSettingName, false)) {
          settings.setBoolSetting(strSettingName, encryptCheck.isSelected());
        }
      }
      // Only checked while encryption is selected. The resolved path must name an existing,
      // readable file; otherwise this page is selected, the editor is focused and an error is
      // shown. Settings already written earlier in this call stay saved, while the key path,
      // delete flag, extensions and event below are skipped.
      if (encryptCheck != null && encryptCheck.isSelected() && keyFileChooser != null) {
        // Check if the key file is valid
        String keyFilePath = keyFileChooser.getResolvedText();
        File keyFileF = new File(keyFilePath);
        if (!keyFileF.exists() || !keyFileF.canRead()) {
          host.selectPage(this);
          keyFileChooser.getEditor().requestFocusInWindow();
          String msg = "Please specify a valid key file.";
          String title = "Invalid Key File";
          HOptionPane.showTranslated(host, msg, title, JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      // A disabled chooser, meaning encryption is off, stores an empty string rather than its
      // text. For example, a disabled field holding "keys/a.key" against a stored "" still writes
      // "".
      if (keyFileChooser != null && !keyFileChooser.getResolvedText().equals(settings.getStringSetting("PACKAGER_ENCRYPT_IP_KEY_FILE", ""))) {
        settings.setStringSetting("PACKAGER_ENCRYPT_IP_KEY_FILE", keyFileChooser.isEnabled() ? keyFileChooser.getResolvedText() : "");
      }
    }

    strSettingName = "PACKAGER_AUTO_DELETE_IP_PROJECT";
    if (deleteProjectCheck.isSelected() != settings.getBoolSetting(strSettingName, true)) {
      settings.setBoolSetting(strSettingName, deleteProjectCheck.isSelected());
    }

    // Save the excluded extensions list
    strSettingName = "PACKAGER_EXCLUDE_EXTENSIONS";
    String ext1 = settings.getStringSetting(strSettingName, "");
    // Joined with single spaces and trimmed, mirroring the space split in refreshFromProject. The
    // raw Collection cast adapts getItemStrings to join.
    String ext2 = StringUtils2.join((Collection) excludeExtensionsList.getItemStrings(), " ").trim();
    if (!ext2.equals(ext1)) {
      settings.setStringSetting(strSettingName, ext2);
    }
            
    // Reached only after every setting has passed validation and been written, so project
    // listeners see the saved values.
    GuiEvent e = new GuiEvent(285, host);
    project.fireEvent(e);
    
    return true;
  }
  
  @Override
  protected void refresh5() {
  }
  
  /**
   * Static, so the navigation path can be shown without creating the page.
   */
  public static String getBreadcrumb() {
    return "IP > Packager";
  }
}
