/*
 * Shows two files side by side in a DiffPane, each side picked from a combo box filled from a
 * LogReport. For non-archive sources the combo lists the report's files as they are. For archives
 * it extracts each entry into its own new temp subdirectory and lists the copies. Changing either
 * combo updates that side of the diff view and reruns the diff in a cancellable progress dialog,
 * whose refresh updates the window title. ignoreNextEvent makes the combos skip one action event
 * when an initial file is preselected.
 */
package ui.filediff;

import com.jidesoft.diff.Difference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.editor.diff.DiffPane;
import ui.views.editor.diff.base.DiffPanelBase;
import ui.report.actions.ReportActions;
import ui.core.resources.messages.Messages;

public class FileComparePanel extends DiffPanelBase {

	/** The left/right log view panel */
	private final DiffPane diffView = new DiffPane(ReportActions.getSessionContext());

	/** The left col we are viewing */
	private final LogReport leftSource;

	/** The right col we are viewing */
	private final LogReport rightSource;

	/** The initial file to configure left side */
	private final File initialFile;

	/**
	 * Each combo drives one side of diffView: the left sets the from-file and the right sets the
	 * to-file.
	 */
	private FileComboBox leftCombo;

	private FileComboBox rightCombo;

	/** When updating combo, we want to disable action */
	private boolean ignoreNextEvent;

	public FileComparePanel(LogReport leftSource, LogReport rightSource, File initialFile) {
		this.leftSource = leftSource;
		this.rightSource = rightSource;
		this.initialFile = initialFile;
		// Set before init, because init's preselection of initialFile in the left combo fires an
		// action event; the flag makes the listener skip that event.
		if (initialFile != null) ignoreNextEvent = true;
		init();

		updateTitle();
	}

	private void init() {
		JPanel panel = new JPanel(new BorderLayout());

		FormPanel form = new FormPanel(false);
		panel.add(form, BorderLayout.NORTH);

		FileComboModel leftComboModel = new FileComboModel(leftSource);
		leftCombo = new FileComboBox(leftComboModel, true);
		if (initialFile != null) leftComboModel.setSelectedItem(new FileEntry(initialFile));
		form.placeComponentX(0, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 2.0, leftCombo);

		FileComboModel rightComboModel = new FileComboModel(rightSource);
		rightCombo = new FileComboBox(rightComboModel, false);
		form.placeComponentX(1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 2.0, rightCombo);

		// DefaultComboBoxModel selects the first added element when nothing was selected, so a
		// side without initialFile starts on its report's first file.
		File file1 = ((FileEntry) leftCombo.getSelectedItem()).getFile();
		File file2 = ((FileEntry) rightCombo.getSelectedItem()).getFile();
		diffView.setFromFile(file1);
		diffView.setToFile(file2);

		panel.add(diffView, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel);
	}

	private void updateTitle() {
		// The window lookup runs on the event queue after construction, once the panel can be
		// inside a frame.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
			frame.setTitle(getTitle());
		});
	}

	@Override
	public List<Difference> getDifferences() {
		return diffView.diff();
	}

	@Override
	public String getTitle() {
		// The title shows only file names, e.g. "File Compare: a.log - b.log".
		File file1 = ((FileEntry) leftCombo.getSelectedItem()).getFile();
		File file2 = ((FileEntry) rightCombo.getSelectedItem()).getFile();
		return String.format("File Compare: %s - %s", file1.getName(), file2.getName());
	}

	/**
	 * A combo box for a list of Log file.
	 */
	private class FileComboBox extends ResourceComboBox {

		private FileComboBox(FileComboModel model, boolean isLeftCombo) {
			super(Messages.LogDiffPanel_LOG_COMBO_BOX);
			setModel(model);
			// Both combos share ignoreNextEvent, so whichever fires first clears it.
			addActionListener(evt -> {
				if (!ignoreNextEvent) {
					SwingUtilities.invokeLater(() -> {
						if (isLeftCombo) {
							diffView.setFromFile(((FileEntry) getSelectedItem()).getFile());
						} else {
							diffView.setToFile(((FileEntry) getSelectedItem()).getFile());
						}
						// The diff runs only after the changed side has been set on diffView.
						createDiffTask();
					});
				}
				// Cleared after every event, so at most one event is skipped.
				if (ignoreNextEvent) ignoreNextEvent = false;
			});
			setRenderer(new FileComboRenderer());
		}

		/**
		 * A renderer for the {@code FileComboBox}.
		 */
		private class FileComboRenderer extends ui.utils.swing.combo.ResourceComboBox.ItemRenderer {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof FileEntry) {
					FileEntry entry = (FileEntry) value;
					// Only the file name is shown; extracted archive entries keep the entry's own
					// name.
					setText(entry.getFile().getName());
				}
				return this;
			}
		}
	}

	private void createDiffTask() {
		// The task's reload recomputes the diff and its refresh updates the window title; the
		// dialog runs with cancelling allowed.
		ProgressDialog progressDialog = new ProgressDialog(ReportActions.getParentWindow(),
				new Task() {
					@Override
					public String getOpenActionName() {
						return "File Diff";
					}

					@Override
					public String getOpeningMessage() {
						return "Diffing selecting files...";
					}

					@Override
					public boolean isReadOnly() {
						return false;
					}

					@Override
					public void reload() {
						diffView.diff();
					}

					@Override
					public void refresh(int mode) {
						updateTitle();
					}

					@Override
					public boolean isLocked() {
						return true;
					}

					@Override
					public boolean isVisible() {
						return false;
					}

				});
		progressDialog.setWorkerCancellable(true);
		progressDialog.start();
	}

	/**
	 * Model for {@code FileComboBox}.
	 */
	private static class FileComboModel extends DefaultComboBoxModel {

		private FileComboModel(LogReport source) {
			populate(source);
		}

		private void populate(LogReport source) {
			List<File> files = source.getFiles();

			// Files that are not in an archive are listed as they are. Archive entries are copied
			// to their own subdirectory of the extract directory first, so that entries with the
			// same name are kept apart.
			for (File file : files) {
				// For a non-archive source every file is listed as it is, without copying.
				if (!source.isArchive()) {
					addElement(new FileEntry(file));
					continue;
				}

				try {
					try (InputStream input = source.openStream(file)) {
						// A null stream skips that entry, so it does not appear in the combo.
						if (input != null) {
							// Archive entries are extracted so they can be diffed as plain files
							File dir = Files.createTempDirectory(source.getTempDir().toPath(), "entry").toFile();
							File target = new File(dir, file.getName());
							// The target directory is newly created, so REPLACE_EXISTING never
							// meets an earlier copy of another entry.
							Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
							addElement(new FileEntry(target));
						}
					}
				} catch (IOException ex) {
					// ignore
				}
			}
		}
	};

	/**
	 * An entry handles log file path.
	 */
	private static class FileEntry {

		private final File file;

		FileEntry(File file) {
			this.file = file;
		}

		/**
		 * Gets the log file.
		 *
		 * @return the log file
		 */
		File getFile() {
			return file;
		}
	};
}
