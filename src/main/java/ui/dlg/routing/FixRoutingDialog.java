package ui.dlg.routing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.frmwork.Task;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;

/** STD Dialog for Fix Routing. */
public class FixRoutingDialog extends StandardDialog2 {

  // -------- Swing Objects
  private InstTermPinsPanel pinSelector;

  // Cached
  private Net net;
  private FloorplanView view;

  private static final String TITLE = "Fix Routing";

  public FixRoutingDialog(FloorplanView view, Net net) {
    // Fields are assigned before setup() because init() builds the body, which reads view and net.
    // The title also dereferences net, so neither argument may be null.
    super(view.getWindow(), TITLE + ": " + net.getName());
    this.net = net;
    this.view = view;
    setup();
  }

  private void setup() {
    setPreferredWidth(ComponentUtils.scaleFloat(500.0F));
    setPreferredHeight(ComponentUtils.scaleFloat(400.0F));
    init();
  }

  @Override
  protected String getTitleText() {
    return "Please choose load cell pins you" + " want to fix the routing to.";
  }

  @Override
  protected Component createBodyComponent() {

    JPanel body = new TextPanel(new BorderLayout(10, 10));
    body.setBorder(new TitledBorder2("Load Cell Pins"));

    // This must run before the Select All and Select None listeners can fire, because they read
    // the pinSelector field that it assigns.
    createPinSelector();
    body.add(pinSelector);

    // add buttons for Select All and Select None
    JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    ResourceJButton selectAll =
        new ResourceJButton("Select All", PAResource.FixRoutingDialog_SELECT_ALL);
    ResourceJButton selectNone =
        new ResourceJButton("Select None", PAResource.FixRoutingDialog_SELECT_NONE);
    buttonsPanel.add(selectAll);
    buttonsPanel.add(selectNone);
    body.add(buttonsPanel, BorderLayout.SOUTH);

    selectAll.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            pinSelector.selectAll();
          }
        });

    selectNone.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            pinSelector.attachSelection();
          }
        });

    // lock the UI while the dialog is open
    view.getProjectDataJ().setRouteLock(true);

    // The route lock set above is cleared in both submit() and cancel(), each time alongside the
    // listener and net-dialog bookkeeping.
    return body;
  }

  private void createPinSelector() {
    pinSelector = new InstTermPinsPanel(view, false, true, true, true);

    pinSelector.loadNetPins(
        view.getProjectState(), view.getFedDataInfo().getFlatPins(net).iterator(), net);

    pinSelector.setInteractionDisabled(true);
  }

  @Override
  public void submit() {
    // The lock and dialog bookkeeping are restored before the fix starts, so the UI is unlocked
    // while the progress dialog runs.
    super.submit();

    // get the list of insts that the user selected
    ArrayList pinsSelected = pinSelector.getSelectedObjects();

    // remove this as a listener
    view.getProjectDataJ().removeListener(this);
    // add this back to the net this dialog is tied to
    view.getProjectDataJ().addNetDialog(net, this);
    // clear the lock so the user can access the UI again.
    view.getProjectDataJ().setRouteLock(false);

    // if the number of insts selected is zero, or is equal to the total
    // number of insts, then fix the entire net
    if (pinsSelected.size() == 0 || pinsSelected.size() == pinSelector.getRowCount2()) {
      // Selecting none or all pins fixes the whole net. For example, with 5 pins, selecting 0 or 5
      // fixes the net, and selecting 3 fixes only those 3.
      runFix(net, null);
    } else { // if only a select number of pins of the net are to be
      // fixed, then fix the routing to those pins only.

      ArrayList<InstTerm> instTermsSelected = new ArrayList<InstTerm>(pinsSelected.size());
      // The selection comes back as a raw list. Any element that is not an InstTerm throws
      // ClassCastException here, before any fix is started.
      for (Iterator i = pinsSelected.iterator(); i.hasNext(); ) {
        instTermsSelected.add((InstTerm) i.next());
      }
      runFix(net, instTermsSelected);
    }
  }

  /**
   * A null pins list means fix the whole net; otherwise only the listed pins are fixed. The task
   * cannot be cancelled or retried.
   */
  private void runFix(final Net fixNet, final ArrayList<InstTerm> pins) {
    Task task =
        new Task() {

          @Override
          public String getName() {
            return TITLE;
          }

          @Override
          public String getTitle() {
            return "Fix Routing...";
          }

          @Override
          public boolean isCancelable() {
            return false;
          }

          @Override
          public void execute() {
            if (pins == null)
              view.getFedLazy().fixRoutes(Arrays.asList(new Net[] {fixNet}));
            else view.getFedLazy().fixRoutesForLoads(fixNet, pins);
          }

          @Override
          public void onCompleted(int result) {
            // This runs whatever the result code is.
            view.getProjectDataJ().finishFix(fixNet, view);
          }

          @Override
          public boolean isShowProgress() {
            return true;
          }

          @Override
          public boolean isRetryable() {
            return false;
          }
        };
    new ProgressDialog(view.getWindow(), task).start();
  }

  @Override
  public void cancel() {
    // This mirrors the bookkeeping in submit() but starts no fix.
    super.cancel();

    // remove this as a listener from PD
    view.getProjectDataJ().removeListener(this);
    // add this back to associate it with the net
    view.getProjectDataJ().addNetDialog(net, this);
    // clear the lock so the user can access the UI again.
    view.getProjectDataJ().setRouteLock(false);
  }
}
