/*
 * Sends the selected ILA cores and the selected ILA data probes to a waveform in one HwCommands
 * call. Cores are collected first. A probe whose core is also selected is then left out, since the
 * whole core goes into the Wcfg. Availability and visibility share the check in hasWaveformProbes.
 */
package ui.views.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeManager;
import ui.data.chipscope.ProbeList;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.data.labtools.Wcfg;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Add selected probes to a waveform. Selected ILA cores are added as a whole;
 * selected ILA probes are added individually unless their ILA core is
 * selected as well.
 */
public class AddProbesToWaveformAction extends ProjectAwareCommand {

	public AddProbesToWaveformAction(ProjectDesignWindow context) {
		super(context);
	}

	@Override
	public boolean isAvailable() {
		return hasWaveformProbes();
	}

	@Override
	public boolean isVisibleDefault() {
		return hasWaveformProbes();
	}

	@Override
	public void run() {
		// The LinkedHashSet keeps the selection order of the cores and drops any core selected
		// twice.
		LinkedHashSet<IlaCore> ilas = new LinkedHashSet<IlaCore>();
		Collection<SelectableObject> objs = projectView.getProjectDataJ()
				.getObjects();
		for (SelectableObject o : objs) {
			if (o instanceof IlaCore) {
				ilas.add((IlaCore) o);
			}
		}

		ProbeList probes = new ProbeList();
		for (SelectableObject o : objs) {
			if (o instanceof DebugProbe) {
				DebugProbe probe = (DebugProbe) o;
				if (probe.isIla() && probe.supportsIlaData()) {
					IlaCore ila = DeviceUtils.getIlaOf(probe);
					// getIlaOf may give null for a probe with no core; null is never in the set,
					// so such a probe is added individually.
					if (!ilas.contains(ila)) {
						probes.add(probe);
					}
				}
			}
		}

		Wcfg wcfg = new Wcfg();
		for (IlaCore ila : ilas) {
			wcfg.add(ila);
		}

		// Nothing is sent when both lists are empty, for example when the only selected probes
		// lack data support.
		if (probes.size() > 0 || wcfg.size() > 0) {
			HwCommands.addProbesToWaveform(probes, wcfg);
		}
	}

	/** Check if we have probes that are able to add to waveform or not */
	private boolean hasWaveformProbes() {
		// The check on a selected core accepts any ILA probe of that core, even one without data
		// support, so the command can be enabled while run later finds nothing to add.
		for (SelectableObject o : projectView.getProjectDataJ().getObjects()) {
			if ((o instanceof DebugProbe) && ((DebugProbe) o).isIla()
					&& ((DebugProbe) o).supportsIlaData()) {
				return true;
			} else if (o instanceof IlaCore) {
				DebugProbeManager mgr = project.getChipScopeModel();
				if (mgr != null) {
					ArrayList<DebugProbe> probes = mgr.getAllProbes();
					for (DebugProbe probe : probes) {
						if (probe.isIla()) {
							IlaCore parent = DeviceUtils.getIlaOf(probe);
							if (o.equals(parent)) {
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
	public String getHandlerName() {
		return "AddProbesToWaveform";
	}

}
