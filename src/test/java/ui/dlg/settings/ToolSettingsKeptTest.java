/*
 * Drives the Settings dialog the way a user does and checks where each change lands: the test
 * either reopens the dialog and reads the control, or reads ColorScheme or the preferences file.
 * Every test follows the same sequence: openSettings or openPage opens the dialog, shown waits for
 * the control, the test changes it, presses OK or Cancel, and calls waitClosed before it opens the
 * dialog again or reads the settings. shown and the two wait loops poll every 100 ms for up to 20
 * seconds. shown fails with an AssertionError when time runs out, while openSettings and
 * waitClosed just return. The only state the tests share is the running program.
 */
package ui.dlg.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.jidesoft.editor.tokenmarker.Token;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.ProjectWindowJobs;
import ui.frmwork.ColorScheme;
import ui.views.codeedit.EditorStyles.SchemeType;

/**
 * Tools > Settings...: a value set on a tool page is there when the dialog opens again, also
 * after a Cancel, the file saving mode chosen on the Source File page is kept on OK, and a
 * language style set on the Verilog page is in the preferences file that the next start reads.
 */
class ToolSettingsKeptTest {

	@AfterEach
	void closeDialogs() throws Exception {
		// A test that fails mid-way can leave the Settings dialog up; closing it here keeps the
		// next test's openSettings from meeting a stale dialog.
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void displayValueKeptAfterCancelThenOk() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// The first change is committed with OK, so the Cancel that follows has a stored value
		// that it must not throw away.
		int value = setMessageLimit(window, 10);
		SettingsDialog cancelled = openSettings(window);
		ProgramUnderTest.press(cancelled, "Cancel");
		waitClosed(cancelled);
		// The second step starts from whatever the spinner shows after the Cancel. If the limit
		// was 100, the first call gives 110, and this one gives 120 only if the Cancel kept 110.
		value = setMessageLimit(window, 10);
		assertEquals(value, ColorScheme.getMessageLimit());

		// Reopening the page must show the stored value in the spinner, and not only in
		// ColorScheme.
		SettingsDialog again = openPage(window, "Display");
		JSpinner shown = shown(() -> ProgramUnderTest.find(again, JSpinner.class, ""));
		assertEquals(value, (int) ProgramUnderTest.onEdt(() -> (Integer) shown.getValue()));
	}

	/** On the Display page, raises the message display limit by the step and presses OK; gives the new limit. */
	private static int setMessageLimit(AppWindow window, int step) throws Exception {
		SettingsDialog settings = openPage(window, "Display");
		JSpinner limit = shown(() -> ProgramUnderTest.find(settings, JSpinner.class, ""));
		// The new limit is the shown value plus the step, for example 50 + 10 = 60; that value is
		// then set and returned. The cast assumes the spinner model holds Integer values.
		int value = ProgramUnderTest.onEdt(() -> (Integer) limit.getValue()) + step;
		ProgramUnderTest.onEdt(() -> {
			limit.setValue(value);
			return null;
		});
		ProgramUnderTest.press(settings, "OK");
		// The method waits for the close before returning, so a caller never opens a second dialog
		// while this one still shows.
		waitClosed(settings);
		return value;
	}

	@Test
	void showFilePathKeptAfterOk() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		SettingsDialog settings = openPage(window, "Text Editor");
		AbstractButton box = shown(() -> ProgramUnderTest.button(settings, "Show file path in text editor"));
		// The expected state is the opposite of the starting one, so the test holds whichever way
		// the box starts; doClick toggles it.
		boolean set = !ProgramUnderTest.onEdt(box::isSelected);
		ProgramUnderTest.onEdt(() -> {
			box.doClick();
			return null;
		});
		ProgramUnderTest.press(settings, "OK");
		waitClosed(settings);

		SettingsDialog again = openPage(window, "Text Editor");
		AbstractButton shown = shown(() -> ProgramUnderTest.button(again, "Show file path in text editor"));
		assertEquals(set, ProgramUnderTest.onEdt(shown::isSelected));
	}

	@Test
	void fileSavingModeKeptAfterOk() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// Both modes are chosen in turn, so the second pass switches away from the first. A
		// leftover default therefore cannot satisfy both checks.
		for (String mode : new String[] { "Automatically save files", "Prompt to save files" }) {
			SettingsDialog settings = openPage(window, "Source File");
			AbstractButton radio = shown(() -> ProgramUnderTest.button(settings, mode));
			ProgramUnderTest.onEdt(() -> {
				radio.doClick();
				return null;
			});
			ProgramUnderTest.press(settings, "OK");
			waitClosed(settings);
			// A mode starting with "Prompt" must leave CONFIRM_SAVE_TEXT_EDITS true, and
			// "Automatically save files" must leave it false; true is only the fallback when the
			// key is absent.
			assertEquals(mode.startsWith("Prompt"), ColorScheme.getInstance().getBoolean("CONFIRM_SAVE_TEXT_EDITS", true));
		}
	}

	@Test
	void verilogStyleReadAtTheNextStart() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		SettingsDialog settings = openPage(window, "Text Editor > Verilog");
		// Of all the lists on the page, the one picked is the list that holds an entry reading
		// "String"; lists without it give -1 from indexOf and are skipped.
		JList<?> styles = shown(() -> ProjectWindowJobs.find(settings, JList.class, l -> indexOf(l, "String") >= 0));
		ProgramUnderTest.onEdt(() -> {
			styles.setSelectedIndex(indexOf(styles, "String"));
			return null;
		});
		AbstractButton bold = shown(() -> ProgramUnderTest.button(settings, "Bold"));
		boolean set = !ProgramUnderTest.onEdt(bold::isSelected);
		ProgramUnderTest.onEdt(() -> {
			bold.doClick();
			return null;
		});
		// The preview shows the style as set before the user presses OK.
		shown(() -> settings.getUiSettings().getSchema(SchemeType.Verilog).getStyle(Token.LITERAL1).isBold() == set ? bold : null);
		// OK is pressed only after the dialog's own Verilog schema carries the change, so the
		// value written on OK is the edited one.
		ProgramUnderTest.press(settings, "OK");
		waitClosed(settings);

		// A new start reads the preferences file, once the program has written it, into a new scheme.
		String path = new File(ColorScheme.getDefaultResourcePath(), ColorScheme.getXmlFileName()).getPath();
		// Each poll builds a fresh ColorScheme and loads the file. It counts only when the load
		// succeeds and LITERAL1's bold matches, so a file written late is retried until the 20
		// second limit.
		ColorScheme next = shown(() -> {
			ColorScheme loaded = new ColorScheme();
			return loaded.loadTheme(path, false) && loaded.getSchema(SchemeType.Verilog).getStyle(Token.LITERAL1).isBold() == set ? loaded : null;
		});
		assertEquals(set, next.getSchema(SchemeType.Verilog).getStyle(Token.LITERAL1).isBold());
	}

	/**
	 * Compares each element's String.valueOf with the name and gives the first matching index, or
	 * -1 when there is none, including for an empty model.
	 */
	private static int indexOf(JList<?> list, String name) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (name.equals(String.valueOf(list.getModel().getElementAt(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the component to show, as the user waits for the page, and gives it. */
	private static <T> T shown(Callable<T> find) throws Exception {
		// The first lookup runs before the loop, so a component that is already there costs no
		// sleep.
		long end = System.currentTimeMillis() + 20000;
		T found = ProgramUnderTest.onEdt(find);
		while (found == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			found = ProgramUnderTest.onEdt(find);
		}
		if (found == null) {
			throw new AssertionError("not shown");
		}
		return found;
	}

	private static SettingsDialog openPage(AppWindow window, String page) throws Exception {
		SettingsDialog settings = openSettings(window);
		ProgramUnderTest.onEdt(() -> {
			// Page keys use " > " between levels, as in "Text Editor > Verilog".
			settings.selectPageByKey(page, false);
			return null;
		});
		return settings;
	}

	private static SettingsDialog openSettings(AppWindow window) throws Exception {
		JMenuItem item = ProgramUnderTest.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Tools"), "Settings..."));
		// The click goes through later rather than onEdt; the test then waits separately for the
		// dialog titled Settings.
		ProgramUnderTest.later(item::doClick);
		SettingsDialog settings = (SettingsDialog) ProgramUnderTest.waitForDialog("Settings");
		long end = System.currentTimeMillis() + 20000;
		// A Cancel button being present is taken as the sign that the dialog's content is built.
		// After 20 seconds the method returns anyway.
		while (ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(settings, "Cancel")) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return settings;
	}

	private static void waitClosed(SettingsDialog settings) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Polls isShowing until it turns false or 20 seconds pass; it does not fail on time-out.
		while (ProgramUnderTest.onEdt(settings::isShowing) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}
}
