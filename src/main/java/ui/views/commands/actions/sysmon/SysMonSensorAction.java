package ui.views.commands.actions.sysmon;

import java.util.Collection;
import java.util.Iterator;

import ui.data.SelectableObject;
import ui.data.labtools.chart.Parameter;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Base for System Monitor actions that act on the project selection.
 */
public abstract class SysMonSensorAction extends ProjectAwareCommand
{
    public SysMonSensorAction(ProjectDesignWindow window)
    {
        super(window);
    }

    /**
     * Checks whether exactly one item is selected and that item is a System
     * Monitor sensor.
     *
     * @return true if the single selected item is a sensor, otherwise false
     */
    public boolean isSingleSensorSelected()
    {
        Collection selection = projectView.getSelectionManager().getSelection();
        // A null or multi-item selection gives false. With one item, a Parameter gives true and
        // anything else gives false. Every element must be a SelectableObject for the cast.
        if (selection != null && selection.size() == 1)
        {
            for (Iterator iter = selection.iterator(); iter.hasNext();)
            {
                SelectableObject selectedItem = (SelectableObject) iter.next();
                return selectedItem instanceof Parameter;
            }
            return true;
        }
        return false;
    }
}
