/*
 * Collects a name, a core type and option values for a new debug core, then creates it through
 * DebugCoreManager inside a modal progress dialog. The options table is filled from the template
 * matching the chosen type. Its property-change listener records each edited value as a string in
 * optionValues, and a type change reloads the table and clears those edits. On submit, the options
 * are range-checked against the current template and the name is checked. The edited options are
 * then sent as alternating name/value pairs to configure the new core.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.bdcmd.DebugCoreManager;
import ui.data.CellInstance;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugCoreTemplate;
import ui.data.chipscope.DebugCoreTemplateIterator;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.CommonOptionSet;
import ui.data.netlist.CellView;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.hints.property.EnumProperty;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for entering the name, type and options of a new debug core.
 */
public class CreateDebugCoreDialog
        extends StandardDialog2
{
   private FormPanel mainPanel;
   private ResourceTextField nameField;
   private ResourceComboBox typeCombo;
   private ProjectDesignWindow owner;
   private OptionPanel optionsTable;
   /**
    * Holds only the options the user edited since the template was last loaded, keyed by property
    * name; enum options are stored as their value string, not as an index.
    */
   private HashMap<String, String> optionValues = new HashMap<String, String>();
   /**
    * Options of the template currently shown in the table; submit validates ranges against this
    * template.
    */
   private CommonOptionSet selectedTemplate;
   /**
    * Starts as "ila" and becomes the first template's full name if that name contains "ila"; the
    * type listener maps a combo choice of "ila" to this value.
    */
   private String defaultType;

   /**
    * Creates the dialog for entering the name, type and options of a debug core.
    */
   public CreateDebugCoreDialog(ProjectDesignWindow owner)
   {
      super(owner.getParentFrame(), CommandId.CREATE_DEBUG_CORE.getDisplayName(true));
      this.owner = owner;
      mainPanel = new FormPanel();
      defaultType = "ila";
      init();
   }

   @Override
   protected String getTitleText()
   {
      return "Specify name and options for the new debug core.";
   }


   @Override
   protected Component createBodyComponent()
   {
      int row = 0;
      FormPanel bindForm = new FormPanel(false);

      DebugNetManager netMgr = owner.getProject().getDebugNetManager(owner.getProjectState());
      String defaultName = netMgr.getDefaultCoreName((CellInstance) null, owner.getDesign());
      Collection types = netMgr.getCoreTypeNames(true);

      // row is incremented here, so the type combo goes on the next row.
      nameField = bindForm.addTextFieldWithLabel(0, row++, "Name: ", defaultName, PaResource.CreateDebugCoreDialog_NAME, true, true);

      typeCombo = bindForm.addComboBox(0, row, "Type: ",
            PaResource.CreateDebugCoreDialog_TYPE, types.iterator(), false, false);
      PropertyChangeListener optionsListener = new PropertyChangeListener()
      {
         @Override
         public void propertyChange(PropertyChangeEvent ev)
         {
            // If this is an EnumProperty, then we need to conver the
            // value to the enumerated string.
            Object valObj = ev.getNewValue();
            String propertyName = ev.getPropertyName();
            Object src = ev.getSource();
            // The event source is cast to PropertyTableModel to find the edited property by name.
            Property p = ((PropertyTableModel) src).getProperty(propertyName);
            boolean savePair = false;
            String value = null;
            // Enum properties report an index, so for example a new value of "2" is parsed and
            // replaced by getEnumValue(2); a null new value stores nothing and leaves any earlier
            // value in place.
            if (p instanceof EnumProperty) {
               EnumProperty enumProperty = (EnumProperty) p;
               if (valObj != null) {
                  int index = Integer.parseInt(valObj.toString());
                  value = enumProperty.getEnumValue(index);
                  savePair = true;
               }
            } else {
               if (valObj != null) {
                  value = ev.getNewValue().toString();
                  savePair = true;
               }
            }
            if (savePair) {
               optionValues.put(propertyName, value);
            }

         }
      };
      Border border = ComponentUtils.createTopPaddedBorder(ComponentUtils.createLineBorderTitle("Options"));
      String tableName = "Options Table";
      optionsTable = new OptionPanel(optionsListener, null, PaResource.CreateDebugCoreDialog_OPTIONS_TABLE);
      // Only the first template seeds the initial table, so the iterator must yield at least one
      // template.
      DebugCoreTemplate templ = netMgr.templateIterator().nextTemplate();
      if (templ.getName().contains(defaultType)) {
         defaultType = templ.getName();
      }
      selectedTemplate = templ.getOptions();
      if (selectedTemplate != null) {
         Iterator it = Collections.singletonList(selectedTemplate).iterator();
         optionsTable.loadOptions(it, true);
      }
      optionsTable.setBorder(border);

      mainPanel.add(bindForm, BorderLayout.NORTH);
      mainPanel.add(optionsTable, BorderLayout.CENTER);

      ActionListener typeListener = new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // The combo item "ila" is matched case-insensitively and replaced by defaultType
            // before the search, which needs exact, case-sensitive equality.
            String selectedName = typeCombo.getSelectedItem().toString();
            if (selectedName.equalsIgnoreCase("ila")) {
               selectedName = defaultType;
            }

            DebugCoreTemplateIterator templates = owner.getProject().getDebugNetManager(owner.getProjectState()).templateIterator();
            DebugCoreTemplate template = null;
            // The search stops at the first template whose name equals selectedName.
            while (templates.hasNext()) {
               template = templates.nextTemplate();
               if (selectedName.equals(template.getName())) {
                  break;
               }
            }
            if (template != null) {
               selectedTemplate = template.getOptions();
               if (selectedTemplate != null) {
                  Iterator it = Collections.singletonList(selectedTemplate).iterator();
                  optionsTable.loadOptions(it, true);
                  // Earlier edits belonged to the previous template's options, so they are
                  // discarded when the table is reloaded.
                  optionValues.clear();
               }
            }
         }
      };
      typeCombo.addActionListener(typeListener);
      return mainPanel;
   }


   /**
    * Checks run in order: non-blank text, ASCII only, a valid name, then no clash in the top cell.
    * The first failure shows its own message and returns false.
    */
   private boolean validateName()
   {
      String name = nameField.getText();
      if (!StringUtils2.hasText(name)) {
         HOptionPane.showMessageDialog(this, "Please enter a name for the debug core", CommandId.CREATE_DEBUG_CORE.getDisplayName(true),
               0);
         return false;
      }
      if (!StringUtils2.isAscii(name)) {
         ComponentUtils.showNonAsciiWarning(this, CommandId.CREATE_DEBUG_CORE.getDisplayName(true), "for the debug core");
         return false;
      }
      if (!StringUtils2.isValidName(name, true)) {
         HOptionPane.showMessageDialog(this, "Invalid name for new debug core", CommandId.CREATE_DEBUG_CORE.getDisplayName(true),
               0);
         return false;
      }
      return checkNameAvailable(name);
   }


   /**
    * Validates if the selected name is not already in use.
    *
    * @param name Cell name being checked
    * @return True if the name is available
    */
   private boolean checkNameAvailable(String name)
   {
      // Check to see if the name is already in use, before creating the cell:
      CellView cellView = owner.getDesign().getTopCell();
      // Only instances in the design's top cell are searched for a clash.
      if (owner.getDesign().findInstance(name, cellView) != null) {
         HOptionPane.showMessageDialog(this, "A cell named '" + name +
               "' already exists. Please enter another name.",CommandId.CREATE_DEBUG_CORE.getDisplayName(true),
            0);
         return false;
      }
      return true;
   }

   @Override
   public void submit()
   {
      // Commits any cell still being edited, so its value reaches optionValues before ranges are
      // checked and options are collected.
      optionsTable.stopEditing();
      Iterator it = Collections.singletonList(selectedTemplate).iterator();
      if (!optionsTable.validateRanges(it)) {
         return;
      }
      if (!validateName()) {
         return;
      }
      final String name = nameField.getText();
      final String type = typeCombo.getSelectedItem().toString();

      // The list is flat and follows HashMap order; for example, two edited options give a list of
      // four entries, name1, value1, name2, value2.
      final ArrayList options = new ArrayList();
      for (String propertyName : optionValues.keySet()) {
         options.add(propertyName);
         options.add(optionValues.get(propertyName));
      }

      Task task = new Task()
      {
         @Override
         public String getTitle()
         {
            return CommandId.CREATE_DEBUG_CORE.getDisplayName(true);
         }

         @Override
         public String getMessage()
         {
            return "Creating debug core...";
         }

         @Override
         public boolean isCancelable() { return false; }

         @Override
         public void execute()
         {
            DebugCoreManager mgr = new DebugCoreManager();
            // The type passed is the combo's displayed text, so a choice of "ila" is sent as
            // "ila", not as defaultType.
            DebugCoreInst core = mgr.createDebugCore(owner.getProject(), owner.getProjectBase(), type, name);
            // A size above 1 means at least one name/value pair; with no edits, the core is
            // created without a configuration call.
            if (options.size() > 1) {
               mgr.configDebugCore(owner.getProject(), owner.getProjectBase(), core, options);
            }
         }

         @Override
         public void onCancel(int reason) {}

         @Override
         public boolean isModal()
         {
            return true;
         }

         @Override
         public boolean runsInBackground()
         {
            return false;
         }
      };

      // The task is modal and runs in the foreground, and the dialog is submitted only after start
      // returns.
      new ProgressDialog(owner.getFrame(), task).start();

      super.submit();
   }

   @Override
   public void showCentered()
   {
      // Focus, selection and the recomputed default name are applied from the event queue after
      // the show request.
      SwingUtilities.invokeLater(new Runnable() { public void run() {
      nameField.requestFocus();
      nameField.selectAll();
         // The default name is recomputed each time the dialog is shown.
      DebugNetManager netMgr = owner.getProject().getDebugNetManager(owner.getProjectState());
      String defaultName = netMgr.getDefaultCoreName((CellInstance) null, owner.getDesign());
      nameField.setText(defaultName);
   } });
      super.showCentered();
   }
}
