/*
 * Builds the project settings page dialog as non-modal. createPages decides which pages appear,
 * based on restricted mode and the kind of project, and keeps typed references to them so that
 * pages can reach each other; for example, the bitstream page reads implementationPage. The
 * constructor subscribes to project, IP catalog, file-set and part events on the EventBus, and a
 * project-close event removes the listener and closes the dialog. showDialog reloads the run pages
 * and refreshes the others before showing. The OK button first commits any open cell edits in the
 * synthesis, implementation and bitstream option tables.
 */
package ui.dlg.project.settings;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.ScrollableButtonPanel;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.dlg.base.DialogPage;
import ui.dlg.base.PageDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.help.QuickHelp;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;

/**
 * Project settings dialog
 */
public class ProjectSettingsDialog extends PageDialog implements TclEventListener {
   
   private static String dialogTitle = "Project Settings";
   
   public static final String GENERAL_PAGE = "General";
   public static final String SIMULATION_PAGE = "Simulation";
   public static final String IP_PAGE = "IP";
   public static final String ELABORATION_PAGE = "Elaboration";
   public static final String SYNTHESIS_PAGE = "Synthesis";
   public static final String IMPLEMENTATION_PAGE = "Implementation";
   public static String BITSTREAM_PAGE = "Bitstream";

   private ProjectManager project;
   private MainViewManager mainWindow;
   
   protected ProjectGeneralPage generalPage;
   private IpPackagerSettingsPage ipPage;
   private ElaborationSettingsPage elaborationPage;
   protected SynthesisRunPage synthesisPage;
   protected ImplementationRunPage implementationPage;
   protected BitstreamSettingsPage bitstreamPage;
   public ProjectSettingsPage simulationPage;
   /**
    * Static, so it is shared by every instance: once any dialog has built its pages, later dialogs
    * are created with focus-on-show turned off.
    */
   private static boolean pagesBuilt = false;
   
   /**
    * Constructor
    * @param mainWindow Reference to the parent frame
    * @param project The project
    */
   public ProjectSettingsDialog(MainViewManager mainWindow, ProjectManager project) {
      super(mainWindow.getFrame(), dialogTitle, true);
      setPreferredSize(ComponentUtils.scaledDimension(650, 600));
      if (pagesBuilt) {
         setFocusOnShow(false);
      }

      this.project = project;
      this.mainWindow = mainWindow;
      // PROJECT_CLOSE is registered with a null source, so handleTclEvent matches the closing
      // project by id itself. The other three are scoped to this project's IP manager, source file
      // set and project.
      EventBus.getInstance().addListener(EventType.PROJECT_CLOSE, null, this);
      EventBus.getInstance().addListener(EventType.CREATE_IP_CATALOG, this.project.getIpMgr(), this);
      EventBus.getInstance().addListener(EventType.FILE_SET_OPTIONS_CHANGE, this.project.getDesigns().getSourceFileSet(), this);
      EventBus.getInstance().addListener(EventType.PART_MODIFIED, this.project, this);
      init();

      // Each check guards against a page or form that was not created for this project. For the
      // bitstream page, stopCellEditing3 also pushes the committed value into the implementation
      // table.
      this.getOkButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event){
            if (synthesisPage != null && synthesisPage.getRunForm() != null)
               synthesisPage.getRunForm().getOptionPanel().stopCellEditing3();
            if (implementationPage != null && implementationPage.getRunForm() != null)
               implementationPage.getRunForm().getOptionPanel().stopCellEditing3();
            if (bitstreamPage != null && bitstreamPage.getOptionsPage() != null)
               bitstreamPage.getOptionsPage().stopCellEditing3();
         }
      });

      // Set the properties that need to be known after initialization
      setModal(false);
      // These settings are made after init, the step in which the page dialog is set up.
      setOkOnShow(true);
      setEnterKeyEnabled(false);
   }

   /**
    * Implementation of the PageDialog - create the dialog pages for each tab
    * @return A collection of <code>DialogPage</code>s
    */
   @Override
   protected Collection<DialogPage> createPages() {
      // Example: an unrestricted RTL project that is neither pin-planning nor IP-only gets
      // General, Simulation, Elaboration, Synthesis, Implementation, Bitstream and IP, in that
      // order. In restricted mode only the IP page can appear, and only for an RTL project.
      // Bitstream is always added together with Implementation, which the bitstream page depends
      // on.
      pagesBuilt = true;
      List<DialogPage> pages = new ArrayList<DialogPage>();
      
      if (!AppEnvironment.isRestrictedMode()) {
         pages.add(generalPage =  new ProjectGeneralPage(this, GENERAL_PAGE));

         if ((project.isPinPlanning() == false) && (project.isRtlDesign() || project.isGateDesign())) {
            pages.add(simulationPage =  new ProjectSettingsPage(this, SIMULATION_PAGE));
         }

         if (project.isRtlDesign()) {
            pages.add(elaborationPage = new ElaborationSettingsPage(this, ELABORATION_PAGE));
         }
         if (project.isRtlDesign() && !project.isIpOnlyProject()) {
            pages.add(synthesisPage = new SynthesisRunPage(this, SYNTHESIS_PAGE));
         }
         if ((project.isPinPlanning() == false) && !project.isIpOnlyProject()) {
            pages.add(implementationPage = new ImplementationRunPage(this, IMPLEMENTATION_PAGE));
            pages.add(bitstreamPage = new BitstreamSettingsPage(this, BITSTREAM_PAGE));
         }
      }
      if (project.isRtlDesign()) {
         pages.add(ipPage = new IpPackagerSettingsPage(this,IP_PAGE));
      }
      
      return pages;
   }
   
   /**
    * @return The active project
    */
   public ProjectManager getProject() {
      return project;
   }

   public ProjectDesignWindow getMainView() {
      return mainWindow.getDesignWindow();
   }

   /**
    * Allows the dialog to be brought up on a particular page
    * @param pageName The page to select.
    */
   public void selectPage(String pageName) {
      // Unknown titles are ignored, so callers may ask for pages that this project type does not
      // have.
      if (!hasPage(pageName)) {
         return;
      }
      
      setCurrentPage(pageName);
   }

   /**
    * Linear scan with an exact, case-sensitive title match; findPage does the same and returns the
    * first match or null.
    */
   public boolean hasPage(String pageName) {
      PageList pages = getPageList();

      for (int pageIndex = 0; pageIndex < pages.getPageCount(); pageIndex++) {
         if (pages.getPage(pageIndex).getTitle().equals(pageName)) {
            return true;
         }
      }

      return false;
   }

   public AbstractDialogPage findPage(String pageName) {
      PageList pages = getPageList();

      for (int pageIndex = 0; pageIndex < pages.getPageCount(); pageIndex++) {
         if (pages.getPage(pageIndex).getTitle().equals(pageName)) {
            return pages.getPage(pageIndex);
         }
      }

      return null;
   }
   
   public BitstreamSettingsPage getBitstreamPage() {
       return bitstreamPage;
   }
   
   public ProjectSettingsPage getSimulationPage() {
      return simulationPage;
   }
   
   // //////////////////////////////////////////////////////////////////////////////////
   // EVENT HANDLERS/LISTENERS
   // //////////////////////////////////////////////////////////////////////////////////

   /**
    * Implement the TclEvent Listener Interface; listen for events that require something in the
    * dialog to be updated
    * 
    * @param event The TCL event
    */
   @Override
   public void handleTclEvent(TclEvent event) {
      // Handles the four event types subscribed in the constructor; all others are ignored.
      EventType eventType = (EventType) event.getType();

      switch (eventType) {
         case PROJECT_CLOSE:
            // Reacts only to the pre-event for this project: it unsubscribes, cleans up the IP
            // page and closes the dialog if it is showing.
            if (event.isNotPostEvent()) {
               ProjectManager closingProj = PlanAhead.getInstance().findProjectById(
                     event.getFirstDataPtr());
               if ((closingProj != null) && (closingProj.equals(project))) {
                  EventBus.getInstance().removeListener(this);
                  cleanup();
                  if (isVisible()) {
                     closeDialog();
                  }
               }
            }
            break;
         case FILE_SET_OPTIONS_CHANGE:
            // Events for file sets outside this project stop here. Otherwise control falls through
            // into the IP catalog case with no break in between.
            if (project.getDesigns().findFileSet(new FileSet(event.getKey())) == null) {
               break;
            }
         case CREATE_IP_CATALOG:
            // ipPage exists whenever the project is RTL, so the RTL check protects the call below.
            // Only the post-event triggers the reload.
            if (project.isRtlDesign() && event.isPostEvent()) {
               ipPage.loadPreferences(false);
               if (generalPage != null) {
                  generalPage.resetSettings();
               }
            }
            break;
         case PART_MODIFIED:
            if (generalPage != null) {
               generalPage.refreshFromProject(null, null);
            }
            break;
         default:
            break;      
      }
   }

   private void cleanup() {
      if (ipPage != null) {
         ipPage.cleanup();
      }
   }

   /**
    * Initializes the dialog box
    * Handles properly syncing the page options
    */
   @Override
   public void showDialog() {
      // The conditions below match those in createPages, so synthesisPage, implementationPage and
      // bitstreamPage are non-null whenever they are used. The implementation page is reloaded
      // before the bitstream refresh, so that refresh reads the freshly loaded run form.
      this.applyPageMnemonics();
      this.bindSimulationMnemonic();
      if (project.isRtlDesign() && !project.isIpOnlyProject() && !AppEnvironment.isRestrictedMode()) {
         Experiment r = this.getProject().getSecondaryRun();
         synthesisPage.reload(mainWindow, r);
         synthesisPage.checkRequired = true;
         
      }
      if (!project.isPinPlanning() && !project.isIpOnlyProject() && !AppEnvironment.isRestrictedMode()) {
         Experiment r = this.getProject().getPrimaryRun();
         implementationPage.reload(mainWindow, r);
         bitstreamPage.refresh();
         implementationPage.checkRequired = true;
      }
      if (generalPage != null) {
         generalPage.setProject(this);
      }
      if (simulationPage != null) {
         simulationPage.refresh();
      }

      // Restore the state of the IP page.
      if (project.isRtlDesign()) {
         // true is passed here, while the event handler passes false to the same loader.
         ipPage.loadPreferences(true);
      }

      super.showDialog();
   }

   /**
    * Finds the first ScrollableButtonPanel in the dialog and gives each page button a mnemonic,
    * matched by its text. Runs on each showDialog because the buttons may not exist before the
    * first show.
    */
   private void applyPageMnemonics() {
      ScrollableButtonPanel pageButtons = (ScrollableButtonPanel)ComponentFinder.findComponent((Component)this, ScrollableButtonPanel.class);
      if (pageButtons == null) return;
      for (int i = 0 ; i < pageButtons.getComponentCount() ; ++i) {
         if(pageButtons.getComponent(i) instanceof JideButton) {
            JideButton button = (JideButton)pageButtons.getComponent(i);
            if(button.getText().equals(GENERAL_PAGE))  {
               button.setMnemonic('G');
            } else if(button.getText().equals(SIMULATION_PAGE))  {
               button.setMnemonic('S');
            } else if(button.getText().equals(ELABORATION_PAGE))  {
               button.setMnemonic('E');
            } else if(button.getText().equals(SYNTHESIS_PAGE))  {
               button.setMnemonic('y');
            } else if(button.getText().equals(IMPLEMENTATION_PAGE))  {
               button.setMnemonic('m');
            } else if(button.getText().equals("Bitstream"))  {
               button.setMnemonic('b');
            } else if(button.getText().equals(IP_PAGE))  {
               button.setMnemonic('i');
            }
         } 
      }
   }

   /**
    * The client property marks the Simulation button after its listener is added, so repeated
    * showDialog calls do not stack more listeners. While a task is running in interactive mode, a
    * press is consumed and a busy warning is shown. The button is disabled during the warning and
    * enabled again on a later event-queue turn.
    */
   private void bindSimulationMnemonic() {
      ScrollableButtonPanel pageButtons = (ScrollableButtonPanel)ComponentFinder.findComponent((Component)this, ScrollableButtonPanel.class);
      if (pageButtons == null) return;
      for (int i = 0 ; i < pageButtons.getComponentCount() ; ++i) {
         if(pageButtons.getComponent(i) instanceof JideButton) {
            final JideButton button = (JideButton)pageButtons.getComponent(i);
            if(button.getText().equals(SIMULATION_PAGE) && button.getClientProperty("simulationBusyListener") == null)  {
               button.putClientProperty("simulationBusyListener", Boolean.TRUE);
               button.setMnemonic('S');
               button.addMouseListener(new MouseAdapter() {
                  @Override
                  public void mousePressed(MouseEvent e) {
                     if (!button.isEnabled() || !AppEnvironment.isTaskRunning() || AppEnvironment.isNonInteractive()) {
                        return;
                     }
                     
                     button.setEnabled(false);
                     e.consume();
                     AppEnvironment.warnIfBusy(ProjectSettingsDialog.this);
                     SwingUtilities.invokeLater(() -> {
                        button.setEnabled(true);
                     });
                  }
               });
            } 
         } 
      }
   }

   @Override
   public ButtonPanel createButtonPanel() {
      // The help button is added, under the name "HELP", only when the environment allows help.
      ButtonPanel panel = super.createButtonPanel();
      if (AppEnvironment.isHelpAllowed()) {
         AbstractButton helpButton = QuickHelp.createHelpButton();
         helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               String helpTopic = buildHelpTopic();
               QuickHelp.sharedInstance().displayDynamicHelp(ae, helpButton, helpTopic, QuickHelp.HelpType.DIALOG);
            }
         });
         panel.addButton(helpButton, "HELP");
      }
      return panel;
   }

   private String buildHelpTopic() {
      AbstractDialogPage currentPage = getCurrentPage();
      // Topic is the dialog title, an underscore, then the current page component's name, for
      // example "Project Settings_" followed by that name.
      return getTitle() + "_" + currentPage.getName();
   }
}
