/*
 * Validates an NKY file as a progress task and hands the result to the dialog that started it.
 * execute checks the file with BitLookup and, on success, reads the primary and alternate keys and
 * the name. For an EFuse wizard on a project that supports NKY info, it also reads the description
 * and version. onFinished then loads the keys into the dialog's AES key panel and lets the dialog
 * update itself, or shows the path status and any validation errors.
 */
package ui.dlg.bbr;

import javax.swing.JDialog;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.views.messages.MessageDialogBase;

public class NkyValidateAction extends MessageDialogBase {
   private final HwDevice project;
   private final String nkyPath;
   private AesKeyPanel keyPanel;
   private JDialog dialog;
   private StringList errors;
   private StringList primaryKeys;
   private StringList alternateKeys;
   private String nkyDescription;
   private String nkyName;
   private String nkyVersion;
   private boolean valid;
   private boolean isSupported;

   /**
    * The key panel is taken from the dialog, and one is found only when the dialog is an
    * EFuseWizard or a ProgramBBRDialog.
    */
   public NkyValidateAction(HwDevice project, String nkyPath, JDialog dialog) {
      this.project = project;
      this.nkyPath = nkyPath;
      this.dialog = dialog;
      if (dialog instanceof EFuseWizard) {
         this.keyPanel = ((EFuseWizard)dialog).getKeyEntryField();
      } else if (dialog instanceof ProgramBBRDialog) {
         this.keyPanel = ((ProgramBBRDialog)dialog).getKeyModel();
      }

      this.resetState();
   }

   private void resetState() {
      this.errors = new StringList();
      this.primaryKeys = new StringList();
      this.alternateKeys = new StringList();
      this.nkyDescription = "";
      this.nkyName = "";
      this.nkyVersion = "";
      // Support for NKY metadata is checked once, at construction.
      this.isSupported = BitLookup.isNkyInfoSupported(this.project);
   }

   @Override
   public String getTitle() {
      return "Validate NKY file";
   }

   @Override
   public String getProgressText() {
      return "Validate NKY file...";
   }

   public boolean isValid() {
      return this.valid;
   }

   @Override
   public void execute() {
      TaskStatus myStatus = TclCommandManager.getCurrentStatus();
      // The task shows indeterminate progress, and its final state follows the validation result.
      myStatus.setDeterminate(false);
      this.valid = BitLookup.validateNkyFile(this.project, this.nkyPath, this.errors);
      if (this.valid) {
         this.primaryKeys = BitLookup.getPrimaryKeys(this.project, this.nkyPath);
         this.alternateKeys = BitLookup.getAlternateKeys(this.project, this.nkyPath);
         this.nkyName = BitLookup.getNkyName(this.project, this.nkyPath);
         if (this.dialog != null && this.dialog instanceof EFuseWizard && this.isSupported) {
            this.nkyDescription = BitLookup.getNkyDescription(this.project, this.nkyPath);
            this.nkyVersion = BitLookup.getNkyVersion(this.project, this.nkyPath);
         } else {
            this.nkyDescription = "";
         }

         myStatus.setState(TaskStatus.STATUS_DONE);
      } else {
         myStatus.setState(TaskStatus.STATUS_FAILED);
      }

   }

   /**
    * On success the wizard receives the metadata, and on failure its AES field is cleared. A
    * ProgramBBRDialog only updates its DPA controls.
    */
   private void applyResult() {
      if (this.dialog != null) {
         if (this.dialog instanceof EFuseWizard) {
            if (this.valid) {
               ((EFuseWizard)this.dialog).loadSettings(this.nkyDescription, this.nkyName, this.nkyVersion);
            } else {
               ((EFuseWizard)this.dialog).clearAesKeyField();
            }
         } else if (this.dialog instanceof ProgramBBRDialog) {
            ((ProgramBBRDialog)this.dialog).updateDpaControls();
         }
      }

   }

   /**
    * On success the keys go into the panel before the dialog is updated. On failure, a non-empty
    * error list keeps the bad path, so a writable panel shows "Invalid NKY file"; without errors
    * the empty path gives "Not available". Any errors are shown last.
    */
   @Override
   public void onFinished(int status) {
      boolean hasErrors = false;
      if (this.valid) {
         this.keyPanel.setNkyData(this.nkyPath, this.primaryKeys, this.alternateKeys);
         this.applyResult();
      } else {
         this.applyResult();
         if (this.errors.size() > 0) {
            this.keyPanel.showPathStatus(this.nkyPath);
            hasErrors = true;
         } else {
            this.keyPanel.showPathStatus("");
         }
      }

      if (hasErrors) {
         BitLookup.showErrors(this.keyPanel, this.errors);
      }

   }
}
