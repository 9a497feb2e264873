/*
 * Lets the user pair one logical input pin of a LUT cell with one physical pin and collect those
 * pairs as text, then reassigns the LUT's inputs from that text in a background task. The two
 * sorted name lists feed the Add button, which merges the selected pair into the "Reassigned pins"
 * field through getFedLazy().addPinAssignment. Every edit path (property change, typed key, Add)
 * ends in isInputValid, which alone turns the default OK button back on. submit defers
 * applyReassign, whose task reads the field text only when it executes.
 */
package ui.dlg.routing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.CellInstance;
import ui.data.device.bel.BelPin;
import ui.data.netlist.InstTerm;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;

public class ReassignLutPinsDialog extends StandardDialog2 {
  private static String title = "Reassign LUT Input Cell Pins";

  private FloorplanView view;
  private CellInstance lut;
  private ResourceTextField reassignedPinsField;

  public ReassignLutPinsDialog(FloorplanView view, CellInstance lut) {
    super(view.getWindow(), title);
    this.view = view;
    this.lut = lut;
    setup();
  }

  /**
   * init() must come first: the OK button and reassignedPinsField are used right after it, and the
   * field is only assigned inside createBodyComponent.
   */
  private void setup() {
    setPreferredWidth(ComponentUtils.scaleFloat(400.0F));
    init();
    // OK starts disabled; only isInputValid enables it again.
    this.getDefaultButton2().setEnabled(false);
    setEnterKeyEnabled(true);

    // Pre-fills the field with the LUT's current assignment text as described by the place API.
    String initialText = view.getPlaceApi().describeLut(lut);
    reassignedPinsField.setText(initialText);
  }

  @Override
  protected String getTitleText() {
    return "Select one from each table and click 'Add' to add "
        + "them to the 'Reassigned pins' field.";
  }

  @Override
  protected Component createBodyComponent() {
    JPanel body = new JPanel(new BorderLayout(10, 20));

    FormPanel form = new FormPanel();
    this.reassignedPinsField =
        form.addTextFieldWithLabel(
            0,
            0,
            "Reassigned pins:",
            "",
            Strings2.ReassignLUTInputPinsDialog_REASSIGNED_PINS,
            true,
            true);
    // Both listeners revalidate so the OK button follows edits made directly in the field, not
    // only those made through Add.
    reassignedPinsField.addPropertyChangeListener(
        new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            isInputValid();
          }
        });
    reassignedPinsField.addKeyListener(
        new KeyAdapter() {
          @Override
          public void keyTyped(KeyEvent e) {
            isInputValid();
          }
        });

    JPanel listPanel = new JPanel(new BorderLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    ResourceJButton addButton =
        new ResourceJButton("Add", Strings2.ReassignLUTInputPinsDialog_ADD);
    buttonPanel.add(addButton);
    addButton.setEnabled(false);
    JPanel tablesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    // The API returns raw lists; the loops below cast each element to InstTerm or BelPin, and any
    // other element type throws ClassCastException.
    ArrayList instTerms = view.getPlaceApi().getLogicalPins(lut);
    ArrayList locPins = view.getPlaceApi().getPhysicalPinsOf(lut);
    ArrayList<String> instTermStrs = new ArrayList<String>(instTerms.size());
    ArrayList<String> locPinStrs = new ArrayList<String>(locPins.size());
    for (Object instTerm : instTerms) {
      instTermStrs.add(((InstTerm) instTerm).getName());
    }
    for (Object locPin : locPins) {
      locPinStrs.add(((BelPin) locPin).getName());
    }
    // Only names go into the lists, sorted alphabetically, so getSelectedValue later yields a
    // String, not the pin object.
    Collections.sort(instTermStrs);
    Collections.sort(locPinStrs);

    String instTermsListName = "Reassign LUT input pins inst terms list";
    String locPinsListName = "Reassign LUT input pins loc pins list";
    final JList instTermsList =
        new FilterableList(
            instTermStrs.toArray(),
            Strings2.ReassignLUTInputPinsDialog_REASSIGN_LUT_INPUT_PINS_INST_TERMS_LIST);
    final JList locPinsList =
        new FilterableList(
            locPinStrs.toArray(),
            Strings2.ReassignLUTInputPinsDialog_REASSIGN_LUT_INPUT_PINS_LOC_PINS_LIST);
    // Single selection keeps exactly one logical and one physical pin per Add.
    instTermsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    locPinsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    instTermsList.addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            // getSelectedIndex returns -1 when nothing is selected, so Add is enabled only when
            // both lists have a selection.
            boolean enabled =
                instTermsList.getSelectedIndex() != -1 && locPinsList.getSelectedIndex() != -1;
            addButton.setEnabled(enabled);
          }
        });

    locPinsList.addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            // Same check as the other list, so either list's selection change can enable or
            // disable Add.
            boolean enabled =
                instTermsList.getSelectedIndex() != -1 && locPinsList.getSelectedIndex() != -1;
            addButton.setEnabled(enabled);
          }
        });

    addButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(
                () -> {
                  // The current text is normalized before it is passed on, so the merge starts
                  // from the same form that validation and the task use.
                  String curReassignedPins =
                      StringUtils2.normalizeText(reassignedPinsField.getText());
                  String selectedInstTerm = (String) instTermsList.getSelectedValue();
                  String selectedLocPin = (String) locPinsList.getSelectedValue();
                  String newReassignedPins =
                      ReassignLutPinsDialog.this.view.getFedLazy().addPinAssignment(
                          curReassignedPins, selectedInstTerm, selectedLocPin);
                  // A blank result leaves the field unchanged rather than clearing what the user
                  // already built.
                  if (StringUtils2.isNonBlank(newReassignedPins)) {
                    reassignedPinsField.setText(StringUtils2.normalizeText(newReassignedPins));
                  }
                  // Runs after the possible setText so OK reflects the merged text without waiting
                  // for a listener event.
                  isInputValid();
                });
          }
        });

    LabeledPanel instTermsPanel =
        new LabeledPanel("Logical Pins", new ScrollPane(instTermsList));
    // Both panels get the same preferred height so the two lists line up side by side.
    LabeledPanel locPinsPanel = new LabeledPanel("Physical Pins", new ScrollPane(locPinsList));

    int height = 200;
    instTermsPanel.setPreferredHeight(height);
    locPinsPanel.setPreferredHeight(height);
    tablesPanel.add(instTermsPanel);
    tablesPanel.add(locPinsPanel);

    listPanel.add(tablesPanel, BorderLayout.CENTER);
    listPanel.add(buttonPanel, BorderLayout.SOUTH);

    body.add(listPanel, BorderLayout.CENTER);
    body.add(form, BorderLayout.SOUTH);
    return body;
  }

  @Override
  public void showCentered() {
    super.showCentered();
  }

  @Override
  public void submit() {
    // applyReassign is queued on the event thread and so runs after super.submit returns; it still
    // reads the field, which is read only when the task executes.
    SwingUtilities.invokeLater(
        () -> {
          applyReassign();
        });
    super.submit();
  }

  /**
   * Valid means the normalized text is non-blank, longer than 4 characters and contains ":". For
   * example, "ab:cd" has length 5 and passes, while "ab:c" has length 4 and fails.
   */
  private boolean isInputValid() {
    final String INDICATOR = ":";
    final int MIN_LENGTH = 4;
    String reassignedPinsText = StringUtils2.normalizeText(reassignedPinsField.getText());
    boolean isValid =
        StringUtils2.isNonBlank(reassignedPinsText)
            && reassignedPinsText.length() > MIN_LENGTH
            && reassignedPinsText.contains(INDICATOR);
    // Besides returning the result, the check sets the OK button's enabled state, which is why the
    // listeners call it and ignore the return value.
    this.getDefaultButton2().setEnabled(isValid);
    return isValid;
  }

  private void applyReassign() {
    // The task can't be cancelled but can be retried, and it does nothing on completion.
    Task task =
        new Task() {
          @Override
          public String getName() {
            return title;
          }

          @Override
          public String getTitle() {
            return "Reassigning LUT input cell pins...";
          }

          @Override
          public boolean isCancelable() {
            return false;
          }

          @Override
          public void execute() {
            // The text is normalized again here, so whitespace differences in the field do not
            // reach reassignLUTInputs.
            view.getFedLazy().reassignLUTInputs(
                lut, StringUtils2.normalizeText(reassignedPinsField.getText()));
          }

          @Override
          public void onCompleted(int result) {}

          @Override
          public boolean isShowProgress() {
            return true;
          }

          @Override
          public boolean isRetryable() {
            return true;
          }
        };

    new ProgressDialog(view.getWindow(), task).start();
  }
}
