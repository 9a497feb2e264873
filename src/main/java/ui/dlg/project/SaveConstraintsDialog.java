/*
 * Asks, when no project is open, whether to save the design as a new project, and offers "Save
 * Project As..." and dismiss buttons. submit opens a SaveProjectAsDialog centered and then calls
 * the base submit.
 */
package ui.dlg.project;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.dlg.base.MessageDialog;
import ui.resources.Strings2;
import ui.utils.swing.button.ResourceJButton;

public class SaveConstraintsDialog extends MessageDialog {
   private static final String TITLE = "Save Constraints";
   private PlanAheadTab project;

   public SaveConstraintsDialog(PlanAheadTab tab) {
      super(tab.getOwnerWindow(), 3, TITLE);
      // The assert runs only when assertions are enabled; otherwise a tab without a project passes
      // through.
      assert tab.getProject() != null : "project/design must be loaded";

      this.project = tab;
      this.init();
   }

   protected String getTitleText() {
      return "There is no project opened. In order to save your work, you must first create one. Would you like to save this design as a new project?";
   }

   protected void initButtons(JPanel buttonPanel) {
      super.initButtons(buttonPanel);
      this.okButton.setText("Save Project As...", Strings2.SaveDisklessProjectDialog_SAVE_PROJECT_AS);
      // Sets the button order to the renamed OK button first, then the dismiss button.
      this.layoutButtons(new ArrayList<>(Arrays.asList(new ResourceJButton[]{this.okButton, this.getDismissButton()})));
   }

   public void submit() {
      // The save dialog is shown before the base submit runs.
      SaveProjectAsDialog dlg = new SaveProjectAsDialog(this.project.getOwnerWindow(), this.project);
      dlg.showCentered();
      super.submit();
   }
}
