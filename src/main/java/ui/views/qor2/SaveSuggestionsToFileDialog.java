/*
 * Dialog that writes a given list of suggestions to an .rqs file, optionally with an ML strategy
 * path and a flag to override don't-touch properties, and then may register the file with the
 * project's first design. createBodyComponent picks a default directory and a file name not yet on
 * disk, then lays out the form. submit checks that a file name is set, runs the export and the
 * import as a task under a ProgressDialog, then calls super.submit. Outside block designs the ML
 * strategy box is forced on and locked, and the copy-sources option is visible only there.
 */
package ui.views.qor2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Collections;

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
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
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
public class SaveSuggestionsToFileDialog extends StandardDialog2 {
   private FilePathField rqsFileField;
   private FloorplanView view;
   private ProjectManager project;
   private CheckBox overrideCheckBox;
   private CheckBox copySourcesCheckBox;
   private CheckBox mlStrategiesCheckBox;
   private FilePathField mlStrategyField;
   private StringList suggestions;
   /**
    * Rebuilt on every run of the save task and holds the path of the file just written.
    */
   ConflictSet resultRecord;

   /**
    * Construct a dialog
    * @param view floorplan view
    * @param title dialog title
    * @param strings suggestions to write
    */
   public SaveSuggestionsToFileDialog(FloorplanView view, String title, StringList strings) {
      super(view.getWindow(), title);

      this.view = view;
      this.project = this.view.getProject();
      this.suggestions = strings;

      init();
   }

   @Override
   protected String getTitleText() {
      return "Write selected suggestions to RQS Object file.";
   }

   @Override
   protected Component createBodyComponent() {
      TextPanel myPanel = new TextPanel(new BorderLayout());

      FormPanel bodyForm = new FormPanel();

      int row = 0;

      String currentDir = view.getProject().getProjectDirPath();

      // For a non-block design with a first design, the default directory is the design's relative
      // source dir followed by the primary run's name, or else the secondary run's name. With no
      // run it is the source dir alone. In every other case the project directory stays.
      if (!view.getProject().isBlockDesign()) {
         FileSet designSet = view.getProject().getDesigns().getFirstDesign();
         if (designSet != null) {
            String suggestionPath = designSet.getRelSrcDir();
            if (view.getProject().getPrimaryRun() != null) {
               suggestionPath = FileUtils3.toDirPath(suggestionPath) + view.getProject().getPrimaryRun().getName();
            } else if (view.getProject().getSecondaryRun() != null) {
               suggestionPath = FileUtils3.toDirPath(suggestionPath) + view.getProject().getSecondaryRun().getName();
            }

            if (StringUtils2.isNotEmpty(suggestionPath))
               currentDir = suggestionPath;
         }
      }

      String chooseRqsPathTitle = "Choose rqs file";

      String currentRqsFile = "rqs_report";
      File test = new File(FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs");
      // Probes rqs_report.rqs, then rqs_report1.rqs, rqs_report2.rqs and so on, and keeps the
      // first name not found on disk. With rqs_report.rqs and rqs_report1.rqs present, the default
      // becomes rqs_report2.rqs.
      int duplicateCounter = 1;
      while (test.exists()) {
         currentRqsFile = "rqs_report" + (duplicateCounter++);
         test = new File(FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs");
      }

      String selectedPath = FileUtils3.toDirPath(currentDir) + currentRqsFile + ".rqs";

      rqsFileField = new FilePathField(view.getWindow(), chooseRqsPathTitle, selectedPath, "Rqs files", true, null, FileFilters.getRqsFilter());
      // Only the width changes, to a scaled 300; the editor keeps its own preferred height.
      rqsFileField.getEditor().setPreferredSize(
            ComponentUtils.scaledDimension(300, rqsFileField.getEditor().getPreferredSize().height));

      bodyForm.addComponentRow(0, row, new RecordableLabel("Save suggestions as: "), false);
      bodyForm.addComponentRow(1, row++, rqsFileField, true);

      overrideCheckBox = new CheckBox("Override don't touch properties", null);
      new TextPanel(new FlowLayout()).add(overrideCheckBox);

      bodyForm.addComponentRow(0, row++, overrideCheckBox, false);

      mlStrategiesCheckBox = new CheckBox("Write ML Strategies:", false, null);

      // Keeps the strategy path field enabled exactly while the box is checked.
      mlStrategiesCheckBox.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            final boolean mlStrategiesChecked = mlStrategiesCheckBox.isSelected();
            mlStrategyField.setEnabled(mlStrategiesChecked);
         }
      });
      mlStrategiesCheckBox.setMnemonic('W');
      // Set selected path value
      String currentPath = "";
      // The default strategy path is MLStrategy inside the active run's directory for a non-block
      // design that has an active run, and MLStrategy inside currentDir otherwise.
      if (!project.isBlockDesign() && view.getActiveRun() != null) {
         currentPath = FileUtils3.toDirPath(view.getActiveRun().getDirectory()) + "MLStrategy";
      } else {
         currentPath = FileUtils3.toDirPath(currentDir) + "MLStrategy";
      }

      String chooseMLStrategyTitle = "Write ML Strategies:";
      String chooseMLStrategyLabel = "Write ML Strategies:";

      mlStrategyField = new FilePathField(view.getWindow(), chooseMLStrategyTitle, currentPath, true, true, (Resource2) null);
      // The box starts unchecked, so the path field starts disabled.
      mlStrategyField.setEnabled(mlStrategiesCheckBox.isSelected());

      if (!project.isBlockDesign()) {
         // outside block designs ML strategies are always written
         mlStrategiesCheckBox.setSelected(true);
         mlStrategiesCheckBox.setEnabled(false);
         // The field is disabled after setSelected, so it ends disabled even if the item listener
         // enabled it.
         mlStrategyField.setEnabled(false);
      }

      bodyForm.addComponentRow(0, row, mlStrategiesCheckBox, false);
      bodyForm.addComponentRow(1, row++, mlStrategyField, true);

      copySourcesCheckBox = new CheckBox("Copy sources to project", (Resource2) null);
      new TextPanel(new FlowLayout()).add(copySourcesCheckBox);

      // In block designs the copy option is disabled and also hidden below; runTask uses that
      // visibility to decide whether to touch the design.
      if (project.isBlockDesign()) {
         copySourcesCheckBox.setEnabled(false);
      }

      bodyForm.addComponentRow(0, row++, copySourcesCheckBox, false);
      copySourcesCheckBox.setVisible(!view.getProject().isBlockDesign());

      myPanel.add(bodyForm, BorderLayout.NORTH);

      return myPanel;
   }

   /**
    * Writes the selected report items to a file
    */
   @Override
   public void submit() {

      // With no file name, submit returns without exporting and without calling super.submit.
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
            // The resolved path is split into parent directory and file name, and ".rqs" is
            // appended when missing, so "out/sugg" becomes directory "out" and file "sugg.rqs".
            File file = new File(FileUtils3.toNativePath(rqsFileField.getResolvedText()));
            String dir = file != null ? file.getParent() : "./";
            String filePath = file != null ? file.getName() : rqsFileField.getPathOrText(false);
            if (!filePath.endsWith(".rqs")) {
               filePath = filePath + ".rqs";
            }

            RqsReportWriter writer = new RqsReportWriter(view.getSession());
            // verify if ml strategy is to be written
            String strategyFile = "";
            // Outside block designs any non-empty strategy path is used, even though its field is
            // disabled. In block designs it is used only while the field is enabled, which means
            // the box is checked, and it is then converted to a native path.
            if (!project.isBlockDesign() && StringUtils2.isNotEmpty(mlStrategyField.getResolvedText())) {
               strategyFile = mlStrategyField.getResolvedText();
            }

            if (project.isBlockDesign() && mlStrategyField.isEnabled() && !mlStrategyField.getResolvedText().isEmpty()) {
               strategyFile = FileUtils3.toNativePath(mlStrategyField.getResolvedText());
            }

            // srcFile is rebuilt from directory and name so that an appended ".rqs" is part of the
            // path that is exported and imported.
            File srcFile = new File(FileUtils3.toDirPath(dir) + filePath);

            // The writer receives the full native path, the strategy file ("" when none applies)
            // and the override box state.
            writer.exportSuggestions(suggestions, FileUtils3.toNativePath(srcFile.getAbsolutePath()), strategyFile,
                  overrideCheckBox.isSelected());

            // Add Rqs file to a project
            if (copySourcesCheckBox.isVisible()) {
               FileSet designSet = project.getDesigns().getFirstDesign();
               // Without a first design the file is already written and the import step is
               // skipped.
               if (designSet == null)
                  return;

               // import single Rqs file to a project
               resultRecord = new ConflictSet();

               if (srcFile != null) {
                  resultRecord.setRecordPath(FileUtils3.toPathString(srcFile));
               }

               if (srcFile != null) {
                  // When checked, the file is imported through importFilesWithOptions unless the
                  // design already holds it as a local source. When unchecked, it is added plainly
                  // only if the design does not list it at all.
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

      // The export and import run inside the task started by this progress dialog, and
      // super.submit follows the start call.
      new ProgressDialog(view.getWindow(), task).start();
      super.submit();
   }

   private boolean hasFileName() {
      // True only when the path field yields a non-empty file name.
      if (!StringUtils2.isNotEmpty(rqsFileField.getFileName())) {
         return false;
      }
      return true;
   }
}
