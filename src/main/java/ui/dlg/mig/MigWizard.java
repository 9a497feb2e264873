/*
 * Runs the memory interface generator wizard over a shared ControllerSettings object and a Task
 * session. configurePages appends one page of each per-controller kind for controller 0 and defers
 * insertControllerPages, which adds copies for controllers 1 and up after each controller-0 page.
 * setControllerCount removes those copies and inserts them again for the new count. Pages are
 * looked up by their full title, built from the title constants with the controller index
 * appended. Finishing starts a progress dialog on the session, and closing the window asks for
 * confirmation and marks the session canceled.
 */
package ui.dlg.mig;

import java.util.HashMap;
import java.util.Map;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.dlg.wizard.mig.model.ControllerSettings;
import ui.dlg.wizard.pages.CompatibleFpgaPage;
import ui.dlg.wizard.pages.ControllerOptionsPage;
import ui.dlg.wizard.pages.ControllerOptionsPage2;
import ui.dlg.wizard.pages.BankSelectionPage;
import ui.dlg.wizard.pages.IOPlanningOptionsPage;
import ui.dlg.wizard.pages.LicenseAgreementPage;
import ui.dlg.wizard.pages.MemoryOptionsPage;
import ui.dlg.wizard.pages.MemorySelectionPage;
import ui.dlg.wizard.pages.OutputOptionsPage;
import ui.dlg.wizard.pages.ParameterPage;
import ui.dlg.wizard.pages.PinSelectionPage;
import ui.dlg.wizard.pages.PrintablePage;
import ui.dlg.wizard.pages.ProjectFilesPage;
import ui.dlg.wizard.pages.ProjectOptionsPage;
import ui.dlg.wizard.pages.ReportPreviewPage;
import ui.dlg.wizard.pages.SummaryPage;
import ui.dlg.wizard.pages.SystemOptionsPage;
import ui.dlg.wizard.pages.SystemSignalsPage;
import ui.dlg.wizard.pages.WizardPageBase;
import ui.frmwork.Task;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.wizard.WizardDialogBase;

public class MigWizard extends WizardDialogBase
{

	/**
	 * Page titles double as page identities for getPageByTitle and getPageIndexByFullTitle;
	 * per-controller pages are found under these titles with the controller index appended, so
	 * renaming one changes every lookup.
	 */
	public final static String TITLE = "MIG Interface Generator";
	public final static String USER_OPTIONS_PAGE = "User options";
	public final static String PIN_COMPATIBLE_PAGE = "Pin Compatible FPGAs";
	public final static String MEMORY_SELECTION_PAGE = "Memory Selection";
	public final static String CONTROLLER_OPTIONS_PAGE = "Controller Options";
	public final static String AXI_PARAMETER_PAGE = "AXI Parameter";
	public final static String MEMORY_OPTIONS_PAGE = "Memory Options";
	public final static String FPGA_OPTIONS_PAGE = "FPGA Options";
	public final static String EXTENDED_FPGA_OPTIONS_PAGE = "Extended FPGA Options";
	public final static String IO_PLANNING_PAGE = "IO Planning Options";
	public final static String BANK_SELECTION_PAGE = "Bank Selection";
	public final static String LOAD_PROJECT_PAGE = "Load mig.prj and UCF";
	public final static String PIN_SELECTION_PAGE = "Pin Selection";
	public final static String SYSTEM_SIGNALS_PAGE = "System Signals Selection";
	public final static String SUMMARY_PAGE = "Summary";
	public final static String SIMULATION_PAGE = "Simulation Options";
	public final static String PCB_INFO_PAGE = "PCB information";
	public final static String DESIGN_NOTES_PAGE = "Design Notes";
	/**
	 * Upper bound for the removal loop, which checks controller indices 1 through 7.
	 */
	public final static int MAX_CONTROLLERS = 8;

	private ControllerSettings options;
	/**
	 * Task run by the progress dialog after finishing and canceled when the user quits; may be
	 * null, which onWindowClosing checks.
	 */
	private Task session;

	public MigWizard(Component parent, String title, ControllerSettings options, Task session)
	{
		super(parent, title);
		this.options = options;
		this.session = session;
		initPageList();
		setLeftPanelWidth(210);
		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(1050, 750));
		installNextAction();
	}

	@Override
	protected void configurePages(PageList pageList)
	{
		// Per-controller pages are created here with index 0 only; the others are added by
		// insertControllerPages.
		ProjectOptionsPage pgProj = new ProjectOptionsPage(this, TITLE);
		OutputOptionsPage pgOutput = new OutputOptionsPage(this, USER_OPTIONS_PAGE);
		CompatibleFpgaPage pgFpga = new CompatibleFpgaPage(this, PIN_COMPATIBLE_PAGE);
		MemorySelectionPage pgMem = new MemorySelectionPage(this, MEMORY_SELECTION_PAGE);
		ControllerOptionsPage2 pgController = new ControllerOptionsPage2(this, 0, CONTROLLER_OPTIONS_PAGE);
		ControllerOptionsPage pgAxiParam = new ControllerOptionsPage(this, 0, AXI_PARAMETER_PAGE);
		MemoryOptionsPage pgMemOpt = new MemoryOptionsPage(this, 0, MEMORY_OPTIONS_PAGE);
		SystemOptionsPage pgOption = new SystemOptionsPage(this, FPGA_OPTIONS_PAGE);
		ParameterPage extFpgaOptionsPage = new ParameterPage(this, EXTENDED_FPGA_OPTIONS_PAGE);
		IOPlanningOptionsPage pgIoPln = new IOPlanningOptionsPage(this, IO_PLANNING_PAGE);
		BankSelectionPage pgBank = new BankSelectionPage(this, 0, BANK_SELECTION_PAGE);
		ProjectFilesPage pgProject = new ProjectFilesPage(this, LOAD_PROJECT_PAGE);
		PinSelectionPage pgPin = new PinSelectionPage(this, 0, PIN_SELECTION_PAGE);
		SystemSignalsPage pgSys = new SystemSignalsPage(this, SYSTEM_SIGNALS_PAGE);
		SummaryPage pgSummary = new SummaryPage(this, SUMMARY_PAGE);
		LicenseAgreementPage pgLicense = new LicenseAgreementPage(this, SIMULATION_PAGE);
		PrintablePage pgPrint = new PrintablePage(this, PCB_INFO_PAGE);
		ReportPreviewPage pgDrc = new ReportPreviewPage(this, DESIGN_NOTES_PAGE);

		pageList.append(pgProj);
		pageList.append(pgOutput);
		pageList.append(pgFpga);
		pageList.append(pgMem);
		pageList.append(pgController);
		pageList.append(pgAxiParam);
		pageList.append(pgMemOpt);
		pageList.append(pgOption);
		pageList.append(extFpgaOptionsPage);
		pageList.append(pgIoPln);
		pageList.append(pgProject);
		pageList.append(pgBank);
		pageList.append(pgPin);
		pageList.append(pgSys);
		pageList.append(pgSummary);
		pageList.append(pgLicense);
		pageList.append(pgPrint);
		pageList.append(pgDrc);

		// Insertion runs on a later turn of the event queue, after configurePages has returned,
		// and uses the controller count in options at that time.
		SwingUtilities.invokeLater(() -> insertControllerPages());
	}

	public void goToPageAfter(String pageTitle)
	{
		// Example: if the named page sits at index 4 in a list of 18, page 5 becomes the next
		// page; if it is the last page, nothing changes.
		int next = getPageList().getPageIndexByFullTitle(pageTitle) + 1;
		if (next >= getPageList().getPageCount())
			return;
		this.setNextPage(getPageList().getPage(next));
	}

	@Override
	public ButtonPanel createButtonPanel()
	{
		ButtonPanel btnPanel = super.createButtonPanel();
		btnPanel.setSizeConstraint(1);
		// Adds a User Guide button to the HELP group that opens the user guide document through
		// the project.
		JButton userBtn = new ResourceJButton("User Guide", PAResource2.MigWizard_USER_GUIDE);
		userBtn.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent ae)
			{
				AppEnvironment.getProject().openUrl(MigWizard.this, "https://docs.example/cgi-bin/docs/ipdoc?c=mig_7series%3bv=latest%3bd=ug586_7Series_MIS.pdf");
			}
		});
		btnPanel.addButton(userBtn, "HELP");
		return btnPanel;
	}

	public ControllerSettings getOptions()
	{
		return options;
	}

	public void setControllerCount(int count)
	{
		// Nothing happens when the count is unchanged; otherwise the extra controller pages are
		// rebuilt for the new count and the memory selection page is reset.
		if (count == options.getNumControllers())
			return;

		options.setNumControllers(count);

		removeControllerPages();

		AbstractDialogPage memPage = getPageByTitle(MEMORY_SELECTION_PAGE);
		if (memPage != null)
		{
			memPage.reset();
		}

	}

	public void setMemorySelection(String mem)
	{
		// The comparison ignores case, so a change of letter case alone does not reset the memory
		// selection page.
		if (getOptions().getSelectedMemory().equalsIgnoreCase(mem))
			return;

		getOptions().setSelectedMemory(mem);
		
		AbstractDialogPage memPage = getPageByTitle(MEMORY_SELECTION_PAGE);
		if (memPage != null)
		{
			memPage.reset();
		}
	}

	/**
	 * Removes every per-controller page present for indices 1 through 7, then inserts pages for
	 * the current controller count, so a call also rebuilds them. Each index is looked up again
	 * just before its removal, because every removal shifts the pages after it.
	 */
	public void removeControllerPages()
	{
		for (int i = 1; i < MAX_CONTROLLERS; i++)
		{
			int insertAfter = getPageList().getPageIndexByFullTitle(CONTROLLER_OPTIONS_PAGE + i);
			AbstractDialogPage page = getPageByTitle(CONTROLLER_OPTIONS_PAGE + i);
			if (page != null)
			{
				
				getPageList().removeElementAt(insertAfter);
			}
			
			insertAfter = getPageList().getPageIndexByFullTitle(AXI_PARAMETER_PAGE + i);
			page = getPageByTitle(AXI_PARAMETER_PAGE + i);
			if (page != null)
			{
				getPageList().removeElementAt(insertAfter);
			}
			
			insertAfter = getPageList().getPageIndexByFullTitle(MEMORY_OPTIONS_PAGE + i);
			page = getPageByTitle(MEMORY_OPTIONS_PAGE + i);
			if (page != null)
			{
				getPageList().removeElementAt(insertAfter);
			}
			
			insertAfter = getPageList().getPageIndexByFullTitle(BANK_SELECTION_PAGE + i);
			page = getPageByTitle(BANK_SELECTION_PAGE + i);
			if (page != null)
			{
				getPageList().removeElementAt(insertAfter);
			}
			
			insertAfter = getPageList().getPageIndexByFullTitle(PIN_SELECTION_PAGE + i);
			page = getPageByTitle(PIN_SELECTION_PAGE + i);
			if (page != null)
			{
				getPageList().removeElementAt(insertAfter);
			}
		}

		insertControllerPages();
	}

	/**
	 * For each controller i from 1, each new page goes i places after the matching controller-0
	 * page, which is looked up afresh because earlier insertions shift the list. Example with
	 * three controllers and controller options 0 at index 4: controller 1 goes to index 5 and
	 * controller 2 to index 6, keeping the pages in index order; with one controller nothing is
	 * inserted.
	 */
	private void insertControllerPages()
	{
		for (int i = 1; i < options.getNumControllers(); i++)
		{
			int insertAfter = getPageList().getPageIndexByFullTitle(CONTROLLER_OPTIONS_PAGE + "0");
			ControllerOptionsPage2 page = new ControllerOptionsPage2(this, i, CONTROLLER_OPTIONS_PAGE);
			getPageList().insertElementAt(page, insertAfter + i);
			
			insertAfter = getPageList().getPageIndexByFullTitle(AXI_PARAMETER_PAGE + "0");
			ControllerOptionsPage axiParamPage = new ControllerOptionsPage(this, i, AXI_PARAMETER_PAGE);
			getPageList().insertElementAt(axiParamPage, insertAfter + i);
			
			insertAfter = getPageList().getPageIndexByFullTitle(MEMORY_OPTIONS_PAGE + "0");
			MemoryOptionsPage memPage = new MemoryOptionsPage(this, i, MEMORY_OPTIONS_PAGE);
			getPageList().insertElementAt(memPage, insertAfter + i);
			
			insertAfter = getPageList().getPageIndexByFullTitle(BANK_SELECTION_PAGE + "0");
			BankSelectionPage bankSelectionPage = new BankSelectionPage(this, i, BANK_SELECTION_PAGE);
			getPageList().insertElementAt(bankSelectionPage, insertAfter + i);
			
			insertAfter = getPageList().getPageIndexByFullTitle(PIN_SELECTION_PAGE + "0");
			PinSelectionPage pinSelectionPage = new PinSelectionPage(this, i, PIN_SELECTION_PAGE);
			getPageList().insertElementAt(pinSelectionPage, insertAfter + i);
		}
	}

	@Override
	protected boolean isFinishSuppressed()
	{
		return false;
	}

	@Override
	protected void onBackPressed()
	{
		// Going back calls onEnter on the page now shown, so that page runs its entry handling
		// again.
		AbstractDialogPage page = getCurrentPage();
		if (page instanceof WizardPageBase)
			((WizardPageBase) page).onEnter();
	}

	@Override
	public void finishAndDispose()
	{
		// The base finish runs first; the progress dialog for the session then opens on the main
		// frame of the current design.
		super.finishAndDispose();
		new ProgressDialog(PlanAhead.getInstance().getCurrentDesign().getMainFrame(), session).start();
	}

	@Override
	protected void onWindowClosing()
	{
		// Any answer other than Yes leaves the wizard open and the session untouched.
		int result = HOptionPane.showMessageOfType(this, "Are you sure you want to quit?", "Quit Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result != JOptionPane.YES_OPTION)
			return;
		if (session != null)
			session.setStatus(TaskStatus.STATUS_CANCELED);
		super.onWindowClosing();
	}


	/**
	 * Title of the wizard captured on the first setPageTitle call and used as the prefix for page
	 * titles.
	 */
	private String wizardTitle;

	/**
	 * Shows the title of the current page after the title of the wizard.
	 */
	public void setPageTitle(String pageTitle) {
		if (wizardTitle == null) {
			wizardTitle = getTitle();
		}
		// With wizard title 'T', page 'Summary' gives 'T - Summary'; a null or empty page title
		// restores 'T'.
		setTitle(pageTitle == null || pageTitle.isEmpty() ? wizardTitle : wizardTitle + " - " + pageTitle);
	}

	/**
	 * The width of the list of pages on the left of the wizard.
	 */
	public void setLeftPanelWidth(int width) {
		// Stored as an Integer client property under the key leftPanelWidth on the root pane.
		putClientPropertyOnPane("leftPanelWidth", width);
	}

	private void putClientPropertyOnPane(String key, int value) {
		getRootPane().putClientProperty(key, Integer.valueOf(value));
	}

	/** The settings of the memory interface the wizard edits. */
	public ControllerSettings getDesignModel() {
		// Returns the same object as getOptions.
		return options;
	}
}
