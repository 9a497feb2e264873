/*
 * Builds the project's report dashboard panel: a ReportDashboard inside a scroll pane, a toolbar
 * with add, collapse-all and expand-all buttons, and one ReportGadget per gadget stored in the
 * project's current dashboard. All gadgets share one ReportMap model loaded through
 * ProjectReports. The constructor loads the model, builds the components, adds the stored gadgets
 * and then subscribes to the event bus and the experiment registry. Run and report events lead to
 * update, which reloads the model and passes it to every shown gadget. Gadget new, change and
 * delete events add, reconfigure or remove a single gadget, and a dashboard change moves gadgets
 * whose stored position differs. cleanup undoes the subscriptions and clears dashboard and
 * gadgetManager, after which the methods using them must not be called.
 */
package ui.views.dashboard;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.jidesoft.dashboard.GadgetManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.data.common.filter.NameIterator;
import ui.data.dashboard.DashboardGadget;
import ui.data.dashboard.DashboardManager;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.ExperimentRegistry;
import ui.data.summary.ProjectReports;
import ui.data.summary.ReportMap;
import report.GadgetConfigDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.summary.DashboardView;

/**
 * 
 *         This class contains the dashboard panel and will act as the data
 *         source for the dashboard.
 * 
 */
public class ProjectDashboardPanel2 extends TextPanel implements GuiEventListener, TclEventListener
{
   /**
    * The dashboard view tab
    */
   private DashboardView dashboardHost;

   /**
    * The dashboard
    */
   private ReportDashboard dashboard;

   /**
    * The dashboard model
    */
   private ReportMap dashboardModel;

   /**
    * Dialog for Add Gadget
    */
   private GadgetConfigDialog addGadgetDialog;

   /**
    * The gadget manager
    */
   private GadgetManager gadgetManager;

   /**
    * Master Dashboard toolbar
    */
   private ToolBarPanel toolBar;

   /**
    * The loader
    */
   private ProjectReports dashboardLoader;

   /**
    * ScrollPane for Dashboard
    */
   private ScrollPane scrollPane;

   /**
    * Scroll postition for the dashboard
    */
   private int savedScrollValue;

   /**
    * Created only for projects without pin planning; otherwise it stays null.
    */
   private ResourceJideButton addGadgetButton;

   /**
    * Constructor
    */
   public ProjectDashboardPanel2(DashboardView dashboardHost)
   {
      super(new BorderLayout());
      // Set first because getHostContainer, and through it getProject and loadDashboardData, read
      // this field.
      this.dashboardHost = dashboardHost;

      // The model must exist before any gadget is added, since addGadget hands dashboardModel to
      // each new ReportGadget.
      loadDashboardData();

      // Creates dashboard and gadgetManager, which addGadgetsFromDashboard and the column-resize
      // call below need.
      initComponents();

      // Pin-planning projects start with an empty dashboard here and get no toolbar buttons in
      // createToolBar.
      if (!getProject().isPinPlanning())
      {
         addGadgetsFromDashboard();
      }

      dashboard.setColumnResizable(true);

      ProjectManager project = getProject();

      // Run add and modify events are subscribed with the project as second argument, and the
      // report and run-status events below with null. handleTclEvent treats all of these the same
      // way.
      EventBus.getInstance().subscribe(EventType.RUN_ADD, project, this);
      EventBus.getInstance().subscribe(EventType.RUN_MODIFY, project, this);

      EventBus.getInstance().subscribe(EventType.REPORT_MODIFY, null, this);
      EventBus.getInstance().subscribe(EventType.REPORT_DELETE, null, this);
      EventBus.getInstance().subscribe(EventType.RUN_STATUS_CHANGE, null, this);

      EventBus.getInstance().subscribe(EventType.RUN_STEP_COMPLETED, null, this, false);

      DashboardManager dashboardManager = project.getDashboardMgr();
      // Gadget and layout events are subscribed regardless of how many gadgets exist at construction
      // time.
      EventBus.getInstance().subscribe(EventType.PROJECT_DASHBOARD_GADGET_NEW, dashboardManager, this);
      EventBus.getInstance().subscribe(EventType.PROJECT_DASHBOARD_GADGET_CHANGE, dashboardManager, this);
      EventBus.getInstance().subscribe(EventType.PROJECT_DASHBOARD_GADGET_DELETE, dashboardManager, this);
      EventBus.getInstance().subscribe(EventType.PROJECT_DASHBOARD_CHANGE, dashboardManager, this);

      // Paired with removeListener in cleanup, which passes the project from getProject again.
      ExperimentRegistry.getInstance().addListener(getProject(), this);

   }

   /**
    * Initialize the components
    */
   @SuppressWarnings("serial")
   private void initComponents()
   {
      // The dashboard must exist before the scroll pane wraps it and before gadgetManager
      // registers it below.
      createDashboard("Project Dashboard");
      createGadgetManager();

      new GadgetManager().addDashboard(dashboard);

      scrollPane = new ScrollPane(dashboard);
      // Each scroll unit moves the view by 10 pixels.
      scrollPane.getVerticalScrollBar().setUnitIncrement(10);
      scrollPane.setBorder(null);
      scrollPane.setOpaque(false);
      add(scrollPane, BorderLayout.CENTER);
      createToolBar();

      gadgetManager.addDashboard(dashboard);
      gadgetManager.setColumnResizable(true);

      // On maximize or restore events, the innermost CollapsiblePaneGadget is told its new
      // maximized state; all other events are ignored.
      gadgetManager.addGadgetListener(new GadgetListener() {

         public void eventHappened(GadgetEvent event)
         {
            if (event.getID() == GadgetEvent.GADGET_COMPONENT_MAXIMIZED)
            {
               // unwrap to the underlying gadget component
               GadgetComponent gadget = event.getGadgetComponent();
               // Peels off any number of nested GadgetWrapper layers before the type test;
               // components of other types are left alone.
               while (gadget instanceof GadgetWrapper)
               {
                  gadget = ((GadgetWrapper) gadget).getWrappedComponent();
               }

               if (gadget instanceof CollapsiblePaneGadget)
               {
                  ((CollapsiblePaneGadget) gadget).setMaximized(true);
               }
            }
            else if (event.getID() == GadgetEvent.GADGET_COMPONENT_RESTORED)
            {
               // unwrap to the underlying gadget component
               GadgetComponent gadget = event.getGadgetComponent();
               while (gadget instanceof GadgetWrapper)
               {
                  gadget = ((GadgetWrapper) gadget).getWrappedComponent();
               }

               if (gadget instanceof CollapsiblePaneGadget)
               {
                  ((CollapsiblePaneGadget) gadget).setMaximized(false);
               }
            }
         }
      });

   }

   /**
    * Create the gadget manager
    */
   private void createGadgetManager()
   {
      gadgetManager = new GadgetManager();
   }

   private void loadDashboardData()
   {
      dashboardLoader = new ProjectReports();
      // The host container must be a ProjectDesignWindow here, whereas getProject casts it to
      // PlanAheadTab.
      dashboardModel = dashboardLoader.getReports(((ProjectDesignWindow) getHostContainer()).getProject());
   }

   /**
    * Return the dashboard toolbar
    * 
    * @return the toolbar
    */
   public ToolBarPanel getToolBar()
   {
      return toolBar;
   }

   /**
    * Create the dashboard
    */
   private Dashboard createDashboard(String name)
   {
      dashboard = new ReportDashboard(name);
      return dashboard;
   }

   /**
    * Return the dashboard
    */
   public ReportDashboard getDashboard()
   {
      return dashboard;
   }

   /**
    * Return the project
    * 
    * @return project
    */
   public ProjectManager getProject()
   {
      // Returns null when there is no host container. The callers in this class use the result
      // without a null check, so the host must be set before they run.
      return getHostContainer() != null ? ((PlanAheadTab) getHostContainer()).getProject() : null;
   }

   /**
    * Return the gadget manager
    * 
    * @return the Gadgetmanager
    */
   public GadgetManager getGadgetManager()
   {
      return gadgetManager;
   }

   /**
    * Clears the selection in every gadget of the project's current dashboard except the named one.
    * Each name must be registered in gadgetManager as a ReportGadget, since the lookup result is
    * cast and used directly.
    */
   public void clearOtherSelections(String gadgetNameToKeep)
   {
      String gadgetName;
      for (NameIterator it = getProject().getDashboardMgr().getCurrentDashboard().getGadgetNames().iterator(); it.hasNext();)
      {
         gadgetName = it.nextName();

         if (gadgetManager != null && !gadgetName.equals(gadgetNameToKeep))
         {
            ((ReportGadget) gadgetManager.getGadget(gadgetName)).clearSelection();
         }
      }
   }

   public PlanaheadTab getHostContainer()
   {
      return dashboardHost.getHost();
   }

   public void setDashboardHost(DashboardView dashboardHost)
   {
      this.dashboardHost = dashboardHost;
   }

   /**
    * Registers the new ReportGadget with gadgetManager and shows it on the dashboard; showGadget
    * takes the column before the row. The gadget also receives row and col itself.
    */
   public void addGadget(String label, GadgetSettings settings, int row, int col, boolean scroll)
   {
      final ReportGadget gadget = new ReportGadget(this, label, dashboardModel, settings, row, col);
      gadgetManager.addGadget(gadget);
      gadgetManager.showGadget(gadget, dashboard, col, row);

      // The scroll is queued on the event thread, so it runs after events already waiting and
      // reads the pane's bounds at that later point.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run()
         {
            if (scroll)
            {
               // bring the new gadget into view
               dashboard.scrollRectToVisible(gadget.getGadgetPane().getBounds());

            }
         }
      });

   }

   /**
    * Remembers the vertical scroll value and jumps to the top. restoreScrollPosition returns to
    * the remembered value, which is 0 until this method has run.
    */
   public void saveScrollPosition()
   {
      savedScrollValue = scrollPane.getVerticalScrollBar().getValue();
      scrollPane.getVerticalScrollBar().setValue(0);
   }

   public void restoreScrollPosition()
   {
      scrollPane.getVerticalScrollBar().setValue(savedScrollValue);
   }

   private JPanel createToolBar()
   {
      toolBar = new ToolBarPanel("Dashboard", null, getHostContainer(), 0);

      if (!getProject().isPinPlanning())
      {

         // Add New Report
         toolBar.addSeparator();
         addGadgetButton = toolBar.addNamedIconButton("Add Gadget", Icons.ADD, "Add Gadget", (Resource2) null);
         addGadgetButton.setText("Add Gadget");
         // Read-only projects see the button but cannot press it.
         addGadgetButton.setEnabled(!getProject().isReadOnlyProject());
         addGadgetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event)
            {

               // The dialog is built on the first click and the same instance is shown on every
               // later click.
               if (addGadgetDialog == null)
               {
                  addGadgetDialog = new GadgetConfigDialog(getHostContainer(), ProjectDashboardPanel2.this);
               }

               addGadgetDialog.showCentered();
            }
         });


         // Collapse All
         toolBar.addSeparator();
         toolBar.createCollapseAllButton(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {

               // Every gadget in the manager is cast to ReportGadget, so only ReportGadgets may be
               // registered there.
               GadgetManager manager = gadgetManager;
               String gadgetNames[] = manager.getGadgets();
               String gadgetName = null;
               ReportGadget gadget = null;
               for (int i = 0; i < gadgetNames.length; i++)
               {
                  gadgetName = gadgetNames[i];
                  gadget = (ReportGadget) manager.getGadget(gadgetName);
                  gadget.setCollapsed(true);
               }

            }
         }, this, "Collapse All Gadgets");

         // Expand All
         toolBar.addSeparator();
         toolBar.createExpandAll(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               // Same walk as Collapse All, setting every gadget to expanded.
               GadgetManager manager = gadgetManager;
               String gadgetNames[] = manager.getGadgets();
               String gadgetName = null;
               ReportGadget gadget = null;
               for (int i = 0; i < gadgetNames.length; i++)
               {
                  gadgetName = gadgetNames[i];
                  gadget = (ReportGadget) manager.getGadget(gadgetName);
                  gadget.setCollapsed(false);
               }

            }
         }, this, "Expand All Gadgets");

         toolBar.addSeparator();

      }

      return toolBar;
   }

   /**
    * Splits the current dashboard's gadgets into column 0 and all other columns, then adds each
    * group in row order. When there is no current dashboard, nothing is added.
    */
   private void addGadgetsFromDashboard()
   {
      ArrayList<DashboardGadget> col0 = new ArrayList<DashboardGadget>();
      ArrayList<DashboardGadget> col1 = new ArrayList<DashboardGadget>();

      DashboardManager dashboardManager = getProject().getDashboardMgr();
      if (dashboardManager.getCurrentDashboard() == null)
      {
         return;
      }

      DashboardGadget gadget = null;
      for (NameIterator it = dashboardManager.getCurrentDashboard().getGadgetNames().iterator(); it.hasNext();)
      {
         gadget = dashboardManager.getCurrentDashboard().getGadget(it.nextName());

         // Any column other than 0, such as 1 or 2, goes into the second group.
         if (gadget.getCol() == 0)
         {
            col0.add(gadget);
         }
         else
         {
            col1.add(gadget);
         }
      }

      // add the column 1 first then 2, each in order of rows
      addGadgetsInOrder(col0);
      addGadgetsInOrder(col1);
   }

   /**
    * Puts each gadget at the array index equal to its row, so rows within one group must be
    * distinct and run from 0 to size-1. Rows 2, 0, 1 come out in the order 0, 1, 2. A row of size
    * or more throws ArrayIndexOutOfBoundsException, and a repeated row keeps only the later gadget
    * and leaves a null slot.
    */
   private ArrayList<DashboardGadget> sortByRow(ArrayList<DashboardGadget> gadgets)
   {
      int length = gadgets.size();
      DashboardGadget[] list = new DashboardGadget[length];

      for (DashboardGadget gadget : gadgets)
      {
         list[gadget.getRow()] = gadget;
      }

      return new ArrayList<DashboardGadget>(Arrays.asList(list));
   }

   private void addGadgetsInOrder(ArrayList<DashboardGadget> gadgets)
   {
      if (gadgets.size() > 0)
      {

         ArrayList<DashboardGadget> sorted = sortByRow(gadgets);
         for (DashboardGadget gadget : sorted)
         {
            // Each stored gadget is turned into settings by DashboardUtils.parseGadget and added
            // without scrolling.
            GadgetSettings settings = DashboardUtils.parseGadget(getProject(), gadget);
            addGadget(gadget.getName(), settings, gadget.getRow(), gadget.getCol(), false); // do not scroll
         }
      }

   }

   /**
    * Re-reads the current dashboard, which must exist here, then splits and sorts the gadgets as
    * at startup and moves them.
    */
   public void relayoutGadgets(boolean changedOnly)
   {

      ArrayList<DashboardGadget> col0 = new ArrayList<DashboardGadget>();
      ArrayList<DashboardGadget> col1 = new ArrayList<DashboardGadget>();

      ArrayList<DashboardGadget> sortedCol0;
      ArrayList<DashboardGadget> sortedCol1;

      DashboardManager dashboardManager = getProject().getDashboardMgr();

      DashboardGadget gadget = null;
      for (NameIterator it = dashboardManager.getCurrentDashboard().getGadgetNames().iterator(); it.hasNext();)
      {
         gadget = dashboardManager.getCurrentDashboard().getGadget(it.nextName());

         if (gadget.getCol() == 0)
         {
            col0.add(gadget);
         }
         else
         {
            col1.add(gadget);
         }
      }

      // make the gadgets render in order of rows
      //
      sortedCol0 = sortByRow(col0);
      sortedCol1 = sortByRow(col1);

      // move the column 1 first then 2
      moveGadgets(sortedCol0, changedOnly);
      moveGadgets(sortedCol1, changedOnly);
   }

   /**
    * Gadgets with no ReportGadget of the same name are skipped. Row order matters, because each
    * pane is inserted at its row index in the target container, so the lower rows must already be
    * there for that index to be valid.
    */
   private void moveGadgets(ArrayList<DashboardGadget> gadgets, boolean changedOnly)
   {
      ReportGadget gadget;
      for (DashboardGadget dashboardGadget : gadgets)
      {
         // do not re-layout if there has not been a move action
         gadget = findGadget(dashboardGadget);
         if (gadget != null)
         {
            // With changedOnly set, a gadget whose stored row and column equal the ones the
            // ReportGadget already has is left in place.
            if (changedOnly == true && dashboardGadget.getCol() == gadget.getColumn() && dashboardGadget.getRow() == gadget.getRow())
            {
               // no move action could have happened
               continue;
            }
            gadget.setPosition(dashboardGadget.getRow(), dashboardGadget.getCol());
            Container oldContainer = dashboard.getGadgetContainer(gadget.getColumn());
            oldContainer.remove(gadget.getGadgetPane());

            Container newContainer = dashboard.getGadgetContainer(dashboardGadget.getCol());
            newContainer.add(gadget.getGadgetPane(), dashboardGadget.getRow());

            // Marks the containers invalid and requests a relayout and repaint.
            oldContainer.invalidate();
            newContainer.invalidate();
            dashboard.revalidate();
            dashboard.repaint();
         }
      }

   }

   /**
    * Looks the gadget up by the stored gadget's name; null means the manager has no such gadget.
    */
   private ReportGadget findGadget(DashboardGadget dashboard)
   {
      String name = dashboard.getName();
      if (gadgetManager.getGadget(name) != null)
      {
         return (ReportGadget) gadgetManager.getGadget(name);
      }
      else
      {
         return null;
      }
   }

   @Override
   public void handleTclEvent(TclEvent tclEvent)
   {

      switch ((EventType) tclEvent.getType())
      {
      case RUN_ADD:
      case RUN_MODIFY:
      case REPORT_MODIFY:
      case REPORT_DELETE:
      case RUN_STATUS_CHANGE:
      case RUN_STEP_COMPLETED:

         // Swing components may only be touched on the event dispatch thread, so events arriving
         // on other threads are queued instead of handled at once.
         if (SwingUtilities.isEventDispatchThread())
         {
            update();
         }
         else
         {
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run()
               {
                  // skip if the panel has been cleaned up in the meantime
                  if (dashboard != null)
                  {
                     update();
                  }
               }
            });

         }

         break;

      case PROJECT_DASHBOARD_GADGET_NEW:

         // A zero data pointer carries no gadget and the event is ignored. Otherwise the new
         // gadget is shown and scrolled into view.
         long gadgetPtr = tclEvent.getFirstDataPtr();
         if (gadgetPtr != 0L)
         {
            DashboardGadget gadget = new DashboardGadget(gadgetPtr);
            GadgetSettings settings = DashboardUtils.parseGadget(getProject(), gadget);
            addGadget(gadget.getName(), settings, gadget.getRow(), gadget.getCol(), true);
         }
         break;

      case PROJECT_DASHBOARD_GADGET_CHANGE:

         GadgetSettings settings;
         // The changed gadget's settings are parsed again and applied to the existing ReportGadget
         // of the same name; no gadget is created or moved.
         gadgetPtr = tclEvent.getFirstDataPtr();
         if (gadgetPtr != 0L)
         {
            DashboardGadget gadget = new DashboardGadget(gadgetPtr);
            settings = DashboardUtils.parseGadget(getProject(), gadget);
            updateGadget(gadget.getName(), settings);
         }

         break;

      case PROJECT_DASHBOARD_GADGET_DELETE:

         gadgetPtr = tclEvent.getFirstDataPtr();
         DashboardGadget gadget = new DashboardGadget(gadgetPtr);
         ReportGadget rGadget = findGadget(gadget);
         if (rGadget != null)
         {
            // The pane is hidden before the gadget is removed from the manager. If no ReportGadget
            // has that name, nothing changes.
            gadgetManager.hideGadgetComponent(rGadget.getGadgetPane());
            gadgetManager.removeGadget(gadget.getName());
         }

         break;

      case PROJECT_DASHBOARD_CHANGE:

         // get latest re-orders of gadgets in dashboard and update the positions
         relayoutGadgets(true); // changedOnly=true
         break;

      default:

          break;
      }

   }

   @Override
   public void handleGuiEvent(GuiEvent event)
   {
      // Type 157 always reloads the reports; type 156 reloads only when the primary run's current
      // flow step is the one checked below.
      if (event.getType() == 157)
      {
         update();
      }
      else if (event.getType() == 156)
      {
         // The primary run must be non-null here, as hasFlow is called on it directly.
         Experiment experiment = getCurrentExperiment();

         if (experiment.hasFlow())
         {
            Experiment2 flow = experiment.getFlow();
            if (flow != null)
            {
               ExperimentStage currentFlowStep = flow.getFlowStep();
               if (currentFlowStep != null)
               {
                  // refresh only once the bitstream step has been reached
                  if (("Write Bitstream".equals(currentFlowStep.getName())) || ("write_device_image".equals(currentFlowStep.getStepId())))
                  {
                     update();
                  }
               }
            }
         }

      }
   }

   @Override
   public void cleanup()
   {
      // Removes every event-bus subscription of this panel and then the registry listener, before
      // the gadgets are cleaned up.
      EventBus.getInstance().unsubscribe(this);

      ExperimentRegistry.getInstance().removeListener(getProject(), this);

      String gadgetNames[] = gadgetManager.getGadgets();
      String gadgetName = null;
      Gadget gadget = null;
      for (int index = 0; index < gadgetNames.length; index++)
      {
         gadgetName = gadgetNames[index];
         gadget = gadgetManager.getGadget(gadgetName);
         // Only shown ReportGadgets are cleaned up.
         if (gadgetManager.isGadgetShown(gadget) && gadget instanceof ReportGadget)
         {
            ((ReportGadget) gadget).cleanup();
         }
      }

      // With dashboard cleared, tasks already queued by handleTclEvent skip their update.
      // refreshGadgets, updateGadget and the toolbar actions must not be called after this point.
      dashboard = null;
      gadgetManager = null;
   }

   private Experiment getCurrentExperiment()
   {
      ProjectManager project = getProject();
      Experiment errorExperiment = project.getPrimaryRun();
      return errorExperiment;
   }

   public void update()
   {
      // Re-adds the project to the loader before reading, then replaces dashboardModel with the
      // fresh ReportMap and pushes it to the gadgets.
      dashboardLoader.addProject(getProject());
      dashboardModel = dashboardLoader.getReports(getProject());

      refreshGadgets();
   }

   public void refreshGadgets()
   {
      // Only gadgets that are currently shown and are ReportGadgets receive the new model; any
      // others keep the model they had.
      String gadgetNames[] = gadgetManager.getGadgets();
      String gadgetName = null;
      Gadget gadget = null;
      for (int index = 0; index < gadgetNames.length; index++)
      {
         gadgetName = gadgetNames[index];
         gadget = gadgetManager.getGadget(gadgetName);
         if (gadgetManager.isGadgetShown(gadget) && gadget instanceof ReportGadget)
         {
            ((ReportGadget) gadget).setRunSet(dashboardModel);
         }
      }

   }

   /**
    * Applies the new settings to the named gadget only if it is shown and is a ReportGadget;
    * otherwise the settings are dropped.
    */
   public void updateGadget(String gadgetName, GadgetSettings settings)
   {
      Gadget gadget = gadgetManager.getGadget(gadgetName);
      if (gadgetManager.isGadgetShown(gadget) && gadget instanceof ReportGadget)
      {
         ((ReportGadget) gadget).setGadgetSettings(settings);
      }

   }


   public DashboardView getDashboardHost()
   {
      return dashboardHost;
   }
}
