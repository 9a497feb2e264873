/*
 * Opens the Find in Files dialog for the project, or the same dialog set up for replacing. run
 * builds a FindAndReplace search with one FindReplaceTarget that joins the editor resolved from
 * the triggering event with the project's design panel, then shows FindInFilesDialog over the host
 * window. The title and replace flag are mutable state that a subclass sets before delegating to
 * run. When the project reports no source changes, a warning is shown instead.
 */
package ui.views.delete;

import com.jidesoft.editor.CodeEditor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import ui.AppWindow;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.codeedit.SourceEditor;
import ui.views.findinfiles.FindInFilesDialog;
import ui.views.findinfiles.FindReplaceTarget;
import com.jidesoft.search.FindAndReplace;
import javax.swing.JOptionPane;

public class FindInFilesAction extends ProjectAwareCommand {
  
  /**
   * Dialog title; ReplaceInFilesAction overwrites it just before calling super.run.
   */
  private String m_title = "Find in Files";
  private boolean replaceMode = false;
  /**
   * Event the command was created with, possibly null; SourceEditor.getEditorFor uses it to pick
   * the editor for the search target.
   */
  private ActionEvent event;
  
  public FindInFilesAction( ProjectDesignWindow view ) {
    this( view, null );
  }
  
  public FindInFilesAction( ProjectDesignWindow view, ActionEvent event ) {
    super( view );
    this.event = event;
  }
  
  public void setTitle( String title ) {
    m_title = title;
  }
  
  public void setReplaceMode( boolean state ) {
    replaceMode = state;
  }
  
  @Override
  public String getHandlerName() {
    return getClass().getName();
  }
  
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected void run() {
    if( project.hasSourceChanges() ) {
      FindAndReplace results = new FindAndReplace();
      results.setReplace( replaceMode );
      AppWindow frame = projectView.getHost2();
      Cursor cursor = frame.getCursor();
      frame.setCursor( ComponentUtils.WAIT_CURSOR );
      CodeEditor editor = SourceEditor.getEditorFor( event );
      FindReplaceTarget target = new FindReplaceTarget( editor, projectView.getDesignPanel() );
      results.addTarget( target );
      // The target is both added and made current, so the search starts on it.
      results.setTarget( target );
      FindInFilesDialog dialog = new FindInFilesDialog( projectView, m_title, results );
      dialog.pack();
      dialog.setLocationRelativeTo( frame );
      // The original cursor is restored before setVisible, so the wait cursor covers only dialog
      // construction and is not left on the frame while the dialog is shown.
      frame.setCursor( cursor );
      dialog.setVisible( true );
    } else {
      HOptionPane.showTranslated( frame, "There are no files in the project", "Find in Files", 
                                  JOptionPane.WARNING_MESSAGE);
    }
  }

  @Override
  public boolean isAllowed() {
    // Find is refused inside the timing wizard and while replaceMode is set; ReplaceInFilesAction
    // overrides this to always allow.
    return !AppEnvironment.isTimingWizard() && !replaceMode;
  }

}
