/*
 * Serves as the shared base for dialogs that create interface-style definitions. It builds a form
 * with a mode section, a VLNV identification panel and a save-location chooser. Subclasses provide
 * the titles and the reference list and read the package-private widgets in their own submit.
 * validateInput checks the name, the field formats, the location and whether "<name>.xml" already
 * exists, in that order. An inner task refreshes the project's IP catalog under a progress dialog.
 * With the master/slave flag set, the mode section offers Master and Slave instead of new versus
 * extend.
 */
package ui.dlg.businterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import ui.bdcmd.DesignActions;
import ui.data.ProductEnvironment;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.StandardDialog2;
import ui.dlg.portmapping.InterfaceDefinitionChooser;
import ui.dlg.portmapping.VLNVPanel;
import ui.frmwork.ColorScheme;
import ui.resources.PaResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Base class for interface definition dialog. 
 */
abstract class DefinitionCreationDialog extends StandardDialog2 {
   // Components
   final ProjectDesignWindow project;
   /**
    * Package-private so that subclasses can read the user's choices directly when submitting.
    */
   ResourceComboBox referenceCombo;
   FilePathField locationChooser;   
   ResourceRadioButton newDefinitionCheckBox;
   ResourceRadioButton extendCheckBox;
   ResourceRadioButton masterCheckBox;
   ResourceRadioButton slaveCheckBox;   
   InterfaceDefinitionChooser extendChooser;
   VLNVPanel identificationPanel;   
   /**
    * Set only from the primitive constructor argument, so isMasterSlaveMode can unbox it without a
    * null check.
    */
   Boolean masterSlaveMode;
   
   DefinitionCreationDialog(ProjectDesignWindow project) {
      this(project,false);
   }
   DefinitionCreationDialog(ProjectDesignWindow project, boolean masterSlaveMode) {
      // The placeholder title is replaced on the next line. getDialogTitle3 runs here, before the
      // subclass constructor body, so implementations must not depend on subclass instance fields.
      super(project.getWindow(), "Dummy Title");
      this.project = project;
      this.setTitle(getDialogTitle3());
      this.masterSlaveMode = masterSlaveMode;
   }
   
   /**
    * 
    * @return The top-level title shown within the dialog
    */
   protected abstract String getDialogTitle3();

   /**
    * 
    * @return Title text for the dialog (e.g. "Interface Definition Creation")
    */
   @Override
   protected abstract String getTitleText();

   /**
    * @return The reference definition list for the dialog
    */
   protected abstract ResourceComboBox createReferenceList();
   
   /**
    * Create the content panel for the interface definition dialog type
    */
   @Override protected Component createBodyComponent() {
      JPanel panel = new JPanel();
      panel.setLayout(new MigLayout("fill,gap 5px 1px,ins 0"));
      
      // Change listener for the mode buttons (no action)
      ChangeListener checkBoxListener = new ChangeListener()
      {
         @Override
         public void stateChanged(ChangeEvent e) {
         }
      };      

      // Mode panel (-- top-level panel)
      JPanel modePanel = new JPanel();
      modePanel.setLayout(new MigLayout("fill,ins 0"));
       // [X] Create from scratch
      newDefinitionCheckBox = new ResourceRadioButton("Create new interface definition",PaResource.DefinitionCreationDialog_CREATE_NEW_INTERFACE_DEFINITION);      
      newDefinitionCheckBox.addChangeListener(checkBoxListener);
      // Creating from scratch is the default mode. The ButtonGroup below ensures that selecting
      // Extend from deselects it.
      newDefinitionCheckBox.setSelected(true);      
       // [ ] Extend from ( * these components are added below in "extend panel")
      JPanel extendPanel = new JPanel();
      extendPanel.setLayout(new MigLayout("fill,ins 0"));
       // [ ] Extend Check Box		
      extendCheckBox = new ResourceRadioButton("Extend from",PaResource.DefinitionCreationDialog_EXTEND_FROM);
      extendCheckBox.addChangeListener(checkBoxListener);
      extendPanel.add(extendCheckBox);
       // Make checkbox radio selection mutually exclusive
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(newDefinitionCheckBox);
      buttonGroup.add(extendCheckBox);

      	  // The chooser's browse hooks are overridden to do nothing on browse start and end.
      	  extendChooser = new InterfaceDefinitionChooser(project, null);
      	  extendChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
      		  @Override
      		  public void onBrowseStart(BrowsableTextField chooser) { /* Intentional override, no action */ }
      		  @Override
      		  public void onBrowseEnd(BrowsableTextField chooser) { /* Intentional override, no action */ }
      	  });      	 
      	  
      	  // Extend From will be disabled by default, thus disabling its associated Browse button and text box for entry
      	  extendChooser.getBrowseButton().setEnabled(false);
      	  extendChooser.getTextField().setEnabled(false);      	  
      	      	  
      	  // If the Extend From checkbox is selected, enable the Extend From Browse button and text box for entry
      	  extendCheckBox.addItemListener(new ItemListener()  {
      		  @Override
      		  public void itemStateChanged(ItemEvent e)
      		  {
      			  // Both the browse button and the text field follow the Extend from button on
      			  // every selection change, whether it is selected or deselected.
      			  extendChooser.getBrowseButton().setEnabled(extendCheckBox.isSelected());
      			  extendChooser.getTextField().setEnabled(extendCheckBox.isSelected());      			  
      	      } 
      	   });     	  
      
      extendPanel.add(extendChooser,"push,growx,wrap");
      modePanel.add(newDefinitionCheckBox, "growx,wrap");
      modePanel.add(extendPanel, "growx");
      // The new/extend mode panel is shown only outside master/slave mode. In that mode the same
      // panel is cleared and refilled further down.
      if (!masterSlaveMode) {
      panel.add(modePanel, "growx,wrap");
      }
      // Identification panel
      identificationPanel = new VLNVPanel();
      identificationPanel.setPanelBorder(
            BorderFactory.createCompoundBorder(new TitledBorder2("Identification"),
                                               ComponentUtils.createEmptyInsetsBorder(0,0,0,0)));
      // The defaults below are the company domain as vendor, "user" as library, an empty name and
      // version "1.0". The empty name makes validateInput reject the form until the user enters
      // one.
      panel.add(identificationPanel, "grow, wrap");
      
      // Default vendor, library, name and version
      identificationPanel.setValues(new String[]{ProductEnvironment.getInstance().getCompanyDomain(), "user", "", "1.0"});
      
      // Create master/slave radiobutton -- set master as default
      masterCheckBox = new ResourceRadioButton("Master",PaResource.DefinitionCreationDialog_MASTER);      
      masterCheckBox.setSelected(true);      
      slaveCheckBox = new ResourceRadioButton("Slave",PaResource.DefinitionCreationDialog_SLAVE);
      
      if (masterSlaveMode) {
         // The panel is emptied and refilled with the Master and Slave buttons, grouped so that
         // exactly one is selected, with Master preselected.
         modePanel.removeAll();
         ButtonGroup buttonGroup2 = new ButtonGroup();
         buttonGroup2.add(masterCheckBox);
         buttonGroup2.add(slaveCheckBox);
         modePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Mode"), ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0)));
         modePanel.add(masterCheckBox, "grow");
         modePanel.add(slaveCheckBox, "growx,wrap");
         panel.add(modePanel, "growx,wrap");
      }      

      // Location panel ---
      final String chooserTitle = "Choose the directory where new " + "interface definition files will be saved.";

      // The setting defaults to "../ip_repo" and is passed through resolvePath only when it is not
      // already a resolved path.
      String location = ColorScheme.getInstance().getStringSetting("DEFAULT_CREATE_IP_LOCATION", "../ip_repo"); //$NON-NLS-1$ //$NON-NLS-2$
      if (!FileUtils3.isResolvedPath(location)) {
         location = FileUtils3.resolvePath(location);
      }      
      JPanel locationPanel = new JPanel();
      locationPanel.setLayout(new MigLayout("fill,ins 0"));
      RecordableLabel locationLabel = new RecordableLabel("  Location:");
      locationChooser = new FilePathField(this, "Location", location, false, true, PaResource.DefinitionCreationDialog_CHOOSE_DIRECTORY_WHERE_NEW_INTERFACE);
      // This widens the text field to 360 pixels while keeping its own preferred height.
      locationChooser.getTextField().
          setPreferredSize(new Dimension(360,
                                         (int)locationChooser.getTextField().getPreferredSize().getHeight()));
      locationPanel.add(locationLabel);
      locationPanel.add(locationChooser, "push,growx");
      
      panel.add(locationPanel, "growx, wrap");
      return panel;
   }

   public boolean isMasterSlaveMode() {
      return masterSlaveMode;
   }
   
   /**
    * Validate the data input on the form before the dialog is allowed to complete
    * @return true if valid
    */
   boolean validateInput() {
      // The checks run in order and stop at the first failure, and each failure except the
      // location check shows its own error message.
      if (!identificationPanel.hasName()) {
         HOptionPane.showTranslated(this, "Name is required. Please enter a valid 'name'.",
                                    "Invalid Entry", JOptionPane.ERROR_MESSAGE);
         return false;         
      }
      else if (!identificationPanel.validateFields()) {
         HOptionPane.showTranslated(this, "Invalid value entered for " + identificationPanel.getInvalidFields(), "Invalid Entry",
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }
      // A null location fails validation without a message from this method.
      String saveLocation = locationChooser.getCheckedText(true, true);
      if (saveLocation == null) {                
            return false;
         }
      
      // For example, location "/work/ip_repo" and name "foo" test "/work/ip_repo/foo.xml", so an
      // existing definition file is never overwritten.
      File file = new File(saveLocation, String.format("%s.xml", getName3()));
      if (file.exists()) {
         HOptionPane.showTranslated(this,
               "A definition file with the same name already exists at this location. \n" +
               "Please choose a different location or name.",
               "Existing Definition File", JOptionPane.ERROR_MESSAGE);
         return false;
      }
         
      return true;
   }
   
   String getVendor() {
      return identificationPanel.getVendor();
      }

   String getLibrary() {
      return identificationPanel.getLibrary();
      }

   String getName3() {
      return identificationPanel.getNameText();
   }
   
   String getVersion() {
      return identificationPanel.getVersion();
   }   
   
   /**
    * Task that refreshes all IP repositories
    */
   class RefreshRepositoriesAction extends MessageDialogBase {

       /**
        * When false, the catalog update is requested without forcing a full refresh.
        */
       private final boolean forceRefresh;

       RefreshRepositoriesAction(boolean forceRefresh) {
           super(project);
           this.forceRefresh = forceRefresh;
       }

       @Override
       public String getTaskTitle() {
           return "Refresh All IP Repositories";
       }

       @Override
       public String getTaskMessage() {
           return "Refreshing IP repositories...";
       }

       
       @Override
       public boolean isCancelable() {
           // Refreshing cannot be cancelled once it has started in the progress dialog.
           return false;
       }

       @Override
       public void runTask() {
           // The base task runs first, then the catalog update for the outer dialog's project.
           super.runTask();

           DesignActions.updateIpCatalog(project.getProject(), forceRefresh);
       }
   }
   
}
