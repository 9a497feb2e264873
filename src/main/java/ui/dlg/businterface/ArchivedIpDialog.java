/*
 * Lets the user change the name and directory of the zip archive a packaged IP is written to, with
 * a live preview of the full path. ArchiveSettingsPanel owns the name field and the location
 * chooser, and its getArchiveFilePath combines them into one path that the preview, the validation
 * chain and the packaging action all use. submit only validates, fires GuiEvent 285 and hides the
 * dialog. The archive itself is written in onPackageAction, which updates the docs filegroup, runs
 * DisableableErrRun.runChecked and then PackagerActions.archiveComponentWithListener, firing the
 * same event again when a result arrives. The wasReset flag is set when the dialog is shown and
 * decides whether resetArchiveName may overwrite the name.
 */
package ui.dlg.businterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.coregen.Component2;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.PathFieldBinder;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.packager.busycursor.ipdialog.DisableableErrRun;
import ui.dlg.busycursor.ipdialog.TaskAction.ResultCallback;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.packager.IpPackagerView;
import ui.resources.help.Descriptions;

public class ArchivedIpDialog extends PackagerDialogBase
{
	/**
	 * Created on the first createPackagerPanel call and reused after that; the accessors in this
	 * dialog delegate to it.
	 */
	private ArchiveSettingsPanel archivePanel;
	
	/**
	 * Records whether the user has changed the ip selection or not.
	 * If not, update default archivename in panel to reflect current selection
	 */
	private boolean wasReset = false;
	
	public ArchivedIpDialog(IpPackagerView view)
	{
		super(view);
		setHasTopPanel(true);
		// init() runs before the preferred width is set, and the width is scaled from 500.
		init();
		setPreferredWidth(ComponentUtils.scaleFloat(500.0f));
	}

	@Override
	protected String getDialogTitle2()
	{
		return "Edit Archived Packager IP";
	}
	
	@Override
	protected FacetDialogPage createPackagerPanel()
	{
		if (archivePanel == null)
		{
			archivePanel = new ArchiveSettingsPanel(this, "Choose location for your packaged IP.");
		}
		return archivePanel;
	}
	
	@Override
	protected String getTitleText()
	{
		return "Modify the name/location of the IP if desired, if left as default, it will override. You should Re-package the IP for these changes to persist.";
	}
	
    @Override
    protected JComponent createTopPanel()
    {
		return createDefaultTitleComponent();
	}
	
	public String getArchivePath()
	{
		return archivePanel.getArchiveFilePath();
	}
	
	public String getDisplayPath(int length, boolean starttrailingEllipsis)
	{
		// A blank path is returned unchanged. Otherwise StringUtils2.truncate is called with null
		// FontMetrics and the given length.
		String text = getArchivePath();
		if (!StringUtils2.isNotBlank(text))
		{
			return text;
		}
		return StringUtils2.truncate(text, (FontMetrics) null, length, starttrailingEllipsis);
	}
	
	@Override
	public void submit()
	{
		// Each failed check shows its own error dialog, so on failure this simply returns and the
		// dialog stays open.
		if (!archivePanel.validateSettings())
		{
			return;
		}
		// if package occurred successfully
		context.getViewContext().getProjectModel().fireEvent(new GuiEvent(285, this));
		// The dialog hides only after the settings pass and the event has been fired.
		hide2();
	}
	
	public void refreshDefaultName()
	{
		// This has an effect only while wasReset is false; after the dialog has been shown, the
		// user's name is kept.
		archivePanel.resetArchiveName();
	}
	
	@Override
	public void showCentered()
	{
		// Set before showing. This class never sets it back to false, so later resetArchiveName
		// calls leave the name alone.
		wasReset = true;
		super.showCentered();
	}

	@Override
	protected Component createTitleComponent()
	{
		return createTopPanel();
	}
	
	private class ArchiveSettingsPanel extends BaseComponentPanel
	{
		private final Component parentComponent;
		private final String m_title;
		private ResourceTextField archiveNameField;
		private FilePathField locationChooser;
		private RecordableLabel nameLabel;

		private RecordableLabel pathPreviewLabel;
		private RecordableLabel locationLabel;
			
		private ArchiveSettingsPanel(Component parentComponent, String title)
		{
			this.parentComponent = parentComponent;
			// The data source is the current IP. initComponents must run before onProjectChanged,
			// because onProjectChanged reads the fields it creates.
			setDataSource(context.getCurrentIp());
			m_title = title;
			initComponents();
			onProjectChanged(context.getCurrentIp());
		}

		/**
		 * A location starting with "$" is returned exactly as typed, without the archive name or
		 * extension. Otherwise, with location "/tmp/out" and name "my_ip", the name is appended
		 * after a separator, the "zip" extension is ensured, and the result is normalized, giving
		 * "/tmp/out/my_ip.zip".
		 */
		public String getArchiveFilePath()
		{
			String chooserLocation = getLocationPath();
			if (chooserLocation.startsWith("$"))
			{
				return chooserLocation;
			}
			String archivePath = FileUtils3.withTrailingSeparator(chooserLocation) + getArchiveName();
			archivePath = FileUtils3.ensureExtension(archivePath, "zip");
			return FileUtils3.getNormalizedPath(new File(archivePath));
		}
		
		public String getArchiveName()
		{
			return archiveNameField.getText();
		}
		
		public void resetArchiveName()
		{
			if (!ArchivedIpDialog.this.wasReset)
			{
				Component2 ip = context.getCurrentIp();
				archiveNameField.setText(NameValidator.getSanitizedName(ip, "_"));
				updatePathPreview();
			}
		}
		
		private String getLocationPath()
		{
			// A lone "~" becomes the user home directory and a path starting with "~" goes through
			// PathFieldBinder.resolveTildePath; any other text is returned unchanged.
			String chooserLocation = locationChooser.getValidatedText(false);
			if (chooserLocation.equals("~"))
			{
				chooserLocation = AppEnvironment.getUserHomeDir();

			}
			else if (chooserLocation.startsWith("~"))
			{
				chooserLocation = PathFieldBinder.resolveTildePath(chooserLocation);
			}
			return chooserLocation;
		}

		public void initComponents()
		{
			setLayout(new BorderLayout());
			FormPanel vPanel = new FormPanel();
			
			/*************** ROW 1 *********************/
			int row = 0, col = 0;
			String ipProjectName = context.getViewContext().getProjectModel().getName();
				
			// File.getParent returns null when the project file path has no parent directory. That
			// case, a missing directory and a non-writable one all fall back to
			// ProjectNameChooser.getDefaultProjectName.
			String chooserLocation = new File(context.getViewContext().getProjectModel().getProjectFilePath()).getParent();
			// if there is no valid parent of project, use default for file chooser
			if (chooserLocation == null || !new File(chooserLocation).exists() || !FileUtils3.isWritable(new File(
				chooserLocation)))
			{
				chooserLocation = ProjectNameChooser.getDefaultProjectName();
			}
		
			nameLabel = vPanel.addLabel(col, row, "Archive name:", false);
			String archiveNameLabel = "Archive name";
			// The field starts with the project name, and onProjectChanged compares against that
			// value to tell whether the name is still unedited.
			archiveNameField = vPanel.addTextFieldWithLabel(col + 1, row, null, ipProjectName,
																PAResource3.PackageIPComponentDialog_ARCHIVE_NAME, true, true);
			nameLabel.setLabelFor(archiveNameField);
			nameLabel.setDisplayedMnemonic('P');
			
			/*************** ROW 2 *********************/
			row++;
			locationLabel = new RecordableLabel("Archive location: ");
			// This static field is set before the chooser is built and keeps this value after the
			// dialog closes.
			Descriptions.directoryChooserDescription = "Choose a directory for archive (.zip) file";
			
			locationChooser = new FilePathField(parentComponent, "Choose Archive Location", chooserLocation, true, true,
					PAResource3.PackageIPComponentDialog_CHOOSE_ARCHIVE_LOCATION);
			
			locationChooser.setNormalizedPath(chooserLocation);
			locationLabel.setLabelFor(locationChooser);
			locationLabel.setDisplayedMnemonic('L');
						
			vPanel.addComponentRow(col, row, locationLabel, false);
			vPanel.addComponentRow(col + 1, row, locationChooser, true);

			/*************** ROW 3 *********************/
			row++;
			pathPreviewLabel = new RecordableLabel();
			vPanel.addComponentRow(col, row, pathPreviewLabel, true);
			// The dialog may not be displayed yet at this point, so updatePathPreview can return
			// without setting any text.
			updatePathPreview();

			addListeners();

			add(vPanel, BorderLayout.CENTER);
		}
		
		/**
		 * Sets the label to a prefix plus a truncated archive path, or to the unspecified message
		 * when the location or name is blank. The width available for the path is 55 times the
		 * width of 'Z' when the label has no Graphics, for example 440 when 'Z' is 8 pixels.
		 * Otherwise it is the component width (315 when that is zero) minus the prefix width: a
		 * 600-pixel component with a 200-pixel prefix leaves 400.
		 */
		private void updatePathPreview()
		{
			String pathPreview = "";
			String path = getLocationPath();
			String archiveName = getArchiveName();
			String toolTipMessage1 = "Archive file is currently unspecified";
			String toolTipMessage2 = "Archive file will be created at";
			String toolTipText;
			if (!path.trim().isEmpty() && !archiveName.trim().isEmpty())
			{
				toolTipText = toolTipMessage2 + ": ";
				Component pathComponent = pathPreviewLabel.getParent();
				// When the label has no parent yet, or the parent has no Graphics, the dialog's
				// context component is measured instead.
				if (pathComponent == null || pathComponent.getGraphics() == null)
				{
					pathComponent = context;
				}
				// With no Graphics anywhere there are no font metrics, so the previous text is
				// left in place.
				if (pathPreviewLabel.getGraphics() == null && pathComponent.getGraphics() == null)
				{
					return;
				}
				FontMetrics metrics = (pathPreviewLabel.getGraphics() != null) ? pathPreviewLabel.getGraphics().getFontMetrics()
																			   : pathComponent.getGraphics().getFontMetrics();

				int labelWidth = 0;
				if (pathPreviewLabel.getGraphics() == null)
				{
					labelWidth = metrics.charWidth('Z') * 55;
				}
				else
				{
					labelWidth = (int) pathComponent.getSize().getWidth();
					if (labelWidth == 0)
					{
						labelWidth = 315;
					}
					labelWidth = labelWidth - metrics.stringWidth(toolTipText);
				}
				// The width is clamped to the range 150 to 1000: a computed 90 becomes 150 and
				// 1400 becomes 1000.
				labelWidth = Math.min(1000, Math.max(150, labelWidth));
				String truncatedPreviewPath = StringUtils2.truncate(getArchiveFilePath(), metrics, labelWidth, true);
				pathPreview = FileUtils3.toDisplayPath(truncatedPreviewPath);
			}
			else
			{
				toolTipText = toolTipMessage1;
			}
			pathPreviewLabel.setText(toolTipText + pathPreview);
		}

		private void addListeners()
		{
			// Each key release in the location editor queues a preview refresh with invokeLater,
			// so it runs after the current event is handled.
			locationChooser.getEditor().addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					SwingUtilities.invokeLater(() ->
					{
						updatePathPreview();
					});
				}
			});
		
			// update the path preview when the archive name is edited
			archiveNameField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
					SwingUtilities.invokeLater(() ->
					{
						updatePathPreview();
					});
				}
			});
			
			// Picking a directory through the browse button also refreshes the preview once
			// browsing ends.
			locationChooser.setChangeListener(new BrowsableTextField.BrowseListener()
			{
				@Override
				public void onBrowseStart(BrowsableTextField me)
				{
					// Do Nothing
				}
	
				@Override
				public void onBrowseEnd(BrowsableTextField me)
				{
					SwingUtilities.invokeLater(() ->
					{
						updatePathPreview();
					});
				}
			});
		}

		@Override
		public void onProjectChanged(Component2 ip)
		{
			if (ip == null)
			{
				return;
			}
			// The name and location are replaced with the IP's sanitized name and location only
			// while the name field still equals the project name. After the first replacement,
			// later calls change nothing unless the sanitized name happens to match the project
			// name.
			if (archiveNameField.getText()
								.equals(context.getViewContext().getProjectModel().getName()))
				{
					locationChooser.setPath(ip.getLocation());
					archiveNameField.setText(NameValidator.getSanitizedName(ip, "_"));
					updatePathPreview();
				}
		}
		
		@Override
		public void onPackageAction(DialogHelper.ChangeKind event)
		{
			// Only package events trigger archiving; any other change kind is ignored.
			if (!DialogHelper.ChangeKind.isPackageEvent(event))
			{
				return;
			}
			Component2 currentIp = getDataSource();
			// Validation runs again here, so the overwrite prompt and the writability probe are
			// repeated for the path actually archived.
			if (!archivePanel.validateSettings())
			{
				return;
			}
						
			// The docs filegroup update and the checked run both happen before archiving starts.
			PackagerActions.updateDocsFilegroup(currentIp, false);
			DisableableErrRun.runChecked(currentIp, false);
			
			PackagerActions.archiveComponentWithListener(currentIp, new File(archivePanel.getArchiveFilePath()).getPath(),
												new ResultCallback()
												{
													@Override
													public void onResult(Object result)
													{
														// The event id is the same one submit fires, but
														// this time the panel's IP is included as well.
														GuiActions.getProjectModel().fireEvent(new GuiEvent(
															285, ArchivedIpDialog.this, ArchiveSettingsPanel.this.getDataSource()));
													}
												});
		}

		public boolean validateSettings()
		{
			// The checks short-circuit, so at most one error dialog appears. confirmOverwrite
			// precedes isWritable.
			return (isLocationValid() && isNameValid() && isNameAvailable() && confirmOverwrite() &&
					isWritable() && (isPathLengthOk()));
		}

		private boolean isLocationValid()
		{
			// A blank location is rejected first. Each path component is then checked from the
			// last one up to the root, and finally the directory is created, with a prompt if
			// needed.
			String locationPath = getLocationPath();

			if (!StringUtils2.isNotBlank(locationPath))
			{
				HOptionPane.showTranslated(parentComponent, "Please specify a valid location for the archive file.", m_title,
										   JOptionPane.ERROR_MESSAGE);
				return false;
			}

			File locationFile = new File(locationPath);
			// For "/home/u/out" the names checked are "out", "u", "home" and then "" for the root.
			// The loop stops when getParentFile returns null.
			while (true)
			{
				if (!isDirectoryNameValid(locationFile.getName(), locationPath))
				{
					return false;
				}
				locationFile = locationFile.getParentFile();
				if (locationFile == null)
				{
					break;
				}
			}

			// A false result from the directory creation step, whether the user declined or
			// creation failed, fails validation.
			if (!FileDialogs.createDirectoryWithPrompt(locationPath, false, false, parentComponent))
			{
				return false;
			}
			return true;
		}

		private boolean isNameValid()
		{
			// The archive name has to pass the same object-name check, TclUtils.checkObjectName,
			// as other named items.
			if (!TclUtils.checkObjectName(archiveNameField.getText(), null))
			{
				HOptionPane.showTranslated(parentComponent, "Please specify a valid archive name.", m_title, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
		
		private boolean isPathLengthOk()
		{
			// check for Windows long path problem
			if (!AppEnvironment.isWindows())
			{
				return true;
			}
			// The limit applies only on Windows. The length counts the full archive path,
			// including the ".zip" suffix.
			int maxLength = 260;
			int subSize = getArchiveFilePath().length();
			if (subSize < maxLength)
			{
				return true;
			}
			else
			{
				ComponentUtils.showPathLengthWarning(ArchivedIpDialog.this.context, "Package IP");
				return false;
			}	
		}

		
		private boolean isDirectoryNameValid(String name, String path)
		{
			if (name.isEmpty())
			{
				// The root component of a path has an empty name and is accepted.
				return true;
			}
			if (!FileUtils3.isValidFileName(name))
			{
				HOptionPane.showTranslated(parentComponent, "Invalid directory name: " + path, m_title, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}

		public boolean confirmOverwrite()
		{
			String archiveName = getArchiveName();
			String archiveLocation = getLocationPath();
			String archiveFileName =  getArchiveFilePath();
			// check for an existing archive file
			File archivePath = new File(archiveFileName);
			if (archivePath.exists())
			{
				String message = "The file '" + archiveFileName + "' already exists.\nOK to overwrite?";
				int n = HOptionPane.showMessage(parentComponent, message, "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);
				// Cancelling or closing the prompt returns false, which stops the validation chain
				// before the writability probe.
				if (n != JOptionPane.OK_OPTION)
				{
					return false;
				}
			}
			return true;
		}
		public boolean isWritable()
		{
			String archiveFileName = getArchiveFilePath();
			File archivePath = new File(archiveFileName);
			
			String errorMessage = "File not writable. Please check your file and folder access permission settings.";
			String errorMessage2 = archiveFileName + " is not writable.\nPlease check your file and folder access permission settings.";
			
			try
			{
				// Writability is tested by creating and then deleting an empty file. An existing
				// archive is kept and only checked for write access.
				boolean existed = archivePath.exists();
				// For a new file, createNewFile returning false, for example when the file appears
				// in the meantime, counts as not writable.
				boolean success = existed ? archivePath.canWrite() : archivePath.createNewFile();
				if (!success)
				{
					HOptionPane.showTranslated(parentComponent, errorMessage2, "File Not Writable", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				if (!existed)
				{
					// The probe file is removed so validation leaves no empty archive behind; a
					// file that already existed is never deleted.
					archivePath.delete();
				}
			}
			catch (Exception e)
			{
				HOptionPane.showTranslated(parentComponent, errorMessage2, "File Not Writable", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}

		public boolean isNameAvailable()
		{
			return true;
		}

		@Override
		public void setEnabled(boolean v)
		{
			// Toggles the two inputs and the three labels individually; the panel's own enabled
			// state is not changed.
			archiveNameField.setEnabled(v);
			locationChooser.setEnabled(v);

			nameLabel.setEnabled(v);
			locationLabel.setEnabled(v);
			pathPreviewLabel.setEnabled(v);
		}
	}
}
