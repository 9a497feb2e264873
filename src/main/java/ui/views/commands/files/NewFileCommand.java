/*
 * Creates a new empty file chosen by the user and opens it in the editor area. run installs
 * FileNameValidator on the shared file dialogs so illegal names are rejected inside the chooser.
 * It then deletes any existing file at the chosen path, creates the file, opens it and records it
 * among recent files. Delete and create failures are reported in error dialogs.
 */
package ui.views.commands.files;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.FileChooserChecks;
import ui.frmwork.tcl.TclUtils;
import ui.utils.swing.HOptionPane;
import ui.views.commands.ViewCommand;

public class NewFileCommand extends ViewCommand {
    private static final String newFileTitle = "New File";

    public NewFileCommand(PlanAheadTab pPALayout) {
        super(pPALayout);
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
      // The validator is set as a static listener on FileDialogs before the chooser opens, so it
      // checks this selection.
      FileDialogs.setListener(new FileNameValidator(frame));     			
  		// An empty type list is passed, so the chooser gets no file filters from here.
  		ArrayList types = new ArrayList();
  		String file = FileDialogs.selectFileWithFlag(owner.getWindow(), 
  		                                             newFileTitle, 
  		                                             types, 
  		                                             true, 
  		                                             FileDialogs.getStartDirectory(), 
  		                                             true /* creating new file */);
  		// A null path means the user cancelled, so nothing is created.
  		if (file == null) return;
  		
  		File f = new File(file);
  		// An existing file is deleted first so createNewFile below can succeed; if the delete
  		// fails, the method shows an error and stops.
  		if (f.exists()) {
  		  // override the existing file
  		  boolean b = f.delete();
  		  if (!b) {
  		    showOverwriteError();
  		    return;
  		  }
  		}
  		
  		try {
        // createNewFile returns false if a file appeared at that path meanwhile; then nothing is
        // opened and no error is shown.
        if (f.createNewFile()) {
          owner.getDocumentArea().openEditorFile(f, true, true, false, null, null, 0, true);
          PlanAhead.getInstance().getToolPreferences().addRecentFile(file);
        }
      } catch (IOException e) {
        // IOException and SecurityException both produce the same permissions message.
        showCreateError();
      } catch (SecurityException e) {
        showCreateError();
      }
    }

  private void showCreateError() {
    String msg = "Could not create the file - check file permissions";
    String title = "Could Not Create File";
    HOptionPane.showTranslated(frame, msg, title, JOptionPane.ERROR_MESSAGE);
  }
  
  private void showOverwriteError() {
    String msg = "Could not overwrite the file - check file permissions";
    String title = "Could Not Create File";
    HOptionPane.showTranslated(owner.getWindow(), msg, title, JOptionPane.ERROR_MESSAGE);
  }
      
    @Override
    public String getHandlerName() {
        return "NewFile";
    }
    
    private static class FileNameValidator extends FileChooserChecks.SaveFileValidator {
      
      private Component parent;
      
      FileNameValidator(Component parent) {
        super();
        this.parent = parent;
      }
      
      @Override
      public boolean validate(File[] files) {
        // Only the first selected file is checked; TclUtils fills buf with the reason, which is
        // shown to the user.
        File file = files[0];
        if (file != null) {
          StringBuffer buf = new StringBuffer();
          if (!TclUtils.checkFileName(file.getName(), buf)) {
            HOptionPane.showObject(parent, buf, "Illegal File Name", JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
        
        // A null entry or a legal name falls through to the base save-file validation, which has
        // the final say.
        return super.validate(files);
      }
    }
}
