/*
 * Dialog that saves a given list of suggestions as an .rqs file and, for non-block designs, adds
 * that file to the project's first design. createBodyComponent proposes a directory and an unused
 * file name. submit runs the export and import as a task under a ProgressDialog, then calls
 * super.submit. It offers no ML strategy or override options, and it passes the target directory
 * and the file name to the writer as separate arguments.
 */
package ui.views.qor2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Collections;

import javax.swing.JLabel;

import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.design.ConflictSet;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.reports.RqsReportWriter;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog used to export selected suggestions onto a file
 */
public class SaveSuggestionsToProjectDialog extends StandardDialog2 {
   private FilePathField rqsFileField;
   private FloorplanView view;
   private ProjectManager project;
   private CheckBox copySourcesCheckBox;
   private StringList suggestions;
   ConflictSet resultRecord;

   /**
    * Construct a dialog
    * @param view floorplan view
    * @param title dialog title
    * @param strings suggestions to write
    */
   public SaveSuggestionsToProjectDialog(FloorplanView view, String title, StringList strings) {
      super(view.getWindow(), title);

      this.view = view;
      this.project = this.view.getProject();
      this.suggestions = strings;

      init();
   }

   @Override
   protected String getTitleText() {
      return "Save selected suggestions to project.";
   }

   @Override
   protected Component createBodyComponent() {
      TextPanel myPanel = new TextPanel(new BorderLayout());

      FormPanel bodyForm = new FormPanel();

      int row = 0;

      String currentDir = view.getProject().getProjectDirPath();

      // For a non-block design the default directory is the primary run's directory, else the
      // secondary run's; if neither run exists, or its directory is empty, the project directory
      // stays.
      if (!view.getProject().isBlockDesign()) {
         String suggestionPath = "";
         if (view.getProject().getPrimaryRun() != null) {
            suggestionPath = view.getProject().getPrimaryRun().getDirectory();
         } else if (view.getProject().getSecondaryRun() != null) {
            suggestionPath = view.getProject().getSecondaryRun().getDirectory();
         }

         if (StringUtils2.isNotEmpty(suggestionPath))
            currentDir = suggestionPath;
      }

      String chooseRqsPathTitle = "Choose rqs file";

      String currentRqsFile = "rqs_report";
      File test = new File(FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs");
      // Probes rqs_report.rqs, rqs_report1.rqs, rqs_report2.rqs and so on, and keeps the first
      // name not on disk. With only rqs_report.rqs present, the default is rqs_report1.rqs.
      int duplicateCounter = 1;
      while (test.exists()) {
         currentRqsFile = "rqs_report" + (duplicateCounter++);
         test = new File(FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs");
      }

      String selectedPath = FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs";

      rqsFileField = new FilePathField(view.getWindow(), chooseRqsPathTitle, selectedPath, "Rqs files", true,
            FileFilters.getRqsFilter(), PaResource.AddQoRSuggestionsDialog_CHOOSE_RQS_FILE);
      rqsFileField.getEditor().setPreferredSize(
            ComponentUtils.scaledDimension(300, rqsFileField.getEditor().getPreferredSize().height));

      bodyForm.addComponentRow(0, row, new RecordableLabel("Save suggestions as: "), false);
      bodyForm.addComponentRow(1, row++, rqsFileField, true);

      copySourcesCheckBox = new CheckBox("Copy sources to project", PaResource.AddQoRSuggestionsDialog_COPY_SOURCES_TO_PROJECT);
      TextPanel checkboxRow = new TextPanel(new FlowLayout());
      // The blank label in front of the box indents it within its form row.
      checkboxRow.add(new JLabel(" "));
      checkboxRow.add(copySourcesCheckBox);

      bodyForm.addComponentRow(0, row++, checkboxRow, false);
      // Hidden for block designs, and runTask checks this visibility before touching the design.
      copySourcesCheckBox.setVisible(!view.getProject().isBlockDesign());

      myPanel.add(bodyForm, BorderLayout.NORTH);

      return myPanel;
   }

   /**
    * Writes the selected report items to a file
    */
   @Override
   public void submit() {

      // With no file name, submit returns without saving and without calling super.submit.
      if (hasFileName() == false)
         return;

      MessageDialogBase task = new MessageDialogBase() {
         @Override
         public String getDialogTitle() {
            return "Save suggestions";
         }

         @Override
         public String getProgressMessage() {
            return "Saving suggestions...";
         }

         @Override
         public void runTask() {
            // Splits the resolved path into directory and name, and appends ".rqs" when missing;
            // "runs/a" becomes directory "runs" and file "a.rqs".
            File file = new File(FileUtils3.toNativePath(rqsFileField.getResolvedText()));
            String dir = file != null ? file.getParent() : "./";
            String filePath = file != null ? file.getName() : rqsFileField.getPathOrText(false);
            if (!filePath.endsWith(".rqs")) {
               filePath = filePath + ".rqs";
            }

            RqsReportWriter writer = new RqsReportWriter(view.getSession());
            // The directory is converted to a native path and passed apart from the file name; the
            // last argument is fixed at false.
            writer.exportSuggestions(suggestions, FileUtils3.toNativePath(dir), filePath, false);

            // Add Rqs file to a project
            if (copySourcesCheckBox.isVisible()) {
               FileSet designSet = project.getDesigns().getFirstDesign();
               // Without a first design the file stays written and nothing is imported.
               if (designSet == null)
                  return;

               // import single Rqs file to a project
               File srcFile = new File(FileUtils3.toDirPath(dir) + filePath);

               resultRecord = new ConflictSet();

               if (srcFile != null) {
                  resultRecord.setRecordPath(FileUtils3.toPathString(srcFile));
               }

               if (srcFile != null) {
                  // When checked, the file is imported unless the design already holds it as a
                  // local source. When unchecked, it is added plainly only if the design does not
                  // list it yet.
                  if (copySourcesCheckBox.isSelected()) {
                     SrcFile srcFileObj = designSet.findSrcFile(srcFile);
                     if (srcFileObj == null || !srcFileObj.isLocal()) {
                        DesignActions.importFilesWithOptions(project, designSet, Collections.singletonList(srcFile), true,
                              resultRecord == null || resultRecord.isEmpty());
                     }
                  } // copy sources
                  else if (designSet.findSrcFile(srcFile) == null) {
                     DesignActions.addFilesPlain(project, designSet, Collections.singletonList(srcFile));
                  }
               }
            }

         }

         @Override
         public void onProgress(int i) {
         }
      };

      // The save runs inside the task started by this progress dialog, and super.submit follows
      // the start call.
      new ProgressDialog(view.getWindow(), task).start();
      super.submit();
   }

   private boolean hasFileName() {
      if (!StringUtils2.isNotEmpty(rqsFileField.getFileName())) {
         return false;
      }
      return true;
   }
}
