package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The saved layouts that the Layout menu offers to load and remove are the user's only. */
class LayoutPresetsTest {

	@Test
	void savedLayoutsAreTheUsersOnly() {
		Settings layouts = LayoutPresets.getInstance();
		assertTrue(layouts.isDefaultLayout(LayoutPresets.projectManagementLayoutName));
		layouts.registerLayout("mine", "/nowhere/mine.layout", "/nowhere/workspace/mine.layout");
		assertTrue(layouts.getRecentFiles().contains("mine"));
		assertFalse(layouts.getRecentFiles().contains(LayoutPresets.projectManagementLayoutName));
		layouts.removeLayout("mine");
		assertFalse(layouts.getRecentFiles().contains("mine"));
	}
}
