/*
 * Collects the selected ILA probes, plus all trigger-capable probes of the selected ILA cores, and
 * appends them to probe table panels in dashboard windows of the type that getWindowType returns.
 * run groups the probes by panel. For each ILA name, the first dashboard that offers a matching
 * view is looked up once and cached. Each panel then receives its whole list in a single addProbes
 * call. Probes whose ILA has no such window are collected and produce a single warning. Subclasses
 * retarget the command by overriding isProbeEligible, getWindowType and showFailureMessage.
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
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.DashboardWindowType;
import ui.views.calibration.HardwareDashboardView;
import ui.views.ila.DebugProbeTablePanel;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;

/**
 * Adds the selected ILA probes, or the probes of the selected ILA cores, to
 * the matching trigger setup dashboard windows.
 */
public class AddProbesToBasicTriggerSetupAction extends ProjectAwareCommand {

	public AddProbesToBasicTriggerSetupAction(ProjectDesignWindow context) {
		super(context);
	}

	@Override
	public boolean isAvailable() {
		// Returns true at the first match: either a selected trigger-capable ILA probe whose core
		// is eligible, or a selected eligible core that owns at least one trigger-capable probe.
		// Each selected core rescans every probe in the manager.
		ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject o:projectView.getProjectDataJ().getObjects()) {
			objs.add(o);
		}

		for (SelectableObject o:objs) {
			if (o instanceof DebugProbe) {
				DebugProbe probe = (DebugProbe)o;
				if (probe.isIla() && probe.supportsIlaTrigger()) {
					IlaCore ila = DeviceUtils.getIlaOf(probe);
					if (ila != null && isProbeEligible(ila)) {
						return true;
					}
				}
			} else if (o instanceof IlaCore && isProbeEligible((IlaCore) o)){
				DebugProbeManager mgr = project.getChipScopeModel();
				if (mgr != null) {
					ArrayList<DebugProbe> probes = mgr.getAllProbes();
					for (DebugProbe probe:probes) {
						if (probe.isIla() && probe.supportsIlaTrigger()) {
							IlaCore ila = DeviceUtils.getIlaOf(probe);
							if (o.equals(ila)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * By default an ILA qualifies only while it has no trigger setup yet.
	 */
	protected boolean isProbeEligible(IlaCore ila) {
		return !ila.hasTriggerSetup();
	}
	
	protected void showFailureMessage() {
		String title = CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP.getLabel();	
		HOptionPane.showTranslated(projectView.getWindow(),
	            "One or more probes could not be added to " +
	            "a Trigger Setup window. Please create " +
	            "Trigger Setup dashboard windows for the probes.",
	            title, JOptionPane.WARNING_MESSAGE);
	}
	
	@Override
	public boolean isVisibleDefault() {
		// This test is looser than isAvailable: any ILA probe, or any core owning an ILA probe,
		// makes the command visible, whatever its trigger support or eligibility.
		ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject o:projectView.getProjectDataJ().getObjects()) {
			objs.add(o);
		}
		
		for (SelectableObject o:objs) {
			if (o instanceof DebugProbe) {
				DebugProbe probe = (DebugProbe)o;
				if (probe.isIla()) {
					return true;
				}
			} if (o instanceof IlaCore) {
				DebugProbeManager mgr = project.getChipScopeModel();
				if (mgr != null) {
					ArrayList<DebugProbe> probes = mgr.getAllProbes();
					for (DebugProbe probe:probes) {
						if (probe.isIla()) {
							IlaCore ila = DeviceUtils.getIlaOf(probe);
							if (o.equals(ila)) {
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	protected DashboardWindowType getWindowType() {
		return DashboardWindowType.ILA_TRIGGER;
	}

	@Override
	public void run() {
		HardwareViewManager viewMgr = (HardwareViewManager)projectView.getDesignPanel();

		ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject o:projectView.getProjectDataJ().getObjects()) {
			objs.add(o);
		}

		ArrayList<DebugProbe> unhandledProbes = new ArrayList<DebugProbe>();
		// ilaViews maps ILA name to panel so each core's dashboards are searched once, and
		// ilaProbes holds the probes bound for each panel. A name with no window is not cached, so
		// the dashboard search repeats for every probe of that core.
		HashMap<String,DebugProbeTablePanel> ilaViews = new HashMap<String, DebugProbeTablePanel>();
		HashMap<DebugProbeTablePanel,ArrayList<DebugProbe>> ilaProbes = new HashMap<DebugProbeTablePanel, ArrayList<DebugProbe>>();
		for (SelectableObject o:objs) {
			if (o instanceof DebugProbe) {
				DebugProbe probe = (DebugProbe)o;
				IlaCore ila = DeviceUtils.getIlaOf(probe);
				// Probes that fail these tests are dropped silently; they are neither added nor
				// counted as unhandled.
				if (ila != null && isProbeEligible(ila) && probe.isIla() && probe.supportsIlaTrigger()) {
					DebugProbeTablePanel targetView = ilaViews.get(ila.getName());
					if (targetView == null) {
						for (HardwareDashboardView dashboardView:viewMgr.dashboards()) {
							// The first dashboard in viewMgr order that has a matching view wins,
							// so any later dashboards for the same ILA get no probes.
							targetView = dashboardView.getIlaView(ila.getName(), getWindowType());
							if (targetView != null) {
								ilaViews.put(ila.getName(), targetView);
								ilaProbes.put(targetView, new ArrayList<DebugProbe>());
								break;
							}
						}
					}
					if (targetView != null) {
						ilaProbes.get(targetView).add((DebugProbe)o);
					} else {
						unhandledProbes.add(probe);
					}
				}
			} else if (o instanceof IlaCore) {
				IlaCore ila = (IlaCore)o;
				if (isProbeEligible(ila)) {
					// The core's panel is resolved before its probes are walked, so all of them go
					// to that one panel or all are reported as unhandled.
					DebugProbeTablePanel targetView = ilaViews.get(ila.getName());
					if (targetView == null) {
						for (HardwareDashboardView dashboardView:viewMgr.dashboards()) {
							targetView = dashboardView.getIlaView(ila.getName(), getWindowType());
							if (targetView != null) {
								ilaViews.put(ila.getName(), targetView);
								ilaProbes.put(targetView, new ArrayList<DebugProbe>());
								break;
							}
						}
					}

					DebugProbeManager mgr = project.getChipScopeModel();
					if (mgr != null) {
						ArrayList<DebugProbe> probes = mgr.getAllProbes();
						for (DebugProbe probe:probes) {
							if (probe.isIla() && probe.supportsIlaTrigger()) {
								IlaCore parent = DeviceUtils.getIlaOf(probe);
								if (o.equals(parent)) {
									if (targetView != null) {
										ilaProbes.get(targetView).add(probe);
									} else {
										unhandledProbes.add(probe);
									}
								}
							}
						}
					}
				}
			}
		}

		// Panels are filled in HashMap iteration order, not in selection order.
		Set<Entry<DebugProbeTablePanel,ArrayList<DebugProbe>>> entries = ilaProbes.entrySet(); 
		for (Entry<DebugProbeTablePanel,ArrayList<DebugProbe>> e:entries) {
        	DebugProbeTablePanel panel = e.getKey();
        	panel.addProbes(e.getValue());
        }

		// A single warning covers every unhandled probe, however many there are.
		if (!unhandledProbes.isEmpty()) {
			showFailureMessage();
		}
	}


	@Override
	public String getHandlerName() {
		return "AddProbesToBasicTriggerSetup";
	}
}
