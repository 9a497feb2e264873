package ui.views.systembuilder;

import ui.AppWindow;
import ui.MainWindow;
import ui.project.Design;

/**
 * An application window opened on one block design of a project rather than on the whole
 * project: the window is detached and scoped to that design.
 */
public class ScopedBlockDesignWindow extends AppWindow {

	public ScopedBlockDesignWindow(MainWindow mainWindow, Design design) {
		super(mainWindow, design.getProject(), design);
	}
}
