package ui.frmwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.menus.RecentFiles;

/** The settings dialog edits a copy of the settings and gives it back on OK; the start keeps the saved ones. */
class ColorSchemeTest {

	/**
	 * The start reads the preferences file, then loads the defaults: a saved bundle-net colour
	 * stays; Restore Defaults (Colors), with the recent files listening, gives the default back.
	 */
	@Test
	void savedBundleNetColorKeptThroughStart() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		CongestionDisplayProps saved = new CongestionDisplayProps();
		saved.setBinColor(2, Color.MAGENTA);
		saved.save();

		ColorScheme settings = ColorScheme.getInstance();
		settings.loadDefaults(); // as PlanAhead.initEditorAndData
		assertEquals(Color.MAGENTA, settings.getBinColor(2));

		new RecentFiles();
		settings.restoreColors();
		assertEquals(new Color(255, 149, 43), settings.getBinColor(2));
	}

	@Test
	void copyGivesBackOnlyWhatChangedInIt() {
		ColorScheme settings = new ColorScheme();
		settings.setString("KEPT", "old");
		settings.setString("GONE", "x");
		ColorScheme edited = settings.copy();

		// stored meanwhile by a page that writes the settings themselves
		settings.setString("DEFAULT_TARGET_LANGUAGE", "VHDL");
		edited.setString("UI_FONT", "Dialog-PLAIN-14");
		edited.remove("GONE");
		settings.copyFrom(edited);

		assertEquals("VHDL", settings.getString("DEFAULT_TARGET_LANGUAGE", null));
		assertEquals("Dialog-PLAIN-14", settings.getString("UI_FONT", null));
		assertEquals("old", settings.getString("KEPT", null));
		assertNull(settings.getString("GONE", null));
	}
}
