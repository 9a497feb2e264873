/*
 * Provides the shared frame for every packager step panel: a header with the step name and a
 * message-count button, a message banner, and an overlay-capable content area that subclasses fill
 * in refreshContent. The constructor builds the frame, subscribes the panel to project and
 * packager events, and runs the first refreshContent on the event-dispatch thread. Incoming
 * packager events are filtered to the IP the IpPackagerView currently shows. Message events
 * refresh the button and banner, and component resets show a reloading notice before a rebuild.
 * cleanup undoes the subscriptions and tears down the child tables.
 */
package ui.views.packager2;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXPanel;

import ui.data.coregen.Component2;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.portmapping.LabeledComponentPanel;
import ui.e.icon.Icons;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.text.TextFormatter;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.memorymap.AbstractTreeTableView;
import ui.views.memorymap.PackagerObjectTable;
import ui.views.messages2.MessageView;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.utils.swing.textfield.RichEditorPane;

/**
 * Subclasses implement refreshContent, record the tables they build in childPanels, and may toggle
 * overlayPane to cover contentPanel when there is nothing to show.
 */
public abstract class PackagerStepPanel extends JXPanel implements GuiEventListener, TclEventListener {

   final IpPackagerView context;
   private final PackagerStep step;
   protected MessageBanner componentsBar;

   JXPanel contentPanel;
   /**
    * Holds the tables built by the last refreshContent. It is null until a subclass creates it and
    * is emptied by cleanupChildPanels.
    */
   ArrayList<SelectableTablePanel> childPanels;
   /**
    * Wraps contentPanel and is the component actually placed in the layout. Subclasses fill
    * contentPanel and switch the overlay on and off here.
    */
   OverlayPanel overlayPane;
   private ToolbarButton messagesButton;

   PackagerStepPanel(IpPackagerView context, PackagerStep step) {
      this.step = step;
      this.context = context;

      // The button must exist before init places it in the header. Its initial state is read from
      // the current IP's message source, so a current IP is required when the panel is
      // constructed.
      initMessagesButton();
      init();

      // Registers for project notifications and for six packager event types with no source
      // filter; handleTclEvent narrows them to the current IP.
      context.getViewContext().getProject().addListener(this);

      EventBus eventBus = EventBus.getInstance();
      eventBus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, null, this);
      eventBus.subscribe(EventType.PACKAGER_OBJECT_DELETE, null, this);
      eventBus.subscribe(EventType.PACKAGER_OBJECT_ADD, null, this);
      eventBus.subscribe(EventType.PACKAGER_MESSAGE_UPDATE, null, this);
      eventBus.subscribe(EventType.PACKAGER_MESSAGE_RESET, null, this);
      eventBus.subscribe(EventType.PACKAGER_COMPONENT_RESET, null, this);

      // refreshContent touches Swing components, so off the event-dispatch thread it is run there
      // with invokeAndWait, which blocks until the rebuild finishes. An interrupt, or an exception
      // thrown by the rebuild, is logged and construction continues. Because this runs inside the
      // superclass constructor, subclass field initializers have not yet run during this first
      // rebuild.
      if (SwingUtilities.isEventDispatchThread()) {
         refreshContent();
      } else {
         try {
            SwingUtilities.invokeAndWait(() -> refreshContent());
         } catch (InterruptedException | InvocationTargetException e) {
            AppEnvironment.logExceptionWithFlag(e, true);
         }
      }
   }

   /*
    * Creates the content panel for the given packager step.
    */
   public static PackagerStepPanel create(IpPackagerView i, PackagerStep step) {
      // Maps each step to its panel class; any constant without a case here yields null.
      switch (step) {
         case IDENTIFICATION:
            return new IdentificationPanel(i);
         case COMPATIBILITY:
            return new CompatibilityPanel(i);
         case FILES:
            return new FilesPanel(i);
         case PARAMETERS:
            return new ParameterPanel(i);
         case PORTS:
            return new PortInterfaceView(i);
         case ADDRESS_MEMORY:
            return new AddressMemoryPanel(i);
         case LAYOUT:
            return new IpGuiContentPanel(i);
         case SECURITY:
            return new SecurityPanel(i);
         case REVIEW:
            return new PackageIpView(i);
      }
      return null;
   }

   protected ToolbarButton getMessagesButton() {
      return messagesButton;
   }

   /**
    * Rebuilds the content of this step.
    */
   public abstract void refreshContent();

   /**
    * Called after a refresh while this step is the current step; may be overridden by subclasses.
    */
   public void onRefreshComplete() {
   }

   void init() {
      this.setLayout(new BorderLayout());

      JXPanel topPanel = new JXPanel(new BorderLayout());
      componentsBar = new MessageBanner(context.getViewContext(), getPackagerObject(), step);
      topPanel.add(componentsBar, BorderLayout.NORTH);
      contentPanel = new JXPanel(new BorderLayout());
      // contentPanel is never added to the layout directly. It lives inside overlayPane, which
      // starts with its overlay hidden.
      overlayPane = new OverlayPanel(contentPanel, false);
      overlayPane.setBackground(ThemeColors.getBackgroundColor());
      overlayPane.setOverlayVisible(false);
      topPanel.add(overlayPane, BorderLayout.CENTER);

      // Relies on initMessagesButton having run first; otherwise the header would receive a null
      // button.
      SectionHeaderPanel header = new SectionHeaderPanel(getStepName());
      header.addLeftComponent(messagesButton);
      JPanel headerWrapper = new JPanel(new BorderLayout());
      headerWrapper.add(header, BorderLayout.NORTH);
      headerWrapper.add(topPanel);
      this.add(headerWrapper, BorderLayout.CENTER);
   }

   /**
    * Initialize the header button.
    */
   private void initMessagesButton() {
      String s1 = "Messages";
      messagesButton = new ToolbarButton("", PAResource3.PackagerStepContentPanel_MESSAGES);//$NON-NLS-1$
      messagesButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // The click asks for warnings only when the button carries the warning icon, that is,
            // when there are no errors or critical warnings but at least one warning.
            boolean showWarnings = messagesButton.getIcon() != null && messagesButton.getIcon().equals(Icons.WARNING.getIcon());

            showMessages(showWarnings);
         }
      });

      // Configure the button's appearance
      updateMessagesButton();
   }

   /**
    * Refresh the header button's appearance and number of messages.
    */
   private void updateMessagesButton() {
      // Messages are looked up by the step's index. The counting branch runs only if the message
      // source exists and MessageCounts reports messages for this step.
      MessageSourceHandle msh = getPackagerObject().getMessageSource(step.getIndex());

      // Light up the messages button as needed based on the number/kind/severity of messages
      if (msh != null && MessageCounts.hasMessagesFor(getPackagerObject(), PackagerStep.fromIndex(step.getIndex()))) {
         Icon i = null;

         long counterror = msh.getMessageCount(MessageLevel.ERROR);
         long counterr = msh.getMessageCount(MessageLevel.CRITICAL_WARNING);
         long count = msh.getMessageCount(MessageLevel.WARNING);

         long totalcount = 0L;

         // Only the most severe non-empty level is shown. With 2 errors, 5 critical warnings and 1
         // warning, the button shows the error icon and "2". If messages are reported but all
         // three counts are 0, totalcount stays 0, the icon is null and the button is hidden.
         if (counterror > 0) {
            totalcount = counterror;
            i = Icons.ERROR.getIcon();
         } else if (counterr > 0) {
            totalcount = counterr;
            i = Icons.CRITICAL_WARNING.getIcon();
         } else if (count > 0) {
            totalcount = count;
            i = Icons.WARNING.getIcon();
         }

         messagesButton.setIcon(i);
         messagesButton.setText(String.valueOf(totalcount));
         messagesButton.setVisible(totalcount > 0);
         messagesButton.revalidate();
      }
      // Hide the button otherwise
      else {
         messagesButton.setVisible(false);
         // While hidden, the button keeps the critical-warning icon and a count of 0, so the click
         // handler would not request warnings.
         messagesButton.setIcon(Icons.CRITICAL_WARNING.getIcon());
         messagesButton.setText("0"); //$NON-NLS-1$
      }
   }

   /**
    * Show the relevant messages for this packager step within the messages view.
    */
   private void showMessages(final boolean showWarnings) {
      MessageView mv = context.getViewContext().getConsoleFrame().getMessageView();

      if (mv != null) {
         // The third severity flag receives showWarnings; the other five are fixed.
         mv.applySeverityFilters(true, true, showWarnings, false, false, false);

         // Filter by the analysis group
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               mv.setFilterName(ProbeGroup.ANALYSIS_GROUP.getName());
               context.getViewContext().getConsoleFrame().refreshMessagesView();
            }
         });
      }
   }

   /**
    * Updates this step from the current packager object, if there is one.
    */
   void refreshIfNeeded() {
      // Unlike the constructor, this path tolerates a view with no current IP and then does
      // nothing.
      Component2 pObject = getPackagerObject();
      if (pObject == null) {
         return;
      }
      updateFromObject(pObject);
      // onRefreshComplete hooks, such as ParameterPanel's table refresh, run only for the step
      // currently displayed.
      if (isCurrentStep()) {
         onRefreshComplete();
      }
   }

   /**
    * Refreshes the messages button and the link bar from the given packager object.
    */
   protected void updateFromObject(Component2 pObject) {
      boolean hasMessageFlag = MessageCounts.hasMessagesFor(pObject, step);
      boolean hasNameFlag = MessageCounts.isNamedAt(context.getViewContext().getProject(), pObject, step.getIndex());

      updateMessagesButton();
      // && binds tighter than ||, so the banner shows when messages exist and are flagged for this
      // step, or when the step is named for this IP. For example, messages that are present but
      // not flagged and not named hide the banner, yet its project links are still refreshed
      // below.
      boolean showLinkBar = hasMessageFlag && MessageCounts.hasFlagFor(pObject, step) || hasNameFlag;
      componentsBar.setVisible(showLinkBar);

      if (hasMessageFlag || hasNameFlag)
         componentsBar.refreshProjectLinks(context.getViewContext());
   }

   /**
    * Returns whether this panel's step is the current step of the packager view.
    *
    * @see IpPackagerView#getCurrentStep()
    */
   protected boolean isCurrentStep() {
      // Enum constants are compared by identity, and a null current step always yields false.
      return (context.getCurrentStep() != null && context.getCurrentStep() == getStep());
   }

   public String getStepName() {
      return step.getName();
   }

   private Pair2<String, Resource2> getStepCache() {
      return step.getDescription();
   }

   protected PackagerStep getStep() {
      return step;
   }

   Component2 getPackagerObject() {
      return context.getCurrentIp();
   }

   /**
    * Every layer is made non-opaque so the parent's background shows through. With scrollPanel
    * false, the component goes straight into the titled panel.
    */
   protected JComponent wrapWithTitle(String title, JComponent component, boolean scrollPanel) {
      if (component != null) {
         component.setOpaque(false);
      }

      JideScrollPane scrollPane = null;

      if (scrollPanel) {
         scrollPane = new JideScrollPane(component);
         scrollPane.setOpaque(false);
         scrollPane.getViewport().setOpaque(false);
         scrollPane.setBorder(ComponentUtils.createEmptyBorder());
      }

      JXPanel panel = new JXPanel(new BorderLayout());
      panel.setOpaque(false);
      panel.add(scrollPanel ? scrollPane : component, BorderLayout.CENTER);
      panel.setBorder(ComponentUtils.createTitledBorder(title));

      return panel;
   }

   /**
    * Each child is cleaned up before the list is cleared, so the list is ready to be refilled by
    * the next refreshContent.
    */
   void cleanupChildPanels() {
      if (childPanels != null) {
         for (SelectableTablePanel stp : childPanels) {
            stp.cleanup();
         }
         childPanels.clear();
      }
   }

   public void cleanup() {
      // Drops this panel's event-bus subscriptions and its project listener, the two registrations
      // made in the constructor.
      EventBus.getInstance().unsubscribe(this);

      if (context.getViewContext() != null && context.getViewContext().getProject() != null) {
         context.getViewContext().getProject().removeListener(this);
      }

      cleanupChildPanels();

      // Remove all other listeners as needed
      for (Component memoryMapTableView : ComponentFinder.findDescendants(contentPanel, AbstractTreeTableView.class)) {
         if (memoryMapTableView instanceof AbstractTreeTableView)
            ((AbstractTreeTableView) memoryMapTableView).cleanup();
      }

      for (Component parametrTableView : ComponentFinder.findDescendants(contentPanel, PackagerObjectTable.class)) {
         if (parametrTableView instanceof PackagerObjectTable)
            ((PackagerObjectTable) parametrTableView).cleanup();
      }
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      /*
       * Refresh the content of panels which are affected by changes in the Packager model.
       */
      switch ((EventType) event.getType()) {
         case PACKAGER_OBJECT_ADD:
         // Object add, change and delete only trigger a revalidate here; subclasses do their own
         // rebuilding before delegating to this method.
         case PACKAGER_OBJECT_CHANGE:
         case PACKAGER_OBJECT_DELETE:
            PackagerSelection select = new PackagerSelection(event);
            if (!select.matchesComponent(getPackagerObject()))
               return;
            break;
         case PACKAGER_MESSAGE_RESET:
         case PACKAGER_MESSAGE_UPDATE:
            select = new PackagerSelection(event);
            if (!select.matchesComponent(getPackagerObject()))
               return;

            // The first data field carries a step index, and only the panel whose step matches
            // refreshes its button and banner.
            PackagerStep candStep = PackagerStep.fromIndex(event.getFirstDataPtr());
            if (candStep == step) {
               refreshIfNeeded();
            }
            break;
         case PACKAGER_COMPONENT_RESET:
            select = new PackagerSelection(event);
            if (!select.matchesComponent(getPackagerObject()))
               return;

            // A component reload arrives twice. The pre-event replaces the content with a wait
            // notice, and the post-event rebuilds it with refreshContent; an event that is neither
            // does nothing here.
            if (event.isNotPostEvent()) {
               // Mark a temporary UI update with a 'being reloaded' message when a reload request
               // is first received.
               showReloadingMessage();
            } else if (event.isPostEvent()) {
               refreshContent();
            }
            break;
         default:
            break;
      }

      revalidate();
   }

   /**
    * Shows a message on the content panel which indicates that the panel is being refreshed.
    */
   protected void showReloadingMessage() {
      // The notice stays until refreshContent next rebuilds the panel. childPanels are not cleaned
      // up here.
      contentPanel.removeAll();

      // Show a message, indicating that loading is in progress.
      contentPanel.add(new LabeledComponentPanel(new RecordableLabel("IP Component is being reloaded. Please wait...")));
   }

   /**
    * The listener resolves the step name only when clicked. An unknown name makes fromName throw
    * IllegalArgumentException, which leaves candStep null so the click does nothing. The click
    * also does nothing for a step without a wizard, or when the command handler is missing or not
    * executable.
    */
   protected ActionListener createStepLinkListener(String stepName) {
      ActionListener stepLinkListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            PackagerStep candStep = null;
            try {
               candStep = PackagerStep.fromName(stepName);
            } catch (IllegalArgumentException ie) {
               // Invalid target step for the link.
            }

            if (candStep != null && candStep.hasStep()) {
               CommandHandler cmdh = context.getViewContext().getCommandHandler(candStep.getImportWizard());
               if (cmdh != null && cmdh.isExecutable()) {
                  cmdh.execute();
               }
            }
         }
      };
      return stepLinkListener;
   }

   /**
    * A read-only HTML pane whose links name packager steps. Activating a link runs that step's
    * import wizard, after reporting the command to the STR listener.
    */
   public class HtmlMessagePane extends RichEditorPane implements STRComponent {

      private Runnable m_strRunnable;
      private String robotCommandName;

      public HtmlMessagePane(Resource2 res) {
         super(res);
         initEditor();
      }

      private void initEditor() {
         setEditorKit(new HTMLEditorKit());
         setOpaque(false);
         setBorder(ComponentUtils.createEmptyBorder());
         setFocusable(false);
         TextFormatter.styleDocument((HTMLDocument) this.getDocument());
         setEditable(false);
         STRLog.attachListener(this);
         addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
               // Only activation counts; hover enter and exit events are ignored. The link
               // description is taken as the step name, with the same fallbacks as
               // createStepLinkListener.
               if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                  String stepName = e.getDescription();
                  PackagerStep candStep = null;
                  try {
                     candStep = PackagerStep.fromName(stepName);
                  } catch (IllegalArgumentException ie) {
                     // Invalid target step for the link.
                  }
                  if (candStep != null && candStep.hasStep()) {
                     CommandHandler cmdh = context.getViewContext().getCommandHandler(candStep.getImportWizard());
                     if (cmdh != null && cmdh.isExecutable()) {
                        // Pass the command key to the STR listener before executing
                        if (m_strRunnable != null) {
                           // robotCommandName is set only while the runnable runs and the command
                           // executes, so getRobotCommand sees the wizard's key; afterwards it is
                           // reset to null.
                           robotCommandName = candStep.getImportWizard().getKey();
                           m_strRunnable.run();
                        }
                        cmdh.execute();
                        robotCommandName = null;
                     }
                  }
               }
            }
         });
      }

      @Override
      public Dimension getMaximumSize() {
         // Caps the size at the preferred size, so layouts that honour the maximum size do not
         // stretch the pane.
         return getPreferredSize();
      }

      @Override
      public void initSTRComponentListener(Runnable r) {
         m_strRunnable = r;
      }

      @Override
      public String getRobotCommand() {
         return RobotScriptWriter.runCommand2(robotCommandName);
      }
   }
}
