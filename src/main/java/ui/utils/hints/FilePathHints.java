/*
 * Gives a text component a completion popup for directory names. updateHints splits the typed text
 * at its last slash or backslash and starts a search task for that directory. It then waits
 * briefly for the task to hand back names through setCachedHints, and names that arrive in time
 * become the list, drawn by PathPrefixRenderer. acceptHint inserts only the part of the chosen
 * name that goes beyond what is already typed after the last separator before the caret.
 */
package ui.utils.hints;

import com.jidesoft.hints.FileIntelliHints;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ui.frmwork.BackgroundWorker;

public class FilePathHints extends FileIntelliHints {

	/**
	 * Non-null only while updateHints waits on a search; while it is set, further updateHints
	 * calls return false at once.
	 */
	private BackgroundWorker searchTask;
	private String[] cachedHints;
	private boolean hintsShown;

	public FilePathHints(JTextComponent component) {
		super(component);

		//Only suggest directories
		this.setFolderOnly(true);
		this.setShowFullPath(false);
		this.setFollowCaret(true);
	}

	@Override
	public void showHints(final boolean followCarret) {

		// Only the first call runs the show, hide, prepareHints, show sequence.
		if (!hintsShown) {
			hintsShown = true;
			super.showHints(true);

			this.hideHintsPopup();
			this.prepareHints();

			super.showHints(true);

		} else {
			// Later calls are queued on the event dispatch thread instead of running at once.
			SwingUtilities.invokeLater(() -> super.showHints(true));
		}
	}

	public void prepareHints() {

	}

	@Override
	public boolean updateHints(Object hintModel) {
		// Returning false leaves the current list alone; a search that is still running blocks a
		// new one.
		if (hintModel == null || searchTask != null)
			return false;

		String enteredPath = hintModel.toString();
		if (enteredPath.length() == 0)
			return false;

		int windows = enteredPath.lastIndexOf('\\');
		int linux = enteredPath.lastIndexOf('/');

		// Whichever separator comes last counts. Example: "/home/us" gives index 5 and pathString
		// "/home/". Text with no separator gets no hints.
		int index = Math.max(windows, linux);
		if (index == -1)
			return false;
		String pathString = enteredPath.substring(0, index + 1);

		// Cleared before the task starts, so only names delivered during this search can be shown.
		cachedHints = null;
		searchTask = new FileSearchTask(this, "Find in " + pathString + " directory", index,
				enteredPath, pathString);
		searchTask.start();
		// A bounded wait of 1000L; if no names arrived by then, the task is stopped below and
		// false is returned.
		searchTask.joinThreadTimeout(1000L);

		if (cachedHints != null) {
			this.getList().setCellRenderer(
					new PathPrefixRenderer(this.isShowFullPath() ? pathString : ""));
			this.setListData(cachedHints);

			searchTask = null;
			return true;
		}

		//Kill unused task
		if (searchTask != null) {
			searchTask.stopThread(false, 0L);
		}
		searchTask = null;
		return false;
	}

	/** Called by the search task with the names it found. */
	void setCachedHints(String[] hints) {
		cachedHints = hints;
	}

	private static class PathPrefixRenderer extends DefaultListCellRenderer {
		private String prefix;

		public PathPrefixRenderer(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			return super.getListCellRendererComponent(list, prefix + value, index, isSelected,
					cellHasFocus);
		}
	};

	@Override
	public void acceptHint(Object obj) {

		if (obj == null)
			return;

		String fileName = "" + obj;

		String pathString = this.getTextComponent().getText();
		int carret = this.getTextComponent().getCaretPosition();
		int windows = pathString.lastIndexOf('\\', carret);
		int linux = pathString.lastIndexOf('/', carret);

		int index = Math.max(windows, linux);
		if (index == -1)
			return;

		// Example: text "C:\Users\ab" with the caret at 11 gives index 8 and suffixLength 2, so
		// the hint "abc" inserts "c".
		int suffixLength = carret - index - 1;
		// A hint shorter than the typed suffix makes substring throw; the exception is swallowed
		// and the text stays unchanged.
		try {
			this.getTextComponent().getDocument()
					.insertString(carret, fileName.substring(suffixLength), null);
		} catch (Exception x) {

		}
	}
}
