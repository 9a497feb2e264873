package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.data.ProductEnvironment;

/** The saved layouts that the Layout menu offers to load and remove are the user's only. */
class LayoutPresetsTest {

	@Test
	void savedLayoutsAreTheUsersOnly() {
		// The program's start sets up its environment before it builds the registry, which collects
		// the layouts saved in the layout folder.
		ProductEnvironment.init();
		Settings layouts = LayoutPresets.getInstance();
		assertTrue(layouts.isDefaultLayout(LayoutPresets.projectManagementLayoutName));
		layouts.registerLayout("mine", "/nowhere/mine.layout", "/nowhere/workspace/mine.layout");
		assertTrue(layouts.getRecentFiles().contains("mine"));
		assertFalse(layouts.getRecentFiles().contains(LayoutPresets.projectManagementLayoutName));
		layouts.removeLayout("mine");
		assertFalse(layouts.getRecentFiles().contains("mine"));
	}
}
