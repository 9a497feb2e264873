/*
 * A warning dialog that asks whether the implemented design should overwrite the constraint set of
 * the shown design, which was changed after implementation ran, or be saved into a new set. The
 * message and the buttons depend on allowSaveAs. Overwrite submits and marks the design for
 * refresh; Save As sets saveAsRequested, submits and opens SaveConstraintsAsDialog; Cancel
 * cancels.
 */
package ui.views.designs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.design.FileSet;
import ui.dlg.base.MessageDialog;
import ui.dlg.design.SaveConstraintsAsDialog;
import ui.project.Design;
import ui.resources.help.Descriptions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.views.ProjectDesignWindow;
import ui.resources.PAResource3;

public class SaveImplementedDialog extends MessageDialog {
  private Design source;
  private FileSet constraints;
  /**
   * Set to true only by the Save As button, before submit, so code reading it after the dialog
   * ends can tell Save As from Overwrite.
   */
  public boolean saveAsRequested;
  private ProjectDesignWindow view;
  private boolean allowSaveAs;

  public SaveImplementedDialog(ProjectDesignWindow view, boolean allowSaveAs) {
    super(view.getWindow(), JOptionPane.WARNING_MESSAGE,  "Save " + DesignStage.RESULTS_ANALYSIS.getDesignName());
       
    this.allowSaveAs = allowSaveAs;
   
    this.view = view;
    this.source = view.getProjectBase();
    // The constraint set is read here and used in the message text; view, source, constraints and
    // allowSaveAs are all assigned before init().
    this.constraints = source.getNetlistDesign();
    
    init();
  }

  @Override
  protected String getTitleText() {

    // For a set named "c1" with allowSaveAs false, the text ends "OK to overwrite with the
    // implemented design?", the design name lowercased.
    String message = "Constraints set '" + constraints.getName() +
        "' has been modified since implementation was run. ";
    
    if (allowSaveAs) {
      message += "Would you like to overwrite or save as a new constraint set?";
    } else {
      message += "OK to overwrite with the " + DesignStage.RESULTS_ANALYSIS.getDesignName().toLowerCase() + "?";
    }
         
    return message;
  }

  
  @Override
  protected void initButtons(JPanel buttonPane) {
    ResourceJButton overwriteBtn = createButton(" Overwrite", PAResource3.OverwriteConstraintsDialog_OVERWRITE);
   
    // Writes a static field, so the new text is seen wherever Descriptions.saveAsDescription is
    // read.
    Descriptions.saveAsDescription = "Save the implemented design into a new constraints set";

    ResourceJButton saveAsBtn = createButton("Save Constraints As...", PAResource3.OverwriteConstraintsDialog_SAVE_CONSTRAINTS_AS);
    ResourceJButton cancelBtn = createButton("Cancel", PAResource3.OverwriteConstraintsDialog_CANCEL);

    overwriteBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        submit();
        // The refresh flag is set only after submit has returned.
        source.setRefreshNeeded(true);
      }
      
    });

    saveAsBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        saveAsRequested = true;
        submit();
        // The new-set dialog opens only after this dialog has been submitted.
        showSaveAsDialog();          
      }
      
    });
    
    cancelBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        cancel();  
      }
      
    });
    
    // equalize button widths
    int buttonW = 0;
    buttonW = Math.max(buttonW, overwriteBtn.getPreferredSize().width);
    buttonW = Math.max(buttonW, saveAsBtn.getPreferredSize().width);

    ComponentUtils.setPreferredWidth(overwriteBtn, buttonW);
    if (allowSaveAs) {
      ComponentUtils.setPreferredWidth(saveAsBtn, buttonW);
    }
    ComponentUtils.setPreferredWidth(cancelBtn, buttonW);
    buttonPane.add(overwriteBtn);
    // The Save As button always has its listener but is placed on the panel only when allowSaveAs
    // is true.
    if (allowSaveAs) {
      buttonPane.add(saveAsBtn);
    }
    buttonPane.add(cancelBtn);
    
    
    // Pressing Enter selects Overwrite.
    getRootPane().setDefaultButton(overwriteBtn);
  }


  
  public void showSaveAsDialog() {
    SaveConstraintsAsDialog saveAsDialog = new SaveConstraintsAsDialog(view);
    saveAsDialog.showCentered();
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    // Adds 40 to the width computed by the superclass so the message has more room.
    size.width += 40;
    return size;
  }
  
}
