/*
 * Shared base for the VIO commands: it gates hardware actions on the presence of VIO cores and
 * turns the current selection into the collections the HwCommands calls take.
 * checkVioCoresDetected warns the user and returns false when DeviceUtils reports zero cores. The
 * two collectors filter a selection by type, and listMatchingCoreNames picks detected cores with a
 * mark handler.
 */
package ui.views.vio.commands;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import javax.swing.JOptionPane;

import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeList;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.HwVioIterator;
import ui.data.labtools.vio.HwVioList;
import ui.data.labtools.vio.VioProbe;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public abstract class VioCommand extends ProjectAwareCommand {

    public VioCommand(ProjectDesignWindow prjView) {
        super(prjView);
    }
    
    /**
     * @return True if any VIO cores were detected, False otherwise.
     */
    public boolean checkVioCoresDetected() {
        if (DeviceUtils.getVioCoreCount() == 0) {
            // The handler name appears both in the message text and as the dialog title.
            String errMsg = "No VIO cores detected. You may need to program or refresh the device before executing command: " 
                            + getHandlerName();
            String title = getHandlerName();
            Window windowRef = projectView.getWindow();
            HOptionPane.showTranslated(windowRef, errMsg, title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
    
    public ProbeList collectVioOutputs(Collection<SelectableObject> objects) {
        ProbeList vioOutputs = new ProbeList();
        for (SelectableObject obj : objects) {
            if (obj instanceof VioProbe) {
                VioProbe input = (VioProbe)obj;
                // A VioProbe counts only when its probe type is VIO_OUTPUT; inputs and non-probe
                // objects are dropped, and an empty collection gives an empty list.
                if (input.getProbeType() == DebugProbe.ProbeType.VIO_OUTPUT) {
                    vioOutputs.add(input);
                }
            }
        }
        return vioOutputs;
    }

    public HwVioList collectVioInputs(Collection<SelectableObject> objects) {
        HwVioList selectedInputs = new HwVioList();
        
        for (SelectableObject obj : objects) {
            // Every HwVio is kept whatever its direction; objects of other types are dropped.
            if (obj instanceof HwVio) {
                selectedInputs.add((HwVio)obj);
            }
        }        
        return selectedInputs;
    }

    public static ArrayList<String> listMatchingCoreNames(ObjectMarkHandler matchCriteria) {
        ArrayList<String> matchingCores = new ArrayList<String>();
        
        // Without any marks the core iteration is skipped and the empty list is returned;
        // otherwise names come out in the iterator's order, one per marked core.
        if (!matchCriteria.hasMarks()) {
            return matchingCores;
        }
        for (HwVioIterator it = DeviceUtils.getVioCores(); it.hasNext(); ) {
            HwVio core = it.nextVio();
            if (matchCriteria.isMarked(core)) {
                matchingCores.add(core.getName());
            }
        }
        return matchingCores;
    }
}
