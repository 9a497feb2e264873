package ui.views.packager2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import ui.bdcmd.ProjectCommands;
import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.dlg.packager.busycursor.MessageIndex;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.messages2.MessageView;
import ui.views.packager.PackagerStep;

/**
 * A banner at the top of an IP Packager page that indicates if there are
 * project changes, and if there are messages on this or another page.
 * Individual types of messages have links that allow the user to view the
 * messages on the messages tab.
 */
class MessageBanner extends BannerPanel2 {

	private final Component2 project;
	private final PackagerStep pageType;
	private ProjectDesignWindow viewRoot;

	private ActionItem errorLink;
	private ActionItem criticalWarningLink;
	private ActionItem warningLink;
	private ActionItem infoLink;
	private ActionItem mergeLink;
	private ActionItem repackageLink;

	/**
	 * Creates a banner component on a specific page.
	 * 
	 * @param viewRoot where to show messages
	 * @param project packager project
	 * @param pageType packager page
	 */
	public MessageBanner(ProjectDesignWindow viewRoot, Component2 project,
			PackagerStep pageType) {
		// The banner starts hidden; nothing in this class makes it visible.
		super(false);
		this.project = project;
		this.pageType = pageType;
		this.viewRoot = viewRoot;
		setVisible(false);
		
		createLinks(viewRoot);
	}

	/**
	 * Builds each link once. The refresh methods reuse these same ActionItem objects and only
	 * change their link text, so a link's action is fixed here.
	 */
	private void createLinks(ProjectDesignWindow window) {
		// Error links
		final String errorText = "See the list of error messages";
		errorLink = new ActionItem("errorLink",
				new BannerAction() {
					public void actionPerformed(ActionEvent e) {
						// The four flags are error, critical warning, warning and info, in that
						// order. Each link turns on exactly one of them.
						showMessages(window, true, false, false, false);
					}
				}, PAResource2.MessageBanner_SEE_LIST_OF_ERROR_MESSAGES);

		// Critical warning
		final String criticalText = "See the list of critical warning messages";
		criticalWarningLink = new ActionItem("criticalWarningLink",
				new BannerAction() {
					public void actionPerformed(ActionEvent e) {
						showMessages(window, false, true, false, false);
					}
				}, PAResource2.MessageBanner_SEE_LIST_OF_CRITICAL_WARNING_MESSAGES);

		// Warning links
		final String warningText = "See the list of warning messages";
		warningLink = new ActionItem("warningLink",
				new BannerAction() {
					public void actionPerformed(ActionEvent e) {
						showMessages(window, false, false, true, false);
					}
				}, PAResource2.MessageBanner_SEE_LIST_OF_WARNING_MESSAGES);

		// Info links
		final String infoText = "See the list of info messages";
		infoLink = new ActionItem("infoLink",
				new BannerAction() {
					public void actionPerformed(ActionEvent e) {
						showMessages(window, false, false, false, true);
					}
				}, PAResource2.MessageBanner_SEE_LIST_OF_INFO_MESSAGES);

		// Project Changes link
		final String mergeText = "Changes detected in Vivado project that require IP Packager to be updated. "
				+ "Click here to merge project changes.";
		mergeLink = new ActionItem(
				"Merge project changes", //$NON-NLS-1$
				new BannerAction() {

					// Uses the viewRoot field, not the window argument, so the merge acts on the
					// window last passed to refreshProjectLinks.
					public void actionPerformed(ActionEvent e) {
						// Make sure project is current		
						ProjectCommands.makeCurrentProject(viewRoot.getProject());
						// makeCurrentProject must run before the merge.
						MiscCommands.mergeProjectChanges(project, pageType.getIndex());
					}
					
				}, PAResource2.MessageBanner_CHANGES_DETECTED_IN_VIVADO_PROJECT_THAT);
		mergeLink.setLinkText("Merge changes from "
				+ pageType.getWizardTitle());

		// Changes detected links
		final String repackageText = "Changes detected in IP that require IP Packager to be repackaged. "
				+ "Click here to re-package IP.";
		repackageLink = new ActionItem(
				"Re-package", //$NON-NLS-1$
				new BannerAction() {

					// The checksums are updated before the component is saved, so the save writes
					// the new checksums.
					public void actionPerformed(ActionEvent e) {
						// Make sure project is current				
						ProjectCommands.makeCurrentProject(viewRoot.getProject());
						// process changes
						MiscCommands.updateChecksums(project);

						// Save changes
						PackagerActions.saveComponent(project);
					}
				}, PAResource2.MessageBanner_CHANGES_DETECTED_IN_IP_THAT_REQUIRE);
		repackageLink.setLinkText("IP has been modified.");
	}

	/**
	 * Loads the messages view of the given window with messages.
	 * 
	 * @param window where to show messages
	 * @param error show errors?
	 * @param criticalWarning show critical warnings?
	 * @param warning show warnings?
	 * @param info show info?
	 */
	private void showMessages(ProjectDesignWindow window, boolean error,
			boolean criticalWarning, boolean warning, boolean info) {
		MainViewManager mvm = window.getConsoleFrame();
		if (mvm != null) {
			MessageView messageView = mvm.getMessageView();
			if (messageView != null) {
				// The fifth and sixth filters are always off here, whichever link was clicked.
				messageView.applySeverityFilters(error, criticalWarning,
						warning, false, info, false);
				// On the REVIEW page the source filter is the IP Packager group; every other page
				// filters by its own wizard title.
				messageView.setSource(pageType == PackagerStep.REVIEW ? ProbeGroup.IP_PACKAGER.getName() : pageType.getWizardTitle());
				mvm.refreshMessagesView();
			}
		}
	}

	/**
	 * @param viewRoot where to open messages/checks files
	 */
	public void refreshProjectLinks(ProjectDesignWindow viewRoot) {
		// The merge and re-package actions read this field, so they follow the latest window
		// passed in here.
		this.viewRoot = viewRoot;	// in case it changed
		ArrayList<ActionItem> linkList = new ArrayList<ActionItem>();
		
		//First check for any modifications to the project.
		boolean mergeNeeded = MiscCommands.getProjectChangeStatus(this.viewRoot.getProject().getName(), project, pageType.getIndex());
		if(mergeNeeded) {
			linkList.add(mergeLink);
		}
		
		//Message Counts
		MessageSourceHandle bindings = project.getMessageSourceHandle(pageType.getIndex());
		// With no handle or no messages for this page, only the merge link, if any, is shown.
		// setKind and setBannerIcon are not called, so the banner keeps the style it had before.
		if (bindings == null) {
			super.setLinks(linkList);
			return;
		}

		if (!MessageCounts.hasMessagesFor(project, pageType)) {
			super.setLinks(linkList);
			return;
		}
		
		long errCount = bindings.getMessageCount(Message2.MessageLevel.ERROR);
		if (errCount > 0) {
			// Singular only for exactly one, for example 1 gives "1 error" and 3 gives "3 errors".
			errorLink.setLinkText(String.format("%s error%s", errCount,
					(errCount == 1 ? "" : "s")));
			linkList.add(errorLink);
		}
		long critCount = bindings.getMessageCount(Message2.MessageLevel.CRITICAL_WARNING);
		if (critCount > 0) {
			criticalWarningLink.setLinkText(String.format("%s critical warning%s",
					critCount, (critCount == 1 ? "" : "s")));
			linkList.add(criticalWarningLink);
		}
		long warnCount = bindings.getMessageCount(Message2.MessageLevel.WARNING);
		if (warnCount > 0) {
			warningLink.setLinkText(String.format("%s warning%s", warnCount,
					(warnCount == 1 ? "" : "s")));
			linkList.add(warningLink);
		}
		long infoCount = bindings.getMessageCount(Message2.MessageLevel.INFO);
		if (infoCount > 0) {
			infoLink.setLinkText(String.format("%s info message%s", infoCount,
					(infoCount == 1 ? "" : "s")));
			linkList.add(infoLink);
		}
		super.setLinks(linkList);
		BannerStyleKind kind = null;
		// Critical warnings and warnings share the WARNING style. A severity not listed here
		// leaves kind null.
		switch (MessageCounts.severityOf(bindings)) {
		case ERROR:
			kind = BannerStyleKind.ERROR;
			break;
		case CRITICAL_WARNING:
		case WARNING:
			kind = BannerStyleKind.WARNING;
			break;
		case INFO:
			kind = BannerStyleKind.INFO;
			break;
		}

		setStyle(kind);
		// The merge icon is set after setKind, so it shows whenever a merge is needed.
		if(mergeNeeded) {
			setIcon(Icons.TEXT_EDITOR_OPTIONS);
		}
		
	}
	
	/**
	 * @param addRepackageLink show the re-package link?
	 */
	public void refreshIpLinks(boolean addRepackageLink) {
		ArrayList<ActionItem> linkList = new ArrayList<ActionItem>();
		
		//First check for any modifications to the project.
		if(addRepackageLink) {
			linkList.add(repackageLink);
		}
		
		//Message Counts
		if(!MessageCounts.hasAnyMessages(project)) {
			super.setLinks(linkList);
			return;
		}
		
		// Counts cover the whole component, not one page. This differs from refreshProjectLinks,
		// which uses the page's message handle.
		long errCount = MessageCounts.countInComponent(project, MessageIndex.ERROR);
		if (errCount > 0) {
			errorLink.setLinkText(String.format("%s error%s", errCount,
					(errCount == 1 ? "" : "s")));
			linkList.add(errorLink);
		}
		long critCount = MessageCounts.countInComponent(project, MessageIndex.CRITICAL_WARNING);
		if (critCount > 0) {
			criticalWarningLink.setLinkText(String.format("%s critical warning%s",
					critCount, (critCount == 1 ? "" : "s")));
			linkList.add(criticalWarningLink);
		}
		long warnCount = MessageCounts.countInComponent(project, MessageIndex.WARNING);
		if (warnCount > 0) {
			warningLink.setLinkText(String.format("%s warning%s", warnCount,
					(warnCount == 1 ? "" : "s")));
			linkList.add(warningLink);
		}
		long infoCount = MessageCounts.countInComponent(project, MessageIndex.INFO);
		if (infoCount > 0) {
			infoLink.setLinkText(String.format("%s info message%s", infoCount,
					(infoCount == 1 ? "" : "s")));
			linkList.add(infoLink);
		}
		super.setLinks(linkList);
		// Errors take precedence over warnings, and anything else stays INFO. With only a
		// re-package link and no messages, the early return above skips this.
		BannerStyleKind kind = BannerStyleKind.INFO;
		if(errCount > 0) {
			kind = BannerStyleKind.ERROR;
		} else if(critCount > 0 || warnCount > 0) {
			kind = BannerStyleKind.WARNING;
		}
		setStyle(kind);
		if(addRepackageLink) {
			setIcon(Icons.TEXT_EDITOR_OPTIONS);
		}
		
	}
}
