/*
 * Receives GUI and Tcl events for project startup and holds a static registry through which
 * postEvent sends GUI events to the listeners added with addListener. The registry and the
 * EventBus reference are static, so all instances share them; cleanup detaches this instance from
 * AppContext2 and the EventBus.
 */
package ui.pdm.startup;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventDispatcher;
import ui.frmwork.events.TclEventListener;
import ui.pdm.gui.AppContext2;

public class ProjectEventHandler implements GuiEventListener, TclEventListener
{
  private static GuiEventDispatcher listenerRegistry = new GuiEventDispatcher();
  private static EventBus eventDispatcher = EventBus.getInstance();

  public ProjectEventHandler()
  {
    _installListeners();
  }

  public void cleanup()
  {
    AppContext2.removeListener((GuiEventListener) this);
    eventDispatcher.removeListener(this);
  }

  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    // Events with no source or no object are dropped before their type is looked at.
    if ((event == null) || (!event.hasSource()) || (!event.hasObject()))
      return;

    switch(event.getType())
    {
      
    }
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    // The type is cast to EventType, so an event whose type is some other class throws
    // ClassCastException here.
    EventType type = (EventType) event.getType();

    switch(type)
    {
      
    }
  }

  /**
   * Dispatch a gui event to the registered listeners
   * @param event - gui event
   */
  public static void postEvent(GuiEvent event)
  {
    listenerRegistry.dispatch(event);
  }

  public static void addListener(GuiEventListener listener)
  {
    listenerRegistry.addListener(listener);
  }

  public static void removeTclListener(TclEventListener listener)
  {
  }

  public static void removeListener(GuiEventListener listener)
  {
    listenerRegistry.removeListener(listener);
  }
  
  public static void handleCommand(TclEventDispatcher dispatcher)
  {
  }
  
  private void _installListeners()
  {
  }
  
  private void notifyProjectNew()
  {
    // Fires PROJECT_NEW on the shared EventBus with a null second argument and this handler as the
    // third.
    eventDispatcher.fireEvent(EventType.PROJECT_NEW, null, this);
  }
  
}
