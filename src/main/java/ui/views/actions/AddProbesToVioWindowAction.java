/*
 * Adds the selected VIO probes, plus the input and output probes of the selected VIO cores, to the
 * probe tree panels of VIO dashboard windows. As in the ILA variant, it caches a panel per core
 * name, groups the probes by panel, makes one addProbes call per panel and shows one warning for
 * the probes left over. Availability is the same test as visibility.
 */
package ui.views.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import javax.swing.JOptionPane;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeManager;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.vio.VioProbe;
import ui.data.labtools.vio.HwVio;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.vio.probes.ProbeTreeTablePanel;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;

public class AddProbesToVioWindowAction extends ProjectAwareCommand {

	public AddProbesToVioWindowAction(ProjectDesignWindow context) {
		super(context);
	}

	@Override
	public boolean isAvailable() {
		return isVisibleDefault();
	}

	@Override
	public boolean isVisibleDefault() {
		// True at the first selected VIO probe that is an input or output and has a resolvable
		// core, or at the first selected core that owns such a probe in the probe manager.
		ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject o:projectView.getProjectDataJ().getObjects()) {
			objs.add(o);
		}
		
		for (SelectableObject o:objs) {
			if (o instanceof VioProbe) {
				VioProbe probe = (VioProbe)o;
				if ((probe.isVioInput() || probe.isVioOutput()) 
						&& DeviceUtils.getVioOf(probe) != null) {
					return true;
				}
			} if (o instanceof HwVio) {
				DebugProbeManager mgr = project.getChipScopeModel();
				if (mgr != null) {
					ArrayList<DebugProbe> probes = mgr.getAllProbes();
					for (DebugProbe probe:probes) {
						if (probe.isVioInput() || probe.isVioOutput()) {
							// Each generic probe is wrapped in a new VioProbe over the same
							// pointer so that getVioOf can resolve its core.
							VioProbe vioProbe = new VioProbe(probe.getPointer());
							HwVio vio = DeviceUtils.getVioOf(vioProbe);
							if (o.equals(vio)) {
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public void run() {
		HardwareViewManager viewMgr = (HardwareViewManager)projectView.getDesignPanel();

		ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject o:projectView.getProjectDataJ().getObjects()) {
			objs.add(o);
		}
		
		ArrayList<VioProbe> unhandledProbes = new ArrayList<VioProbe>();
		HashMap<String,ProbeTreeTablePanel> vioViews = new HashMap<String, ProbeTreeTablePanel>();
		HashMap<ProbeTreeTablePanel,ArrayList<VioProbe>> vioProbes = new HashMap<ProbeTreeTablePanel, ArrayList<VioProbe>>();
		for (SelectableObject o:objs) {
			if (o instanceof VioProbe) {
				// Unlike isVisibleDefault, run does not check whether a directly selected probe is
				// an input or output; a probe whose core cannot be resolved is skipped without a
				// warning.
				VioProbe probe = (VioProbe)o;
				HwVio vio = DeviceUtils.getVioOf(probe);
				if (vio != null) {
					ProbeTreeTablePanel targetView = vioViews.get(vio.getName());
					if (targetView == null) {
						for (HardwareDashboardView dashboardView:viewMgr.dashboards()) {
							// The first dashboard in viewMgr order with a probes view for this
							// core name wins, and the result is cached in vioViews.
							targetView = dashboardView.getVioProbesView(vio.getName());
							if (targetView != null) {
								vioViews.put(vio.getName(), targetView);
								vioProbes.put(targetView, new ArrayList<VioProbe>());
								break;
							}
						}
					}
					if (targetView != null) {
						vioProbes.get(targetView).add((VioProbe)o);
					} else {
						unhandledProbes.add(probe);
					}
				}
			} else if (o instanceof HwVio) {
				HwVio vio = (HwVio)o;
				// The core's panel is found before its probes are walked, so its probes either all
				// go to one panel or are all listed as unhandled.
				ProbeTreeTablePanel targetView = vioViews.get(vio.getName());
				if (targetView == null) {
					for (HardwareDashboardView dashboardView:viewMgr.dashboards()) {
						targetView = dashboardView.getVioProbesView(vio.getName());
						if (targetView != null) {
							vioViews.put(vio.getName(), targetView);
							vioProbes.put(targetView, new ArrayList<VioProbe>());
							break;
						}
					}
				}
				
				DebugProbeManager mgr = project.getChipScopeModel();
				if (mgr != null) {
					ArrayList<DebugProbe> probes = mgr.getAllProbes();
					for (DebugProbe probe:probes) {
						if (probe.isVioInput() || probe.isVioOutput()) {
							// It is the new wrapper objects, not the manager's own probe objects,
							// that are handed to the panel or to the unhandled list.
							VioProbe vioProbe = new VioProbe(probe.getPointer());
							HwVio parent = DeviceUtils.getVioOf(vioProbe);
							if (o.equals(parent)) {
								if (targetView != null) {
									vioProbes.get(targetView).add(vioProbe);
								} else {
									unhandledProbes.add(vioProbe);
								}
							}
						}
					}
				}
			}
		}
		
		// Each panel gets its whole list in one addProbes call, in HashMap iteration order.
		Set<Entry<ProbeTreeTablePanel,ArrayList<VioProbe>>> entries = vioProbes.entrySet(); 
		for (Entry<ProbeTreeTablePanel,ArrayList<VioProbe>> e:entries) {
        	ProbeTreeTablePanel panel = e.getKey();
        	panel.addProbes(e.getValue());
        }

		// One warning is shown if any probe found no VIO window.
		if (!unhandledProbes.isEmpty()) {
			String title = CommandId.ADD_PROBES_TO_VIO_WINDOW.getLabel();	
			HOptionPane.showTranslated(projectView.getWindow(),
	            "One or more probes could not be added to " +
	            "a VIO window. Please create " +
	            "VIO dashboard windows for the probes.",
	            title, JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public String getHandlerName() {
		return "AddProbesToVioWindow";
	}
}
