/*
 * Builds the IP defaults settings page. It offers a choice between the last project's directory
 * and a user-given directory for IP example projects, plus an editable list of IP repository
 * search paths. The example location is kept in the shared ColorScheme preferences under
 * DEFAULT_IP_EXAMPLE_LOCATION, either as the marker "ROOT" or as a collapsed path that
 * FileUtils3.expandLocation turns back into a directory. Control listeners call onOk, isActive
 * saves the search paths and the location, and refresh5 reloads the controls. The build, refresh5
 * and the static resolveExampleDir each reset a stored directory that is no longer a readable
 * directory back to "ROOT".
 */
package ui.dlg.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.data.coregen.IpRepositoryPaths;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.radio.ResourceRadioButton;

public class IpSettingsPage extends SectionDialogPanel {
	public static final String TITLE = "IP Defaults";
	/**
	 * Created in createRepositoryPanel, so it stays null until initContent runs; isActive checks
	 * for that.
	 */
	private FileListDialog repositoryPathsEditor;
	private ResourceRadioButton lastProjectDirButton;
	private ResourceRadioButton specifyDirButton;
	private FilePathField exampleDirChooser;
	private transient ColorScheme preferences = ColorScheme.getInstance();
	/**
	 * Only the end of a browse matters: once a path has been picked, the page calls onOk.
	 */
	private transient BrowsableTextField.BrowseListener chooserListener = new BrowsableTextField.BrowseListener() {
		@Override
		public void onBrowseStart(BrowsableTextField field) {
		}

		@Override
		public void onBrowseEnd(BrowsableTextField field) {
			IpSettingsPage.this.onOk();
		}
	};
	public static final String CWD_LOCATION = "CWD";
	public static final String HOME_LOCATION = "HOME";
	/**
	 * Same value as the "ROOT" literal that this class stores to mean the last project's
	 * directory.
	 */
	public static final String ROOT_LOCATION = "ROOT";

	public IpSettingsPage(SettingsDialog host) {
		super(host, TITLE);
	}

	@Override
	protected void initContent() {
		StatisticsTablePanel tablePanel = new StatisticsTablePanel();
		tablePanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel mainPanel = tablePanel.getTable();
		int i = 0;
		// The example directory group takes row 0 and the repository group takes row 1.
		JPanel exampleDirPanel = createExampleDirPanel();
		mainPanel.addComponentRow(0, i++, exampleDirPanel, true);
		JPanel repositoryPanel = createRepositoryPanel();
		mainPanel.addComponentRow(0, i++, repositoryPanel, true);
		this.bodyPanel = tablePanel;
	}

	private JPanel createRepositoryPanel() {
		FormPanel groupPanel = new TitledPanel("IP Catalog");
		ArrayList<String> repositoryPaths = IpRepositoryPaths.getSearchPaths();
		// Anonymous subclass so that list edits are reported through onOk.
		repositoryPathsEditor = new FileListDialog(
			this,
			"Default IP Repository Search Paths",
			Strings2.SettingsIPPage_DEFAULT_IP_REPOSITORY_SEARCH_PATHS,
			null,
			true
		) {
			@Override
			protected void addEntries(boolean addedPath) {
				super.addEntries(addedPath);
				// Reports only when the edited list's size differs from the stored search paths,
				// for example 2 stored and 3 after an add. An add that leaves the count unchanged
				// is not reported.
				if (getEntries().size() != IpRepositoryPaths.getSearchPaths().size()) {
					IpSettingsPage.this.onOk();
				}
			}

			@Override
			protected void removeSelectedElements() {
				// Any removal is reported, whatever the resulting count.
				super.removeSelectedElements();
				IpSettingsPage.this.onOk();
			}
		};
		repositoryPathsEditor.getAddButton2().setMnemonic('D');
		// The list starts from the stored search paths read above.
		repositoryPathsEditor.setEntries(repositoryPaths);
		groupPanel.addComponentRow(0, 1, repositoryPathsEditor, true);
		groupPanel.addComponentRow(0, 2,
			LayoutUtils.createInfoPanel("Note: Default IP repository search paths will be applied only at new project creation."), true);
		return groupPanel;
	}

	private JPanel createExampleDirPanel() {
		FormPanel groupPanel = new TitledPanel("Default IP Example Project Directory");
		int row = 0;
		ButtonGroup buttonGroup = new ButtonGroup();
		String lastProjectDirTooltip = "Use the 'started-in' directory as default project directory";
		lastProjectDirButton = groupPanel.addRadioButton(
			0,
			row++,
			"Last project's directory",
			Strings2.SettingsIPPage_USE_STARTED_IN_DIRECTORY_AS_DEFAULT,
			buttonGroup,
			true,
			true,
			true
		);

		specifyDirButton = groupPanel.addRadioButton(
			0,
			row,
			"Specify project directory:",
			Strings2.SettingsIPPage_SPECIFY_PROJECT_DIRECTORY,
			buttonGroup,
			true,
			false,
			false
		);

		String exampleDirTooltip = "Specify directory as default example IP project directory";
		exampleDirChooser = new FilePathField(
			this.host,
			"Specify project directory",
			null,
			true,
			true,
			Strings2.SettingsIPPage_SPECIFY_DIRECTORY_AS_DEFAULT_EXAMPLE
		);
		groupPanel.addComponentRow(1, row, exampleDirChooser, true);
		// The path field starts disabled; the radio listener enables it only while the specify
		// button is selected.
		exampleDirChooser.setEnabled(false);

		// A stored path is shown only if it still expands to a readable directory. Otherwise the
		// preference is reset to "ROOT" right away.
		String defaultExampleDirLocation = preferences.getString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
		 switch (defaultExampleDirLocation) {
			 case "ROOT":
				 lastProjectDirButton.setSelected(true);
				 break;
			 default:
				 File exampleDir = new File(FileUtils3.expandLocation(defaultExampleDirLocation));
				 if (exampleDir.exists() && exampleDir.isDirectory() && exampleDir.canRead()) {
					 specifyDirButton.setSelected(true);
					 exampleDirChooser.setEnabled(true);
					 exampleDirChooser.getEditor().setText(FileUtils3.getPath(exampleDir, false));
					 break;
				 } else {
					 preferences.putString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
					 break;
				 }
		 }

		// Shared by both radio buttons. It reports the change and then enables or disables the
		// path field to match the selection.
		ActionListener radioButtonListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				IpSettingsPage.this.onOk();
				if (specifyDirButton.isSelected()) {
					exampleDirChooser.setEnabled(true);
				} else {
					exampleDirChooser.setEnabled(false);
				}
			}
		};

		// Each key release in the typed path reports a change, so typing counts without a browse.
		exampleDirChooser.getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				IpSettingsPage.this.onOk();
			}
		});

		lastProjectDirButton.addActionListener(radioButtonListener);
		specifyDirButton.addActionListener(radioButtonListener);
		exampleDirChooser.setChangeListener(chooserListener);
		return groupPanel;
	}

	@Override
	protected String getDescription() {
		return "Specify default IP example directory and IP repository search paths.";
	}

	@Override
	protected boolean isActive() {
		// Search paths are saved before the location is checked, so they persist even when an
		// empty path makes this method return false.
		if (repositoryPathsEditor != null) {
			IpRepositoryPaths.setSearchPaths(repositoryPathsEditor.getEntries());
		}

		String location;
		if (lastProjectDirButton.isSelected()) {
			location = "ROOT";
		} else {
			String exampleDir = exampleDirChooser.getCheckedText(false, true);
			// If the specify button is selected with an empty path, the page is rejected and the
			// stored location stays as it was.
			if (exampleDir == null || exampleDir.isEmpty()) {
				return false;
			}

			File dirFile = new File(exampleDir);
			if (dirFile.exists() && dirFile.isDirectory() && dirFile.canRead()) {
				// A valid directory is stored in collapsed form, which expandLocation reverses
				// when it is read.
				location = FileUtils3.collapseLocation(exampleDir);
			} else {
				// A path that is not a readable directory falls back to "ROOT", the last project
				// directory, instead of being rejected.
				location = "ROOT";
			}
		}

		if (location != null) {
			preferences.putString("DEFAULT_IP_EXAMPLE_LOCATION", location);
		}

		return true;
	}

	@Override
	protected void refresh5() {
		// The field is cleared and disabled first, so a "ROOT" location leaves no old path on
		// screen.
		exampleDirChooser.getEditor().setText((String) null);
		exampleDirChooser.setEnabled(false);
		String exampleLocation = preferences.getString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
		 switch (exampleLocation) {
			 case "ROOT":
				 lastProjectDirButton.setSelected(true);
				 break;
			 default:
				 File exampleDir = new File(FileUtils3.expandLocation(exampleLocation));
				 if (exampleDir.exists() && exampleDir.isDirectory() && exampleDir.canRead()) {
					 specifyDirButton.setSelected(true);
					 exampleDirChooser.setEnabled(true);
					 exampleDirChooser.getEditor().setText(FileUtils3.getPath(exampleDir, false));
				 } else {
					 // Unlike the build code, this branch also selects the last project button
					 // explicitly after the reset.
					 preferences.putString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
					 lastProjectDirButton.setSelected(true);
				 }
		 }
	}

	// Falls back to the working or home directory when the given directory is unusable
	public static String resolveExampleDir(String defaultDir) {
		// Reads the stored location on every call and uses no page instance, so callers can use it
		// without the dialog.
		String location = ColorScheme.getInstance().getString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
		File dirFile = new File(defaultDir);
		// For example, a missing defaultDir becomes the user dir on Linux and the user home dir
		// elsewhere.
		if (!dirFile.exists() || !dirFile.isDirectory() || !dirFile.canRead()) {
			defaultDir = AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : AppEnvironment.getUserHomeDir();
		}

		// With "ROOT", the caller's directory, possibly replaced above, is returned; otherwise the
		// configured directory is used if it is still readable.
		if (location.equals("ROOT")) {
			return defaultDir;
		} else {
			File configDir = new File(FileUtils3.expandLocation(location));
			if (configDir.exists() && configDir.isDirectory() && configDir.canRead()) {
				return FileUtils3.getPath(configDir, false);
			} else {
				// A stale configured directory is reset to "ROOT" so later calls skip it. On Linux
				// the user dir is returned, elsewhere defaultDir.
				ColorScheme.getInstance().putString("DEFAULT_IP_EXAMPLE_LOCATION", "ROOT");
				return AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : defaultDir;
			}
		}
	}
}
