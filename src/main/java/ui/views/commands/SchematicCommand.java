/*
 * Opens a schematic view for the current selection, or for the whole netlist when nothing is
 * selected. HighlightMenuBuilder.collectSchematicObjects filters the selected objects and may add
 * warning text. A BusPathGroup is created for the netlist root and generated with a callback that
 * activates it in the design panel. Any warning is shown after generation has started.
 */
package ui.views.commands;

import java.util.Collection;
import java.util.Collections;

import ui.data.NetlistTreeView;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.schematic.BusPathGroup;
import javax.swing.JOptionPane;

/**
 * Shows the selected netlist objects in a schematic view
 */
public class SchematicCommand extends ProjectAwareCommand
{
  public SchematicCommand(ProjectDesignWindow view)
  {
    super(view);
  }

  public boolean isAvailable()
  {
    return projectView.getNetlistRoot() != null && projectView.getNetlistRoot().hasChildren();
  }

  public boolean isVisibleDefault()
  {
    return !project.isPinPlanning() && !projectView.getProjectBase().isEmpty();
  }

  public boolean isAvailable(DesignStage stage)
  {
    // Unlike isAvailable, this stage check ignores the netlist root. It rejects only pin planning
    // projects and the PROJECT_MANAGER stage.
    return !project.isPinPlanning() && !stage.equals(DesignStage.PROJECT_MANAGER);
  }

  public boolean isAllowed()
  {
    return false;
  }

  public void run()
  {
    // With nothing selected, the schematic is built from the netlist root alone.
    if (projectView.getSelection().getObjectCount() == 0)
    {
      final BusPathGroup group = projectView.createNetlistView(projectView.getNetlistRoot());
      group.runGeneration(Collections.singletonList(projectView.getNetlistRoot()),
          new Runnable()
          {
            public void run()
            {
              projectView.getDesignPanel().activate(group);
            }
          });
      return;
    }

    // get selected netlist objects
    StringBuilder warning = new StringBuilder();
    Collection<ui.data.SelectableObject> items =
        HighlightMenuBuilder.collectSchematicObjects(
            projectView.getSelection().getObjects(), getDesignData(), project, warning);

    // If no selected object qualifies, the netlist root is used instead. This requires
    // collectSchematicObjects to return a collection that can be modified.
    if(items.size() == 0)
    {
      items.add(projectView.getNetlistRoot());
    }

    if (items.size() > 0)
    {
      final NetlistTreeView root;
      root = projectView.getNetlistRoot();

      // Returning here when the items exceed the limits also skips showing any collected warning.
      if(BusPathGroup.exceedsLimits(items, projectView.getWindow(), root))
      {
        return;
      }

      final BusPathGroup target = projectView.createNetlistView(root);
      target.runGeneration(items,
        new Runnable()
        {
          public void run()
          {
            projectView.getDesignPanel().activate(target);
          }
        }
      );
    }

    if (warning.length() > 0)
    {
      HOptionPane.showTranslated(projectView.getWindow(), warning.toString(),
          "Generate Schematic", JOptionPane.WARNING_MESSAGE);
    }
  }

  public String getHandlerName()
  {
    return "RunSchematic";
  }
}
