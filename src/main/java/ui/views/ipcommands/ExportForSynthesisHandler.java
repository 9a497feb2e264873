/*
 * Defines an export-for-synthesis command whose availability is always false, so isVisibleDefault
 * also returns false. When run, it shows a dialog listing the project's synthesis export
 * directory. On OK a non-blocking task exports the block designs of the selected source files, and
 * the dialog's own submit runs after the task has been started.
 */
package ui.views.ipcommands;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;

import javax.swing.JPanel;

import ui.bdcmd.ProjectCommands;
import ui.data.design.SrcFile;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ExportForSynthesisHandler extends ProjectAwareCommand {

   public ExportForSynthesisHandler(ProjectDesignWindow projectView) {
      super(projectView);
   }

   @Override public boolean isVisibleDefault() {
      return isAvailable();
   }

   @Override protected boolean isAvailable() {
      return false;
   }

   @Override public String getHandlerName() {
      return "ExportForSynthesis";
   }

   @Override protected void run() {
      new SynthesisExportDialog(projectView).showCentered();
   }

   private static class SynthesisExportDialog extends StandardDialog2 {
      private ProjectDesignWindow context;

      public SynthesisExportDialog(ProjectDesignWindow context) {
         super(context.getHost2(), "Export for Synthesis", BaseDialog.OptionType.OK_CANCEL_OPTION);
         this.context = context;
         init();
      }

      @Override protected String getTitleText() {
         return null;
      }
 
      @Override protected JPanel createHeaderPanel() {
         JPanel panel = super.createHeaderPanel();
         panel.setVisible(false);
         return panel;
      }
 
      @Override protected Component createBodyComponent() {
         // Unlike the simulation dialog, the directory is shown as stored, with no fallback to the
         // project directory.
         String dir = context.getProject().getExportSynthBaseDir();

         FormPanel form = new FormPanel();
         int row = 0;
         form.addLabel(0, row++, "Files will be exported to the following directory:");
         RecordableLabel l = form.addLabel(0, row++, dir);
         l.setFont(l.getFont().deriveFont(Font.ITALIC));
         return form;
      }

      @Override public void submit() {
         Task task = new Task() {
            @Override public String getButtonLabel() {
               return "Export For Synthesis";
            }

            @Override public String getTitle() {
               return "Exporting...";
            }

            @Override public boolean isCancelable() {
               return false;
            }

            @Override public void runTask() {
               // The selected source files are read when the task runs, not when the dialog was
               // opened.
               Collection<SrcFile> selectedFiles = context.getSelectionModel().getObjectsOfClass(SrcFile.class);
               ProjectCommands.exportBlockDesigns(context.getProject(), selectedFiles);
            }

            @Override public void onDone(int status_) {}
            @Override public boolean isBlocking() { return false; }
            @Override public boolean isSingleInstance() { return false; }
         };

         // The task is started before the base submit, the reverse of the order in the simulation
         // export.
         new ProgressDialog(task).start();

         super.submit();
      }
   }

}
