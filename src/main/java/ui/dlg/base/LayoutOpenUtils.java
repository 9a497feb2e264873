package ui.dlg.base;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JPanel;

import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;

public class LayoutOpenUtils {

    /**
     * Adds an "Open in a new tab" checkbox to the panel.
     */
    public static CheckBox createOpenInNewTabCheckBox(JPanel panel, GridBagConstraints c, int gridY, boolean persistenceInitiallySelected) {
        String text = "Open in a new tab";
        CheckBox persistCheckbox = new CheckBox(text, persistenceInitiallySelected, Messages.BaseDialogUtils_OPEN_IN_NEW_TAB);
        // Alt+B toggles the checkbox.
        persistCheckbox.setMnemonic('B');
        ComponentUtils.setConstraintsFull(c, 0, gridY,
                0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.weightx = 1.0;
        c.insets.set(0, 0, 0, 0);
        // Constraints are passed only to a GridBagLayout. Other layouts receive null.
        panel.add(persistCheckbox, (panel.getLayout() instanceof GridBagLayout) ? c : null);
        return persistCheckbox;
    }

    /**
     * Add a checkbox with the name of the known layout into which the open
     * operation be directed.
     */
    public static CheckBox createOpenInLayoutCheckBox(JPanel panel, GridBagConstraints c, int gridY, boolean selected, String layoutName) {
        String text = "Open in the specified layout";
        // The label is built from layoutName, for example "Open in Floor layout". A null name
        // gives "Open in null layout".
        text = "Open in " + layoutName + " layout";
        CheckBox persistCheckbox = new CheckBox(text, selected, Messages.BaseDialogUtils_OPEN_IN_SPECIFIED_LAYOUT);
        ComponentUtils.setConstraintsFull(c, 0, gridY,
                0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.weightx = 1.0;
        c.insets.set(0, 0, 0, 0);
        panel.add(persistCheckbox, c);
        return persistCheckbox;
    }

    /**
     * As a standard for preference keys.
     */
    public static String newTabPreferenceKey(String suffix) {
        // The normalized suffix plus "OpenNewTab". A suffix that normalizes to "find" gives
        // "findOpenNewTab".
        return StringUtils2.normalize(suffix) + "OpenNewTab";
    }
    /**
     * Same scheme with "UseLayout", for example "findUseLayout".
     */
    public static String useLayoutPreferenceKey(String suffix) {
        return StringUtils2.normalize(suffix) + "UseLayout";
    }

    public static boolean isNotNull(BaseDialog value) { return value != null; }

    /**
     * On Windows the window is taken directly from the given {@code Component};
     * otherwise it is resolved by {@link ComponentUtils}.
     */
    protected static Window findWindow(Class appClass, Component parent, boolean findFloating) {
        Window target;
        // Only on Windows with a non-null parent is the JIDE lookup used. A null parent on any
        // platform goes to ComponentUtils.
        if (AppEnvironment.isWindows() && parent != null) {
            target = JideSwingUtilities.getWindowForComponent(parent);
        } else {
            target = ComponentUtils.resolveWindow(appClass, parent, findFloating);
        }
        return target;
    }
}
