/*
 * Opens the platform setup panel of a block design view, offered only while the project is
 * Dsa-extensible. The constructor registers a PROJECT_CHANGE listener on the project, which shows
 * the panel when the project changes from not extensible to extensible; cleanup must be called to
 * remove that listener from the EventBus.
 */
package ui.views.commands;

import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class OpenPlatformSetupAction extends ProjectAwareCommand
{
  private BlockDesignView systemBuilder;
  
  /**
   * Extensible state seen at the previous event, so the panel is shown only on a false-to-true
   * change.
   */
  private boolean projectWasOpen;;
  
  private TclEventListener projectListener;

  public OpenPlatformSetupAction(BlockDesignView systemBuilder)
  {
    super(systemBuilder);
    this.systemBuilder = systemBuilder;
    
    addListeners();
  }
  
  private void addListeners()
  {
    projectWasOpen = systemBuilder.getProject().isDsaExtensible();
    
    //listener signaled on project change events
    projectListener = (TclEvent event) -> 
    {
      // show the platform setup once the project becomes extensible
      if (event.isPropertyChange() && systemBuilder.getProject().isDsaExtensible() && !projectWasOpen)
        systemBuilder.getDesignPanel2().showPlatformSetup(false);
      
      // Updated after every event, including events that are not property changes, so a project
      // that stays extensible does not show the panel again.
      projectWasOpen = systemBuilder.getProject().isDsaExtensible();
    };
    
    EventBus.getInstance().addListener(EventType.PROJECT_CHANGE, systemBuilder.getProject(), projectListener);
  }
  
  @Override
  public void cleanup()
  {
    // always call super's cleanup
    super.cleanup();
    
    //unregister listener
    EventBus.getInstance().removeListener(projectListener);
  }


  @Override
  protected boolean isAvailable()
  {
    // Uses the owner's project, the same project the listener watches.
    return owner.getProject().isDsaExtensible();
  }

  @Override
  public boolean isVisibleDefault(){
    if (owner.getProject().isDsaExtensible())
      return !AppEnvironment.isSystemViewMode();
    
    return false;
  }

  @Override
  public String getHandlerName()
  {
    return "OpenPlatformSetup";
  }

  @Override
  protected void run()
  {
    // Unlike the listener, which passes false, a user request passes true.
    systemBuilder.getDesignPanel2().showPlatformSetup(true);
  }

}
