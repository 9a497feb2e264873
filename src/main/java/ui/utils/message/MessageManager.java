/*
 * Collects messages into a pending list and shows each batch as one dialog. addMessage runs every
 * entry past the registered filters and queues it only if none hides it. In immediate mode it then
 * calls showPendingMessages at once; otherwise callers flush the queue later. The dialog is always
 * built on the Swing event thread.
 */
package ui.utils.message;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.dlg.MessageDialog;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.messages.MessageCollector;
import ui.views.messages2.MessageSeverity;

/**
 * Manager for displaying messages to the user as a popup.
 * 
 */
public class MessageManager {
	/**
	 * Only set through setInstance; getInstance does not store the fallback it creates.
	 */
	private static MessageManager instance;
	private List<MessageEntry> pending = new ArrayList<MessageEntry>();
	private List<MessageFilter> filters = new ArrayList<MessageFilter>();
	private final boolean showImmediately;
	private String dialogTitle = null;

	public MessageManager(boolean immediate) {
		this.showImmediately = immediate;
	}

	public MessageManager(String dialogTitle) {
		super();
		this.dialogTitle = dialogTitle;
		// Managers created with a dialog title always show messages immediately.
		this.showImmediately = true;
	}

	public void addMessage(File a_file, String a_key, String a_messaged, MessageSeverity type) {
		addMessage(a_file, a_key, a_messaged, type, null);
	}

	public void addMessage(File a_file, String a_key, String a_messaged, MessageSeverity type, String id) {
		MessageEntry entry = new MessageEntry(a_file, a_key, a_messaged, type, id);
		// isHidden returns true only when no filter asked to hide the entry, so this queues
		// exactly the unfiltered messages.
		if (isHidden(entry)) {
			pending.add(entry);
		}
		if (showImmediately) {
			showPendingMessages();
		}
	}

	public void addMessageForPath(String path, String a_key, String a_messaged, MessageSeverity type) {
		if (!StringUtils2.isNotEmpty(path))
			return;
		File a_file = new File(path);
		addMessage(a_file, a_key, a_messaged, type);

	}

	public void addFilters(MessageFilter... filters) {
		if (filters != null)
			this.filters.addAll(Arrays.asList(filters));
	}

	public void showPendingMessages() {
		if (pending.isEmpty())
			return;

		// The collector and the batch are taken from pending before the runnable runs, and
		// pending is cleared at once so later messages form a new batch.
		final MessageCollector collector = new MessageCollector(false);
		final List<MessageEntry> batch = new ArrayList<MessageEntry>(pending);
		pending.clear();

		for (MessageEntry entry : batch)
			collector.addMessage(entry.getText(), entry.getType());
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The dialog title is the batch's shared title, or "Problems Occurred" when any
				// two titles differ.
				String title = batch.get(0).getTitle();

				for (MessageEntry entry : batch) {
					if (!title.equals(entry.getTitle())) {
						title = "Problems Occurred";
						break;
					}
				}

				MessageDialog dlg = new MessageDialog(AppEnvironment.getFirstWindow(), title, collector);
				if (StringUtils2.isNotEmpty(dialogTitle))
					dlg.showMessage(dialogTitle);
				dlg.showCentered();
			}
		};

		// Runs at once on the event thread and is otherwise queued there, since the dialog is
		// Swing UI.
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	private boolean isHidden(MessageEntry entry) {
		for (MessageFilter filter : filters) {
			if (filter.hideMessage(entry))
				return false;
		}
		return true;
	}

	public static MessageManager getInstance() {
		// Without a set instance, each call returns a new immediate manager with no filters.
		return instance != null ? instance : new MessageManager(true);
	}

	public static void setInstance(MessageManager instance) {
		MessageManager.instance = instance;
	}

}
