/*
 * Asks the user whether to also unfix the source and load cells on a list of nets, then unfixes
 * their routing in a background task. The two check boxes are read only when the task executes.
 * When the task finishes, the nets are handed back through releaseItem.
 */
package ui.dlg.routing;

import java.awt.Component;
import java.util.List;

import ui.data.ahier.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.FloorplanView;

/** Unfix Routing Dialog. */
public class UnfixRoutingDialog extends StandardDialog2 {

  private static String title = "Unfix Routing";

  // Form
  private CheckBox loadCellsCheck, sourceCellsCheck;

  // Cached
  private List<Net> nets;
  private FloorplanView view;

  public UnfixRoutingDialog(FloorplanView view, List<Net> nets) {
    super(view.getWindow(), title);
    this.nets = nets;
    this.view = view;
    setup();
  }

  private void setup() {
    setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
    init();
  }

  /** Get the text for the Title label. */
  @Override
  protected String getTitleText() {
    return "Unfix Routing.";
  }

  /** Create the body Component of the dialog. */
  @Override
  protected Component createBodyComponent() {

    FormPanel form = new FormPanel();
    int row = 0;

    // Row is incremented after each of the first two rows, so the label and the two check boxes
    // sit in rows 0, 1 and 2.
    form.addLabel(0, row++, "Also unfix:", true);
    sourceCellsCheck =
        form.addCheckBox(
            0,
            row++,
            "Source cells on net",
            true,
            PaResourceKey.UnfixRoutingDialog_SOURCE_CELLS_ON_NET,
            true,
            true);
    loadCellsCheck =
        form.addCheckBox(
            0,
            row,
            "Load cells on net",
            true,
            PaResourceKey.UnfixRoutingDialog_LOAD_CELLS_ON_NET,
            true,
            true);

    return form;
  }

  // Perform the Unfix as a task
  @Override
  public void submit() {
    super.submit();

    Task task =
        new Task() {

          @Override
          public String getName() {
            return title;
          }

          @Override
          public String getTitle() {
            return title + "...";
          }

          @Override
          public boolean isCancelable() {
            return false;
          }

          @Override
          public void execute() {
            // The load flag comes before the source flag here, which is the reverse of the order
            // the check boxes appear in the form.
            view.getFedLazy().unfixRoutes(
                nets, loadCellsCheck.isSelected(), sourceCellsCheck.isSelected());
          }

          @Override
          public void onCompleted(int result) {
            // Runs after unfixRoutes. It hands the same nets back to the project data with a fresh
            // iterator.
            view.getProjectDataJ().releaseItem(nets.iterator(), view);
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
}
