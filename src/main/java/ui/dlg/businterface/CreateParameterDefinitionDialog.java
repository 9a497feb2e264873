/*
 * Provides the dialog that creates a new parameter definition from a vendor, library, name and
 * version. It builds on the shared creation form and, when the project has a source definition,
 * adds an optional bus-definition scope whose choice pre-fills the identification fields. On
 * submit it validates the form, asks PackagerActions for the new definition, sets its XML file
 * path, optional parent (extends) VLNV and optional scope bus VLNV, and refreshes user IP
 * repositories before closing through the base submit.
 */
package ui.dlg.businterface;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.ParameterDefinitionItem;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.hacgp.ParameterDefinitionCommands;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for creating new Parameter Definitions
 */
public class CreateParameterDefinitionDialog extends DefinitionCreationDialog {
   /**
    * The base constructor calls getDialogTitle3 before this subclass's instance fields are
    * initialised, so the title must come from a static constant rather than instance state.
    */
   private static final String CREATE_TITLE = "Parameter Definition Creation";
   private ParameterDefinition newDefinition = null;
   private ResourceComboBox busScopeList;
   /**
    * Stays null when no source definition exists, because createBodyComponent then returns before
    * building the scope panel; submit tests for that null.
    */
   private CheckBox busScopeCheckBox;
   
   public CreateParameterDefinitionDialog(ProjectDesignWindow projectWindow) {
      super(projectWindow);
      init();
   }

   @Override protected String getDialogTitle3() {
      return CREATE_TITLE;
   }

   /**
    * Add Bus Scope selection combo box to base class components
    */
   @Override protected Component createBodyComponent() {
      // The scope panel is added only when the project has a source definition; otherwise the base
      // form is returned unchanged.
      JPanel panel = (JPanel) super.createBodyComponent();
      
      if (getSourceDefinition() == null) {
         return panel;
      }
      FormPanel parameterScopePanel = 
            new FormPanel(ComponentUtils.createLineBorderTitle("Parameter Definition Scope"));
      
      busScopeCheckBox = parameterScopePanel.addCheckBox(0, 0, "Set Bus Definition Scope", 
                                                         false, PaResource.CreateParameterDefinitionDialog_SET_BUS_DEFINITION_SCOPE, true, false);      
      busScopeList = parameterScopePanel.addComboBoxWithLabel(1, 0, "", PaResource.CreateParameterDefinitionDialog_SET_BUS_DEFINITION_SCOPE,
                         ComponentLookup.getBusDefinitions(project.getProject()).iterator(), false, true);
      // The combo stays disabled until the scope check box is ticked, and the action listener
      // below keeps the two in step.
      busScopeList.setEnabled(false);
      
      busScopeCheckBox.addActionListener(new ActionListener() {
         @Override public void actionPerformed(ActionEvent e) {
            busScopeList.setEnabled(busScopeCheckBox.isSelected());            
         }
      });
      
      // Catalog entries are shown as "display name (VLNV)"; any other value keeps the text from
      // the default styled renderer.
      busScopeList.setRenderer(new StyledListCellRenderer() {
         @Override
         protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
            if (value instanceof CatalogEntry) {
               BusDefinition busDef = ((CatalogEntry)value).getBusDefinition();
               setText(String.format("%s (%s)", busDef.getDisplayName(), busDef.getVLNV()));
            }
         }
      });

      busScopeList.addActionListener(new ActionListener() {
         @Override public void actionPerformed(ActionEvent e) {
            Object selectedItem = busScopeList.getSelectedItem();
            // Choosing a bus keeps the vendor and version but derives library and name from the
            // entry. For example, library "bus" and name "axi" become "bus.param" and "axi.param".
            if ((selectedItem != null) && (selectedItem instanceof CatalogEntry)) {
               // Update Identification widgets based on Bus Scope VLNV choice
               identificationPanel.setValues(new String[]{getVendor(), 
                     String.format("%s.param", ((CatalogEntry) selectedItem).getLibrary()),
                     String.format("%s.param", ((CatalogEntry) selectedItem).getName()), getVersion()});
            }
         }        
      });
      
      panel.add(parameterScopePanel, "growx");
      
      return panel;
   }

   @Override protected String getTitleText() {
      return "Enter the VLNV to identify the new Parameter Definition.";
   }

   /**
    * Returns null when there is no project manager or it has no source definition. The scope panel
    * and the reference list both depend on this.
    */
   private IpCatalogActions getSourceDefinition() {
      ProjectManager projectManager = project.getProject();
      if ((projectManager == null) || (projectManager.getSourceDefinition() == null)) {
         return null;
      }

      final IpCatalogActions def = projectManager.getSourceDefinition();
      if (def == null) {
         return null;
      }

      return def;
   }

   @Override
   protected ResourceComboBox createReferenceList() {
      // Without a source definition no reference list is built, and null is returned to the base
      // class.
      IpCatalogActions def = getSourceDefinition();
      if (def == null) {
         return null;
      }
      
      String displayName = "Parameter Definitions";
      ResourceComboBox refList = new ResourceComboBox(displayName, def.getParameterDefinitions().iterator(),
            PaResource.CreateParameterDefinitionDialog_PARAMETER_DEFINITIONS);
      
      // Each item is shown as "display name (VLNV)" of its wrapped parameter definition.
      refList.setRenderer(new StyledListCellRenderer() {
         @Override
         protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
            if (value instanceof ParameterDefinitionItem) {
               ParameterDefinition itemDef = ((ParameterDefinitionItem)value).getParameterDefinition();
               setText(String.format("%s (%s)", itemDef.getDisplayName(), itemDef.getVLNV()));
            }
         }
      });
      
      return refList;
   }

   @Override 
   public void submit() {
      // validateInput reports its own errors, so submit returns silently and leaves the dialog
      // open.
      if (!validateInput()) { return; }

      // Create the new definition
      try {
         newDefinition = PackagerActions.createParameterDefinition(getVersion(),
                                                         getName3(),
                                                         getLibrary(),
                                                         getVendor(),
                                                         true);
      } catch (Exception e) {
         // A creation failure reports the message and closes the dialog through cancel rather than
         // leaving it open.
         HOptionPane.showTranslated(this, "Error creating new definition: " + e.getLocalizedMessage(),
                 "Error Creating Interface Definition", JOptionPane.ERROR_MESSAGE);
         super.cancel();
         return;
      }

      if (newDefinition == null) {
         HOptionPane.showTranslated(this, "Error creating new definition: definition Object from engine is NULL",
                 "Error Creating Interface Definition", JOptionPane.ERROR_MESSAGE);
         super.cancel();
         return;
      }

      // Unlike a creation failure, a bad location keeps the dialog open so the user can correct
      // it. The definition object created above is then not used.
      String saveLocation = locationChooser.getCheckedText(true, true);
      if (saveLocation == null) {
         HOptionPane.showTranslated(this,
               "Invalid save location. Please specify a valid location or allow the location to be created.",
               "Error Creating Save Location", JOptionPane.ERROR_MESSAGE);
         return;
      }
      // The file name comes from the created definition's name. For example, location
      // "/work/ip_repo" and name "foo" give "/work/ip_repo/foo.xml", which is then passed through
      // resolvePath.
      String xmlFileName = FileUtils3.resolvePath(String.format("%s/%s.xml", saveLocation,
            newDefinition.getName()));
      ParameterDefinitionCommands.setXmlFileName(newDefinition, xmlFileName);

      // If applicable, link the new object to a parent definition (extends)
      if (extendCheckBox.isSelected()) {
         // The cast assumes that the reference combo holds ParameterDefinitionItem values, as
         // createReferenceList builds it.
         ParameterDefinitionItem parentItem = (ParameterDefinitionItem) referenceCombo.getSelectedItem();
         ParameterDefinitionCommands.setExtendsVlnv(newDefinition, parentItem.getVLNV().getKey());
      }
      
      // If applicable, add Bus Definition to Bus Scope
      if ((busScopeCheckBox != null) && busScopeCheckBox.isSelected()) {
         CatalogEntry busDefItem = (CatalogEntry) busScopeList.getSelectedItem();
         ParameterDefinitionCommands.setScopeBusTypeVlnv(newDefinition, busDefItem.getVLNV().getKey());
      }

      // If the save location is in a user IP repository, refresh IP repositories without forcing
      if (!project.getProject().isReadOnlyProject() && IpRepositoryPaths.isUserRepositoryPath(project.getProject(), saveLocation)) {
         RefreshRepositoriesAction refreshAction = new RefreshRepositoriesAction(false);
         ProgressDialog progressDialog = new ProgressDialog(project.getWindow(), refreshAction, true, true);
         progressDialog.enableStartInBackground();
         progressDialog.start();
      }

      // Runs only after all of the definition's properties have been set, so closing the dialog
      // comes last.
      super.submit();
   }

}
