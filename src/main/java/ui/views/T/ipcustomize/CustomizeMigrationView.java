/*
 * Supports migrating a customized IP. shouldAbortCustomization runs catalog customization on
 * tempIp. migrateComponentFiles reads the bundle file to find the component name and the XML input
 * name, picks the alternate target file name, and copies the contents of the _tmp folder up into
 * the run directory. Other helpers record enabled source files, forward parameter pairs to the
 * design without COMPONENT_NAME, report the first message as an error and release tempIp. The
 * order of these calls is left to callers.
 */
package ui.views.T.ipcustomize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpFileRef;
import ui.data.coregen.IpInstance;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.wizard.mig.model.ControllerSettings;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.cancel.CancelCallback;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

/**
 * Keeps its own cancel flag, separate from the one in CustomizeIpDialogView.
 */
public class CustomizeMigrationView extends CustomizeIpView
	implements CancelCallback
{
	
	/** enabled source files collected for output product generation */
	protected List<SrcFile> selectedProjects = new ArrayList<>();


	/**
	 * for migrate command
	 */
	protected String componentName;
	/**
	 * Set by migrateComponentFiles to one of the two alternating file names.
	 */
	protected String migrationTargetFile;

	protected ArrayList<Pair2<String, String>> parameterPairs;



	/**
	 * Creates the view for the given catalog entry.
	 *
	 * @param ownerView owning design window
	 * @param core input from the core catalog
	 */
	public CustomizeMigrationView(
		ProjectDesignWindow ownerView,
		CoreDefinition core
	)
	{
		super(ownerView, core);

		componentName = new String();
		migrationTargetFile = new String();

		parameterPairs = new ArrayList<Pair2<String, String>>();
	}

	/**
	 * Returns true when customize gives a nonzero result. The cancel flag is checked only after
	 * customize returns.
	 */
	protected boolean shouldAbortCustomization()
	{
		TaskStatus status = new TaskStatus(getTitle());
		final IpCatalogActions catalog = project.getIpMgr();

		if (catalog.customize(tempIp, project.getDesigns().getDefaultFileSet(), messages, status) != 0) {
			return true;
		}

		if (isCancelled()) {
			return true;
		}

		return false;
	}

	/**
	 * Collects parameter names from tempIp and turns them into pairs through PackagerUtils.
	 */
	protected ArrayList<Pair2<String, String>> getCustomizerParams()
	{
		StringList v = new StringList();
		tempIp.collectParamNames(v);
		return PackagerUtils.toPairList(v);
	}

	/**
	 * COMPONENT_NAME is skipped in any letter case. Everything else goes to the design in one
	 * call, even when the lists are empty.
	 */
	protected void saveParamsToFile(
		String key,
		ArrayList<Pair2<String, String>> values
	)
	{
		StringList keys = new StringList();
		StringList vals = new StringList();

		for (Pair2<String, String> dialogParams : values) {
			if (dialogParams.getFirst().compareToIgnoreCase("COMPONENT_NAME") == 0) {
				continue;
			}

			keys.add(dialogParams.getFirst());
			vals.add(dialogParams.getSecond());
		}

		DesignActions.setIpParams(key, keys, vals);
	}

	/**
	 * Defaults to the instance name. The first COMPONENT_NAME pair, in any case, wins.
	 */
	protected String findComponentName(ArrayList<Pair2<String, String>> values)
	{
		String name = tempIp.getInstanceName();

		for (Pair2<String, String> dialogParams : values) {
			if (dialogParams.getFirst().compareToIgnoreCase("COMPONENT_NAME") == 0) {
				name = dialogParams.getSecond();
				break;
			}
		}

		return name;
	}


	protected void migrateComponentFiles()
	{
		ControllerSettings temp = createFileBundle(tempIp);

		String tclPath = temp.getFilePath();

		String tempStr;
		String xmlInputFile = new String();

		try (FileReader fileIn = new FileReader(tclPath);
		     BufferedReader bufferIn = new BufferedReader(fileIn)) {
			// The value is cut at the marker's length from the start of the line, so it relies on
			// the marker opening the line. For example, "SET_PARAMETER component_name u1" gives "
			// u1", trimmed to "u1". Later matching lines overwrite earlier ones.
			String component_marker = "SET_PARAMETER component_name";
			String xml_input_marker = "SET_PARAMETER xml_input_file";

			while ((tempStr = bufferIn.readLine()) != null) {
				if (tempStr.contains(component_marker)) {
					componentName = tempStr.substring(
						                component_marker.length(),
						                tempStr.length()
					                );
					componentName = componentName.trim();
				}

				if (tempStr.contains(xml_input_marker)) {

					// Kept untrimmed here and trimmed after the loop.
					xmlInputFile = tempStr.substring(
						               xml_input_marker.length(),
						               tempStr.length()
					               );

				}
			}

		} catch (FileNotFoundException e) {
			System.out.println("Unable to open file '" + tclPath + "'");
		} catch (IOException e) {
			System.out.println("Error reading file '" + tclPath + "'");
		}

		String xmlInputName = xmlInputFile.trim();
		// The current file name picks the target: "mig_a.prj" in any case gives "mig_b.prj", and
		// any other name gives "mig_a.prj".
		migrationTargetFile =  tempIp.getParams().getParamValue("XML_INPUT_FILE");

		File migrationTargetFilePath = new File(migrationTargetFile);

		if (migrationTargetFilePath.getName().equalsIgnoreCase("mig_a.prj")) {
			migrationTargetFile = "mig_b.prj";
		} else {
			migrationTargetFile = "mig_a.prj";
		}

		// tmpPath is the run directory followed by "_tmp".
		String tmpPath = FileUtils3.withSeparator(tempIp.getRunDirectory()) + "_tmp";

		String oldName = FileUtils3.withSeparator(tmpPath) + xmlInputName;
		String newName = FileUtils3.withSeparator(tempIp.getRunDirectory()) + migrationTargetFile;

		try {
			// Copies the XML input from _tmp to the target name in the run directory. Failures are
			// only logged.
			temp.copyFile(oldName, newName);
		} catch (Exception t) {
			AppEnvironment.logException(t);
		}

		// copy the files from the _tmp directory into the run directory
		ArrayList<File> newFilesCreated = new ArrayList<File>();

		// If listing fails, the list stays empty and nothing is copied.
		try {
			newFilesCreated = FileUtils3
					          .listFilesRecursive(new File(tmpPath));
		} catch (IOException e) {
			AppEnvironment.logException(e);
		}

		for (File file : newFilesCreated) {
			String newFilePath = "";
			String oldFilePath = "";

			oldFilePath = file.getAbsolutePath();

			// Skips the _tmp root itself and any entry that is gone or is named _tmp.
			if (oldFilePath.compareTo(tmpPath) == 0) {
				continue;
			}

			if (!file.exists() || file.getName().equals("_tmp")) {
				continue;
			}

			// Removes the _tmp folder from the absolute path, keeping the part below it.
			String tmpRoot = new File(tmpPath).getAbsolutePath();
			// The tail is cut by length, so every listed absolute path is assumed to start with
			// tmpRoot.
			newFilePath = tmpRoot.substring(0, tmpRoot.length() - "_tmp".length())
			              + oldFilePath.substring(tmpRoot.length());

			try {

				if (file.isDirectory()) {
					FileUtils3.makeDirectory(newFilePath);
				} else {
					FileUtils3.copyFile(file, new File(newFilePath));
				}
			} catch (Exception io) {
				AppEnvironment.logException(io);
			}
		}
	}

	/**
	 * Empty by default so subclasses can add migration steps.
	 */
	protected void onMigrationHook()
	{
	}

	/**
	 * remembers the enabled source file of the given IP
	 *
	 * @param componentPath
	 * @return
	 */
	protected SrcFile registerProject(IpInstance componentPath)
	{
		// Only an enabled source file found for the instance's path is recorded and returned. The
		// same file can be added more than once.
		SrcFile key = project.getDesigns()
		              .findSrcFile(new File(componentPath.getFilePath()));

		if (key != null && key.isEnabled()) {

			selectedProjects.add(key);

			return key;
		}

		return null;
	}

	protected void sendIpMetadata(String bdPath)
	{
		String type = "";

		// The location is empty unless the project is IP-only, in which case the
		// DEFAULT_IP_LOCATION setting is used, with the project directory as its default.
		if (project.isIpOnlyProject()) {
			final ColorScheme params = ColorScheme.getInstance();
			type = params.getStringSetting("DEFAULT_IP_LOCATION", project.getProjectDirPath());
		}

		DesignActions.createIp(project, designFile, bdPath, ipEntry.getVendor(),
		                       ipEntry.getLibraryName(), ipEntry.getIpName(), ipEntry.getVersion(),
		                       type);
	}

	protected ControllerSettings createFileBundle(final IpInstance pm)
	{
		IpFileRef files = pm.getFileRef();

		ControllerSettings bundle = new ControllerSettings(files);

		return bundle;
	}

	protected void showSelectedProjects()
	{
		if (selectedProjects != null && selectedProjects.size() > 0) {
			// Throws if a BD-type file is among the recorded files. Nothing opens when the list is
			// empty.
			if (FileType.containsType(selectedProjects, FileType.getBdType())) {
				throw new IllegalStateException("should not contain BD files");
			}

			OutputProductDialog generateDlg = new OutputProductDialog(owner, selectedProjects,
			                                  true, true);
			generateDlg.showCentered();
		}
	}

	protected boolean shouldStopOnResult(int result, IpCatalogActions mgr)
	{
		if (result == TaskStatus.STATUS_CANCELED) {
			return true;
		}

		// && binds tighter than ||, so this is true either when messageList exists, is unfinished
		// and tempIp is null, or when any message exists. For example, one message alone triggers
		// the error box.
		if ((messageList != null) && !messageList.isFinished() && tempIp == null || !messages.isEmpty()) {
			String message = "Failed to launch IP customization dialog.";

			if (messages.size() > 0) {
				message = messages.iterator().next();
			}

			HOptionPane.showTranslated(owner.getWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);

			return true;
		}

		// A finished message list is shown in the console frame, and the caller continues.
		if (messageList != null && messageList.isFinished()) {
			showDialogFor(owner.getConsoleFrame());
		}

		return false;
	}

	/**
	 * Like shouldStopOnResult, but it tests only cancellation and the presence of messages.
	 */
	protected boolean hasErrorsStop(int result)
	{
		if (result == TaskStatus.STATUS_CANCELED) {
			return true;
		}

		if (!messages.isEmpty()) {
			String message = messages.iterator().next();
			HOptionPane.showTranslated(owner.getWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);
			return true;
		}

		return false;
	}

	protected void releaseTempIp()
	{
		// Releases tempIp through the manager but leaves the field assigned.
		if (tempIp != null) {
			ipGenerator.release(tempIp);
		}
	}

	private boolean cancelled;
	
	/**
	 * @see CancelCallback#cancelPerformed()
	 */
	@Override
	public void cancelPerformed()
	{
		this.cancelled = true;
	}

	protected boolean isCancelled()
	{
		return cancelled;
	}
}
