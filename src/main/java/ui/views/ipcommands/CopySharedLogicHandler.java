/*
 * Offers a command that copies shared-logic files into a chosen target directory. It applies when
 * the selected source file belongs to a composite file containing files marked with shared-logic
 * usage. The dialog is built once in the constructor and shown by run, and its body creates the
 * path field that targetDirectory reads. On submit the handler gathers the full paths of the
 * shared-logic files and asks once before overwriting if any same-named file already exists in the
 * target. It then passes the list to the design import action and reports a failed import in an
 * error box.
 */
package ui.views.ipcommands;

import java.awt.Component;
import java.io.File;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.design.CompositeFile;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.dlg.base.FilePathField;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.cmd.CommandFailedException;
import ui.resources.PaResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

/**
 * Copies the shared logic files of the selected IP into a target directory.
 */
public class CopySharedLogicHandler extends ProjectAwareCommand {

   /**
    * Created only in the dialog body, so targetDirectory can be read only after the dialog has
    * built its contents.
    */
   private FilePathField targetPathField;
   private TextPanel panel;
   private StandardDialog2 dialog;

   private final String title = "Copy Shared Logic into Project";
   private final String sharedLogicFilesLabel = "Shared Logic Files";

   public CopySharedLogicHandler(ProjectDesignWindow projectView__) {
      super(projectView__);
      init();
   }

   private void init() {
      // The dialog is created once per handler, and run shows this same instance each time.
      dialog = new StandardDialog2(panel, title) {

         @Override
         protected String getTitleText() {
            return "Copy shared logic files to the target directory.";
         }

         @Override
         protected Component createBodyComponent() {

            targetPathField = new FilePathField(this, "IP Definition Source Location", PlanAhead.getInstance().getProjectsRoot(), false, true,
                  PaResource.CopySharedLogicFilesCmdHandler_IP_DEFINITION_SOURCE_LOCATION);
            // The field is prefilled with the project directory whenever the body is created.
            targetPathField.setPath(project.getProjectDirPath());

            panel = new TextPanel(new MigLayout("fill, insets 0"));

            panel.add(new RecordableLabel("Target directory:"));
            panel.add(targetPathField, "pushx, growx, wrap");

            return panel;
         }

         @Override
         public void showCentered() {
            // The unqualified call resolves to the dialog's inherited init, not the handler's
            // private one, because Java binds it in the innermost class that has a method of that
            // name.
            init();
            setPreferredSize(ComponentUtils.scaledDimension(500, 150));
            super.showCentered();
         }

         @Override
         public void submit() {

            SelectionModel2 selectionModel = projectView.getSelectionModel();
            // Nothing happens unless the selected object is a source file. isAvailable has already
            // required a composite file with at least one shared-logic member.
            if (selectionModel.getSelectedObject() instanceof SrcFile) {
               SrcFile srcFile = (SrcFile) selectionModel.getSelectedObject();

               FileSet designSrc = srcFile.getFileSet();
               CompositeFile compositeFile = srcFile.getCompositeFile();
               StringList files = new StringList();

               boolean fileExists = false;

               SrcFileIter it = compositeFile.createSrcFileIter();
               while (it.hasNext()) {
                  SrcFile f = it.nextFile();
                  // Only members marked with the shared-logic usage are collected. The existence
                  // check joins the target directory and the file's string form, so one existing
                  // match triggers the question. For example, two shared files with one already
                  // present still copy both after a single confirmation.
                  if (f.getAttrs().hasUsage(DesignGraphManager.DesignUsage.IPSHAREDLOGIC)) {
                     files.add(f.getFullPath());
                     if (new File(targetDirectory() + FileUtils3.separator + f.toString()).exists()) {
                        fileExists = true;
                     }
                  }
               }

               // This starting value is read only when no file exists, and then the overwrite flag
               // below is already true through !fileExists.
               int res = 1;
               if (fileExists) { // confirm overwriting
                  res = HOptionPane.showMessage(this, "Files with the same name exist. OK to overwrite?", title, JOptionPane.YES_NO_OPTION);
                  // An answer of no cancels the whole copy, so the dialog's own submit is skipped.
                  if (res == JOptionPane.NO_OPTION) {
                     return;
                  }
               }

               super.submit();

               try {// run the import files method
                  // The last argument is true when nothing would be overwritten or the user
                  // answered yes. For example, with no existing files it is true without any
                  // question.
                  DesignActions.importSharedLogicFiles(project, designSrc.getName(), files, targetDirectory(), !fileExists || res == JOptionPane.YES_OPTION);
               }
               catch (CommandFailedException e) {
                  // A failed import is printed to the error stream and reported to the user.
                  e.printStackTrace();
                  HOptionPane.showTranslated(this, "Failed to copy shared logic files: " + e.getMessage(), title, HOptionPane.ERROR_MESSAGE);
               }
            }
         }
      };
   }

   @Override
   public boolean isVisibleDefault() {
      // Visibility depends only on the selected object being a source file; isAvailable adds the
      // shared-logic check.
      if (!(projectView.getSelectionModel().getSelectedObject() instanceof SrcFile)) {
         return false;
      }
      return true;
   }

   @Override
   protected boolean isAvailable() {

      SelectableObject obj = projectView.getSelectionModel().getSelectedObject();
      if (!(obj instanceof SrcFile)) {
         return false;
      }

      CompositeFile compositeFile = ((SrcFile) obj).getCompositeFile();
      if (compositeFile == null) {
         return false;
      }

      // The scan stops at the first member marked with shared-logic usage, so a composite with
      // none keeps the command disabled.
      SrcFileIter it = compositeFile.createSrcFileIter();
      while (it.hasNext()) {
         SrcFile f = it.nextFile();
         if (f.getAttrs().hasUsage(DesignGraphManager.DesignUsage.IPSHAREDLOGIC)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void run() {
      dialog.showCentered();
   }

   @Override
   public String getHandlerName() {
      return "CopySharedLogicFilesCmdHandler";
   }

   private String targetDirectory() {
      // The validated text is read on every call, so submit reads it once per shared file and
      // again for the import.
      return targetPathField.getValidatedText(true);
   }

}
