/*
 * Holds the state shared by IP customization views: the owning window, its project and IP manager,
 * the catalog entry, a message list and the temporary instance. createTempIp builds a new
 * temporary instance from the entry, keyed by buildIpString. reloadIp replaces tempIp from an
 * existing instance. initCustomizerModel wraps an instance's customizer in customizerModel. Both
 * creation paths reset messages and raise the DRC-running flag, which subclasses clear when they
 * close.
 */
package ui.views.T.ipcustomize;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCreateRequest;
import ui.data.coregen.IpInstance;
import ui.data.design.FileSet;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.time.Clock;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.views.messages.MessageDialogBase;

public class CustomizeIpView extends MessageDialogBase
{

	/** used for initial customization */
	protected IpInstance tempIp;

	/** input from core catalog */
	protected CoreDefinition ipEntry;

	/** owning design window */
	protected ProjectDesignWindow      owner;

	/** dialog needs to know about project */
	protected ProjectManager           project;

	/** simple constructor */
	public CustomizeIpView(
		ProjectDesignWindow ownerView,
		CoreDefinition core
	) {
		super(ownerView);

		owner = ownerView;
		project = owner.getProject();
		// ipGenerator is the same manager object that the creation methods fetch again through
		// project.getIpMgr().
		ipGenerator = project.getIpMgr();

		messages = new StringList();
		ipEntry = core;
	}

	@Override
	public String getButtonLabel()
	{
		return CommandId.CUSTOMIZE_CORE.getDisplayName(true);
	}

	@Override
	public String getTitle()
	{
		return "Customizing IP...";
	}

	protected void createTempIp()
	{
		IpCatalogActions mgr = project.getIpMgr();
		TclConsoleView.setDrcRunning(true);
		messages = new StringList();
		// Must be set before buildIpString, because the key is built from both ipEntry and
		// designFile.
		designFile = project.getDesigns().getDefaultFileSet();

		long startTime = Clock.getTime(false);

		String key = buildIpString();
		IpCreateRequest req = new IpCreateRequest(IpCreateRequest.RequestType.IP_HDL);

		// Failures are reported through messages and a tempIp that may be null.
		tempIp = mgr.createTempInstance(key, ipEntry, req,
			messages, new TaskStatus("Customizing IP...")
		);

		long endTime = Clock.getTime(false);

		// The creation time is printed only when an instance was created.
		if (tempIp != null) {
			tempIp.getTimer().printInitTime("create TempIP", tempIp.getInstanceName(), (endTime - startTime));
		}

	}

	/**
	 * Without an instance or a customizer, customizerModel keeps its previous value.
	 */
	protected void initCustomizerModel(IpInstance ipInstance)
	{
		if (ipInstance != null && ipInstance.getCustomizer() != null) {
			customizerModel = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()),
			                                  IpInstance.isCustomizerOwned(ipInstance));
		}
	}

	protected void reloadIp(IpInstance ipInstance)
	{
		IpCatalogActions mgr = project.getIpMgr();
		TclConsoleView.setDrcRunning(true);
		messages = new StringList();

		// A null instance leaves tempIp unchanged, although messages has still been reset.
		if (ipInstance != null) {
			TaskStatus status = new TaskStatus(getTitle());
			tempIp = mgr.reloadInstance(ipInstance, messages, status);

			if (tempIp != null && messages.isEmpty()) {
				// The catalog is reassigned only after a reload without messages, and only when
				// the key is not compatible with the manager's catalog.
				if (!mgr.getCatalog().isCompatible(tempIp.getKey(), false, true)) {
					tempIp.setCatalog(mgr.getCatalog());
				}
			}
		}
	}

	protected String buildIpString()
	{
		IpCatalogActions mgr = project.getIpMgr();
		// Reads designFile, which stays null until createTempIp sets it.
		return new String(mgr.buildIpChars(ipEntry, designFile));
	}

	/** design file set the IP is built for */
	protected FileSet designFile = null;
	/** messages collected while creating or reloading the IP */
	protected StringList messages;
	/** IP catalog manager of the project */
	protected IpCatalogActions ipGenerator;
	/**
	 * Set by initCustomizerModel from the instance's customizer.
	 */
	protected HACGCJModel customizerModel;

	/**
	 * key under which the message dialog is shown
	 * @return
	 */
	@Override
	public String getDialogKey() {

		return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
	}

}
