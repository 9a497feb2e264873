/*
 * Edits a single probe value in one of two modes: convert mode rejects any '?' in the text, and
 * compare mode asks DebugProbe whether the probe's operator and value form a valid compare. The
 * constructor stores the value, the mode and the bit range, then init creates the OK and Cancel
 * buttons before the base initialisation runs. showCentered loads the value into the editor,
 * enables OK only when the value passes isValueAcceptable, and otherwise moves the caret to the
 * first offending character. Callers read the result through getEditedValue.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import ui.data.chipscope.DebugProbe;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.text.TextFormatter;
import ui.views.hardware.format.NumberFormat2;

public class EditProbeValueDialog extends StandardDialog2
{
  private ProbeValueEditor editor;
  private NumberFormat2 probeValue = null;
  private boolean convertMode = true;
  private int bitOffset;
  private int bitWidth;

  /**
   * The four values are stored before init() runs, because createBodyComponent passes them on to
   * the ProbeValueEditor.
   */
  public EditProbeValueDialog(Component parent, NumberFormat2 probeValue, boolean convertMode, int bitOffset, int bitWidth)
  {
    super(parent, "Edit Probe Value");
    this.probeValue = probeValue;
    this.convertMode = convertMode;
    this.bitOffset = bitOffset;
    this.bitWidth = bitWidth;
    init();
  }

  @Override
  protected String getTitleText()
  {
    // A true convertMode selects the '?' conversion message and a false one selects the 'X'
    // operator message; either text goes through TextFormatter.formatText.
    String title = "ILA probe compare value may not contain unknown value 'X' when using operators (<, >, <=, =>). Update positions that are displayed as 'X' or use AutoCorrect to replace them with zeros.";
    if (!convertMode)
    {
      title = "ILA probe compare value may not contain unknown value 'X' when using operators (<, >, <=, =>). Update positions that are displayed as 'X' or use AutoCorrect to replace them with zeros.";
    }
    else
    {
      title = "Unable to convert the ILA probe compare value. Update positions that are displayed as '?' or use AutoCorrect to replace them with the default value X.";
    }
    return TextFormatter.formatText(title);
  }

  @Override
  protected void init()
  {
    // Buttons are created before the base initialisation runs. initButtons(JPanel) only adds
    // the ones that are non-null.
    initButtons();
    super.init();
  }

  @Override
  protected Component createBodyComponent()
  {
    // The editor is kept in a field because getEditedValue, isValueAcceptable, moveCaretToUnknown
    // and showCentered all read it.
    editor = new ProbeValueEditor(probeValue, convertMode, this.bitOffset, this.bitWidth, getPrimaryButton(), getDismissButton());
    editor.setBackground(ThemeColors.getPanelBackground());
    return editor;
  }

  private void initButtons()
  {
    // Initialize dialog's buttons (OK, Cancel):
    okButton = createButton("OK", PAResource.EditProbeValueDialog_OK);
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    cancelButton = createButton("Cancel", PAResource.EditProbeValueDialog_CANCEL);
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
  }

  @Override
  protected void initButtons(JPanel buttonPanel)
  {
    // Only the buttons that exist are added, in OK-then-Cancel order, and layoutButtons receives
    // that same list. Making OK the root pane's default button lets Enter trigger it.
    java.util.ArrayList<JButton> buttons = new java.util.ArrayList<JButton>(2);
    if (okButton != null)
    {
      okButton.setDefaultCapable(true);
      this.getRootPane().setDefaultButton(okButton);
      buttons.add(okButton);
      buttonPanel.add(okButton);
    }
    if (cancelButton != null)
    {
      buttons.add(cancelButton);
      buttonPanel.add(cancelButton);
    }
    layoutButtons(buttons);
  }

  public Object getEditedValue()
  {
    // Returns null until the body component has been created.
    if (editor != null)
      return editor.getSelectedObject();
    else
      return null;
  }

  /**
   * Checks whether the current value is non-empty and valid for the current mode.
   */
  private boolean isValueAcceptable()
  {
    // Returns false for a missing editor, a missing selection, or empty text. A selection that is
    // neither a NumberFormat2 nor a String leaves str null, so it goes through the same emptiness
    // check.
    if (this.editor == null)
      return false;
    Object obj = this.editor.getSelectedObject();
    if (obj == null)
      return false;
    String str = null;
    if (obj instanceof NumberFormat2)
    {
      str = ((NumberFormat2) obj).getValue();
    }
    else if (obj instanceof String)
      str = (String) obj;
    if (!StringUtils2.isNotEmpty(str))
      return false;
    if (this.convertMode)
    {
      // reject value containing any '?' symbol
      char invalidChar = '?';
      // For example, "1?0" returns false and "100" returns true.
      return DebugProbe.hasNoChar(str, invalidChar);
    }
    else
    {
      // in compare mode validate the value against the probe
      if (probeValue != null)
        return DebugProbe.isValidCompare(probeValue.getOperator(), probeValue);
    }
    // Reached only in compare mode when there is no probeValue.
    return false;
  }

  private void moveCaretToUnknown()
  {
    Object obj = this.editor.getSelectedObject();
    if (this.editor == null || obj == null)
      return;
    String str = null;
    if (obj instanceof NumberFormat2)
      str = ((NumberFormat2) obj).getValue();
    else if (obj instanceof String)
      str = (String) obj;
    if (!StringUtils2.isNotEmpty(str))
      return;
    // The caret starts at 0, so in compare mode it stays at the start when no invalid digit is
    // found. In convert mode, indexOf returns -1 when there is no '?', and the range test below
    // then ignores that result.
    int caretPosition = 0;
    int length = str.length();

    if (this.convertMode)
    {
      caretPosition = str.indexOf('?');
    }
    else
    {
      // find first invalid character
      str.trim().replaceAll("_", "");

      if (probeValue != null)
      {
        NumberFormat2.Radix intialValueFormat = probeValue.getRadix();
        for (int i = 0; i < str.length(); i++)
        {
          char c = str.charAt(i);

          if (DebugProbe.isInvalidDigit(this.convertMode, intialValueFormat, c))
          {
            caretPosition = i;
            break;
          }
        }
      }
    }

    // Example: for "10?1" the length is 4 and '?' is at index 2, so the caret moves to 2 unless it
    // is already there. With no usable target and the caret at the end (4), the caret is pulled
    // back to 3.
    if ((caretPosition >= 0 && caretPosition < length) && this.editor.textField.getCaretPosition() != caretPosition)
      this.editor.textField.setCaretPosition(caretPosition);
    else if (length == this.editor.textField.getCaretPosition())
      this.editor.textField.setCaretPosition(length - 1);
  }

  @Override
  public void showCentered()
  {
    if ((this.editor != null) && (this.probeValue != null))
    {
      // The editor text is set from the probe value before validation, so the OK state and the
      // caret position reflect what the user sees.
      this.editor.setSelectedObject(this.probeValue.getValue());
      boolean valueAcceptable = isValueAcceptable();
      this.okButton.setEnabled(valueAcceptable);

      if (valueAcceptable)
        this.editor.textField.setCaretPosition(0);
      else
        moveCaretToUnknown();
    }
    // The base dialog is shown in every case, even when the editor or the probe value is missing.
    super.showCentered();
  }
}
