package ui.dlg.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.data.common.FeatureFlags;
import ui.dlg.base.ProgressDialog;

/**
 * Tools > Settings > Remote Hosts > Cluster Configuration (the cluster pages turned on, as by
 * set_param): Create Cluster, a name and its commands, Test Configuration: the test's end removes
 * the configuration it made for the test, so OK then closes the dialog without telling of a
 * configuration of the same name.
 */
class ClusterTestConfigurationTest {

	@AfterEach
	void closeDialogs() throws Exception {
		FeatureFlags.getInstance().setValue("gui.isRemoteHostsEnabled", "");
		FeatureFlags.getInstance().setValue("gui.isClusterConfigEnabled", "");
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void okAfterTestConfigurationClosesTheDialog() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		FeatureFlags.getInstance().setValue("gui.isRemoteHostsEnabled", "true");
		FeatureFlags.getInstance().setValue("gui.isClusterConfigEnabled", "true");
		JMenuItem item = ProgramUnderTest.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Tools"), "Settings..."));
		ProgramUnderTest.later(item::doClick);
		SettingsDialog settings = (SettingsDialog) ProgramUnderTest.waitForDialog("Settings");
		ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, "Cancel") != null);
		ProgramUnderTest.onEdt(() -> {
			settings.selectPageByKey("Remote Hosts > Cluster Configuration", false);
			return null;
		});
		AbstractButton create = shown(() -> tipped(settings, "Create Cluster"));
		ProgramUnderTest.later(create::doClick);
		Window add = ProgramUnderTest.waitForDialog("Add Cluster Configuration");
		ProgramUnderTest.onEdt(() -> {
			List<JTextField> fields = fields(add, new ArrayList<>());
			String[] texts = { "tested", "qsub -V", "qdel" };
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
				KeyEvent typed = new KeyEvent(fields.get(i), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
				for (KeyListener l : fields.get(i).getKeyListeners()) {
					l.keyReleased(typed);
				}
			}
			return null;
		});
		ProgramUnderTest.press(add, "Test Configuration");
		ProgramUnderTest.onEdt(() -> null);
		ProgramStart.waitFor(() -> !ProgressDialog.isLongTaskRunning());

		ProgramUnderTest.press(add, "OK");
		// The dialog closes, or a message tells why it stays.
		ProgramStart.waitFor(() -> !add.isShowing() || message(add) != null);
		assertFalse(ProgramUnderTest.onEdt(add::isShowing), "the dialog stayed open");
		assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
	}

	/** Another showing window of the dialog's title: the message that it shows. */
	private static Window message(Window add) {
		for (Window w : Window.getWindows()) {
			if (w != add && w.isShowing() && w instanceof java.awt.Dialog && "Add Cluster Configuration".equals(((java.awt.Dialog) w).getTitle())) {
				return w;
			}
		}
		return null;
	}

	private static List<JTextField> fields(Container c, List<JTextField> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField && child.isShowing()) {
				found.add((JTextField) child);
			} else if (child instanceof Container) {
				fields((Container) child, found);
			}
		}
		return found;
	}

	/** The showing button of the tip (a tool bar's icon button), or null. */
	private static AbstractButton tipped(Container c, String tip) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && child.isShowing() && tip.equals(((AbstractButton) child).getToolTipText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = tipped((Container) child, tip);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Waits for the component to show, as the user waits for the page, and gives it. */
	private static <T> T shown(Callable<T> find) throws Exception {
		ProgramStart.waitFor(() -> find.call() != null);
		return ProgramUnderTest.onEdt(find);
	}
}
