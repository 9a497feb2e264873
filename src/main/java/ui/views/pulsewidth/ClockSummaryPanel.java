/*
 * Shows one clock's summary as a single-entry tree inside a titled section, with vertical toolbar
 * buttons to expand and collapse the tree. createSectionView builds a content container holding
 * the tree panel from createContent, then builds the titled header. The constructor then links the
 * container to the header, loads the clock through setClock, and hooks up the search button and
 * the forwarding of show events. setClock can be called again to replace the tree's single entry,
 * and cleanup detaches the listener and releases the tree.
 */
package ui.views.pulsewidth;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import ui.data.timing.ClockInfo;
import ui.data.timing.ClockSet;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PAResource3;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.timing.ClockSummaryTreePanel;
import ui.views.timing.PathTableModel;

public class ClockSummaryPanel extends SectionPanel implements ActionListener {

   /**
    * Tree panel created in createContent; setClock, the show-event forwarding and the expand and
    * collapse actions all act on it, and cleanup sets it to null.
    */
   private ClockSummaryTreePanel summaryTable;
   /**
    * Listener added by installAutoShow; while it is non-null a second call adds nothing, and
    * cleanup removes it and clears it.
    */
   private ComponentListener componentListener;
   private JideButton collapseButton;
   protected LabeledPanel contentPane;
   private ContentPanel contentContainer;

   public ClockSummaryPanel(FloorplanView parent, ClockInfo clock) {
      // Passes the clock's name for both name arguments of the main constructor.
      this(parent, clock.getClockName(), clock);
   }

   public ClockSummaryPanel(FloorplanView parent, String name, ClockInfo clock) {
      super(parent, clock.getClockName(), name);
      // contentPane and contentContainer are assigned only in createSectionView, so this line
      // relies on that method having run inside the superclass constructor; these fields have no
      // initializers, so those assignments are not overwritten once super returns.
      this.contentPane.setContentContainer(this.contentContainer);
      // Replaces the empty list the tree was built with in createContent with this clock's single
      // entry.
      this.setClock(clock);
      this.installAutoShow(this.collapseButton);
   }

   @Override
   protected Component createSectionView() {
      this.contentContainer = new ContentPanel();
      this.contentContainer.setLayout(new BorderLayout());
      // The tree panel fills the centre of this container; the constructor later hands the
      // container to the header panel returned below.
      this.contentContainer.add(this.createContent(), "Center");
      this.contentPane = this.createHeader(this.displayName);
      return this.contentPane;
   }

   @Override
   protected Component createContent() {
      // The tree starts with an empty clock list, and setClock loads the real entry after
      // construction.
      Vector clocks = new Vector(1);
      this.summaryTable = new ClockSummaryTreePanel((FloorplanView)this.host, clocks) {
         @Override
         public String getTableId() {
            return "PWCLOCK_SUMMARY_TREE_TABLE";
         }

         @Override
         protected PathTableModel createTableModel() {
            // The model starts with no rows over the owner's data, and isColumnEnabled below
            // limits the columns it exposes.
            return new PathTableModel(this.getOwner().getData(), new ArrayList<>()) {
               @Override
               protected boolean isColumnEnabled(int column) {
                  // columns 2 to 5 are not shown
                  return column != 2 &&
                           column != 5 &&
                           column != 3 &&
                           column != 4;
               }
            };
         }
      };
      return this.summaryTable;
   }

   public void setClock(ClockInfo clockInfo) {
      // Each call replaces the tree's content with a list holding exactly this one clock.
      Vector clocks = new Vector(1);
      clocks.add(this.createSummary(clockInfo));
      this.summaryTable.loadTree(clocks);
   }

   private ClockSet createSummary(ClockInfo info) {
      String clockName = info.getClockName();
      String waveform = info.getWaveform();
      Vector pins = info.getPins();
      // Only the name, waveform and pins are carried over; the second and fifth arguments are left
      // null.
      return new ClockSet(clockName, (String)null, waveform, pins, (Vector)null);
   }

   private void installAutoShow(JideButton button) {
      // The guard makes installation happen once; after cleanup clears the field, a new call would
      // install again.
      if(this.componentListener == null) {
         this.addComponentListener(this.componentListener = new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
               // AWT reports "shown" only for the component whose visibility changed, so the tree
               // gets its own event.
               ComponentEvent evt = new ComponentEvent(ClockSummaryPanel.this.summaryTable, ComponentEvent.COMPONENT_SHOWN);
               ClockSummaryPanel.this.summaryTable.dispatchEvent(evt);
            }
         });
         // The button comes from createToolBar through the collapseButton field, so the search
         // action opens over this tree.
         SearchPanel.bindSearchButton(button, this.summaryTable);
      }
   }

   @Override
   protected ToolBarPanel createToolBar() {
      this.toolBar = new ToolBarPanel("MinClockInfoTreePanel", null, this.host);
      this.toolBar.setOrientation(SwingConstants.VERTICAL);
      ToolBarPanel stdPanel = null;
      // The search action button is kept in a field so the constructor can pass it to
      // installAutoShow.
      this.collapseButton = SearchPanel.createSearchAction(this.toolBar, this, "");
      ResourceJideButton collapseButton = this.toolBar.addNamedIconButton("collapse_all", stdPanel.getCommandIcon("collapse_all"), "Collapse all", PAResource3.PulseWidthClockSectionPanel_COLLAPSE_ALL);
      stdPanel.attachVisibilitySync(this.summaryTable, stdPanel.bindAction((ActionListener)this, (AbstractButton)collapseButton));
      ResourceJideButton expandButton = this.toolBar.addNamedIconButton("expand_all", stdPanel.getCommandIcon("expand_all"), "Expand all", PAResource3.PulseWidthClockSectionPanel_EXPAND_ALL);
      stdPanel.attachVisibilitySync(this.summaryTable, stdPanel.bindAction((ActionListener)this, (AbstractButton)expandButton));
      super.refresh();
      return this.toolBar;
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
      // Dispatches on the command string; any command other than expand_all or collapse_all is
      // ignored.
      String command = evt.getActionCommand();
      if(command.equals("expand_all")) {
         this.summaryTable.expandAll();
      } else if(command.equals("collapse_all")) {
         this.summaryTable.collapseAll();
      }

   }

   @Override
   public void cleanup() {
      // The listener goes first so no forwarded show event reaches the tree while it is being
      // released; both references are then nulled, so a repeated call skips these steps.
      if(this.componentListener != null) {
         this.removeComponentListener(this.componentListener);
      }

      this.componentListener = null;
      if(this.summaryTable != null) {
         this.summaryTable.cleanup();
      }

      this.summaryTable = null;
      // Superclass cleanup runs last, after this panel's own parts are released.
      super.cleanup();
   }
}
