/*
 * Replace variant of FindInFilesAction: unavailable for read-only projects and always allowed. Its
 * run switches the inherited state to replace mode and the Replace in Files title, then reuses the
 * find dialog flow.
 */
package ui.views.delete;

import java.awt.event.ActionEvent;

import ui.views.ProjectDesignWindow;

public class ReplaceInFilesAction extends FindInFilesAction {

  public ReplaceInFilesAction( ProjectDesignWindow view ) {
    this(view, null);
  }
  
  public ReplaceInFilesAction( ProjectDesignWindow view, ActionEvent event ) {
    super( view, event );
  }
  
  @Override
  public boolean isAvailable() {
    return super.isAvailable() && !project.isReadOnlyProject();
  }
  
  @Override
  protected void run() {
    setReplaceMode( true );
    setTitle( "Replace in Files" );
    super.run();
  }
  
  @Override
  public boolean isAllowed() {
    return true;
  }

}
