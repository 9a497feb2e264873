/*
 * Dispatches schematic context-menu actions by matching the event's action command against the
 * string constants, then calling into the view or its owner group. One listener is built per menu
 * with the view and click coordinates. The cone depth is its only mutable state and is read when
 * the expand-cone item fires. The report-timing items find the project window's Report Timing
 * handler and pass the selection's names to it as one braced, space-separated list.
 */
package ui.views.schematic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.timing2.ReportTimingCommand;

/**
 * Runs the schematic context menu items. It remembers the view and the point the menu was
 * opened at; each item carries one of the command names below as its action command.
 */
public class MenuCommandListener implements ActionListener {

   public static final String EXPAND_CONE = "expand_cone";
   public static final String EXPAND_INSIDE = "expand_inside";
   public static final String COLLAPSE_INSIDE = "collapse_inside";
   public static final String EXPAND_OUTSIDE = "expand_outside";
   public static final String COLLAPSE_OUTSIDE = "collapse_outside";
   public static final String SHOW_PARENTS = "show_parents";
   public static final String REMOVE_SELECTION = "remove_selection";
   public static final String TOGGLE_AUTOHIDE_PINS = "toggle_autohide_pins";
   public static final String SELECT_ALL = "select_all";
   public static final String CYCLE_SELECTION = "cycle_selection";
   public static final String REPORT_TIMING_FROM = "report_timing_from";
   public static final String REPORT_TIMING_THROUGH = "report_timing_through";
   public static final String REPORT_TIMING_TO = "report_timing_to";

   private final SchematicView view;
   private final int x;
   private final int y;
   /** Depth of a cone expansion, in levels of logic. */
   private int coneDepth = 1;

   public MenuCommandListener(SchematicView view, int x, int y) {
      this.view = view;
      this.x = x;
      this.y = y;
   }

   public int getX() {
      return x;
   }

   public int getY() {
      return y;
   }

   public void setConeDepth(int depth) {
      // Clamps to at least 1, so a zero or negative depth expands one level.
      this.coneDepth = Math.max(1, depth);
   }

   public int getConeDepth() {
      return coneDepth;
   }

   private Collection<SelectableObject> getSelection() {
      SelectionModel2 model = view.getSelectionModel();
      // An empty list stands in when the view has no selection model, so cone expansion and the
      // timing list see no objects instead of failing.
      return model == null ? new ArrayList<SelectableObject>() : model.getSelection();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      BusPathGroup owner = view.owner;
      // A null command or a view without an owner group makes every item a no-op.
      if (cmd == null || owner == null)
         return;
      switch (cmd) {
         case EXPAND_CONE:
            owner.runConeSimple(getSelection(), coneDepth, 0, 0, true);
            break;
         case EXPAND_INSIDE:
            owner.expandInside(true);
            break;
         case COLLAPSE_INSIDE:
            view.collapseSelection();
            break;
         case EXPAND_OUTSIDE:
            owner.expandOutside();
            break;
         case COLLAPSE_OUTSIDE:
         // Falls through, so collapsing outside and removing the selection both just remove the
         // selected objects from the view.
         case REMOVE_SELECTION:
            view.removeSelection();
            break;
         case SHOW_PARENTS:
            view.showParentsOfSelection(null);
            break;
         case TOGGLE_AUTOHIDE_PINS:
            owner.toggleAutohidePins();
            break;
         case SELECT_ALL:
            // This listener is passed along as the source of the selection change.
            view.getSelectionModel().setSelection(owner.collectCurrentPage(), this);
            break;
         case CYCLE_SELECTION:
            cycleSelection();
            break;
         case REPORT_TIMING_FROM:
            reportTiming(0);
            break;
         case REPORT_TIMING_THROUGH:
            reportTiming(1);
            break;
         case REPORT_TIMING_TO:
            reportTiming(2);
            break;
         default:
            break;
      }
   }

   /** Steps the expand mode: primitives, primitives and parents, primitives and nets. */
   private void cycleSelection() {
      SchematicView.ExpandMode[] modes = SchematicView.ExpandMode.values();
      // Wraps around: with three modes, ordinal 2 gives (2 + 1) % 3 = 0, back to the first mode.
      SchematicView.ExpandMode next = modes[(view.getExpandMode().ordinal() + 1) % modes.length];
      view.cycleExpandMode(next);
   }

   /** Opens Report Timing with the selected objects as start (0), through (1) or end (2) points. */
   private void reportTiming(int role) {
      if (view.owner == null || view.owner.getProjectWindow() == null)
         return;
      CommandHandler handler = view.owner.getProjectWindow().findCommand(CommandId.REPORT_TIMING);
      // A missing handler also ends here, because instanceof is false for null.
      if (!(handler instanceof ReportTimingCommand))
         return;
      StringBuilder names = new StringBuilder();
      for (SelectableObject obj : getSelection()) {
         if (names.length() > 0)
            names.append(' ');
         names.append(obj.getName());
      }
      // For selected objects A and B this gives "{A B}"; with nothing selected it stays "".
      String list = names.length() == 0 ? "" : "{" + names + "}";
      ReportTimingCommand command = (ReportTimingCommand) handler;
      if (role == 0) {
         // Role 0 puts the list in the second argument and role 2 in the third, leaving the other
         // one empty.
         command.reportTiming(false, list, "", null);
      } else if (role == 2) {
         command.reportTiming(false, "", list, null);
      } else {
         // The through role does not report at once. It adds the list as the only entry of the
         // dialog's middle target argument and shows the dialog so the user can finish the
         // request.
         command.getReportDialog().addTargets("", new String[] { list }, "");
         command.getReportDialog().showCentered();
      }
   }
}
