/*
 * Property pages for one configuration memory. A General page shows the name, memory part, memory
 * type, density and one or two programming files, and a second page exists only for an eMMC part.
 * onObjectSet binds the ConfigMemory, builds the UI when the object changes and fills the fields
 * through refreshFromProject. Edits reach the device through HwCommands, either at once (a part
 * change in the selector, or a file chosen through a file field's action) or in applyChanges when
 * the General page is selected, which compares fields and device through hasChanges3. partDirty
 * makes the next refresh keep the selector text after this panel changed the part.
 */
package ui.dlg.bbr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class MemoryPartPanel extends PropertyPanelsDialog {
   private static final int PAGE_GENERAL = 0;
   private static final int PAGE_PROGRAMMING_FILE = 1;
   private static final int PAGE_PROGRAMMING_FILE_2 = 2;

   private HwDevice project2;
   private ConfigMemory configMemory;
   private ConfigMemoryPart memoryPart;
   private StatisticsTablePanel propsPanel;
   private ResourceTextField nameField;
   protected ConfigMemPartEditor partSelector;
   private FilePathField programmingFile;
   private FilePathField programmingFile2;
   private RecordableLabel programmingFileLabel2;
   private ResourceTextField memoryTypeField;
   private RangeTextField densityField;
   /**
    * Set when this panel sent a part change to the device. refreshFromProject consumes it once and
    * skips resetting the selector text for that call.
    */
   private boolean partDirty = false;
   /**
    * partChanged and fileChanged hold the result of the last hasChanges3 call; applyChanges reads
    * them to decide which setters to run.
    */
   private boolean partChanged = false;
   private boolean fileChanged = false;

   public MemoryPartPanel(ProjectDesignWindow window, Component c) {
      super(window, c);
   }

   /**
    * One listener object serves the selector's text field. Its property callback follows document
    * replacement, its document callbacks react to changed text, and it is also registered for
    * browse events.
    */
   private void attachPartListeners() {
      MemoryPartListener listener = new MemoryPartListener();
      this.partSelector.getTextField().addPropertyChangeListener(listener);
      this.partSelector.getTextField().getDocument().addDocumentListener(listener);
      this.partSelector.setBrowseListener(listener);
   }

   /**
    * The row counter places each label and field pair. The second programming file takes the final
    * row value without incrementing, since it is the last row.
    */
   private void buildUi() {
      int row = 0;
      this.propsPanel = new StatisticsTablePanel();
      FormPanel form = this.propsPanel.getTable();
      this.nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      String partTitle = "Specify Configuration Memory Part";
      this.partSelector = new ConfigMemPartEditor(this.propsPanel, this.context2, PAResource.HardwareCfgMemPropPanels_SPECIFY_CONFIGURATION_MEMORY_PART, this.project2, this.memoryPart, false);
      this.attachPartListeners();
      form.addLabelFor(0, row, "Memory Part:", this.partSelector.getTextField(), null);
      form.addComponentRow(1, row++, this.partSelector, true);
      String cellType = "";
      this.memoryTypeField = form.addTextFieldWithLabel(0, row++, "Memory type: ", cellType, false);
      RecordableLabel densityLabel = new RecordableLabel("Memory density: ");
      form.addComponentRow(0, row, densityLabel, false);
      String densityTitle = "Memory density";
      this.densityField = new RangeTextField(3, 0, 200, PAResource.HardwareCfgMemPropPanels_MEMORY_DENSITY);

      // The "###" mask allows three digit positions. If the mask cannot be parsed, the field is
      // rebuilt without the range arguments and without a mask.
      try {
         MaskFormatter formatter = new MaskFormatter("###");
         formatter.install(this.densityField);
      } catch (ParseException ex) {
         this.densityField = new RangeTextField(3, PAResource.HardwareCfgMemPropPanels_MEMORY_DENSITY);
      }

      this.densityField.setEditable(false);
      form.addComponentRow(1, row++, this.densityField, false);
      densityLabel.setLabelFor(this.densityField);
      String programmingTitle = "Specify Configuration Memory Programming File";
      // The action handler compares the normalized path before and after the inherited action.
      // Only a real change is sent to the device as file 1, so leaving the path as it was sends
      // nothing.
      this.programmingFile = new FilePathField(form, programmingTitle, "Configuration Memory Programming File", false, PAResource.HardwareCfgMemPropPanels_SPECIFY_CONFIGURATION_MEMORY_PROGRAMMING, FileFilters.programmingFileFilter()) {
         @Override
         public void actionPerformed(ActionEvent e) {
            ResourceTextField field = this.getEditor();
            String current = FileUtils3.normalizePath(field.getText());
            super.actionPerformed(e);
            String newPath = FileUtils3.normalizePath(field.getText());
            if (!FileUtils3.normalizePath(field.getText()).equals(current)) {
               MemoryPartPanel.this.setProgrammingFile(newPath, 1);
            }

         }
      };
      form.addLabelFor(0, row, "Programming file:", this.programmingFile.getEditor(), null);
      form.addComponentRow(1, row++, this.programmingFile, true);
      this.programmingFile.getEditor().addFocusListener(this.createFocusListener());
      this.programmingFile.getEditor().addKeyListener(this.createFileKeyListener());
      // Same handling as the first file, but a change is sent as file number 2.
      this.programmingFile2 = new FilePathField(form, programmingTitle, "Configuration Memory Programming File 2", false, PAResource.HardwareCfgMemPropPanels_CONFIGURATION_MEMORY_PROGRAMMING_FILE, FileFilters.programmingFileFilter()) {
         @Override
         public void actionPerformed(ActionEvent e) {
            ResourceTextField field = this.getEditor();
            String current = FileUtils3.normalizePath(field.getText());
            super.actionPerformed(e);
            String newPath = FileUtils3.normalizePath(field.getText());
            if (!FileUtils3.normalizePath(field.getText()).equals(current)) {
               MemoryPartPanel.this.setProgrammingFile(newPath, 2);
            }

         }
      };
      // The label is kept so refreshFromProject can hide it together with the field when the
      // device has a single configuration file.
      this.programmingFileLabel2 = form.addLabelFor(0, row, "Programming file 2:", this.programmingFile2.getEditor(), null);
      form.addComponentRow(1, row, this.programmingFile2, true);
      this.programmingFile2.getEditor().addFocusListener(this.createFocusListener());
      this.programmingFile2.getEditor().addKeyListener(this.createFileKeyListener());
   }

   /**
    * A null part is ignored and nothing is sent to the device.
    */
   private void setMemoryPart(ConfigMemoryPart part) {
      if (part != null) {
         HwCommands.setCfgMemPart(this.configMemory.getDevice(), part);
      }

   }

   /**
    * An empty path clears the file on the device. A non-empty path is sent only if the file
    * exists: a missing file produces a warning dialog, and any exception from the check ends the
    * method silently. In both cases the device is left unchanged.
    */
   private void setProgrammingFile(String file, int fileNumber) {
      if (StringUtils2.isEmpty(file)) {
         HwCommands.setCfgMemFile(this.configMemory.getDevice(), "", fileNumber);
      } else {
         try {
            File f = new File(file);
            if (!f.exists()) {
               String title = "Programming File Does Not Exist";
               String message = "Programming file '" + file + "' does not exist.";
               HOptionPane.showTranslated(this.context2.getWindow(), message, title, JOptionPane.WARNING_MESSAGE);
               return;
            }
         } catch (Exception ex) {
            return;
         }

         HwCommands.setCfgMemFile(this.configMemory.getDevice(), file, fileNumber);
      }

   }

   /**
    * Enter in a file field only marks the parent as modified; the typed path itself is applied
    * later by applyChanges, which reads the field's resolved text.
    */
   protected KeyAdapter createFileKeyListener() {
      return new KeyAdapter() {
         @Override
         public void keyReleased(KeyEvent e) {
            if (ComponentUtils.isEnterKeyCode(e)) {
               MemoryPartPanel.this.notifyParentModified();
            }

         }
      };
   }

   /**
    * Page 0 gets its own hook before the inherited handling runs.
    */
   @Override
   public void onItemChanged(int itemIndex) {
      switch (itemIndex) {
         case 0:
            this.onGeneralPageShown();
      }

      super.onItemChanged(itemIndex);
   }

   void onGeneralPageShown() {
   }

   /**
    * Copies every field from the device model. The part text is left alone once after this panel
    * changed the part, so a part name just typed is not replaced. The second file row is shown and
    * filled only when the device has more than one configuration file.
    */
   private void refreshFromProject() {
      this.nameField.setText(this.configMemory.getName());
      this.memoryPart = this.configMemory.getPart();
      this.partSelector.setConfigMemPart(this.memoryPart);
      if (this.partDirty) {
         this.partDirty = false;
      } else {
         this.partSelector.setText(this.memoryPart.getName());
      }

      this.memoryTypeField.setText(this.configMemory.getPart().getMemType());
      this.densityField.setValue(this.configMemory.getPart().getDensity());
      this.programmingFile.setNormalizedPath(this.configMemory.getProgramFile());
      if (this.configMemory.getNumConfigurationFiles() > 1) {
         this.programmingFileLabel2.setVisible(true);
         this.programmingFile2.setVisible(true);
         this.programmingFile2.setNormalizedPath(this.configMemory.getProgramFileSecondary());
      } else {
         this.programmingFileLabel2.setVisible(false);
         this.programmingFile2.setVisible(false);
      }

   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   /**
    * The eMMC page is created here only while propertiesPanel is still null, so it is built at
    * most once per panel.
    */
   @Override
   protected void initContent() {
      this.buildUi();
      if (this.memoryPart != null && this.memoryPart.isEmmc() && this.propertiesPanel == null) {
         this.createPanel(1);
      }

   }

   /**
    * The comparison is by identity. A different ConfigMemory rebuilds the UI through initContent,
    * while the same one only goes through ensureInitialized. The refresh must come after either,
    * because it writes into the fields that buildUi creates.
    */
   @Override
   protected void onObjectSet(SelectableObject o) {
      boolean objectChanged = this.configMemory != o;
      this.configMemory = (ConfigMemory)o;
      this.project2 = this.configMemory.getDevice();
      this.memoryPart = this.configMemory.getPart();
      if (objectChanged) {
         this.initContent();
      } else {
         this.ensureInitialized();
      }

      this.refreshFromProject();
      if (this.memoryPart != null && this.memoryPart.isEmmc()) {
         this.updatePanelContent(this.configMemory);
      }

   }

   @Override
   public boolean isItemModified(int itemIndex) {
      switch (itemIndex) {
         case 0:
            return this.hasChanges3();
         default:
            return super.isItemModified(itemIndex);
      }
   }

   /**
    * Has side effects: updates partChanged and fileChanged. The second programming file is
    * compared only when the device has more than one configuration file.
    */
   boolean hasChanges3() {
      // Compares the device's part name with the selector text, and the device's file path with
      // the field's resolved path. Normalizing both sides keeps two spellings of the same path
      // from counting as a change.
      String partName = this.configMemory.getPart().getName();
      String currentPartName = this.partSelector.getText();
      String file1 = FileUtils3.normalizePath(this.configMemory.getProgramFile());
      String file2 = FileUtils3.normalizePath(this.programmingFile.getResolvedText());
      // Both flags are recomputed on every call
      this.partChanged = !partName.equals(currentPartName);
      this.fileChanged = !file1.equals(file2);
      if (this.configMemory.getNumConfigurationFiles() > 1) {
         this.fileChanged |= !FileUtils3.normalizePath(this.configMemory.getProgramFileSecondary()).equals(FileUtils3.normalizePath(this.programmingFile2.getResolvedText()));
      }
      return this.partChanged || this.fileChanged;
   }

   /**
    * Closing the page drops unapplied edits by reloading all fields from the device, then runs the
    * page-change handling for the same index.
    */
   @Override
   public void onItemClosed(int itemIndex) {
      if (this.configMemory != null) {
         this.refreshFromProject();
         if (this.memoryPart != null && this.memoryPart.isEmmc()) {
            this.updatePanelContent(this.configMemory);
         }

         this.onItemChanged(itemIndex);
      }
   }

   /**
    * Selecting page 0 applies pending edits. Page 1 is passed to the inherited handler only when
    * the part is eMMC.
    */
   @Override
   public void onItemSelected(int itemIndex) {
      switch (itemIndex) {
         case 0:
            this.applyChanges();
            break;
         case 1:
            if (this.memoryPart != null && this.memoryPart.isEmmc()) {
               super.onItemSelected(itemIndex);
            }
      }

   }

   /**
    * partDirty is set first so the next refreshFromProject keeps the selector text, and files are
    * written before the part. For example, if only the first path differs, then fileChanged is
    * true and partChanged is false, so only the file setters run: file 1 always, and file 2 as
    * well when the device has two files.
    */
   void applyChanges() {
      if (this.hasChanges3()) {
         this.partDirty = true;
         if (this.fileChanged) {
            this.setProgrammingFile(this.programmingFile.getResolvedText(), 1);
            if (this.configMemory.getNumConfigurationFiles() > 1) {
               this.setProgrammingFile(this.programmingFile2.getResolvedText(), 2);
            }
         }

         if (this.partChanged) {
            this.setMemoryPart(this.partSelector.getConfigMemPart());
         }
      }

   }

   /**
    * The page count follows the current part: 2 for an eMMC part, otherwise only the General page.
    */
   @Override
   public int getItemCount() {
      return this.memoryPart != null && this.memoryPart.isEmmc() ? 2 : 1;
   }

   @Override
   public JPanel createItemPanel(int itemIndex) {
      switch (itemIndex) {
         case 0:
            return this.propsPanel;
         default:
            return super.createItemPanel(itemIndex);
      }
   }

   @Override
   public String getItemTitle(int itemIndex) {
      switch (itemIndex) {
         case 0:
            return this.propsPanel.getName();
         default:
            return super.getItemTitle(itemIndex);
      }
   }

   /**
    * Page 0 uses the General resource key; other pages take theirs from the superclass.
    */
   @Override
   public Resource2 getItemLabelKey(int itemIndex) {
      Object item = null;

      Resource2 tag;
      switch (itemIndex) {
         case 0:
            String generalTitle = "General";
            tag = PAResource.HardwareCfgMemPropPanels_GENERAL;
            break;
         default:
            tag = super.getItemLabelKey(itemIndex);
      }

      return tag;
   }

   @Override
   public boolean canApply() {
      return true;
   }

   /**
    * The property panel is refreshed only when both the container and the action bar exist.
    */
   @Override
   protected void onPanelActivated() {
      if (this.panelContainer != null) {
         if (this.actionBar != null) {
            this.propertiesPanel.refresh();
         }
      }
   }

   /**
    * Listens to the part selector. Of its callbacks, only propertyChange, insertUpdate and
    * removeUpdate act; the others do nothing.
    */
   private class MemoryPartListener implements ItemListener, PropertyChangeListener, ChangeListener, DocumentListener, BrowsableTextField.BrowseListener {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         // When the text field's document is replaced, the document listener moves from the old
         // document to the new one, so edits keep being tracked.
         if (evt.getPropertyName().equals("document")) {
            if (evt.getSource() instanceof JTextField) {
               Document oldDoc = (Document)evt.getOldValue();
               Document newDoc = (Document)evt.getNewValue();
               if (oldDoc != null) {
                  oldDoc.removeDocumentListener(this);
               }

               if (newDoc != null) {
                  newDoc.addDocumentListener(this);
               }
            }
         }

      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         this.onDocumentEvent(e);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         this.onDocumentEvent(e);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
      }

      @Override
      public void stateChanged(ChangeEvent e) {
      }

      /**
       * Events from any other document are ignored. A change applies only when the selector's part
       * differs from the current one by equals. The part is then stored, marked dirty and sent to
       * the device at once, without waiting for applyChanges.
       */
      protected void onDocumentEvent(DocumentEvent e) {
         if (e.getDocument() == MemoryPartPanel.this.partSelector.getTextField().getDocument() && !MemoryPartPanel.this.partSelector.getConfigMemPart().equals(MemoryPartPanel.this.memoryPart)) {
            MemoryPartPanel.this.memoryPart = MemoryPartPanel.this.partSelector.getConfigMemPart();
            MemoryPartPanel.this.partDirty = true;
            MemoryPartPanel.this.setMemoryPart(MemoryPartPanel.this.memoryPart);
         }

      }

      @Override
      public void itemStateChanged(ItemEvent e) {
      }

      @Override
      public void onBrowseStart(BrowsableTextField textField) {
      }

      @Override
      public void onBrowseEnd(BrowsableTextField textField) {
      }
   }
}
