/*
 * Asks the user to confirm removing a reconfigurable module, with a checkbox (checked by default)
 * for moving its associated files to the design hierarchy. The constructor flag decides what
 * submit does. When the flag is false, submit only runs the base submit, and a caller can read the
 * checkbox through isMoveFilesSelected. When it is true, submit runs a non-cancellable task in a
 * progress dialog. That task removes the RECONFIG_MODULE object from the project data and calls
 * ReconfigurableModuleCommands.removeReconfigurableModule with the checkbox state and the current
 * design name.
 */
package ui.dlg.dfx;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.views.ProjectDesignWindow;

/**
 * Confirmation dialog for reconfigurable module removal
 */
public class RemoveReconfigModuleDialog extends BaseDialog {

   //
   // Private Members
   //
   private static final String TITLE = "Removing Reconfigurable Module";

   private ProjectDesignWindow view;
   private ProjectManager project;
   private JPanel contentPane;

   private CheckBox moveFilesCheckBox;

   /**
    * Set once in the constructor; when it is false, submit skips the removal task completely.
    */
   private boolean moveAssociatedFiles;
   /**
    * Parameterized Constructor
    * 
    * @param project
    */
   public RemoveReconfigModuleDialog(ProjectDesignWindow project, boolean moveAssociatedFiles) {
      super(project.getWindow(), TITLE);
      this.view = project;
      this.project = project.getProject();
      this.moveAssociatedFiles=moveAssociatedFiles;
      contentPane = new JPanel(new BorderLayout());

      buildLayout();
      setContentPane(contentPane);
   }

   /**
    * Builds the dialog layout
    */
   private void buildLayout() {

      FormPanel panel = new FormPanel();
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(15,15,15,15));

      Icon icon = UIManager.getIcon("OptionPane.questionIcon");      
      panel.addIcon(0, 0, icon, false);
      
      HtmlTextPane label = new HtmlTextPane("OK to remove selected reconfigurable module?",
            Strings2.RemoveReconfigModuleDialog_OK_TO_REMOVE_SELECTED_RECONFIGURABLE);
      panel.addComponentRow(1, 0, label, true);
      
      // The box starts checked, and its state is read either by isMoveFilesSelected or inside the
      // removal task.
      moveFilesCheckBox = new CheckBox("Move associated files to the design hierarchy?", true,
            Strings2.RemoveReconfigModuleDialog_MOVE_ASSOCIATED_FILES_TO_DESIGN);
      panel.addComponentRow(1, 1, moveFilesCheckBox, true);     
      
      
      contentPane.add(panel, BorderLayout.CENTER);
      contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);
   }
   
   /**
    * This accessor returns the checkbox state so that a caller can act on it after the dialog
    * closes; it is needed when the dialog was created with the flag set to false.
    */
   public boolean isMoveFilesSelected(){
      return moveFilesCheckBox.isSelected();
   }

   @Override
   public void submit() {

      // With the flag false, the dialog behaves as a plain confirmation and does no removal
      // itself.
      if (!moveAssociatedFiles){
         super.submit();
         return;
      }
      
      Task task = new Task() {

         @Override
         public String getTitle() {
            return TITLE;
         }

         @Override
         public String getDescription() {
            return "Deleting Partition Def and moving files";
         }

         @Override
         public boolean isCancellable() {
            return false;
         }

         @Override
         public boolean isBackground() {
            return false;
         }

         @Override
         public boolean isBlocking() {
            return false;
         }

         @Override
         public void onProgress(int progress) {
         }

         @Override
         public void run() {
            // Only one RECONFIG_MODULE object is looked up; a null result makes the task a no-op.
            SelectableObject rmod = view.getProjectDataJ().getObjectOfType(ObjectType.RECONFIG_MODULE);
            if(rmod != null){
               view.getProjectDataJ().removeObject(rmod, RemoveReconfigModuleDialog.this);
               ReconfigurableModuleCommands.removeReconfigurableModule(view.getProject(), rmod.getName(), 
                     moveFilesCheckBox.isSelected(), project.getDesigns().getCurrentDesign().getName());
            }
         }

      };
      
      // Unlike the partition-definition dialog, this progress dialog is owned by the view's window
      // rather than by this dialog.
      ProgressDialog wizard = new ProgressDialog(view.getWindow(), task);
      wizard.start();

      
      super.submit();
   }

}
