/*
 * Asks the user to confirm removing the project's partition definition and, on OK, performs the
 * removal inside a progress dialog. The constructor builds a form with a question icon, the
 * prompt, a checkbox for keeping the active reconfigurable module files, and a note about the
 * other module sources. The checkbox enables or disables the note. submit wraps the work in a
 * non-cancellable Task. The task finds the partition-definition object, removes it from the
 * project data, and then passes the checkbox state and the current design name to
 * ReconfigurableModuleCommands.deletePartitionDefinition.
 */
package ui.dlg.dfx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
 * Confirmation dialog for partition definition removal
 */
public class RemovePartitionDefDialog extends BaseDialog {

   //
   // Private Members
   //
   private static final String TITLE = "Removing partition definition";

   /**
    * view is the window passed in, and project is that window's ProjectManager; submit uses
    * project to read the current design's name.
    */
   private ProjectDesignWindow view;
   private ProjectManager project;
   private JPanel contentPane;
   
   private CheckBox keepModulesCheckBox;


   /**
    * Parameterized Constructor
    * 
    * @param project
    */
   public RemovePartitionDefDialog(ProjectDesignWindow project) {
      super(project.getWindow(), TITLE);
      this.view = project;
      this.project = project.getProject();
      // The content pane has to exist before buildLayout runs, because buildLayout adds the form
      // and the button panel to it.
      contentPane = new JPanel(new BorderLayout());
      
      buildLayout();
      setContentPane(contentPane);
   }   
   
   /**
    * Builds the dialog layout
    */
   private void buildLayout() {

      FormPanel panel = new FormPanel();
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 15, 15, 15));

      Icon icon = UIManager.getIcon("OptionPane.questionIcon");      
      panel.addIcon(0, 0, icon, false);
      
      HtmlTextPane label = new HtmlTextPane("OK to remove selected partition definition from the project?",
            Strings2.RemovePartitionDefDialog_OK_TO_REMOVE_SELECTED_PARTITION_DEFINITION);
      panel.addComponentRow(1, 0, label, true);
      
      // The second argument makes the box start checked, so by default the active module files are
      // kept; the task reads its state only when it runs.
      keepModulesCheckBox = new CheckBox("Keep the active reconfigurable module files in the design hierarchy.", true,
            Strings2.RemovePartitionDefDialog_KEEP_ACTIVE_RECONFIGURABLE_MODULE);
      panel.addComponentRow(1, 1, keepModulesCheckBox, true);
      
      final HtmlTextPane noteLabel = new HtmlTextPane("Note: All other reconfigurable module sources will be removed from the project.",
            Strings2.RemovePartitionDefDialog_NOTE_ALL_OTHER_RECONFIGURABLE_MODULE);
      panel.addComponentRow(1, 2, noteLabel, true);    
      
      // The note stays enabled only while the box is checked, and it is greyed out as soon as the
      // user unchecks it.
      keepModulesCheckBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {          
            if (keepModulesCheckBox.isChecked()) {
               noteLabel.setEnabled(true);
            } else {
               noteLabel.setEnabled(false);
            }
         }
      });
      
      contentPane.add(panel, BorderLayout.CENTER);
      contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);
   }

   @Override
   public void submit() {

      // The task reports itself as not cancellable, not background and not blocking, and it
      // ignores progress updates.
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
            
            // Only one PARTITION_DEF object is looked up; if there is none, the task finishes
            // without changing anything.
            SelectableObject pdef = view.getProjectDataJ().getObjectOfType(ObjectType.PARTITION_DEF);
            if(pdef != null){
               // The object is removed from the project data, with this dialog passed as the
               // second argument, before the command that deletes the definition and handles the
               // files runs.
               view.getProjectDataJ().removeObject(pdef, RemovePartitionDefDialog.this);
               // The keep-modules flag and the design name are read when the task runs, not when
               // the dialog was built.
               ReconfigurableModuleCommands.deletePartitionDefinition(view.getProject(), 
                     pdef.getName(), keepModulesCheckBox.isSelected(), project.getDesigns().getCurrentDesign().getName());
               
            }
         }

      };
      
      // The progress dialog is owned by this dialog and is started before super.submit() finishes
      // the base dialog's submit handling.
      ProgressDialog wizard = new ProgressDialog(this, task);
      wizard.start();
     
      super.submit();
   }

}
