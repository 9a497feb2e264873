package ui.utils.swing.combo;

import javax.swing.JList;

/**
 * A combo box that hands out the list of its popup directly.
 */
public interface PopupListComboBox {

    JList getPopupList();
}
