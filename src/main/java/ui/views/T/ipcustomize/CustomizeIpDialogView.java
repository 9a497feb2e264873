/*
 * Runs the dialog stage of IP customization on top of the temporary instance and IP manager held
 * by CustomizeIpView. createDialog picks a dialog class from the definition's name and version.
 * When that dialog reports back, ResultListener or ModifiedCheckListener gathers user, propagated,
 * per-instance and dynamic parameter changes, clears the manager lock and passes them to the
 * subclass's launchCustomization with a DialogCloseListener. closeDialog then stops a
 * still-running background worker, and onDialogClosed releases tempIp and drops the dialog. The
 * dialog, the worker set through setWorker, tempIp and the lock flag are shared by these steps, so
 * the worker must be set before any of the stop logic can cancel it.
 */
package ui.views.T.ipcustomize;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Map;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorOfVectorPairStrStr;
import ui.customizerjni.HACGCVectorOfVectorPairStrStrItr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.coregen.ComponentInfo;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.coregen.Vlnv;
import ui.data.coregen.VersionNumber;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.dlg.errors.wizard.CoreWizardDialog;
import ui.dlg.cpm.config.SubcoreListPanel;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.Task.DialogListener;
import ui.frmwork.Task.TaskEndListener;
import ui.utils.AppEnvironment;
import ui.utils.time.Clock;
import ui.utils.cancel.CancelCallback;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.views.messages.MessageDialogBase;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupList;

/**
 * Subclasses supply prepareCustomization and launchCustomization. The view acts as its own task,
 * dialog and cancel listener.
 */
public abstract class CustomizeIpDialogView extends CustomizeIpView
	implements DialogListener, TaskEndListener, CancelCallback
{

	/** status text passed on to the dialog */
	protected String outputPath;
	/** time at which this view was created */
	protected long startTime;

	/** reference to main dialog */
	protected IpCustomizeDialog dialog;

	/**
	 * Cancelled only while its thread is alive, and nulled only after such a cancel, so a worker
	 * that has finished stays referenced.
	 */
	private BackgroundWorker worker;

	/**
	 * Set by cancelPerformed and read by finishDialogAction to drop the dialog instead of showing
	 * it.
	 */
	private boolean cancelled;

	/** simple constructor */
	CustomizeIpDialogView(
		ProjectDesignWindow ownerView,
		CoreDefinition core
		)
	{
		super(ownerView, core);
		// The view registers itself, which works because it implements TaskEndListener.
		setTaskListener(this);

		// Uses the same clock call as the timing in createTempIp.
		startTime = Clock.getTime(false);
	}

	public void setWorker(BackgroundWorker worker)
	{
		this.worker = worker;
	}

	/**
	 * Stores the chosen dialog in the dialog field, which the listeners and the close logic read
	 * later. A definition of null gives a VLNV of null and falls through to the plain
	 * IpCustomizeDialog. Every branch passes the same arguments and false.
	 */
	protected void createDialog(
		Component parent,
		DialogListener callback,
		IpInstance theIp,
		HACGCJModel customizerModel,
		boolean dummy)
	{
		final Vlnv vlnv = (theIp.getDefinition() != null) ?
		                  theIp.getDefinition().getVLNV() : null;

		// Names are compared ignoring case, and the version gate is inclusive. For example, the
		// first name at version 3.0 or later gets CoreWizardDialog. At version 2.x it matches no
		// branch and ends at IpCustomizeDialog.
		if ((vlnv != null)
		    && "versal_cips".equalsIgnoreCase(vlnv.getName())
		    && vlnv.getVersion().isAtLeast(new VersionNumber("3.0"))) {

			dialog = new CoreWizardDialog(parent, owner, project, theIp, customizerModel,
			                              dummy, messages, callback, false);
		} else if ((vlnv != null)
		           && "psx".equalsIgnoreCase(vlnv.getName())
		           && vlnv.getVersion().isAtLeast(new VersionNumber("1.0"))) {

			dialog = new CoreWizardDialog(parent, owner, project, theIp, customizerModel,
			                              dummy, messages, callback, false);
		} else if ((vlnv != null)
		           && (("ps_wizard".equalsIgnoreCase(vlnv.getName())
		                || "psx_wizard".equalsIgnoreCase(vlnv.getName())))) {

			// The two wizard names have no version check. They get SubcoreListPanel only when the
			// subcore wizard is enabled, and CoreWizardDialog otherwise.
			if (!AppEnvironment.isSubcoreWizardEnabled()) {
				dialog = new CoreWizardDialog(parent, owner, project, theIp, customizerModel,
				                              dummy, messages, callback, false);

			} else {
				dialog = new SubcoreListPanel(parent, owner, project, theIp, customizerModel, dummy,
				                              messages, callback, false);
			}
		}

		else {

			dialog = new IpCustomizeDialog(parent, owner, project, theIp, customizerModel,
			                               dummy, messages, callback, false);
		}
	}

	/**
	 * A worker with no thread or a finished thread is left as is. The release needs both tempIp
	 * and ipGenerator, and tempIp stays assigned afterwards.
	 */
	protected void stopWorkerAndRelease()
	{
		Thread oldThread = null;

		// stop worker if its thread is still running
		if (worker != null)
			oldThread = worker.getThread();

		if (oldThread != null && oldThread.isAlive()) {
			worker.cancelWorker();
			worker = null;
		}

		if (tempIp != null && ipGenerator != null)
			ipGenerator.release(tempIp);
	}


	/**
	 * Copies each native pair into a new PairStringString appended to result, in iterator order.
	 * The same result object is returned, so empty input returns it unchanged.
	 */
	private LibraryMap fillPropagatedParams(
		HACGCVectorPairStrStr paramList,
		LibraryMap result)
	{
		HACGCVectorPairStrStrItr paramIt = paramList.createIter();

		while (paramIt.hasNext()) {
			HACGCPairStrStr tempPair = paramIt.next();
			PairStringString tmp = new PairStringString();
			tmp.setFirst(tempPair.getFirst());
			tmp.setSecond(tempPair.getSecond());
			result.add(tmp);
		}

		return result;
	}


	/**
	 * Each inner vector becomes one LibraryMap group, which keeps the grouping. An empty inner
	 * vector still adds an empty group.
	 */
	private ParamGroupList fillUserParams(
		HACGCVectorOfVectorPairStrStr paramList,
		ParamGroupList result)
	{
		HACGCVectorOfVectorPairStrStrItr itr = paramList.createIter();

		while (itr.hasNext()) {
			LibraryMap entry = new LibraryMap();
			HACGCVectorPairStrStrItr paramIt = itr.next().createIter();

			while (paramIt.hasNext()) {
				HACGCPairStrStr tempPair = paramIt.next();
				PairStringString tmp = new PairStringString();
				tmp.setFirst(tempPair.getFirst());
				tmp.setSecond(tempPair.getSecond());
				entry.add(tmp);;
			}

			result.add(entry);
		}

		return result;
	}

	/**
	 * Works like fillUserParams but qualifies each name as prefix.name.param. For example, prefix
	 * "p", instance "u0" and parameter "WIDTH" give "p.u0.WIDTH". Groups are appended to the
	 * passed list, so repeated calls accumulate.
	 */
	public ParamGroupList fillParamsWithPrefix(
		HACGCVectorOfVectorPairStrStr paramList,
		ParamGroupList result,
		ComponentInfo info)
	{
		HACGCVectorOfVectorPairStrStrItr itr = paramList.createIter();

		while (itr.hasNext()) {
			LibraryMap entry = new LibraryMap();
			HACGCVectorPairStrStrItr paramIt = itr.next().createIter();

			while (paramIt.hasNext()) {
				HACGCPairStrStr tempPair = paramIt.next();
				PairStringString tmp = new PairStringString();
				tmp.setFirst(info.getPrefix() + "." + info.getName() + "."
				             + tempPair.getFirst());
				tmp.setSecond(tempPair.getSecond());
				entry.add(tmp);
			}

			result.add(entry);
		}

		return result;
	}

	/**
	 * Prefers the customizer's changed list and falls back to the params object. With no tempIp,
	 * or with neither source, the result is an empty list.
	 */
	private ParamGroupList getUserParamChanges()
	{
		ParamGroupList userChanges = new ParamGroupList();

		if (tempIp == null) {
			return userChanges;
		}

		if (tempIp.getCustomizer() != null) {
			final HACGCVectorOfVectorPairStrStr o
				= new HACGCVectorOfVectorPairStrStr();
			tempIp.getCustomizer().getChangedUserParamList(o);
			userChanges = fillUserParams(o, userChanges);

		} else if (tempIp.getParams() != null) {
			tempIp.getParams().collectUserChanges(userChanges);
		}

		return userChanges;
	}

	/**
	 * Uses the same fallback order as getUserParamChanges, but returns a flat map instead of
	 * groups.
	 */
	private LibraryMap getPropagatedParamChanges()
	{
		LibraryMap propagatedChanges = new LibraryMap();

		if (tempIp == null) {
			return propagatedChanges;
		}

		if (tempIp.getCustomizer() != null) {
			final HACGCVectorPairStrStr o
				= new HACGCVectorPairStrStr();
			tempIp.getCustomizer().getChangedPropagatedParamList(o);
			propagatedChanges = fillPropagatedParams(o,
			                                    propagatedChanges);

		} else if (tempIp.getParams() != null) {
			tempIp.getParams().collectPropagatedChanges(propagatedChanges);
		}

		return propagatedChanges;
	}

	/**
	 * A new map on each call. The listeners pass it as the dialogPropagated argument of
	 * launchCustomization.
	 */
	public LibraryMap createEmptyParamList()
	{
		final LibraryMap result = new LibraryMap();
		return result;
	}


	/**
	 * Returns an empty list when the dialog's instance map is null or empty. Otherwise each map
	 * value is cast to ComponentInfo, and instances with a null or empty parameter list add
	 * nothing.
	 */
	public ParamGroupList collectDialogParams()
	{
		ParamGroupList ipInstParams = new ParamGroupList();
		if (dialog.getIpInstances() == null || dialog.getIpInstances().isEmpty()) {
			return ipInstParams;
		}

		// This map is the one handed to filterInstances and then iterated, so the values read
		// below are whatever remains in it after filtering.
		final Map rawIpInst = dialog.getIpInstances();

		// let the dialog filter the instance map
		dialog.filterInstances(rawIpInst);

		if (rawIpInst != null) {
			for (Object elem : rawIpInst.values()) {
				ComponentInfo ipInst = (ComponentInfo) elem;

				// only instances that carry parameters
				if (ipInst.getParamList() != null
				    && ipInst.getParamList().size() != 0) {
					ipInstParams = fillParamsWithPrefix(ipInst.getParamList(), ipInstParams, ipInst);
				}
			}
		}

		return ipInstParams;
	}


	/**
	 * Only the customizer's component fills the result, so without a customizer the returned list
	 * stays empty.
	 */
	public VectorPairStringAndVectorPairStrStr getDynamicParamList()
	{
		VectorPairStringAndVectorPairStrStr result = new VectorPairStringAndVectorPairStrStr();

		if (tempIp == null) {
			return result;
		}

		if (tempIp.getCustomizer() != null) {
			tempIp.getCustomizer().getComponent().getChangedDynamicParamList(result);

		} else if (tempIp.getParams() != null) {
		}

		return result;
	}


	/**
	 * Launches customization with all collected changes when the dialog
	 * finished with STATUS_DONE, otherwise closes it.
	 */
	protected class ResultListener implements DialogListener
	{
		@Override
		public void onDone(
			int result)
		{
			// The five collections are gathered before focus-out handling is disabled and before
			// the lock is cleared.
			if (result == TaskStatus.STATUS_DONE) {

				ParamGroupList userChanges = getUserParamChanges();
				LibraryMap     propagatedChanges = getPropagatedParamChanges();
				ParamGroupList ipInstParams = collectDialogParams();
				LibraryMap	   addrSegParams = createEmptyParamList();
				VectorPairStringAndVectorPairStrStr netAttributes = getDynamicParamList();

				dialog.disableHandleFocusOutEvents();

				// ipGenerator is the project's IP manager assigned in the constructor. Unlock runs
				// only when it is locked, but the flag is cleared in both cases.
				if (ipGenerator.isLocked()) {
					project.getIpMgr().unlock();
				}

				ipGenerator.setLocked(false);
				// The DialogCloseListener closes the dialog only when the implementation reports
				// back through it.
				launchCustomization(userChanges, propagatedChanges,
				                    ipInstParams, addrSegParams, netAttributes, new DialogCloseListener());

			} else {
				// Any status other than STATUS_DONE clears the lock and closes without
				// customizing.
				if (ipGenerator.isLocked()) {
					project.getIpMgr().unlock();
				}

				ipGenerator.setLocked(false);
				closeDialog(result);
			}
		}
	}

	/**
	 * Like ResultListener, but launches customization only when something
	 * was changed or the configuration was reloaded.
	 */
	protected class ModifiedCheckListener implements DialogListener
	{
		@Override
		public void onDone(
			int result)
		{
			// A STATUS_DONE with no unsaved change and no reloaded configuration takes the else
			// branch, so the dialog simply closes with STATUS_DONE.
			if (result == TaskStatus.STATUS_DONE &&
			    (hasUnsavedChanges() || dialog.isConfigReloaded())) {

				ParamGroupList userChanges = getUserParamChanges();
				LibraryMap propagatedChanges = getPropagatedParamChanges();
				ParamGroupList ipInstParams = collectDialogParams();
				LibraryMap addrSegParams = createEmptyParamList();
				VectorPairStringAndVectorPairStrStr netAttributes = getDynamicParamList();

				dialog.disableHandleFocusOutEvents();

				if (ipGenerator.isLocked()) {
					project.getIpMgr().unlock();
				}

				ipGenerator.setLocked(false);
				launchCustomization(userChanges, propagatedChanges, ipInstParams, addrSegParams, netAttributes,
				                    new DialogCloseListener());

			} else {
				if (ipGenerator.isLocked()) {
					project.getIpMgr().unlock();
				}

				ipGenerator.setLocked(false);
				closeDialog(result);
			}
		}
	}

	/**
	 * Closes the dialog once customization has finished.
	 */
	private class DialogCloseListener implements DialogListener
	{
		@Override
		public void onDone(
			int result)
		{
			closeDialog(result);
		}
	}

	/**
	 * report the first message and stop the worker.
	 */
	protected void showErrorAndCleanup()
	{
		// Only the first message is shown, and an empty list gives an empty text. Unlike
		// stopWorkerAndRelease, this does not release tempIp, which is why finishDialogAction
		// releases it afterwards.
		final NameIterator nameIter = messages.iterator();
		StringBuilder buffer = new StringBuilder();

		if (nameIter.hasNext()) {
			buffer.append(nameIter.next());
		}

		// The final 0 is the value of JOptionPane.ERROR_MESSAGE.
		HOptionPane.showTranslated(owner.getWindow(), buffer.toString(), "Error", 0);

		// stop worker if its thread is still running
		Thread oldThread = null;

		if (worker != null) {
			oldThread = worker.getThread();
		}

		if (oldThread != null && oldThread.isAlive()) {
			worker.cancelWorker();
			worker = null;
		}

	}

	protected void updateDialogState()
	{
		// Safe to call before createDialog or after onDialogClosed, because it returns early.
		if (dialog == null) {
			return;
		}

		Thread oldThread = null;

		if (worker != null) {
			oldThread = worker.getThread();
		}

		// no catalog entry: disable OK
		if (ipEntry == null) {
			dialog.setOkEnabled(false);
		}

		// A live worker thread disables OK whatever the license state is.
		if (oldThread != null && oldThread.isAlive()) {
			dialog.setOkEnabled(false);

		} else if (ipEntry != null
		           && ipEntry.isLicensed()
		           && (worker != null)
		           && (oldThread == null)
		           && outputPath.isEmpty()) {
			dialog.setLicenseStatus(outputPath);
			dialog.setOkEnabled(false);

		} else if (ipEntry != null
		           && ipEntry.isLicensed()
		           && (worker != null)
		           && (oldThread == null)
		           && !outputPath.isEmpty()) {
			dialog.setLicenseStatus(outputPath);
		}

	}

	/**
	 * Falls back to a fixed text when there are no messages. It releases tempIp but leaves the
	 * field assigned.
	 */
	protected void showLaunchFailure()
	{
		String message = "Failed to launch IP customization dialog.";

		if (messages.size() > 0) {
			message = messages.iterator().next();
		}

		HOptionPane.showTranslated(owner.getWindow(), message, "Error", 0);

		if (tempIp != null) {
			ipGenerator.release(tempIp);
		}
	}

	private void closeDialog(
		int result)
	{
		// Cleared before the null check, so the DRC flag raised in createTempIp or reloadIp is
		// reset even when no dialog exists.
		TclConsoleView.setDrcRunning(false);

		if (dialog == null) {
			return;
		}

		Runnable finisher = new Runnable() {

			@Override
			public void run()
			{
				Thread oldThread = null;

				// stop worker if its thread is still running
				if (worker != null) {
					oldThread = worker.getThread();
				}

				if (oldThread != null && oldThread.isAlive()) {
					worker.cancelWorker();
					worker = null;
				}
			}
		};

		// Captured before onDialogClosed nulls the dialog. An idle dialog gives an empty name.
		final String ipName = dialog.isIdle() ? "" : dialog.getInstanceName();

		// The worker is stopped inside the progress task, and onDialogClosed runs after the base
		// onDone.
		MessageDialogBase progressTask = new MessageDialogBase()
		{
			@Override
			public String getButtonLabel()
			{
				return "Customize IP";
			}

			@Override
			public String getTitle()
			{
				return "Wrapping up customization...";
			}

			@Override
			public void runTask()
			{
				super.runTask();
				finisher.run();
			}

			@Override
			public void onDone(int result)
			{
				super.onDone(result);
				onDialogClosed(result, ipName);
			}
		};

		// While another task runs, both steps run directly on this thread with the dialog's
		// result. The progress path instead passes the progress task's own result to
		// onDialogClosed.
		if (AppEnvironment.isTaskRunning()) {
			finisher.run();
			onDialogClosed(result, ipName);

		} else {
			new ProgressDialog(dialog.getParent(), progressTask)
				.start();
		}
	}

	/**
	 * Releases tempIp when both it and ipGenerator exist, then disables focus-out handling before
	 * dropping the dialog reference.
	 */
	protected void onDialogClosed(int result, String ipName)
	{
		if (tempIp != null && ipGenerator != null) {
			ipGenerator.release(tempIp);
		}

		if (dialog != null) {
			dialog.disableHandleFocusOutEvents();
			dialog = null;
		}
	}

	/**
	 * Needs a non-null dialog. A non-empty instance map counts as a change. If the manager finds
	 * an instance under the dialog's name, any dependent, or a modified customizer or params
	 * object, also counts. For example, an unmodified dialog with an empty map and one dependent
	 * returns true.
	 */
	protected boolean hasUnsavedChanges()
	{
		boolean dialogChange = (dialog.getIpInstances() != null)
		                       ? (dialog.getIpInstances().isEmpty() ? false : true)
		                       : false;

		boolean customChange = ((dialog.isModified()) || (dialogChange));

		IpInstance pm = ipGenerator.findInstance(dialog.getInstanceName());

		if (pm != null) {
			ArrayList apiDependencies = ipGenerator.findDependents(pm, project);

			boolean customizerChange = false;

			if (pm.getCustomizer() != null) {
				customizerChange = pm.getCustomizer().isModified();

			} else if (pm.getParams() != null) {
				customizerChange = pm.getParams().isModified();
			}

			customChange = (customizerChange || customChange || apiDependencies.size() > 0);
		}

		return customChange;
	}

	/**
	 * @see CancelCallback#cancelPerformed()
	 */
	@Override
	public void cancelPerformed()
	{
		// The field is private and only ever set to true, so once cancelled this view stays
		// cancelled.
		this.cancelled = true;
	}

	protected boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Collected messages win over cancellation: they are shown, the worker is stopped and tempIp
	 * is released. Without messages, a cancel drops the dialog and releases tempIp; otherwise the
	 * dialog from createDialog is shown.
	 */
	protected void finishDialogAction()
	{
		if (messages.size() != 0) {
			showErrorAndCleanup();

			if (tempIp != null) {
				ipGenerator.release(tempIp);
			}
		} else {
			if (isCancelled()) {
				dialog = null;

				if (tempIp != null) {
					ipGenerator.release(tempIp);
				}
			} else {
				dialog.showCentered();
			}
		}
	}



	/**
	 * Declared for subclasses; nothing in this class calls it.
	 */
	public abstract void prepareCustomization();

	/**
	 * The listeners pass the five collections in this order along with a DialogCloseListener, so
	 * the dialog closes only when the implementation calls callback.onDone.
	 */
	public abstract void launchCustomization(ParamGroupList userChangedParams,
	                      LibraryMap propagatedChanges, ParamGroupList dialogParams,
	                      LibraryMap dialogPropagated, VectorPairStringAndVectorPairStrStr netAttributes,
	                      DialogListener callback);


}
