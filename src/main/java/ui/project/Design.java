package ui.project;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;

/**
 * One design of a project: an elaborated, synthesized, implemented, I/O planning, simulation,
 * block design or hardware design, over its native design handle. An empty design has handle 0.
 */
public class Design extends NativeWrapper implements SelectableObject {

	private final ProjectManager project;

	public Design(ProjectManager project, StringList names) {
		super();
		this.project = project;
	}

	public Design(ProjectManager project, long handle) {
		super();
		this.handle = handle;
		this.project = project;
	}

	public static DeviceInfo getPartFromDcp(String dcpPath) {
		return null;
	}

	public ProjectManager getProject() {
		return project;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getSelectableName(Object context) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return null;
	}

	@Override
	public String getTypeName() {
		return "Design";
	}

	@Override
	public String getInfo(boolean details) {
		return getName();
	}

	public enum DesignMode {
		NONE, EMPTY, ELAB_RESULTS, SYNTH_RESULTS, IO_RESULTS, IMPL_RESULTS, SIMULATION, IP_INTEGRATOR, PROGRAM_DEBUG;
	}
}
