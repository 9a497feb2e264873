/*
 * Builds and shows a popup near the mouse pointer for showing input and output cell connections
 * and for a limit on the selected cell count. Every setting is stored in ColorScheme keys. Each
 * checkbox writes its own boolean key when clicked. The count field writes the integer key only
 * when it loses focus. Show All and Hide All click the checkboxes that differ from the wanted
 * state, so the checkbox listeners do the storing, and then they close the popup.
 */
package ui.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.JXPanel;

import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource3;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.FormattedInputField;
import ui.views.fed.utils.FedUtils;

public class CellConnectionsDialog {

  public static void show(ToolBarPanel toolBar) {
    // The pointer position is moved 5 pixels left and up, and the result is the origin passed to
    // showClamped at the end.
    Point loc = MouseInfo.getPointerInfo().getLocation();
    loc.x -= 5;
    loc.y -= 5;

    final JXPanel panel = new JXPanel(new BorderLayout(0, 0));

    final Popup2 popup = new Popup2(new Popup2.TitledContent() {
      @Override
      public Component getComponent() { return panel; }
      @Override
      public String getTitle() { return "Show Cell Connections"; }
    }, toolBar);

    final FormPanel form = new FormPanel();
    int y = 0;

    int maxCells = ColorScheme.getInstance().getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
    String maxCountTip = "Do not show cell connections if the selected cell count exceeded this limit";
    final FormattedInputField maxCountField = new FormattedInputField(Integer.toString(maxCells), PAResource3.PAGraphicalViewUtils_DO_NOT_SHOW_CELL_CONNECTIONS_IF);
    // The listeners find their box by index: 0 is the input box and 1 is the output box, so the
    // order the boxes are added in must stay.
    final ArrayList<JCheckBox> checkBoxes = new ArrayList(4);
    CheckBox cb0 = form.addCheckBox(0, y++, "Show Input Connections", FedUtils.showInputConnections(), PAResource3.PAGraphicalViewUtils_SHOW_INPUT_CONNECTIONS, true, true);
    checkBoxes.add(cb0);
    cb0.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A stored limit of 0 is set back to 1000, and the field is updated to match, whichever
        // way the box is toggled.
        if (ColorScheme.getInstance().getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000) == 0) {
          ColorScheme.getInstance().setInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
          maxCountField.setText("1000");
        }
        ColorScheme.getInstance().setBoolean("SHOW_INSTANCE_INPUT_CONNECTIONS", checkBoxes.get(0).isSelected());
      }
    });
    CheckBox cb1 = form.addCheckBox(0, y++, "Show Output Connections", FedUtils.showOutputConnections(), PAResource3.PAGraphicalViewUtils_SHOW_OUTPUT_CONNECTIONS, true, true);
    checkBoxes.add(cb1);
    cb1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (ColorScheme.getInstance().getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000) == 0) {
          ColorScheme.getInstance().setInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
          maxCountField.setText("1000");
        }
        ColorScheme.getInstance().setBoolean("SHOW_INSTANCE_OUTPUT_CONNECTIONS", checkBoxes.get(1).isSelected());
      }
    });

    form.addLabel(0, y, "Max Cell Count:");
    form.addComponentRow(1, y, maxCountField, true);
    maxCountField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        // Enter closes the popup without storing the text here; only the focus listener below
        // stores it. Escape first resets the field to the stored limit, so the typed text is
        // dropped.
        if (ComponentUtils.isEnterChar(e)) {
          popup.dismiss();
        } else if (ComponentUtils.isEscapeKey(e)) {
          int maxCells = ColorScheme.getInstance().getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
          maxCountField.setText(Integer.toString(maxCells));
          popup.dismiss();
        }
      }
    });
    maxCountField.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        // The mask fills unused places with spaces, so "42" followed by eight spaces becomes "42".
        // The text is parsed as a long because ten digits can exceed an int, and it is then
        // clamped: 9999999999 is stored as 2147483647. An empty field leaves the setting
        // unchanged.
        String value = maxCountField.getText().replace(" ", "");
        if (value.length() > 0) {
          ColorScheme.getInstance().setInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", (int) Math.min(Long.parseLong(value.trim()), Integer.MAX_VALUE));
        }
      }
    });
    MaskFormatter f = null;
    try {
      // The mask takes ten digit places. The value is set again after installing the formatter so
      // the field shows it in masked form. If the mask pattern fails to parse, the exception is
      // ignored and the field keeps its plain text.
      f = new MaskFormatter("##########");
      f.install(maxCountField);
      maxCountField.setText(Integer.toString(maxCells));
    } catch (ParseException ex) {
    }

    final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    JButton showAllButton = new ResourceJButton("Show All", PAResource3.PAGraphicalViewUtils_SHOW_ALL);
    showAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // doClick fires the checkbox's action listener, so each changed box stores its key and
        // applies the zero-limit reset, just as a user click would.
        for (JCheckBox cb : checkBoxes) {
          if (!cb.isSelected()) {
            cb.doClick();
          }
        }
        popup.dismiss();
      }
    });
    buttonPanel.add(showAllButton);

    JButton hideAllButton = new ResourceJButton("Hide All", PAResource3.PAGraphicalViewUtils_HIDE_ALL);
    hideAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        for (JCheckBox cb : checkBoxes) {
          if (cb.isSelected()) {
            cb.doClick();
          }
        }
        popup.dismiss();
      }
    });
    buttonPanel.add(hideAllButton);

    panel.add(form, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    panel.setBackgroundPainter(ThemeColors.createBackgroundPainter());

    popup.showClamped(loc.x, loc.y);
  }
}
