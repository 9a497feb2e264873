package ui.frmwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The settings dialog edits a copy of the settings and gives it back on OK. */
class ColorSchemeTest {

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
