/*
 * Opens the current project in another application window and shows the given design stage there,
 * while every window that was already open keeps the stage it had. run records each window's
 * active stage, opens the new window, switches it to the task's stage, and then puts the recorded
 * stages back.
 */
package ui.views.commands;

import java.util.HashMap;
import java.util.Map;

import ui.AppWindow;
import ui.PlanAhead;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;

public class OpenInNewWindowAction extends ViewTaskCommand
{
  public OpenInNewWindowAction(MainViewManager view, DesignStage task)
  {
    super(view, task);
  }

  @Override
  protected void run()
  {
    // Taken before openProjectWindow because opening a window can change which stage the other
    // windows show.
    HashMap<MainViewManager, DesignStage> map =
        new HashMap<MainViewManager, DesignStage>();
    for (AppWindow appView : PlanAhead.getInstance().getWindows())
    {
      map.put(appView.getSplitView(), appView.getSplitView().getActiveStage());
    }

    AppWindow appView = PlanAhead.getInstance().openProjectWindow(
        view.getProject()
        );
    // activate
    appView.getSplitView().setActiveStage(task);

    // Restores each recorded window to its earlier stage.
    for (Map.Entry<MainViewManager, DesignStage> entry : map.entrySet())
    {
      entry.getKey().setActiveStage(entry.getValue());
    }
  }

  @Override
  public String getHandlerName()
  {
    // Spaces and slashes are removed from the task name, so a task named "Place / Route" gives
    // "OpenInNewWindowPlaceRoute".
    return "OpenInNewWindow"+task.getTaskName().replace(" ", "").
        replace("/","");
  }
}
