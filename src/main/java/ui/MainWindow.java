/*
 * Builds and wires the application's main JFrame. Its content pane uses a CardLayout that holds a
 * primary and a secondary container, and setLayout2 places a LayoutHolderPanel into the primary
 * one. Construction hides the frame, adds both cards, installs focus, close and global key
 * handling, and names the frame. Closing the window logs a Robot statement and asks the layout,
 * cast to AppWindow, to close, so a layout must be set before the user closes the frame. Ctrl-Tab
 * cycling and Ctrl-Z logging both run through one key post-processor registered with the current
 * KeyboardFocusManager.
 */
package ui;

import com.jidesoft.docking.FrameContainer;
import com.jidesoft.swing.ContentContainer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.frmwork.eventreport.RegressionReport;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

/**
 * Holds the main JFrame with its primary and secondary card panes.
 */
public class MainWindow {

   public static final String CARD_PRIMARY   = "CARD PRIMARY";
   public static final String CARD_SECONDARY = "CARD SECONDARY";

   /**
    * Shared by every MainWindow and read only while a window is being built: when it holds
    * CARD_SECONDARY, new windows start on the secondary card. showPrimaryCard and
    * showSecondaryCard do not change it.
    */
   public static String   currentCard  =   CARD_PRIMARY;


   protected final Container primaryPane;
   private final Container secondaryPane;
   private final CardLayout cardLayout = new CardLayout();

   private LayoutHolderPanel layout;

   /**
    * The main frame
    */
   private JFrame frame;

   public MainWindow() {
      // With root pane checking on, add and setLayout calls made directly on the frame are
      // forwarded to its content pane.
      this(new JFrame() {
         protected void frameInit() {
            super.frameInit();
            setRootPaneCheckingEnabled(true);
         }
      });
   }

   public MainWindow(final JFrame frame) {
      this.frame = frame;
      // The frame stays hidden here, and nothing in this class shows it again.
      this.frame.setVisible(false);

      primaryPane = new ContentContainer();
      secondaryPane = new ContentContainer();

      initLayout();
      this.frame.setName("MainFrame");

      this.frame.getRootPane().updateUI();
   }

   public JFrame getFrame() {
      return this.frame;
   }

   private void initLayout() {

      // Swing takes no action on close: the window listener below logs the close and asks the
      // window to close.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      // The card layout must be installed and both cards added under their names before
      // showSecondaryCard can switch to one of them.
      frame.getContentPane().setLayout(cardLayout);
      frame.getContentPane().add(primaryPane, CARD_PRIMARY);
      frame.getContentPane().add(secondaryPane, CARD_SECONDARY);

      if (currentCard.equals(CARD_SECONDARY)) {
         showSecondaryCard(); // display secondary card
      }

      primaryPane.setLayout(new BorderLayout());
      secondaryPane.setLayout(new BorderLayout());

      _installListeners();


      // In Tcl or batch runs the frame is sized to fit the screen.
      if (AppEnvironment.isTclOrBatch()) {
         RegressionReport.fitToScreen(frame);
      }
   }


   private void _installListeners() {
      // Focus listener to notify the parent window mouse activity.
      frame.addWindowFocusListener(new WindowAdapter() {

         public void windowLostFocus(WindowEvent e) {
            ToolTipUtils.hideAllPopupTips();
         }

      });

      frame.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent event) {
            // The focused field is committed before the close statement is logged, so the log
            // keeps that order.
            STRLog.commitFocusedField();
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.closeMainWindow2(frame), null));
            ((AppWindow) getLayout()).requestClose();
         }

      });

      //Keyboard standard shortcuts
      installKeyListener();

   }

   /**
    *  Installs the key listener for tab switching and for logging ctrl-z.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   private void installKeyListener() {
      // The processor is added to the global keyboard focus manager, so it sees key events from
      // every window of the application, and each MainWindow that is built adds one more.
      KeyboardFocusManager kfm =
            KeyboardFocusManager.getCurrentKeyboardFocusManager();


      kfm.addKeyEventPostProcessor(new KeyEventPostProcessor() {
         public boolean postProcessKeyEvent(KeyEvent e) {

            // Only Tab presses with Ctrl held reach handleTabKey, with or without Shift; Shift
            // then sets the direction.
            if (e.getID() == KeyEvent.KEY_PRESSED &&
                  e.getKeyCode() == KeyEvent.VK_TAB) {
               if (e.isControlDown() ||
                     (e.isControlDown() && e.isShiftDown())) {
                  return handleTabKey(e);
               }
            }


            // Capture the ctrl-z event and log into the STR File
            if (e.getID() == KeyEvent.KEY_PRESSED && ComponentUtils.isCtrlDown(e) &&
                  e.getKeyCode() == KeyEvent.VK_Z) {
               STRLog.commitFocusedField();
               // The key code of Z, cast to an uppercase char, is lowered to 'z' before the Robot
               // line is built, and an empty line is not logged.
               String strLine = RobotScriptWriter.typeControlKey2((JComponent) null, Character.toLowerCase((char) e.getKeyCode()));
               if (StringUtils2.isNotEmpty(strLine)) {
                  STRLog.logBuilder(RobotScriptWriter.buildStatementLine(strLine, null));
               }
            }

            // Returning true tells the focus manager that no later post-processor needs to handle
            // this event.
            return true;
         }
      });
   }

   /**
    *  Handles multi-tab keys like ctrl-tab, ctrl-shift-tab
    */
   private boolean handleTabKey(KeyEvent e) {
      Component    origin   = e.getComponent();
      // stop this handler if the source of the key
      // event is a text field or a table that is in edit mode
      if (origin instanceof JTextField ||
            (origin instanceof JTable && ((JTable) origin).isEditing())) {
         // Ctrl-Tab typed in a text field or in a table cell being edited ends here without
         // switching tabs.
         return true; // mark as consumed
      }


      if (getLayout() == null) {
         return true;
      }

      ArrayList list = new ArrayList();
      // An open modal dialog takes priority, so its tabbed panes are searched instead of the
      // active view.
      Dialog modal = ComponentFinder.getModalDialog(frame);
      if (modal != null) {
         // cycle through tabs on modal dialog if one is open
         ComponentFinder.collectComponents(modal, JTabbedPane.class, true, list);
         if (list.isEmpty()) {
            return true; // no tabs in dialog
         }
      } else {
         PlanaheadTab activeView = getLayout().getActiveView();
         if (activeView == null) {
            return true;
         }

         // The view's holder is searched first and its document area second; with neither, there
         // is nothing to cycle.
         DockableView dockArea = activeView.getHolder();
         if (dockArea == null) {
            dockArea = activeView.getDocumentArea();
            if (dockArea == null) {
               return true;
            }
         }

         // first look for tabs under dock area
         ComponentFinder.collectComponents(dockArea, JTabbedPane.class, true, list);
         if (list.isEmpty()) {
            // then tries to find something in FrameContainer
            Component container = ComponentFinder.findComponentByType(dockArea, FrameContainer.class);
            if (container != null) {
               ComponentFinder.collectComponents(container, JTabbedPane.class, true, list);
            }

            if (list.isEmpty()) {
               return true; // no tabs in dock area
            }
         }
      }

      // Only the first tabbed pane found is cycled, and a pane with one tab or none is left alone.
      JTabbedPane tabPane = (JTabbedPane) list.get(0);
      if (tabPane.getTabCount() <= 1) {
         return true;
      }
      int selected = tabPane.getSelectedIndex();
      // Selection wraps at both ends: with three tabs, Ctrl-Tab on index 2 selects 0, and
      // Ctrl-Shift-Tab on index 0 selects 2.
      if (e.isShiftDown()) {
         if (selected == 0) {
            tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
         } else {
            tabPane.setSelectedIndex(selected - 1);
         }
      } else {
         if (selected == tabPane.getTabCount() - 1) {
            tabPane.setSelectedIndex(0);
         } else {
            tabPane.setSelectedIndex(selected + 1);
         }
      }
      return true;
   }

   public LayoutHolderPanel getLayout() {
      return layout;
   }

   public void setLayout2(LayoutHolderPanel layout) {
      this.layout = layout;

      // Anything already in the primary pane is removed, so each call leaves only the given layout
      // in its center.
      primaryPane.removeAll();
      primaryPane.add(this.layout, BorderLayout.CENTER);

   }

   // bring window to front once the layout is no longer locked
   public void bringToFrontLater(int delay) {
      // No timer is made while no layout is set, and in interactive mode the timer starts with no
      // delay instead of the given one.
      if (getLayout() != null) {

         new ActionTimer((AppEnvironment.isInteractive() ? 0 : delay),
               true, false, ComponentUtils.getComponentPath(frame, true) +
               " Bring Window To Front Timer") {
            public void timerActionPerformed() {
               // While the layout is locked, a firing just returns without stopping the timer, so
               // a later firing tries again; the first unlocked firing stops it and raises the
               // frame.
               if (MainWindow.this.getLayout().isLayoutLocked()) {
                  return;
               }
               setRepeats(false);
               stop();
               bringToFront();
            }
         };
      }
   }

   private void bringToFront() {
      if (getLayout() != null) {
         // The two nested invokeLater calls put the work behind events already queued and behind
         // those those events queue in turn; the lock is checked again right before the frame is
         // forced to the front.
         SwingUtilities.invokeLater(() -> {
            EventQueue.invokeLater(() -> {
               if (getLayout().isLayoutLocked()) {
                  return;
               }
               ComponentUtils.forceToFront(frame);
            });
         });
      }
   }

   public void showPrimaryCard() {
      cardLayout.show(frame.getContentPane(), CARD_PRIMARY); // display primary card;
   }

   public void showSecondaryCard() {
      cardLayout.show(frame.getContentPane(), CARD_SECONDARY); // display secondary card;
   }

   public CardLayout getCardLayout() {
      return cardLayout;
   }

   public Container getSecondaryPane() {
      return secondaryPane;
   }

}
