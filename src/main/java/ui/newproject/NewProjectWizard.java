package ui.newproject;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ui.AppWindow;
import ui.PlanAhead;
import ui.frmwork.ColorScheme;
import ui.newproject.pages.NamePage;
import ui.newproject.pages.PartPage;
import ui.newproject.pages.SummaryPage;
import ui.newproject.pages.WelcomePage;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.ComponentUtils;
import ui.utils.timer.ActionTimer;
import ui.views.PlanaheadTab;

/**
 * The new project wizard that lets the user choose the name and default part of a project,
 * or import an XPE file into it.
 */
public class NewProjectWizard extends WizardDialogBase{
	
	private PlanaheadTab parentFrame;
	
	protected ProjectManager project;
	
	// pages
	protected NamePage namePage;
	protected PartPage partPage;
	protected SummaryPage summaryPage;
	private ColorScheme appContext = ColorScheme.getInstance();

	/**
	 * The parent frame is stored only after the delegated constructor returns, so code run during
	 * that constructor sees a null parent frame.
	 */
	public NewProjectWizard(PlanaheadTab parent) {
		this(parent.getHost(), "New Project");
		this.parentFrame = parent;	
	}

	/**
	 * Creates a new wizard.
	 * 
	 * @param owner owner component of this wizard
	 * @param title is the title of this wizard
	 */
	public NewProjectWizard(Component owner, String title) {
		// Enter is turned off for the whole dialog, and the preferred size starts at 900x675
		// before the scaledCopy adjustment.
		super(owner, title);
		
		initPageList();
		setEnterKeyEnabled(false);
		setPreferredSize(ComponentUtils.scaledCopy(new Dimension(900,675)));
	}

	/** {@inheritDoc} */
	@Override
	protected void configurePages(PageList pages) {
		WelcomePage welcomePage = new WelcomePage(this);
		namePage = new NamePage(this);
		partPage = new PartPage(this);
		summaryPage = new SummaryPage(this);
		
		pages.append(welcomePage);
		pages.append(namePage);
		pages.append(partPage);
		pages.append(summaryPage);
	}
	
	/**
	 * Gets the filename of the created project.
	 * 
	 * @return the file name including the full file path of the project
	 */
	public String getFileName() {
		return namePage.getProjectFilePath();
	}
	
	/**
	 * The wizard is disposed first, so it no longer covers the project window when that window is
	 * raised.
	 */
	@Override
	public void finishAndDispose() {
		super.finishAndDispose();
		
		bringWindowToFront();
	}
	
	/**
	 * Focus moves only when a Next button exists and is enabled; on a page where Next is disabled,
	 * focus stays where it was.
	 */
	@Override
	public void showPage(AbstractDialogPage page) {
		super.showPage(page);
		
		// this will set the focus on the "Next >" button, regardless of which button was 
		// pressed first to invoke the dialog. This will avoid an extraneous key event to be sent
		// to the newly activated page, assuming of course the user keeps hitting Return or Enter
		AbstractButton nextButton = getNextButton();
		if(nextButton != null) {
			if(nextButton.isEnabled())
				nextButton.requestFocusInWindow();
		}
	}


	/**
	 * Simulates a back button press action. Goes to the last page visited, going around
	 * the actions the current page may have installed on the wizard buttons.
	 */
	public boolean goBack() {
		// This uses visited-page history rather than page order, because the Name page can skip
		// the Part page. It expects at least one visited page.
		AbstractDialogPage gotoPage = (AbstractDialogPage) this.getVisitedPages().get(this.getVisitedPages().size()-1);
		return setCurrentPage(gotoPage, true);
	}


	@Override
	protected boolean setCurrentPage(AbstractDialogPage page, boolean back) {
		return super.setCurrentPage(page, back);
	}

	public NamePage getNamePage() {
		return namePage;
	}
	
	
	public PartPage getPartPage() {
		return partPage;
	}

	
	public SummaryPage getSummaryPage() {
		return summaryPage;
	}

	
	public PlanaheadTab getParentFrame() {
		return parentFrame;
	}
	
	/**
	 * Brings the project window to front after a new project is created. 
	 */
	private void bringWindowToFront(){
		
		final AppWindow appWindow = PlanAhead.getInstance().findWindowFor(project);
		 
		// Returns quietly if no window is found for the project.
		if (appWindow == null){
			return;
		}
		appWindow.bringToFront();
		
		// Bring the window to front once more after a delay, using a timer.
		ActionListener toFront = new ActionListener() {
			
			// The timer stops itself on its first tick, so the raise after the delay happens at
			// most once.
			@Override
			public void actionPerformed(ActionEvent e) {
				// timer is set off
				((Timer)e.getSource()).stop();
				// Pending drawing is flushed before the window is raised again. The raise itself
				// is queued onto the event thread.
				Toolkit.getDefaultToolkit().sync();
				SwingUtilities.invokeLater(() -> { 
						try {
							// A window closed during the delay is not raised again. Failures are
							// swallowed so they never reach the user.
							if (appWindow.isVisible()) { 
								appWindow.bringToFront();
								appWindow.requestFocus();
							}  
						}
						catch (Exception e1) {  
						}
					} );
			}
			
		};
		
		// 1000 is the delay before the second raise. The name is built from this dialog's
		// component path.
		new ActionTimer(1000, toFront, true, ComponentUtils.getComponentPath(this, true) + " To Front Timer");
	}
	
	/** {@inheritDoc} */
	@Override
	public void onWindowClosing() {
		// delete the file at the new project location when the wizard is closed
		if (namePage != null && namePage.projectPanel.isNewLocation()){
			// Uses getProjectLocation(false), unlike getFileName, which builds on
			// getProjectLocation(true). File.delete removes a directory only when it is empty and
			// returns false on failure; that result is ignored here.
			String lprPath = namePage.projectPanel.getProjectLocation(false);
			File lprFile = new File(lprPath);
			lprFile.delete();
		}
		super.onWindowClosing();
	}

	/**
	 * The project could not be created: what the wizard left at the new location is removed, as
	 * when the wizard is closed.
	 */
	public void handleFailure() {
		onWindowClosing();
	}

	/**
	 * The project was created: the wizard is disposed and the project window brought to front.
	 */
	public void handleSuccess() {
		finishAndDispose();
	}

	/**
	 * Returns the current project's window, not a window looked up for this wizard's project.
	 */
	public AppWindow getAppWindow() {
		return GuiActions.getCurrentProject();
	}
	
	
}
