package ui.views;

import ui.data.coregen.IpCatalogActions;
import ui.project.ProjectManager;

/**
 * The diagram of the design a window shows, with the bill of materials of the IP placed in it.
 */
public class DesignDiagram {

	private final ProjectDesignWindow window;

	public DesignDiagram(ProjectDesignWindow window) {
		this.window = window;
	}

	/**
	 * The bill of materials: the IP instances of the window's project, looked up by name. Null
	 * when there is no project, or the project has no IP.
	 */
	public IpCatalogActions getBom() {
		ProjectManager project = window.getProject();
		return project != null ? project.getIpMgr() : null;
	}
}
