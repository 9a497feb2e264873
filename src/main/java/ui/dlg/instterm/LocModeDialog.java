/*
 * Offers up to seven labelled radio buttons in one button group and records the user's pick as an
 * int constant from LocModes. The constructor stores each label with its Resource2 spec and calls
 * init() only after all of them are assigned. createBodyComponent adds a row for each option whose
 * label is non-null, in fixed order from first to seventh. Listeners on the buttons keep locMode
 * in step with the selection, and callers read the result through getLocMode.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

import ui.data.pblockops.LocModes;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.radio.ResourceRadioButton;

public class LocModeDialog extends MessageDialog {

  private final static String LOC_MODE_TITLE = "Choose LOC mode";
  private final String title;
  private final String firstOptionLabel;
  private final Resource2 firstOptionSpec;
  private final String secondOptionLabel;
  private final Resource2 secondOptionSpec;
  private final String thirdOptionLabel;
  private final Resource2 thirdOptionSpec;
  private final String fourthOptionLabel;
  private final Resource2 fourthOptionSpec;
  private final String fifthOptionLabel;
  private final Resource2 fifthOptionSpec;
  private final String sixthOptionLabel;
  private final Resource2 sixthOptionSpec;
  private final String seventhOptionLabel;
  private final Resource2 seventhOptionSpec;
  /**
   * Holds the mode of the selected option; the radio button listeners overwrite it on each click.
   */
  private int locMode;
  {
    // THIRD_MODE stays in place only when no option label is given, because each shown option that
    // lands on row 0 replaces it.
    locMode = LocModes.THIRD_MODE;
  }

  public LocModeDialog(Component component, String title,
                       String firstOptionLabel, Resource2 firstOptionSpec,
                       String secondOptionLabel, Resource2 secondOptionSpec,
                       String thirdOptionLabel, Resource2 thirdOptionSpec,
                       String fourthOptionLabel, Resource2 fourthOptionSpec,
                       String fifthOptionLabel, Resource2 fifthOptionSpec,
                       String sixthOptionLabel, Resource2 sixthOptionSpec,
                       String seventhOptionLabel, Resource2 seventhOptionSpec)
  {
    // The base class gets the fixed LOC_MODE_TITLE and the number 3, while the per-call title
    // argument is returned separately by getTitleText.
    super(component, 3, LOC_MODE_TITLE);

    this.title = title;

    this.firstOptionLabel = firstOptionLabel;
    this.firstOptionSpec = firstOptionSpec;

    this.secondOptionLabel = secondOptionLabel;
    this.secondOptionSpec = secondOptionSpec;

    this.thirdOptionLabel = thirdOptionLabel;
    this.thirdOptionSpec = thirdOptionSpec;

    this.fourthOptionLabel = fourthOptionLabel;
    this.fourthOptionSpec = fourthOptionSpec;

    this.fifthOptionLabel = fifthOptionLabel;
    this.fifthOptionSpec = fifthOptionSpec;

    this.sixthOptionLabel = sixthOptionLabel;
    this.sixthOptionSpec = sixthOptionSpec;

    this.seventhOptionLabel = seventhOptionLabel;
    this.seventhOptionSpec = seventhOptionSpec;

    // Called last, so every label and spec field is already assigned when init() runs.
    init();
  }

  @Override
  protected String getTitleText() {
    return title;
  }

  @Override
  protected Component createBodyComponent() {
    final FormPanel grid = ComponentUtils.createDefaultLabel("Action");
    // r counts the rows added so far, so r == 0 marks the first option that is present. That
    // option is selected at start and supplies the initial locMode. For example, with the first
    // two labels null and the third set, the third option takes row 0, is selected and sets
    // THIRD_MODE, and the fourth goes to row 1.
    int r = 0;

    final ButtonGroup bg = new ButtonGroup();
    if (firstOptionLabel != null) {
      // r is always 0 here, so the first option, when present, always sets the initial mode.
      locMode = LocModes.FIRST_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, firstOptionLabel, firstOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      // All buttons share bg, so only one can be selected, and locMode ends up equal to the mode
      // of the last button clicked.
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.FIRST_MODE;
        }
      });
      r++;
    }
    if (secondOptionLabel != null) {
      // The mode is changed only if no earlier option produced a row; otherwise the earlier option
      // keeps the initial selection.
      if (r == 0) locMode = LocModes.SECOND_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, secondOptionLabel, secondOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.SECOND_MODE;
        }
      });
      r++;
    }
    if (thirdOptionLabel != null) {
      if (r == 0) locMode = LocModes.THIRD_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, thirdOptionLabel, thirdOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.THIRD_MODE;
        }
      });
      r++;
    }
    if (fourthOptionLabel != null) {
      if (r == 0) locMode = LocModes.FOURTH_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, fourthOptionLabel, fourthOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.FOURTH_MODE;
        }
      });
      r++;
    }
    if (fifthOptionLabel != null) {
      if (r == 0) locMode = LocModes.FIFTH_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, fifthOptionLabel, fifthOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.FIFTH_MODE;
        }
      });
      r++;
    }
    if (sixthOptionLabel != null) {
      if (r == 0) locMode = LocModes.SIXTH_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, sixthOptionLabel, sixthOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.SIXTH_MODE;
        }
      });
      r++;
    }
    if (seventhOptionLabel != null) {
      if (r == 0) locMode = LocModes.SEVENTH_MODE;
      final ResourceRadioButton btn = grid.addRadioButton(0, r, seventhOptionLabel, seventhOptionSpec, bg, true, r == 0, false);
      grid.addEmptyRow(1, r);
      btn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          locMode = LocModes.SEVENTH_MODE;
        }
      });
      // After the last option, r equals the number of options shown.
      r++;
    }

    return grid;
  }


  /**
   * Without any click this returns the mode of the first shown option, or THIRD_MODE if none was
   * shown.
   */
  public int getLocMode() {
    return locMode;
  }

  @Override
  public void submit() {
    super.submit();
  }
}
