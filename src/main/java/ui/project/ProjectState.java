package ui.project;

import ui.data.experiment.Experiment;
import ui.e.icon.Icons;

/**
 * The run state of a project as the state monitor shows it: a status text for the current
 * synthesis and implementation runs, and whether the latest results failed or are out of date.
 * refresh recomputes it from the runs; snapshot returns the state last computed.
 */
public class ProjectState {

	/**
	 * One computed state. It never changes once made, so a snapshot can be compared with a later
	 * one.
	 */
	public static class StateKey {
		public final String statusText;
		public final boolean failed;
		public final boolean stale;

		StateKey(String statusText, boolean failed, boolean stale) {
			this.statusText = statusText;
			this.failed = failed;
			this.stale = stale;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof StateKey)) {
				return false;
			}
			StateKey other = (StateKey) o;
			return statusText.equals(other.statusText) && failed == other.failed && stale == other.stale;
		}

		@Override
		public int hashCode() {
			return statusText.hashCode() * 4 + (failed ? 2 : 0) + (stale ? 1 : 0);
		}
	}

	private static final String READY = "Ready";

	private final ProjectManager project;
	private volatile StateKey state = new StateKey(READY, false, false);

	public ProjectState(ProjectManager project) {
		this.project = project;
	}

	/**
	 * A running run wins, implementation before synthesis. Otherwise the latest finished stage
	 * decides: a failed run is shown as failed, a done run as complete or, when stale, as out of
	 * date. With no runs started the state is "Ready".
	 */
	public void refresh() {
		Experiment impl = project.getPrimaryRun();
		Experiment synth = project.getSecondaryRun();
		StateKey next;
		if (impl != null && impl.isRunning()) {
			next = new StateKey("Running " + impl.getName(), false, false);
		} else if (synth != null && synth.isRunning()) {
			next = new StateKey("Running " + synth.getName(), false, false);
		} else if (impl != null && impl.isFailed()) {
			next = new StateKey(impl.getName() + " Failed", true, false);
		} else if (impl != null && impl.isDone()) {
			next = impl.isStale() ? new StateKey("Implementation Out-of-date", false, true)
					: new StateKey("Implementation Complete", false, false);
		} else if (synth != null && synth.isFailed()) {
			next = new StateKey(synth.getName() + " Failed", true, false);
		} else if (synth != null && synth.isDone()) {
			next = synth.isStale() ? new StateKey("Synthesis Out-of-date", false, true)
					: new StateKey("Synthesis Complete", false, false);
		} else {
			next = new StateKey(READY, false, false);
		}
		state = next;
	}

	public String getStatusText() {
		return state.statusText;
	}

	public boolean isStale() {
		return state.stale;
	}

	/** The icon of the state: running, failed, out of date, complete or ready. */
	public Icons getStateIcon() {
		StateKey current = state;
		if (current.failed) {
			return Icons.RUN_ISSUE;
		}
		if (current.stale) {
			return Icons.RUN_STALE;
		}
		if (current.statusText.startsWith("Running ")) {
			return Icons.RUN_RUNNING;
		}
		return READY.equals(current.statusText) ? Icons.RUN_READY : Icons.RUN_SUCCESSFUL;
	}

	public StateKey snapshot() {
		return state;
	}
}
