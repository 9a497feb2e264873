/*
 * Runs a multi-page Swing wizard that collects hardware-platform export settings into a shared
 * ExportHwPlatformModel and then starts the export as a modal background task. Every page reads
 * its initial values from the model and writes edits straight back, mostly through document and
 * item listeners; model change listeners keep dependent widgets in step across pages. Each page's
 * setupWizardButtons picks the next page from current model state, so the route depends on the
 * export flow, the design-intent switch and the datacenter flag. Finish calls finishExport, which
 * applies the model, queues the export behind an unsaved-changes prompt and disposes the dialog.
 */
package ui.dlg.project.platformexport;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.platformexport.ExportHwPlatformModel.ConstraintFile;
import ui.dlg.project.platformexport.ExportHwPlatformModel.ExportFlow;
import ui.dlg.project.platformexport.ExportHwPlatformModel.PlatformState;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.checkbox.LabeledCheckBox;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.popup.Popup2;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.messages.MessageCollector;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;

/**
 * Wizard shell that owns the page instances and the model they share; pages are inner classes so
 * they can reach the model, each other and the outer helper methods.
 */
public class HwPlatformExportDialog extends WizardDialogBase {
   
   /**
    * Used both as the dialog title and as the intro page heading.
    */
   protected static final String TITLE = "Export Hardware Platform";

   /**
    * Page fields are assigned in configurePages and read by other pages' setupWizardButtons when
    * they choose a next page.
    */
   private IntroPage introPage;
   private ExportProgressPage exportProgressPage;
   private PlatformTypePage platformTypePage;
   private XsaCombinePage xsaCombinePage;
   private OutputFilePage outputFilePage;
   private PlatformStatePage platformStatePage;
   private FlashMemoryPage flashMemoryPage;
   private PlatformPropertiesPage platformPropertiesPage;
   private DesignIntentPage designIntentPage;
   /**
    * Single source of truth for all pages; the export task also reads it after the dialog is
    * disposed.
    */
   private ExportHwPlatformModel model;
   /**
    * Read once when the dialog is built; it decides whether the design-intent page is visited and
    * whether the flash page can follow the properties page.
    */
   private boolean designIntentEnabled = HwPlatformExporter.isEnabled();

   /**
    * The model is stored before initPageList so that page construction and content creation can
    * read it.
    */
   public HwPlatformExportDialog(Component parent, ExportHwPlatformModel model) {
      super(parent, TITLE);
      this.model = model;
      initPageList();
      setEnterKeyEnabled(false);
      // The preferred size is scaled by ComponentUtils rather than given as raw pixels, so the 800
      // by 675 base grows with display scaling.
      setPreferredSize(ComponentUtils.scaledCopy(new Dimension(800, 675)));
   }

   public void display() {
      showWizard(this);
   }

   @Override
   protected void configurePages(PageList pageList) {
      introPage = new IntroPage();
      platformTypePage = new PlatformTypePage();
      xsaCombinePage = new XsaCombinePage();
      outputFilePage = new OutputFilePage();
      exportProgressPage = new ExportProgressPage();
      designIntentPage = new DesignIntentPage();
      platformStatePage = new PlatformStatePage();
      platformPropertiesPage = new PlatformPropertiesPage();
      flashMemoryPage = new FlashMemoryPage();
      pageList.append(introPage);
      pageList.append(platformTypePage);
      pageList.append(designIntentPage);
      pageList.append(platformStatePage);
      pageList.append(platformPropertiesPage);
      pageList.append(flashMemoryPage);
      pageList.append(xsaCombinePage);
      pageList.append(outputFilePage);
      pageList.append(exportProgressPage);
   }
   
   /**
    * Returns false only when a stale-state message is shown and the user does not answer Yes. With
    * the bitstream included, only a stale bitstream can prompt; without it, stale block designs
    * are checked instead. An empty message means nothing is stale and no dialog appears.
    */
   private boolean confirmStaleExport() {
      boolean result = true;
      if (model.getIncludeBitstream()) {
         if (model.getStaleBitstream()) {
            // The message is built for the design model's primary run, which is the run whose
            // bitstream would be included.
            String message = DesignActions.getStaleBitstreamMessage(GuiActions.getDesignModel().getPrimaryRun());
            // Any answer but Yes, including closing the dialog, blocks the step.
            if (!message.isEmpty() && JOptionPane.YES_OPTION!=HOptionPane.showMessage(this, message + " Do you want to proceed?", "Bitstream out-of-date", JOptionPane.YES_NO_OPTION)) {
               result = false;
            }
         }
      } else {
         String message = DesignActions.getStaleBlockDesignsMessage();
         if (!message.isEmpty() && JOptionPane.YES_OPTION!=HOptionPane.showMessage(this, message + " Do you want to proceed?", "Export Hardware may be stale", JOptionPane.YES_NO_OPTION)) {
            result = false;
         }
      }
      return result;
   }
   
   /**
    * First page: static description text and no model input.
    */
   private class IntroPage extends WelcomePage {
      protected static final String DESCRIPTION = ("This wizard will guide you through the export of a hardware platform for use in the Vitis or PetaLinux software tools." + "\n\n" + "To export a hardware platform, you will need to provide a name and location for the exported file and specify the platform properties.");

      public IntroPage() {
         super(TITLE, DESCRIPTION);
         // On that page event the wizard is reset; the event id is compared directly.
         addPageListener(e -> {
            if (e.getID() == 3199) {
               reset();
            }
         });
      }

      @Override
      protected void initContentPane() {
         super.initContentPane();
      }

      protected void goToPlatformType() {
         setNextPage(platformTypePage);
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         fireButtonEvent(3299, "NEXT");
         fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
         fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

         // The plain next action is installed before the target page is set so Next moves without
         // any validation.
         installNextAction();
         goToPlatformType();
      }
   }

   /**
    * Shared base for pages that must pass validatePage before leaving; subclasses override
    * validatePage and call addNextAction from setupWizardButtons.
    */
   protected abstract class BasePage extends WizardPage2 {
      
      protected BasePage(String title, String description) {
         super(title, description);
      }

      /**
       * Wraps Next so the page is validated first. Only if validation passes are the given actions
       * run, in order, and then the default next action is installed and invoked, which moves to
       * the page set by setNextPage. A failed validation leaves the wizard on this page and runs
       * no action.
       */
      protected void addNextAction(Runnable... actions) {
         setNextAction(new AbstractAction("Next >") {
            @Override
            public void actionPerformed(ActionEvent evt) {
               if (validatePage()) {
                  Arrays.asList(actions).forEach(r -> r.run());
                  // This replaces the wrapping action with the default one, and getNextAction now
                  // returns that default, so the next line moves rather than recursing into this
                  // wrapper.
                  installNextAction();
                  getNextAction().actionPerformed(evt);
               }
            }
         });
      }
      
      /**
       * Default accepts the page; subclasses return false after telling the user what is wrong.
       */
      protected boolean validatePage() {
         return true;
      }
   }

   /**
    * Chooses the export flow; the choice also steers which page comes next.
    */
   protected class PlatformTypePage extends BasePage {
      private static final String TITLE = "Platform Type ";
      private static final String DESCRIPTION = "Choose whether this project will be exported as a hardware or hardware emulation platform.";

      public PlatformTypePage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
         
         // The three radios share one group, so exactly one flow is selected and each selection
         // fires its listener.
         RadioGroupPanel radioGroup = new RadioGroupPanel();
         radioGroup.setBackground(getBackground());
         LabeledRadio hardwareCheckBox = radioGroup.addRadioButton("Hardware\n"
               + "The project sources will be used for hardware, and not for hardware emulation.", PAResource.ExportHwPlatformWizard_HARDWARE, model.isExportFlow(ExportFlow.HARDWARE));
         // Each listener reacts only to its own radio becoming selected, not to deselection, so a
         // switch updates the model once. Calling setupWizardButtons afterwards recomputes the
         // next page for the new flow.
         hardwareCheckBox.addItemListener((ItemEvent e) -> {
            if (hardwareCheckBox.isRadioSelected()) {
               model.setExportFlow(ExportFlow.HARDWARE);
               setupWizardButtons();
            }
         });
         hardwareCheckBox.setBackground(getBackground());
         hardwareCheckBox.setMnemonic('H');
         LabeledRadio emuCheckBox = radioGroup.addRadioButton("Hardware emulation\n"
               + "The project sources will be used for hardware emulation, and not for hardware.", PAResource.ExportHwPlatformWizard_HARDWARE_EMULATION, model.isExportFlow(ExportFlow.EMULATION));
         emuCheckBox.addItemListener((ItemEvent e) -> {
            if (emuCheckBox.isRadioSelected()) {
               model.setExportFlow(ExportFlow.EMULATION);
               setupWizardButtons();
            }
         });
         emuCheckBox.setBackground(getBackground());
         emuCheckBox.setMnemonic('e');
         LabeledRadio bothCheckBox = radioGroup.addRadioButton("Hardware and hardware emulation\n"
               + "The project sources will be used for both hardware and hardware emulation.", PAResource.ExportHwPlatformWizard_HARDWARE_AND_HARDWARE_EMULATION, model.isExportFlow(ExportFlow.HARDWARE_AND_EMULATION));
         bothCheckBox.addItemListener((ItemEvent e) -> {
            if (bothCheckBox.isRadioSelected()) {
               model.setExportFlow(ExportFlow.HARDWARE_AND_EMULATION);
               setupWizardButtons();
            }
         });
         bothCheckBox.setBackground(getBackground());
         bothCheckBox.setMnemonic('a');
         formPanel.addComponentRow(0, 0, radioGroup, true);
         return formPanel;
      }
      
      
      @Override
      protected boolean validatePage() {
         return super.validatePage();
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         addNextAction(() -> {
            // Applies only to pure emulation; the combined hardware-and-emulation flow keeps the
            // chosen platform state.
            if (model.isExportFlow(ExportFlow.EMULATION)) {
               model.setPlatformState(PlatformState.PRE_SYNTH);
            }
         });
         WizardPage2 nextPage = platformStatePage;
         if (designIntentEnabled) {
            nextPage = designIntentPage;
         }
         if (model.isExportFlow(ExportFlow.EMULATION)) {
            nextPage = platformPropertiesPage;
         }
         setNextPage(nextPage);
      }
   }

   /**
    * Collects two existing XSA paths, one hardware and one emulation, and checks both before
    * moving on to the output page.
    */
   protected class XsaCombinePage extends BasePage {
      private static final String TITLE = "Combine Hardware and Emulation XSA Files";
      private static final String DESCRIPTION = "Enter the hardware and hardware emulation XSA files to combine.";

      public XsaCombinePage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         int yloc = 0;
         String[] extensions = { "xsa" };
         String hwPath = model.getHardwareXsaPath();
         // Both fields filter the chooser to the xsa extension only.
         final FilePathField hardwarePathField = new FilePathField(this, "Select XSA File", "XSA Files", false, extensions, PAResource.ExportHwPlatformWizard_SELECT_XSA_FILE);
         hardwarePathField.setNormalizedPath(hwPath);
         formPanel.addComponentRow(0, yloc, new RecordableLabel("Hardware XSA: "), false);
         formPanel.addComponentRow(1, yloc++, hardwarePathField, true);

         // Every edit is pushed into the model immediately, so validatePage reads model values
         // rather than the fields.
         hardwarePathField.getEditor().getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setHardwareXsaPath(text)));

         String emuPath = model.getEmulationXsaPath();
         final FilePathField emuPathField = new FilePathField(this, "Select XSA File", "XSA Files", false, extensions, PAResource.ExportHwPlatformWizard_SELECT_XSA_FILE);
         emuPathField.setNormalizedPath(emuPath);
         formPanel.addComponentRow(0, yloc, new RecordableLabel("Hardware Emulation XSA: "), false);
         formPanel.addComponentRow(1, yloc++, emuPathField, true);

         emuPathField.getEditor().getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setEmulationXsaPath(text)));
         return formPanel;
      }
      
      @Override
      protected boolean validatePage() {
         if (!isValidXsaPath(model.getHardwareXsaPath())) {
            HOptionPane.showTranslated(this, "Please enter a valid hardware XSA file name.", "Invalid Entry", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         if (!isValidXsaPath(model.getEmulationXsaPath())) {
            HOptionPane.showTranslated(this, "Please enter a valid hardware emulation XSA file name.", "Invalid Entry", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         return true;
      }
      
      /**
       * Accepts a path only if FileUtils3 judges it valid and its extension is xsa in any case, so
       * "board.XSA" passes and "board.bit" fails.
       */
      private boolean isValidXsaPath(String path) {
         return FileUtils3.isValidPath(path) && FileUtils3.getExtension(path).equalsIgnoreCase("xsa");
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         addNextAction();
         WizardPage2 nextPage = outputFilePage;
         setNextPage(nextPage);
      }
   }

   /**
    * Collects the XSA file name and export directory, shows the resulting full path, and can
    * finish the export directly from this page.
    */
   protected class OutputFilePage extends BasePage {
      private static final String TITLE = "Output File";
      private static final String DESCRIPTION = "Enter the name of your hardware platform file, and the directory where the XSA file will be stored.";

      public OutputFilePage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         final String filename = model.getXsaFilename();

         int yloc = 0;

         // XSA file name
         formPanel
               .addTextFieldWithLabel(0, yloc++, "XSA file name:", filename, 'X', PAResource.ExportHwPlatformWizard_XSA_FILE_NAME,
                     true, true)
               .getDocument().addDocumentListener(new DocumentTextListener(text -> model.setXsaFilename(text.trim())));

         final String exportLabel = "Export to: ";
         final String exportPath = model.getExportPath();
         final FilePathField exportPathField = new FilePathField(this, "Export Directory", exportPath, false, true, PAResource.ExportHwPlatformWizard_EXPORT_DIRECTORY);
         RecordableLabel field = new RecordableLabel(exportLabel);
         formPanel.addComponentRow(0, yloc, field, false);
         formPanel.addComponentRow(1, yloc++, exportPathField, true);
         // The directory text flows into the model as typed; no trimming is done here.
         exportPathField.getEditor().getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setExportPath(text)));
         field.setLabelFor(exportPathField);
         field.setDisplayedMnemonic('E');

         // Shows the combined path the model derives from name and directory.
         RecordableLabel pathLabel = formPanel.addLabel(1, yloc++, getPath());
         // The label is refreshed only on changes to the two properties that form the path, which
         // the two document listeners above cause.
         model.addChangeListener((e) -> {
            if ("xsaFilename".equals(e.getPropertyName()) || "exportPath".equals(e.getPropertyName())) {
               pathLabel.setText(getPath());
            }
         });
         return formPanel;
      }
      
      private String getPath() {
         return "The XSA will be written to: " + model.getExportFilePath();
      }

      @Override
      protected boolean validatePage() {
         if (!StringUtils2.isValidName(model.getXsaFilename())) {
            HOptionPane.showTranslated(this, "Please enter a valid XSA file name.", "Invalid Entry", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         File fileDir = model.getExportFilePath();
         // A null path skips the overwrite question, leaving only the name check.
         if (fileDir != null && fileDir.exists()) {
            int result = HOptionPane.showChoice(this, "An exported file for this module was found at this location. Do you want to overwrite it?", "Module Already Exported", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (result != JOptionPane.YES_OPTION)
               return false;
         }
         return true;
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         addNextAction();
         setNextPage(exportProgressPage);
         // Finish here runs the same validation as Next and then exports without showing the
         // summary page.
         setFinishAction(new AbstractAction("Finish") {
            @Override
            public void actionPerformed(ActionEvent evt) {
               if (validatePage()) {
                  finishExport();
               }
            }
         });
      }
   }

   /**
    * Records the platform's intended use; it extends WizardPage2 directly, so Next has no
    * validation step.
    */
   protected class DesignIntentPage extends WizardPage2 {
      private static final String TITLE = "Design Intent";
      private static final String DESCRIPTION = "Set the platform properties to inform downstream tools of the intended use of the target platform's hardware design.";

      public DesignIntentPage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         RadioGroupPanel radioGroup = new RadioGroupPanel();
         radioGroup.setBackground(getBackground());
         final String embeddedPlatformTooltip = "The platform requires SYSROOT or supports a dedicated system boot.";
         // The two radios share this group, so selecting one deselects the other and fires its
         // listener.
         ButtonGroup group = new ButtonGroup();
         final ResourceRadioButton embeddedPlatformButton = new ResourceRadioButton("Embedded Platform",  group, model.isEmbedded(), PAResource.ExportHwPlatformWizard_EMBEDDED_PLATFORM);
         radioGroup.add(embeddedPlatformButton);
         embeddedPlatformButton.setToolTipText(embeddedPlatformTooltip);
         // Choosing embedded clears the datacenter flag and both checkbox flags together.
         embeddedPlatformButton.addItemListener(e -> {
            if (embeddedPlatformButton.isSelected()) {
               model.setEmbedded(true);
               model.setDatacenter(false);
               model.setExternalHost(false);
               model.setServerManaged(false);
            }
         });
         embeddedPlatformButton.setBackground(getBackground());
         embeddedPlatformButton.setMnemonic('E');
         radioGroup.add(Box.createVerticalStrut(RadioGroupPanel.strutSize));
         final String deviceConnectedPlatform = "PCIe";
         final String deviceConnectedPlatformTooltip = "The host application connects to the accelerator board over PCIe.";
         final ResourceRadioButton deviceConnectedPlatformButton = new ResourceRadioButton(deviceConnectedPlatform, group, model.isDatacenter(), PAResource.ExportHwPlatformWizard_PCIE);
         radioGroup.add(deviceConnectedPlatformButton);
         deviceConnectedPlatformButton.setToolTipText(deviceConnectedPlatformTooltip);
         // Choosing PCIe turns on datacenter, external host and server managed together; the
         // checkbox listeners below reflect the last two.
         deviceConnectedPlatformButton.addItemListener(e -> {
            if (deviceConnectedPlatformButton.isSelected()) {
               model.setEmbedded(false);
               model.setDatacenter(true);
               model.setExternalHost(true);
               model.setServerManaged(true);
            }
         });
         deviceConnectedPlatformButton.setBackground(getBackground());
         deviceConnectedPlatformButton.setMnemonic('D');
         radioGroup.add(Box.createVerticalStrut(RadioGroupPanel.strutSize));

         final LabeledCheckBox externalArmCheckBox = new LabeledCheckBox("External host\n"
               + "An external host processor will run part or all of host.exe.", PAResource.ExportHwPlatformWizard_EXTERNAL_HOST, model.isExternalHost());
         // The checkbox can still be changed by hand after a radio sets it, and it writes its own
         // value to the model.
         externalArmCheckBox.addItemListener((ItemEvent e) -> model.setExternalHost(externalArmCheckBox.isChecked()));
         radioGroup.add(externalArmCheckBox);
         // Keeps the checkbox in step when a radio changes externalHost in the model.
         model.addChangeListener((PropertyChangeEvent e) -> {
            if ("externalHost".equals(e.getPropertyName())) {
               externalArmCheckBox.setSelected(model.isExternalHost());
            }
         });
         radioGroup.add(Box.createVerticalStrut(RadioGroupPanel.strutSize));

         final LabeledCheckBox serverManagedCheckBox = new LabeledCheckBox("Server managed\n"
               + "An external server will enumerate and then manage the card.", PAResource.ExportHwPlatformWizard_SERVER_MANAGED, model.isServerManaged());
         serverManagedCheckBox.addItemListener((ItemEvent e) -> model.setServerManaged(serverManagedCheckBox.isChecked()));
         radioGroup.add(serverManagedCheckBox);
         // Same syncing for serverManaged, which the radio listeners also set.
         model.addChangeListener((PropertyChangeEvent e) -> {
            if ("serverManaged".equals(e.getPropertyName())) {
               serverManagedCheckBox.setSelected(model.isServerManaged());
            }
         });
         formPanel.addComponentRow(0, 0, radioGroup, true);

         return formPanel;
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         installNextAction();
         WizardPage2 nextPage = platformStatePage;
         if (model.isExportFlow(ExportFlow.EMULATION)) {
            nextPage = platformPropertiesPage;
         }
         setNextPage(nextPage);
      }
   }

   /**
    * Selects pre-synthesis or post-implementation state, the DFX region path and whether a
    * bitstream or device image is included; its checks ask about stale output and require a
    * matching open design.
    */
   protected class PlatformStatePage extends BasePage {
      private static final String TITLE = "Platform State";
      private static final String DESCRIPTION = "Choose the implementation state to be captured in the target platform. The platform state indicates the starting point for the Vivado flow under v++.";

      public PlatformStatePage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         final int xloc = 0;
         int yloc = 0;

         FormPanel optionsGroup = new FormPanel(false, BUTTON_INSETS);

         int orderLoc = 0;
         // Both radios share one group, so only one listener acts per switch.
         ButtonGroup group = new ButtonGroup();
         LabeledRadio presynth = new LabeledRadio(
               "Pre-synthesis\nV++ will build both platform and user logic.",
               PAResource.ExportHwPlatformWizard_PRE_SYNTHESIS, group, model.isPreSynth());
         optionsGroup.placeComponentX(xloc, orderLoc, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0,
               presynth);
         // Pre-synthesis turns DFX off, which disables the dynamic region path through the model
         // listener below.
         presynth.addItemListener((ItemEvent e) -> {
            if (presynth.isRadioSelected()) {
               model.setPlatformState(PlatformState.PRE_SYNTH);
               model.setDfx(false);
            }
         });
         presynth.setMnemonic('s');

         optionsGroup.addComponentRow(2, orderLoc++,
               createMoreHelp("Pre-synthesis",
                     "A pre-synthesis platform state will require the full synthesis and implementation flow to be performed under v++ for both platform logic as well as user logic.",
                     PAResource.ExportHwPlatformWizard_PRE_SYNTHESIS),
               false);
         String postImplMessage = "The current implementation is used for platform logic. V++ will build user logic.";
         final LabeledRadio postImplementation = new LabeledRadio(
               "Post-implementation\n" + postImplMessage, PAResource.ExportHwPlatformWizard_POST_IMPLEMENTATION,
               group, model.isPostImpl());
         optionsGroup.placeComponentX(xloc, orderLoc, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0,
               postImplementation);
         // Post-implementation turns DFX on, so the dynamic region path becomes editable and then
         // required by validateDynamicRegionPath.
         postImplementation.addItemListener((ItemEvent e) -> {
            if (postImplementation.isRadioSelected()) {
               model.setPlatformState(PlatformState.POST_IMPL);
               model.setDfx(true);
            }
         });
         postImplementation.setMnemonic('i');

         optionsGroup.addComponentRow(2, orderLoc++, createMoreHelp("Post-implementation",
               "A post-implementation platform state will allow the platform logic to be captured in a post implementation, routing level locked, state and this portion is not re-implemented under v++." + "<br><br>"
                     + "Acceleration kernels will use Dynamic Function eXchange (DFX)." + "<br><br>"
                     + "For post-implementation platforms, only the user logic in the dynamic region is implemented and stitched with the existing, post-route logic for the platform.",
               PAResource.ExportHwPlatformWizard_POST_IMPLEMENTATION), false);

         final ResourceTextField dynamicComponentText = optionsGroup.addTextFieldWithLabel(0, orderLoc++, "Dynamic region path:", model.getDynamicRegionPath(), PAResource.ExportHwPlatformWizard_DYNAMIC_REGION_PATH, true, true);
         RecordableLabel dynamicComponentLabel = optionsGroup.getLastLabel();
         // The left padding indents the label under the post-implementation option it belongs to.
         dynamicComponentLabel.setBorder(new EmptyBorder(0, 25, 0, 0));
         
         // The field is editable only when the state is post-implementation and DFX is on; the
         // listener below re-evaluates this on either change.
         boolean sensitive = model.isPostImpl() && model.isDfx();
         dynamicComponentLabel.setEnabled(sensitive);
         dynamicComponentText.setEnabled(sensitive);
         dynamicComponentText.getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setDynamicRegionPath(text)));
         model.addChangeListener((PropertyChangeEvent e) -> {
            if ("dfx".equals(e.getPropertyName()) || "platformState".equals(e.getPropertyName())) {
               boolean vis = model.isPostImpl() && model.isDfx();
               dynamicComponentText.setEnabled(vis);
               dynamicComponentLabel.setEnabled(vis);
            }
         });
         dynamicComponentLabel.setDisplayedMnemonic('D');

         final TextPanel stateGroup = ComponentUtils.createTitledPanel("Platform state");
         final MultilineLabel stateNoticeLabel = new MultilineLabel(
               "Please note that this is different from the current state of the Vivado design from which this platform is being generated. ");
         formPanel.addComponentRow(xloc, yloc++, stateNoticeLabel, true);
         stateGroup.add(optionsGroup);
         formPanel.addComponentRow(xloc, yloc++, stateGroup, true);

         // The wording follows whether the platform uses a device image or a bitstream.
         final String includeBitText = (model.getPlatformUsesDeviceImage() ? "Include device image" : "Include bitstream");
         final String tooltip = "Include device image";
         // Either a bitstream already in the project or an implemented open design is enough to
         // set this flag, which is passed to addCheckBox along with the current selection.
         boolean bitExists = model.getProjectHasBitstream() || model.isCurrentDesignImplemented();
         CheckBox bitstreamCheck = formPanel.addCheckBox(xloc, yloc++, includeBitText,
               model.getIncludeBitstream(), PAResource.ExportHwPlatformWizard_INCLUDE_BITSTREAM, bitExists, true);
         bitstreamCheck.addItemListener(e -> {
            model.setIncludeBitstream(bitstreamCheck.isSelected());
         });
         // Refreshes the tooltip on state changes and re-syncs the checkbox when includeBitstream
         // changes elsewhere.
         model.addChangeListener((PropertyChangeEvent e) -> {
            if ("platformState".equals(e.getPropertyName())) {
               updateBitstreamTooltip(bitstreamCheck);
            }
            if ("includeBitstream".equals(e.getPropertyName())) {
               bitstreamCheck.setSelected(model.getIncludeBitstream());
            }
         });
         // Called once here so the tooltip is right before any model change.
         updateBitstreamTooltip(bitstreamCheck);
         bitstreamCheck.setMnemonic('c');
         return formPanel;
      }
      
      /**
       * Tooltip priority: a missing bitstream first, then a stale one; with neither, the tooltip
       * is cleared. The kind word follows the device-image setting.
       */
      private void updateBitstreamTooltip(CheckBox bitstreamCheck) {
         if (!model.getProjectHasBitstream()) {
            String kind = model.getPlatformUsesDeviceImage() ? "device image" : "bitstream";
            bitstreamCheck.setToolTipText(String.format("<top>.sysdef file not found. Please ensure the %s has been generated and is up to date.",kind));
         } else if (model.getStaleBitstream()) {
            String kind = model.getPlatformUsesDeviceImage() ? "Device image" : "Bitstream";
            bitstreamCheck.setToolTipText(String.format("%s is stale. Please ensure that it is up to date.", kind));
         }
         else{
            bitstreamCheck.setToolTipText(null);
         }
      }

      @Override
      protected boolean validatePage() {
         boolean valid = true;
         if (valid) {
            valid = confirmStaleExport();
         }
         if (valid) {
            valid = validateDynamicRegionPath();
         }
         if (valid) {
            valid = validateSynthesizedDesign();
         }
         if (valid) {
            valid = validateImplementedDesign();
         }
         return valid;
      }

      /**
       * Fails only for post-implementation with DFX on and an empty dynamic region path.
       */
      private boolean validateDynamicRegionPath() {
         boolean valid = true;
         if (model.isPostImpl() && model.isDfx() && StringUtils2.isEmpty(model.getDynamicRegionPath())) {
            HOptionPane.showTranslated(this, "The dynamic region path must be specified when using Dynamic Function eXchange (DFX).", "Export Hardware Platform - Dynamic Region Path", JOptionPane.INFORMATION_MESSAGE);
            valid = false;
         }
         return valid;
      }

      /**
       * Post-synthesis needs an open synthesized design.
       */
      private boolean validateSynthesizedDesign() {
         boolean valid = true;
         if (model.isPostSynth() && !model.isCurrentDesignSynthesized()) {
            HOptionPane.showTranslated(this, "A synthesized design must be open to export with post-synthesis platform state.", "Export Hardware Platform - Platform State", JOptionPane.INFORMATION_MESSAGE);
            valid = false;
         }
         return valid;
      }

      /**
       * Post-implementation needs an open implemented design.
       */
      private boolean validateImplementedDesign() {
         boolean valid = true;
         if (model.isPostImpl() && !model.isCurrentDesignImplemented()) {
            HOptionPane.showTranslated(this, "An implemented design must be open to export with post-implementation platform state.", "Export Hardware Platform - Platform State", JOptionPane.INFORMATION_MESSAGE);
            valid = false;
         }
         return valid;
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         addNextAction();
         // After the platform state, the route always goes to the properties page.
         setNextPage(platformPropertiesPage);
      }
   }

   /**
    * Builds a "More" link that opens a popup titled by title and showing content as plain text;
    * the content is built only when the popup asks for it.
    */
   private Component createMoreHelp(String title, String content,
      Resource2 nlsKey) {
      PopupHyperlinkButton learnMoreButton = new PopupHyperlinkButton(
            "More", nlsKey, new Popup2.TitledContent() {
               @Override
               public Component getComponent() {
                  return Popup2.createPlainContent(content);
               }

               @Override
               public String getTitle() {
                  return title;
               }
            });
      return learnMoreButton;
   }

   /**
    * Collects name, vendor, board, version and description, and opens the hook and constraint
    * sub-dialogs; the next page depends on the datacenter flag.
    */
   protected class PlatformPropertiesPage extends BasePage {
      private static final String TITLE = "Platform Properties";
      private static final String DESCRIPTION = "Enter the properties for the platform";
      /**
       * Fields are kept so validatePage can move focus to the one that failed.
       */
      private ResourceTextField nameField;
      private ResourceTextField boardField;
      private ResourceTextField vendorField;
      private ResourceTextField versionField;
      
      public PlatformPropertiesPage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         int xloc = 0;
         int yloc = 0;
         
         FormPanel platformPanel = new FormPanel(false);

         nameField = platformPanel.addTextFieldWithLabel(xloc, yloc++, "Name:", model.getName(), 'a', PAResource.ExportHwPlatformWizard_NAME, true, false);
         nameField.setColumns(16);
         nameField.getDocument().addDocumentListener(new DocumentTextListener(t -> model.setName(t)));

         vendorField = platformPanel.addTextFieldWithLabel(xloc, yloc++, "Vendor:", model.getVendor(), 'V', PAResource.ExportHwPlatformWizard_VENDOR, true, false);
         vendorField.setColumns(16);
         vendorField.getDocument().addDocumentListener(new DocumentTextListener(t -> model.setVendor(t)));

         boardField = platformPanel.addTextFieldWithLabel(xloc, yloc++, "Board:", model.getBoard(), 'B', PAResource.ExportHwPlatformWizard_BOARD, true, false);
         boardField.setColumns(16);
         boardField.getDocument().addDocumentListener(new DocumentTextListener(t -> model.setBoard(t)));

         versionField = platformPanel.addTextFieldWithLabel(xloc, yloc++, "Version:", model.getVersion(), 'e', PAResource.ExportHwPlatformWizard_VERSION, true, false);
         versionField.setColumns(16);
         versionField.getDocument().addDocumentListener(new DocumentTextListener(t -> model.setVersion(t)));

         // Description is wired to the model like the other fields but is not checked in
         // validatePage.
         platformPanel.addTextFieldWithLabel(xloc, yloc++, "Description:", model.getDescription(), 'd', PAResource.ExportHwPlatformWizard_DESCRIPTION, true, true).getDocument().addDocumentListener(new DocumentTextListener(t -> model.setDescription(t)));

         FormPanel tclGroup = new FormPanel(false);
         int tclYoc = 0;
         ResourceJButton tclHooksButton = tclGroup.addActionButton(0, tclYoc, "Set up Vitis Tcl hooks...", PAResource.ExportHwPlatformWizard_TCL_HOOKS, "setupTclHooks", e -> openTclHooksDialog());
         tclHooksButton.setMnemonic('T');
         // Underlines the first "T" of the button text so the label matches its mnemonic.
         tclHooksButton.setDisplayedMnemonicIndex("Set up Vitis Tcl hooks...".indexOf('T'));
         // Both summaries start with the lower-case wording and are refreshed by changeListener
         // below as the model changes.
         final RecordableLabel hooksDesc = tclGroup.addIconLabel(1, tclYoc++, describeTclHooks(false), (Icon) null, true);

         tclGroup.addActionButton(0, tclYoc, "Set up Vitis constraint files...", PAResource.ExportHwPlatformWizard_SET_UP_VITIS_CONSTRAINT_FILES, "setupConstraints", e -> openConstraintFilesDialog()).setMnemonic('C');
         final RecordableLabel constraintFilesDesc = tclGroup.addIconLabel(1, tclYoc++, describeConstraintFiles(false), (Icon) null, true);

         xloc = 0;
         yloc = 0;
         formPanel.addComponentRow(xloc, yloc++, platformPanel, true);
         formPanel.addEmptyRow(xloc, yloc++);
         formPanel.addComponentRow(xloc, yloc++, tclGroup, true);

         // Property names decide which summary is rebuilt: names containing "tcl" as written match
         // the hook properties, and any name containing "constraint" in any case, such as
         // synthConstraintFiles, rebuilds the constraint text. A null event rebuilds both.
         PropertyChangeListener changeListener = e -> {
            if (e == null || e.getPropertyName().contains("tcl")) {
               hooksDesc.setText("<html>" + describeTclHooks(false));
            }
            if (e == null || e.getPropertyName().toLowerCase().contains("constraint")) {
               constraintFilesDesc.setText("<html>" + describeConstraintFiles(false));
            }
         };
         model.addChangeListener(changeListener);
         
         return formPanel;
      }
      
      @Override
      protected boolean validatePage() {
         
         if (!validateField("Name", model.getName(), nameField)) return false;
         if (!validateField("Board", model.getBoard(), boardField)) return false;
         if (!validateField("Vendor", model.getVendor(), vendorField)) return false;
         // The whole text must be digits, one dot, digits: "1.4" and "10.02" pass, while "1", "1."
         // and "1.4.2" fail.
         if (!model.getVersion().matches("[0-9]+\\.[0-9]+")) {
            HOptionPane.showTranslated(this, String.format("Enter a decimal number in the 'Version' field. (e.g. '1.4')"), "Export Hardware Platform - Version", JOptionPane.INFORMATION_MESSAGE);
            versionField.requestFocus();
            return false;
         }
         return super.validatePage();
      }
      
      /**
       * A value fails if it is empty, contains a space, or contains any of { } : ; * ?; each case
       * shows its own message and focuses the given component.
       */
      private boolean validateField(String name, String value, JComponent component) {
         String title = "Export Hardware Platform - " + name;
         if (StringUtils2.isEmpty(value)) {
            HOptionPane.showTranslated(this, String.format("Enter a value in the '%s' field.", name), title , JOptionPane.INFORMATION_MESSAGE);
            component.requestFocus();
            return false;
         }
         if (value.contains(" ")) {
            HOptionPane.showTranslated(this, String.format("The '%s' field cannot contain spaces", name), title, JOptionPane.INFORMATION_MESSAGE);
            component.requestFocus();
            return false;
         }
         if (value.matches(".*[\\{\\}:;\\*\\?].*")) {
            HOptionPane.showTranslated(this, String.format("The '%s' field cannot contain any of: {}:;*?", name), title, JOptionPane.INFORMATION_MESSAGE);
            component.requestFocus();
            return false;
            
         }
         return true;
      }

      /**
       * Edits the eighteen pre and post Tcl hook paths. Fields are written to the model on OK;
       * Cancel writes back the values captured when the dialog was built.
       */
      private class TclHooksDialog extends StandardDialog2 {

         /**
          * One action per field, each copying that field's text into its model property by key.
          */
         private List<Runnable> applyActions = new ArrayList<>();
         /**
          * Maps each property key to a readable name used in the missing-file message.
          */
         private Map<String,String> hookLabels = new HashMap<>();
         /**
          * Snapshot of each hook value at dialog build, used by cancel to restore the model.
          */
         private Map<String,String> hookValues = new HashMap<>();

         public TclHooksDialog(Component parent) {
            super(parent, "Tcl Hooks", true);
            init();
         }

         @Override
         protected String getTitleText() {
            return "Set up Tcl hooks for " + AppEnvironment.getProductName() + " run steps.<br>These Tcl hooks will be used by Vitis when compiling designs with this platform.";
         }

         @Override
         protected Component createBodyComponent() {
            final StatisticsTablePanel dialogPanel = new StatisticsTablePanel(false, new Insets(0, 0, 0, 0));
            dialogPanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
            final FormPanel formPanel = dialogPanel.getTable();
            formPanel.setScrollTracksWidth(true);
            
            int xloc = 0;
            int yloc = 0;

            // Nine groups, each with one pre and one post key, give the eighteen hook properties
            // that describeTclHooks counts.
            TextPanel initDesignPanel = createHookGroup("Initialize design", "tclInitPreHook", "tclInitPostHook");
            TextPanel optDesignPanel = createHookGroup("Optimization", "tclOptPreHook", "tclOptPostHook");
            TextPanel powerOptPanel = createHookGroup("Power optimization", "tclPowerOptPreHook", "tclPowerOptPostHook");
            TextPanel placeDesignPanel = createHookGroup("Place design", "tclPlacePreHook", "tclPlacePostHook");
            TextPanel postPlacePanel = createHookGroup("Post-place power optimization", "tclPostPlacePowerOptPreHook", "tclPostPlacePowerOptPostHook");
            TextPanel physOptPanel = createHookGroup("Physical optimization", "tclPhysOptPreHook", "tclPhysOptPostHook");
            TextPanel routeDesignPanel = createHookGroup("Route design", "tclRoutePreHook", "tclRoutePostHook");
            TextPanel postRoutePanel = createHookGroup("Post-route physical optimization", "tclPostRoutePhysOptPreHook", "tclPostRoutePhysOptPostHook");
            TextPanel systemLinkPanel = createHookGroup("System Link Overlay", "tclSysLinkPreHook", "tclSysLinkPostHook");
            formPanel.addComponentRow(xloc, yloc++, initDesignPanel, true);
            formPanel.addComponentRow(xloc, yloc++, optDesignPanel, true);
            formPanel.addComponentRow(xloc, yloc++, powerOptPanel, true);
            formPanel.addComponentRow(xloc, yloc++, placeDesignPanel, true);
            formPanel.addComponentRow(xloc, yloc++, postPlacePanel, true);
            formPanel.addComponentRow(xloc, yloc++, physOptPanel, true);
            formPanel.addComponentRow(xloc, yloc++, routeDesignPanel, true);
            formPanel.addComponentRow(xloc, yloc++, postRoutePanel, true);
            formPanel.addComponentRow(xloc, yloc++, systemLinkPanel, true);

            return dialogPanel;
         }
         
         /**
          * Builds one titled group with a pre-hook and a post-hook path field, and registers for
          * both keys a snapshot, an apply action and a label. The property key strings must match
          * the model's properties, since values are read and written by name.
          */
         private TextPanel createHookGroup (String title, String preHookKey, String postHookKey) {
            TextPanel panel = ComponentUtils.createTitledPanel(title);
            FormPanel formPanel = new FormPanel(false);
            panel.add(formPanel);
            int yloc = 0;
            String selectTclText = "Select Tcl script";
            String[] filterSuffix = FileFilters.getTclFilters();
            formPanel.addLabel(0, yloc, "Pre-hook:");
            final FilePathField preHookPathField = new FilePathField(this, "Select Tcl Script", "Tcl Files", false, filterSuffix, PAResource.ExportHwPlatformWizard_SELECT_TCL_SCRIPT);
            preHookPathField.getEditor().setColumns(50);
            formPanel.addComponentRow(1, yloc, preHookPathField, true);
            String preHookValue = BeanPropertyAccessor.getStringProperty(model, preHookKey);
            // The field is filled from the model's current value for that key.
            preHookPathField.setSelectedFiles(new String[] {preHookValue});
            hookValues.put(preHookKey, preHookValue);
            applyActions.add(() -> BeanPropertyAccessor.setStringProperty(model, preHookKey, preHookPathField.getEditor().getText()));
            hookLabels.put(preHookKey, title + " pre-hook");
            yloc++;
            formPanel.addLabel(0, yloc, "Post-hook:");
            final FilePathField postHookPathField = new FilePathField(this, "Select Tcl Script", "Tcl Files", false, filterSuffix, PAResource.ExportHwPlatformWizard_SELECT_TCL_SCRIPT);
            postHookPathField.getEditor().setColumns(50);
            String postHookValue = BeanPropertyAccessor.getStringProperty(model, postHookKey);
            postHookPathField.setSelectedFiles(new String[] {postHookValue});
            applyActions.add(() -> BeanPropertyAccessor.setStringProperty(model, postHookKey, postHookPathField.getEditor().getText()));
            hookValues.put(postHookKey, postHookValue);
            hookLabels.put(postHookKey, title + " post-hook");
            formPanel.addComponentRow(1, yloc, postHookPathField, true);
            return panel;
         }
         
         /**
          * An unset path counts as fine; a set path must name an existing file.
          */
         private boolean pathExistsOrUnset(String key) {
            String path = BeanPropertyAccessor.getStringProperty(model, key);
            if (StringUtils2.isSet(path)) {
               return new File(path).exists();
            }
            //If not set, we are good
            return true;
         }
         
         @Override
         public void submit() {
            applyActions.forEach(t -> t.run());
            //Validate that we do not have file values that do not exist
            for (Map.Entry<String,String> set : hookLabels.entrySet()) {
               String preHookKey = set.getKey();
               String preHookLabel = set.getValue();
               if (!pathExistsOrUnset(preHookKey)) {
                  String path = BeanPropertyAccessor.getStringProperty(model, preHookKey);
                  if (StringUtils2.isSet(path) && !new File(path).exists()) {
                     HOptionPane.showTranslated(this, preHookLabel + " does not exist: " + path, "Missing File", JOptionPane.INFORMATION_MESSAGE);
                     // Returning keeps the dialog open; the model already holds the new values,
                     // and cancel would restore the snapshot.
                     return;
                  }
               }
            }
            super.submit();
         }
         
         @Override
         public void cancel() {
            hookValues.entrySet().forEach(e -> {
               String key = e.getKey();
               String value = e.getValue();
               BeanPropertyAccessor.setStringProperty(model, key, value);
            });
            super.cancel();
         }
      }
      
      private void openTclHooksDialog() {
         final StandardDialog2 dialog = new TclHooksDialog(this);
         dialog.showCentered();
      }
      
      /**
       * Edits the synthesis and implementation constraint-file lists on copies and writes them to
       * the model only on OK.
       */
      private class ConstraintFilesDialog extends StandardDialog2 {

         private List<Runnable> applyActions = new ArrayList<>();

         public ConstraintFilesDialog(Component parent) {
            super(parent, "Vitis Constraint Files", true);
            init();
         }

         @Override
         protected String getTitleText() {
            return "Configure additional constraint files for designs compiled by Vitis with this platform.<br>These are in addition to the project constraint files.";
         }

         @Override
         protected Component createBodyComponent() {
            // The table edits this copy; the model's list is replaced only in submit, so Cancel
            // leaves the model unchanged.
            List<ConstraintFile> synthFiles = new ArrayList<>();
            synthFiles.addAll(model.getSynthConstraintFiles());
            ManagedTablePanel synthTable = new ConstraintFileTable("Synthesis Constraint Files", synthFiles, PAResource.ExportHwPlatformWizard_SYNTHESIS_CONSTRAINT_FILES) {
               @Override
               protected ConstraintFile createConstraintFile(String path) {
                  // Synthesis entries are created with the third argument true; implementation
                  // entries below pass false there.
                  return new ConstraintFile(path, true, true, true);
               }
            };
            synthTable.getTable().setVisibleRowCount(8);
            applyActions.add(() -> model.setSynthConstraintFiles(synthFiles));
            
            List<ConstraintFile> implFiles = new ArrayList<>();
            implFiles.addAll(model.getImplConstraintFiles());
            ManagedTablePanel implTable = new ConstraintFileTable("Implementation Constraint Files", implFiles, PAResource.ExportHwPlatformWizard_IMPLEMENTATION_CONSTRAINT_FILES) {
               @Override
               protected ConstraintFile createConstraintFile(String path) {
                  return new ConstraintFile(path, true, false, true);
               }
            };
            implTable.getTable().setVisibleRowCount(8);
            applyActions.add(() -> model.setImplConstraintFiles(implFiles));

            FormPanel formPanel = new FormPanel(false, new Insets(0, 0, 0, 0));

            int xloc = 0;
            int yloc = 0;

            formPanel.placeComponentX(xloc, yloc++, 1, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, 1.0, synthTable);
            formPanel.placeComponentX(xloc, yloc++, 1, GridBagConstraints.SOUTH,
                  GridBagConstraints.BOTH, 1.0, implTable);

            return formPanel;
         }

         @Override
         public void submit() {
            for (Runnable action : applyActions) {
               action.run();
            }
            super.submit();
         }
         
         /**
          * Table panel over a list of constraint files; add and remove change that list in place
          * and then refresh the table model built from it.
          */
         private class ConstraintFileTable extends ManagedTablePanel {
            private final List<ConstraintFile> constraintFiles;
            private ConstraintFileTableModel tableModel;
            private Resource2 headerText;

            public ConstraintFileTable(String name, List<ConstraintFile> constraintFiles, Resource2 headerText) {
               super(name, headerText, true);
               this.constraintFiles = constraintFiles;
               this.tableModel = new ConstraintFileTableModel(constraintFiles);
               this.headerText = headerText;
               init();
            }

            @Override
            protected void init() {
               super.init();
               getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            @Override
            protected boolean hasAddAction() {
               return true;
            }

            @Override
            protected FilterableTable2 createTable() {
               return new FilterableTable2(tableModel, headerText) {

                  @Override
                  public TableCellRenderer createColumnRenderer(int col) {
                     // Boolean columns get checkbox cells and the ORDER column a combo cell; the
                     // rest use the default.
                     if (ConstraintFileTableModel.Column.ofIndex(col).getType() == Boolean.class) {
                        return new CheckBoxCellRenderer();
                     }
                     if (ConstraintFileTableModel.Column.ofIndex(col) == ConstraintFileTableModel.Column.ORDER) {
                        return new ComboBoxRenderer();
                     }
                     return super.createColumnRenderer(col);
                  }

                  @Override
                  public TableCellEditor createColumnEditor(int col) {
                     if (ConstraintFileTableModel.Column.ofIndex(col) == ConstraintFileTableModel.Column.ORDER) {
                        return new ComboCellEditor() {

                           @Override
                           public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                              // Each time editing starts, the combo gets a fresh two-item model
                              // and the cell's current value is selected, so the editor offers
                              // only "Early" and "Late".
                              Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                              if (comp instanceof JComboBox) {
                                 ((JComboBox<String>) comp).setModel(new DefaultComboBoxModel<>(new String[] { "Early", "Late" }));
                                 ((JComboBox<String>) comp).setSelectedItem(value);
                              }
                              return comp;
                           }
                        };
                     }
                     return super.createColumnEditor(col);
                  }
               };
            }
            
            @Override
            protected void onAdd2() {
            }
            
            @Override
            protected void onAdd() {
               final String title = "Select Constraint File";
               String path = FileDialogs.selectFileWithFilters(this, title, FileFilters.getConstraintFilters(), "Constraint file", false);
               if (StringUtils2.hasText(path)) {
                  // createConstraintFile is the per-table override, so the new entry gets the
                  // synthesis or implementation defaults.
                  constraintFiles.add(createConstraintFile(path));
                  tableModel.fireTableDataChanged();
               }
            }
            
            protected ConstraintFile createConstraintFile (String path) {
               return new ConstraintFile(path, true, true, true);
            }
            
            @Override
            protected void onEdit2() {
            }

            @Override
            protected void onRemove2() {
               int[] indices = this.getTable().getSelectedRows();
               List<Integer> removeRows = new ArrayList<>();
               // Convert view to model rows
               for (int idx : indices) {
                  // Selected view rows are converted to model rows, since the filterable table's
                  // view order can differ from the list order.
                  removeRows.add(this.getTable().getActualRowAt(idx));
               }
               // Removing from the highest index down keeps lower indices valid: with rows 1 and 3
               // selected, 3 goes then 1, whereas 1 first would shift the old row 4 into index 3.
               Collections.sort(removeRows);
               Collections.reverse(removeRows);
               // The loop variable is an int, so remove(int) removes by index, not by matching an
               // Integer value.
               for (int idx : removeRows) {
                  constraintFiles.remove(idx);
               }
               tableModel.fireTableDataChanged();
            }

            @Override
            protected boolean hasMoveActions() {
               return false;
            }

         }
      }
      
      private void openConstraintFilesDialog() {
         final StandardDialog2 dialog = new ConstraintFilesDialog(this);
         dialog.showCentered();
      }
      
      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         addNextAction();
         setNextPage(model.isDatacenter() && designIntentEnabled ? flashMemoryPage : outputFilePage);
      }
   }
   
   /**
    * Counts how many of the eighteen hook properties are set and builds a sentence. With
    * initCapital true and a count of 1 it gives "There is 1 ... hook."; with false and 0 it gives
    * "No ... hooks." Note that formatCount receives the opposite flag.
    */
   String describeTclHooks(boolean initCapital) {
      int count = 0;
      if (StringUtils2.isSet(model.getTclInitPreHook())) count++;
      if (StringUtils2.isSet(model.getTclInitPostHook())) count++;
      if (StringUtils2.isSet(model.getTclOptPreHook())) count++;
      if (StringUtils2.isSet(model.getTclOptPostHook())) count++;
      if (StringUtils2.isSet(model.getTclPowerOptPreHook())) count++;
      if (StringUtils2.isSet(model.getTclPowerOptPostHook())) count++;
      if (StringUtils2.isSet(model.getTclPlacePreHook())) count++;
      if (StringUtils2.isSet(model.getTclPlacePostHook())) count++;
      if (StringUtils2.isSet(model.getTclPostPlacePowerOptPreHook())) count++;
      if (StringUtils2.isSet(model.getTclPostPlacePowerOptPostHook())) count++;
      if (StringUtils2.isSet(model.getTclPhysOptPreHook())) count++;
      if (StringUtils2.isSet(model.getTclPhysOptPostHook())) count++;
      if (StringUtils2.isSet(model.getTclRoutePreHook())) count++;
      if (StringUtils2.isSet(model.getTclRoutePostHook())) count++;
      if (StringUtils2.isSet(model.getTclPostRoutePhysOptPreHook())) count++;
      if (StringUtils2.isSet(model.getTclPostRoutePhysOptPostHook())) count++;
      if (StringUtils2.isSet(model.getTclSysLinkPreHook())) count++;
      if (StringUtils2.isSet(model.getTclSysLinkPostHook())) count++;
      // With the "There is/are" prefix, the count text must start in lower case ("There are no
      // ..."), hence !initCapital.
      String result = (initCapital ? "There " + (count == 1 ? "is " : "are ") : "") + formatCount("Vitis Tcl hook", count, !initCapital) + ".";
      return result;
   }
   
   /**
    * Both counts zero gives a fixed sentence. Otherwise, with synthesis 2 and implementation 1,
    * initCapital true gives "There are 2 ... synthesis constraint files and 1 ... implementation
    * constraint file." and false gives "2 ... files. 1 ... file."
    */
   String describeConstraintFiles(boolean initCapital) {
      int synthCount = model.getSynthConstraintFiles().size();
      int implCount = model.getImplConstraintFiles().size();
      if ((synthCount == 0) && (implCount == 0)) {
         return (initCapital ? "There are no" : "No") + " Vitis synthesis or implementation constraint files.";
      } else {
         StringBuilder sb = new StringBuilder();
         if (initCapital) {
            // Singular or plural follows the total: "is" only when both lists together hold one
            // file.
            sb.append("There " + ((synthCount + implCount == 1) ? "is " : "are "));
         }
         if (synthCount > 0) {
            sb.append(formatCount("Vitis synthesis constraint file", synthCount, !initCapital));
         }
         if ((synthCount > 0) && (implCount > 0)) {
            // The summary page joins the two parts into one sentence; the properties page shows
            // them as two sentences.
            sb.append(initCapital ? " and " : ". ");
         }
         if (implCount > 0) {
            sb.append(formatCount("Vitis implementation constraint file", implCount, !initCapital));
         }
         sb.append(".");
         return sb.toString();
      }
   }

   /**
    * Pluralises by appending "s": 0 gives "No"/"no" plus the plural, 1 gives "1" plus the
    * singular, and larger counts the number plus the plural, e.g. 3 gives "3 ... files".
    */
   private String formatCount(String content, int count, boolean initCapital) {
      if (count == 0) {
         return String.format(initCapital ? "No %ss" : "no %ss", content);
      }
      if (count == 1) {
         return String.format("1 %s", content);
      }
      return String.format("%s %ss", count, content);
   }
   

   /**
    * Flash and feature-ROM settings, reached only on the datacenter route; it extends WizardPage2
    * directly, so Next does no validation.
    */
   protected class FlashMemoryPage extends WizardPage2 {
      private static final String TITLE = "Flash Memory";
      private static final String DESCRIPTION = "Set the flash memory properties affecting MCS file creation.";

      public FlashMemoryPage() {
         super(TITLE, DESCRIPTION);
      }

      public JComponent createWizardContent() {
         FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);

         int xloc = 0;
         int yloc = 0;

         final FormPanel flashForm = new FormPanel(false);
         int orderLoc = 0;
         // The choices come from the model's FlashType interface names, and the model's current
         // type is then selected.
         final ResourceComboBox interfaceComboBox = flashForm.addComboBoxWithLabel(0, orderLoc++, "Interface type:", PAResource.ExportHwPlatformWizard_INTERFACE_TYPE, ExportHwPlatformModel.FlashType.listInterfaceNames().iterator(),
               true, false);
         interfaceComboBox.setSelectedItem(model.getFlashInterfaceType());
         // The action listener copies each selection into the model at once.
         interfaceComboBox.addActionListener(e -> model.setFlashInterfaceType((String) interfaceComboBox.getSelectedItem()));
         
         ResourceTextField offsetAddressField = flashForm.addTextFieldWithLabel(0, orderLoc++, "Offset address:",
               model.getFlashOffsetAddress(), PAResource.ExportHwPlatformWizard_OFFSET_ADDRESS,
               true, false);
         offsetAddressField.setColumns(16);
         // Offset and size are stored as typed text; this page does not check them.
         offsetAddressField.getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setFlashOffsetAddress(text)));


         ResourceTextField flashSizeField = flashForm.addTextFieldWithLabel(0, orderLoc, "Flash size (M):",
               model.getFlashSize(), PAResource.ExportHwPlatformWizard_FLASH_SIZE,
               true, false);
         flashSizeField.setColumns(16);
         flashSizeField.getDocument()
               .addDocumentListener(new DocumentTextListener(text -> model.setFlashSize(text)));

         // The blank line goes in column 2 of the flash-size row, beside that field.
         flashForm.addBlankLine(2, orderLoc, true);

         final FormPanel romGroup = new FormPanel(false);
         orderLoc = 0;
         romGroup.addActionButton(0, orderLoc, "Feature ROM...", PAResource.ExportHwPlatformWizard_FEATURE_ROM, "featureROM",
               e -> openFeatureRomDialog());
         // The empty label fills the second column next to the Feature ROM button.
         romGroup.addIconLabel(1, orderLoc++, "", (Icon) null, true);

         xloc = 0;
         yloc = 0;
         formPanel.addComponentRow(xloc, yloc++, flashForm, true);
         formPanel.addEmptyRow(xloc, yloc++);
         formPanel.addComponentRow(xloc, yloc++, romGroup, true);

         return formPanel;
      }

      /**
       * Edits the feature-ROM flags and values. Nothing reaches the model until submit passes the
       * CDMA address checks.
       */
      private class FeatureRomDialog extends StandardDialog2 {

         /**
          * Each action copies one widget into the model; all run together only after validation.
          */
         private List<Runnable> applyActions = new ArrayList<>();
         /**
          * The four CDMA fields are kept as fields because submit validates them.
          */
         private ResourceTextField cdmaAddress0;
         private ResourceTextField cdmaAddress1;
         private ResourceTextField cdmaAddress2;
         private ResourceTextField cdmaAddress3;
         
         public FeatureRomDialog(Component parent) {
            super(parent, "Feature ROM", true);
            init();
         }

         @Override
         protected String getTitleText() {
            return "Identify capabilities of the Feature ROM, to allow 'platforminfo' to report them.";
         }

         @Override
         protected Component createBodyComponent() {
            final FormPanel formPanel = new FormPanel(false);

            int orderLoc = 0;
            
            CheckBox auroraCheckBox = formPanel.addCheckBox(0, orderLoc++, "Aurora link enabled", model.isRomAuroraLink(), PAResource.ExportHwPlatformWizard_AURORA_LINK_ENABLED, true, true);
            applyActions.add(() -> model.setRomAuroraLink(auroraCheckBox.isSelected()));
            CheckBox mbCheckBox = formPanel.addCheckBox(0, orderLoc++, "Has MB based power monitoring", model.isRomBoardMgmt(), PAResource.ExportHwPlatformWizard_HAS_MB_BASED_POWER_MONITORING, true, true);
            applyActions.add(() -> model.setRomBoardMgmt(mbCheckBox.isSelected()));
            CheckBox schedulerCheckBox = formPanel.addCheckBox(0, orderLoc++, "Has MB based scheduler", model.isRomScheduler(), PAResource.ExportHwPlatformWizard_HAS_MB_BASED_SCHEDULER, true, true);
            applyActions.add(() -> model.setRomScheduler(schedulerCheckBox.isSelected()));
            ResourceTextField romTypeField = formPanel.addTextFieldWithLabel(0, orderLoc++, "ROM type [0-7]:", model.getRomPromType(), PAResource.ExportHwPlatformWizard_ROM_TYPE_0_7, true, false);
            applyActions.add(() -> model.setRomPromType(romTypeField.getText()));
            ResourceTextField debugTypeField = formPanel.addTextFieldWithLabel(0, orderLoc++, "Debug type [0-15]:", model.getRomDebugType(), PAResource.ExportHwPlatformWizard_DEBUG_TYPE_0_15, true, false);
            applyActions.add(() -> model.setRomDebugType(debugTypeField.getText()));
            cdmaAddress0 = formPanel.addTextFieldWithLabel(0, orderLoc++, "CDMA base address 0:", model.getRomCdmaBaseAddress0(), PAResource.ExportHwPlatformWizard_CDMA_BASE_ADDRESS_0, true, false);
            cdmaAddress0.setColumns(12);
            applyActions.add(() -> model.setRomCdmaBaseAddress0(cdmaAddress0.getText()));
            cdmaAddress1 = formPanel.addTextFieldWithLabel(0, orderLoc++, "CDMA base address 1:", model.getRomCdmaBaseAddress1(), PAResource.ExportHwPlatformWizard_CDMA_BASE_ADDRESS_1, true, false);
            cdmaAddress1.setColumns(12);
            applyActions.add(() -> model.setRomCdmaBaseAddress1(cdmaAddress1.getText()));
            cdmaAddress2 = formPanel.addTextFieldWithLabel(0, orderLoc++, "CDMA base address 2:", model.getRomCdmaBaseAddress2(), PAResource.ExportHwPlatformWizard_CDMA_BASE_ADDRESS_2, true, false);
            cdmaAddress2.setColumns(12);
            applyActions.add(() -> model.setRomCdmaBaseAddress2(cdmaAddress2.getText()));
            cdmaAddress3 = formPanel.addTextFieldWithLabel(0, orderLoc++, "CDMA base address 3:", model.getRomCdmaBaseAddress3(), PAResource.ExportHwPlatformWizard_CDMA_BASE_ADDRESS_3, true, false);
            cdmaAddress3.setColumns(12);
            applyActions.add(() -> model.setRomCdmaBaseAddress3(cdmaAddress3.getText()));
            CheckBox peerCheckBox = formPanel.addCheckBox(0, orderLoc++, "Bar 2 is a peer to peer bar", model.isRomPeerToPeer(), PAResource.ExportHwPlatformWizard_BAR_2_PEER_TO_PEER_BAR, true, true);
            applyActions.add(() -> model.setRomPeerToPeer(peerCheckBox.isSelected()));
            CheckBox clockCheckBox = formPanel.addCheckBox(0, orderLoc++, "Has clock throttling", model.isRomClockThrottling(), PAResource.ExportHwPlatformWizard_HAS_CLOCK_THROTTLING, true, true);
            applyActions.add(() -> model.setRomClockThrottling(clockCheckBox.isSelected()));
            CheckBox passthruCheckBox = formPanel.addCheckBox(0, orderLoc++, "Has passthru trans", model.isRomPassthruTrans(), PAResource.ExportHwPlatformWizard_HAS_PASSTHRU_TRANS, true, true);
            applyActions.add(() -> model.setRomPassthruTrans(passthruCheckBox.isSelected()));
            ResourceTextField powerLimitField = formPanel.addTextFieldWithLabel(0, orderLoc++, "Max power limit (W):", model.getRomMaxPowerLimit(), PAResource.ExportHwPlatformWizard_MAX_POWER_LIMIT, true, false);
            applyActions.add(() -> model.setRomMaxPowerLimit(powerLimitField.getText()));
            ResourceTextField tempLimitField = formPanel.addTextFieldWithLabel(0, orderLoc++, "Max temp limit (C):", model.getRomMaxTempLimit(), PAResource.ExportHwPlatformWizard_MAX_TEMP_LIMIT, true, false);
            applyActions.add(() -> model.setRomMaxTempLimit(tempLimitField.getText()));
            return formPanel;
         }

         @Override
         public void submit() {
            // setCount becomes 1 if any address is set; nonSetCount starts at 1 and drops to 0 if
            // any is empty.
            int setCount = 0;
            int nonSetCount = 1;
            for (ResourceTextField cdma : Arrays.asList(cdmaAddress0, cdmaAddress1, cdmaAddress2, cdmaAddress3)) {
               String value = cdma.getText();
               setCount |= (!value.isEmpty() ? 1 : 0);
               nonSetCount &= (!value.isEmpty() ? 1 : 0);
               // The prefix is taken as at most two characters, so a one-character value like "0"
               // is compared without going out of range and fails.
               if (!value.isEmpty() && !value.substring(0, Math.min(2, value.length())).equalsIgnoreCase("0x")) {
                  HOptionPane.showTranslated(this, String.format("Address %s must start with '0x'.", value), "Invalid Address", JOptionPane.INFORMATION_MESSAGE);
                  return;
               }
               if (!value.isEmpty() && !value.toLowerCase().matches("^0x[a-f0-9]+$")) {
                  HOptionPane.showTranslated(this, String.format("%s must be a hexadecimal address.",value), "Invalid Address", JOptionPane.INFORMATION_MESSAGE);
                  return;
               }
            }
            // Trace: addresses 0 and 1 set, 2 and 3 empty gives setCount 1 and nonSetCount 0, so
            // this fails. All empty gives setCount 0 and all set gives nonSetCount 1; both pass.
            if (setCount != 0 && nonSetCount == 0) {
               HOptionPane.showTranslated(this, String.format("All CDMA addresses must be set."), "CDMA Addresses", JOptionPane.INFORMATION_MESSAGE);
               return;
            }
            // Writes every ROM field to the model only after all checks pass; a failed check
            // returns earlier and leaves the model unchanged.
            for (Runnable action : applyActions) {
               action.run();
            }
            super.submit();
         }
      }

      private void openFeatureRomDialog() {
         final StandardDialog2 dialog = new FeatureRomDialog(this);
         dialog.showCentered();
      }

      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         // Flash settings always lead to the output page.
         installNextAction();
         setNextPage(outputFilePage);
      }
   }
   
   /**
    * Read-only summary page; Finish here starts the export.
    */
   protected class ExportProgressPage extends WizardPage {
      protected static final String TITLE = "Exporting Hardware Platform";
      
      public ExportProgressPage() {
         super(TITLE);
      }
      
      @Override
      public void setupWizardButtons() {
         super.setupWizardButtons();
         // On the last page Next is disabled and Finish becomes the default.
         fireButtonEvent(3299, "FINISH");
         fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
         fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
         setFinishAction(new AbstractAction("Finish") {
            @Override
            public void actionPerformed(ActionEvent evt) {
               finishExport();
            }
         });
      }
      
      @Override
      protected void onPageActivated() {
         clearContent();
         addTitle(TITLE);
         addVerticalGap();
         addVerticalGap();
         addObjectPanel("A new expandable hardware platform named '" + model.getXsaFilename() + "' will be written as '" + model.getExportFilePath() + "'.");
         
         addVerticalGap();
         // The platform id is vendor, board, name and version joined by colons, e.g. "v:b:n:1.4".
         addObjectPanel(String.format("The platform id is \"%s:%s:%s:%s\".", model.getVendor(), model.getBoard(), model.getName(), model.getVersion()));
         addVerticalGap();
         if (model.isPreSynth()) {
            addObjectPanel("The platform will include a pre-synthesis model, describing the hardware for downstream software tools.");
         } else if (model.isPostSynth()) {
            addObjectPanel("The platform will include a post-synthesis model, describing the hardware for downstream software tools.");
         } else {
            // For post-implementation, the include text appears if the bitstream is included or
            // the platform is fixed, and names a device image or a bitstream to match the
            // platform.
            final String includeMessage = (model.getIncludeBitstream() || model.isFixedPlatform()) ? (model.getPlatformUsesDeviceImage() ? "including a device image, " : "including a bitstream description, " ) : "";
            addObjectPanel("The platform will include a post-implementation model, " + includeMessage + "describing the hardware for downstream software tools.");
         }
         addVerticalGap();
         
         
         // The summaries use the "There is/are" form.
         addObjectPanel(describeTclHooks(true));
         addVerticalGap();
         addObjectPanel(describeConstraintFiles(true));
         addVerticalGap();
         addVerticalGap();
         addVerticalGlue();
         addLabelWithFont("To export the platform, click Finish.", null);
      }
   }
   
   /**
    * Applies the model, queues the export and then closes the wizard; the task reads the model
    * itself, so it still works after the dialog is disposed.
    */
   private void finishExport() {
      HwPlatformExporter.applyModel(model);
      startExportTask();
      finishAndDispose();
   }
   
   /**
    * Builds a modal, non-cancellable export task and starts it only after the unsaved-changes
    * prompt lets it run; messages raised during the export are collected and shown afterwards.
    */
   private void startExportTask() {
      // Registered with the MessageManager just before the task starts and removed in onFinished,
      // so it holds only messages from this export.
      MessageCollector messages = new MessageCollector(true);
      Task exportTask = new Task() {
         @Override
         public String getName() {
            return "Export Hardware Platform";
         }

         @Override
         public String getProgressMessage() {
            return "Exporting hardware platform..."; 
         }

         @Override
         public boolean isCancelable() {
            return false;
         }

         @Override
         public void run() {
            TclCommandManager.getInstance().startSourcing();
            // The export directory is created first so the export has somewhere to write.
            FileUtils3.createDirectory(model.getExportPath());
            // The emulation export takes only the base name of the derived file path.
            String exportName = FileUtils3.getBaseName(model.getExportFilePath());
            if (model.isExportFlow(ExportFlow.EMULATION)) {
               DesignActions.exportEmuPlatform(GuiActions.getDesignModel(), exportName);
            } else {
               // Hardware is on for the hardware and combined flows; emulation is on only for the
               // combined flow, so pure hardware passes hardware true and emulation false.
               boolean hardware = model.isExportFlow(ExportFlow.HARDWARE) || model.isExportFlow(ExportFlow.HARDWARE_AND_EMULATION);
               boolean emulation = model.isExportFlow(ExportFlow.HARDWARE_AND_EMULATION);
               boolean includeBitstream = model.getIncludeBitstream();
               DesignActions.exportHardwareAsDsaEx(GuiActions.getDesignModel(), model.getExportPath(), model.getXsaFilename(), hardware, emulation, includeBitstream);
            }
         }
         @Override
         public void onFinished(int result) {
            TclCommandManager.getInstance().finishSourcing();
            MessageManager.getInstance().removeListener(messages);
            if (messages.hasAnyMessages()) {
               MainViewManager mainView = GuiActions.getCommandContainer();
               ExportMessagesDialog messageDialog = new ExportMessagesDialog(mainView, messages);
               // Shown later on the event thread, once the progress dialog has handled the finish.
               SwingUtilities.invokeLater(() -> {
                  messageDialog.showCentered();
               });
            }
         }
         @Override
         public boolean isModal() {
            return true;
         }
         @Override
         public boolean isSilent() {
            return false;
         }
      };
      // The export runs only if confirmSaveBeforeClose calls the runnable; if it does not, the
      // collector is never registered and no task starts.
      UnsavedChangesManager saveManager = new UnsavedChangesManager(GuiActions.getCommandContainer());
      saveManager.confirmSaveBeforeClose("exporting", new Runnable() {
         @Override
         public void run() {
            MessageManager.getInstance().addListener(messages);
            new ProgressDialog(GuiActions.getTopView().getOwnerWindow(), exportTask).start();
         }
      });
   }

}
