/*
 * Finishes a customization as a MessageDialogBase task. sendParamChanges pushes each changed
 * parameter group, and each net's attributes from the CustomizeParams holder, to the IP through
 * DesignActions.setIpParams. onDone forwards the result to the callback. On success, when the
 * generation dialog is enabled and the session is not interactive, it also schedules the output
 * product dialog for the holder's enabled IPs on the Swing event thread.
 */
package ui.views.T.ipcustomize;

import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.PairStringAndVectorPairStrStr;
import ui.customizerjni.VectorPairStringAndVectorPairStrStrItr;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.FileType;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.Task.DialogListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;
import ui.xpeguajni.ParamGroupList;

/**
 * Task run after customization that passes the result on to the callback
 * and sends changed parameters to the IP.
 */

public class CustomizeResultWrapper extends MessageDialogBase
{

	/** reference to main class to report errors */
	protected ProjectManager project;
	/**
	 * May be null, in which case onDone does nothing.
	 */
	protected final DialogListener callback;
	protected final CustomizeParams paramHolder;
	protected ProjectDesignWindow view;

	public CustomizeResultWrapper(
		DialogListener callback,
		CustomizeParams params,
		ProjectDesignWindow owner
	) {
		super(owner);

		this.callback = callback;
		this.paramHolder = params;
		this.view = owner;
		this.project = owner.getProject();
	}

	protected void sendParamChanges(
		String key,
		ParamGroupList changed,
		LibraryMap additional
	) {
		// Returns early only when the groups, the additional map and the net attributes are all
		// empty.
		if ((changed.size() < 1) && (additional.size() < 1) && (paramHolder.netAttributes.size() < 1)) {
			return;
		}

		StringList propNames = new StringList();
		StringList propValues = new StringList();
		ParamGroupIterator paramGroupIter = changed.iterator();

		while (paramGroupIter.hasNext()) {
			LibraryIterator paramIter  = paramGroupIter.next().iterator();

			while (paramIter.hasNext()) {
				PairStringString temp = paramIter.next();
				String name  = temp.getFirst();
				String value = temp.getSecond();

				propNames.add(name);
				propValues.add(value);

			}

			// Each group is sent in its own call, and empty groups are skipped. Clearing the lists
			// afterwards keeps groups from mixing.
			if (propNames.size() != 0) {
				DesignActions.setIpParams(key,
				            propNames,
				            propValues);
			}

			propNames.clear();
			propValues.clear();
		}

		VectorPairStringAndVectorPairStrStrItr netAttrIter = paramHolder.netAttributes.createIter();

		while (netAttrIter.hasNext()) {
			PairStringAndVectorPairStrStr netAttr = netAttrIter.next();
			String    netName = netAttr.getFirst();
			boolean   clkFlag = false;

			// Any net name containing "clk" gets the "CLK." prefix. For example, net "sys_clk"
			// with attribute "FREQ" gives "CLK.sys_clk.FREQ", while net "rst" gives "rst.FREQ".
			if (netName.contains("clk")) {
				clkFlag = true;
			}

			HACGCVectorPairStrStrItr attrIter = netAttr.getSecond().createIter();

			while (attrIter.hasNext()) {
				HACGCPairStrStr attribute = attrIter.next();
				String attributeName = ((clkFlag) ? "CLK." : "") + netName + "." + attribute.getFirst();
				String attributeValue = attribute.getSecond();

				propNames.add(attributeName);
				propValues.add(attributeValue);

			}

			// As with groups, each net's attributes go in one separate call.
			if (propNames.size() != 0) {
				DesignActions.setIpParams(key,
				            propNames,
				            propValues);
			}

			propNames.clear();
			propValues.clear();
		}
	}

	/**
	 * Passes the result on to the callback and, when done, opens the
	 * output product dialog for the enabled IPs.
	 */
	@Override
	public void onDone(int result)
	{
		if (callback != null) {
			// The command-running flag is cleared before the callback runs.
			AppEnvironment.setCommandRunning(false);
			callback.onDone(result);

			if ((result == TaskStatus.STATUS_DONE) && !AppEnvironment.isGenerationDialogDisabled() &&
			    !AppEnvironment.isInteractive()) {
				// Deferred to the event thread, so the BD check throws there rather than inside
				// onDone.
				SwingUtilities.invokeLater(() -> {
					if (FileType.containsType(paramHolder.enabledIps, FileType.getBdType())) {
						throw new IllegalStateException("should not contain BD files");
					}

					OutputProductDialog generateDlg = new OutputProductDialog(view, paramHolder.enabledIps, true, true);
					generateDlg.showCentered();
				});
			}
		}
	}

	@Override
	public String getTitle()
	{
		return "Customizing IP...";
	}

	@Override
	public String getButtonLabel()
	{
		return "Customize IP";
	}

}
