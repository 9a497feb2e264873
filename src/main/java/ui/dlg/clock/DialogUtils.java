/*
 * Static helpers that lay out small input rows for the constraint panels with GridBagLayout.
 * createModePanel puts a check box, combo box and label into a panel titled after one
 * ConstraintPairMode, and addLabeledRow adds a label, its combo box and a stretching filler at a
 * given row of a caller's panel.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;

public class DialogUtils {

    /** Enumerated possible 2-pair modes: rise/fall, start/end, setup/hold and min/max. */
    public enum ConstraintPairMode { RiseFall, StartEnd, SetupHold, MinMax;

        /**
         * Matches the exact constant name, case-sensitive: "MinMax" returns MinMax, while "minmax"
         * or an unknown name throws IllegalArgumentException and null throws NullPointerException.
         */
        public static ConstraintPairMode parse(String value) {
            return Enum.valueOf(ConstraintPairMode.class, value);
        }
    }

    /**
     * Creates a panel for the specified one pair mode, titled with the mode.
     */
    public static JPanel createModePanel(ConstraintPairMode mode, JCheckBox checkBox, JComboBox comboBox, JLabel label) {
        JPanel panel = new TextPanel(new GridBagLayout());

        Resource2 resource = null;
        String text = "";

        // Each of the four constants sets a title; the empty starting text only matters for the
        // border check below.
        switch (mode) {
            case RiseFall: text = "Rise/Fall";      resource=PaResourceKey.XdcDialogUtils_RISE_FALL; break;
            case StartEnd: text = "Start/End";      resource=PaResourceKey.XdcDialogUtils_START_END; break;
            case SetupHold: text = "Setup/Hold";    resource=PaResourceKey.XdcDialogUtils_SETUP_HOLD; break;
            case MinMax: text = "Min/Max";          resource=PaResourceKey.XdcDialogUtils_MIN_MAX; break;
        }

        if (!text.isEmpty()) {
            panel.setBorder(new TitledBorder2(text));
        }

        GridBagConstraints gc = new GridBagConstraints();
        
        // The same GridBagConstraints is reused for all three components, each anchored at
        // LINE_START with fill NONE so it keeps its preferred size, and the 4-pixel top inset is
        // set again after each call.
        ComponentUtils.setConstraintsFull(gc, 0, 0, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gc.insets.set(4, 0, 0, 0);
        panel.add(checkBox, gc);
        
        ComponentUtils.setConstraintsFull(gc, 1, 0, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gc.insets.set(4, 0, 0, 0);
        panel.add(comboBox, gc);
        
        ComponentUtils.setConstraintsFull(gc, 2, 0, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gc.insets.set(4, 0, 0, 0);
        panel.add(label, gc);
                
        return panel;
    }

    /**
     * Adds a label and combo box input row.
     */
    public static void addLabeledRow(JPanel panel, GridBagConstraints gc, int yStart, JLabel label, JComboBox comboBox) {
        
        // setLabelFor links the label to the combo box, so the label's mnemonic moves focus to it
        // and accessibility tools read the label as its name.
        label.setLabelFor(comboBox);

        ComponentUtils.setConstraintsFull(gc, 0, yStart, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gc.insets.set(4, 0, 0, 0);
        panel.add(label, gc);
        
        ComponentUtils.setConstraintsFull(gc, 1, yStart, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gc.insets.set(4, 6, 0, 0);
        panel.add(comboBox, gc);
        
        // A glue component that fills horizontally takes the spare width, keeping the label and
        // combo box at their preferred sizes on the left.
        ComponentUtils.setConstraintsFull(gc, 2, yStart, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gc.insets.set(4, 6, 0, 0);
        // gc belongs to the caller and keeps this weightx and the last insets after the method
        // returns.
        gc.weightx = 1.0;
        panel.add(Box.createHorizontalGlue(), gc);
    }

}
