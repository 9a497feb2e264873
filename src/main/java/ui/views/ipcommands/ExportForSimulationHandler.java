/*
 * Adds an export-for-simulation command. It is enabled when any selected source file has a
 * simulation or simulation-library file type and the environment allows simulation export. run
 * refuses to open the dialog until the project has an export base directory; otherwise it shows a
 * dialog that displays that directory and asks whether IP source files are included. On OK the
 * dialog's own submit runs first, then a non-blocking task exports all selected source files with
 * the chosen flag.
 */
package ui.views.ipcommands;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.ProjectCommands;
import ui.data.SelectableObject;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.resources.PAResource;

public class ExportForSimulationHandler extends ProjectAwareCommand {

   public ExportForSimulationHandler(ProjectDesignWindow projectView) {
      super(projectView);
   }

   @Override public boolean isVisibleDefault() {
      return isAvailable();
   }

   @Override protected boolean isAvailable() {
      // Guava's any calls apply, which delegates to matches, on each selected object until one
      // matches.
      return Iterables.any(projectView.getSelectionModel().getSelectedObjectsList(), 
            new Predicate<SelectableObject>(){
         public boolean matches(SelectableObject obj) {
            if (obj instanceof SrcFile) {
               FileType fileType = ((SrcFile)obj).getFileType();
               return fileType.isSimulation() || fileType.isSimulationLibrary();
            }
            return false;
         }

               @Override
               public boolean apply(SelectableObject o) {
                  return matches(o);
               }
         }
      ) && AppEnvironment.isExportSimulation();
   }

   @Override public String getHandlerName() {
      return "ExportForSimulation";
   }

   @Override protected void run() {
      // An empty export directory only brings up a hint pointing at the project settings.
      if (!StringUtils2.isNonEmpty(project.getExportSimBaseDir())) {
         HOptionPane.showTranslated(projectView.getWindow(), "Please specify an export directory in the IP > General Tab of the Project Settings.",
               "No Export Directory", JOptionPane.INFORMATION_MESSAGE);
      } else {
         new SimulationExportDialog(projectView).showCentered();
      }
   }

   private static class SimulationExportDialog extends StandardDialog2 {
      private ProjectDesignWindow context;
      private CheckBox includeIpSourcesBox;

      public SimulationExportDialog(ProjectDesignWindow context) {
         super(context.getHost2(), "Export for Simulation", BaseDialog.OptionType.OK_CANCEL_OPTION);
         this.context = context;
         init();
      }

      @Override protected String getTitleText() {
         return "Export for Simulation";
      }

      @Override protected JPanel createHeaderPanel() {
         // The header panel is created by the base class and then hidden, so only the body shows.
         JPanel p = super.createHeaderPanel();
         p.setVisible(false);
         return p;
      }

      @Override protected Component createBodyComponent() {
         ProjectManager pm = context.getProject();
         String projDir = pm.getExportSimBaseDir();
         // The dialog falls back to the project directory when no export directory is set.
         if (!StringUtils2.isNonEmpty(projDir)) {
            projDir = pm.getProjectDirPath();
         }

         FormPanel form = new FormPanel();
         int row = 0;
         String describeLabel = "The simulation script will be exported to the following directory";
         form.addLabel(0, row++, describeLabel + ":");
         RecordableLabel l = form.addLabel(0, row++, projDir);
         l.setFont(l.getFont().deriveFont(Font.ITALIC));
         String dirLabel = "This directory can be changed in IP > General tab of the Project Settings";
         form.addLabel(0, row++, dirLabel);

         // The box is checked by default, and its state is read only when the task runs.
         includeIpSourcesBox = form.addCheckBox(0, row++, "Include IP source files", true, 
               PAResource.ExportForSimulation_INCLUDE_IP_SOURCE_FILES, true, false);
         return form;
      }

      @Override public void submit() {
         super.submit();

         Task task = new Task() {
            @Override public String getButtonLabel() {
               return "Export for Simulation";
            }

            @Override public String getTitle() {
               return "Exporting...";
            }

            @Override public boolean isCancelable() {
               return false;
            }

            @Override public void runTask() {
               // All selected source files are passed, whatever their file type, together with the
               // box's state at run time.
               boolean exportSourceFiles = includeIpSourcesBox.isSelected();
               Collection<SrcFile> selectedFiles = context.getSelectionModel().getObjectsOfClass(SrcFile.class);
               ProjectCommands.exportSimulation(context.getProject(), selectedFiles, exportSourceFiles);
            }

            @Override public void onDone(int status_) {}
            @Override public boolean isBlocking() { return false; }
            @Override public boolean isSingleInstance() { return false; }
         };

         new ProgressDialog(task).start();
      }
   }

}
