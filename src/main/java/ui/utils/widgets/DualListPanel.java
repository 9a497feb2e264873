package ui.utils.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;

import com.jidesoft.list.DualList;
import com.jidesoft.list.DualListModel;

import ui.utils.hints.ResultList;

/**
 * Two lists for picking values from a fixed set: the available values on the left, the chosen
 * ones on the right.
 */
public class DualListPanel extends DualList {

    private static final long serialVersionUID = 1L;

    private boolean allowDuplicates;

    public DualListPanel(Collection<?> values) {
        super(new ResultList.ValueModel(values == null ? new ArrayList<Object>() : new ArrayList<Object>(values)));
    }

    /** The chosen values, in the order of the available values. */
    public List<Object> getSelectedValues() {
        List<Object> result = new ArrayList<Object>();
        DualListModel model = getModel();
        for (int i = 0; model != null && i < model.getSize(); i++) {
            if (model.isSelectedIndex(i)) {
                result.add(model.getElementAt(i));
            }
        }
        return result;
    }

    /** Chooses exactly the given values; values that are not available are skipped. */
    public void setSelectedValues(List<?> values) {
        DualListModel model = getModel();
        if (model == null) {
            return;
        }
        model.setValueIsAdjusting(true);
        model.clearSelection();
        for (int i = 0; values != null && i < model.getSize(); i++) {
            if (values.contains(model.getElementAt(i))) {
                model.addSelectionInterval(i, i);
            }
        }
        model.setValueIsAdjusting(false);
    }

    public void setAvailableTitle(String title) {
        getOriginalListPane().setBorder(BorderFactory.createTitledBorder(title));
    }

    public void setSelectedTitle(String title) {
        getSelectedListPane().setBorder(BorderFactory.createTitledBorder(title));
    }

    /** The selection mode of both lists. */
    public void setSelectionMode(int mode) {
        getOriginalList().setSelectionMode(mode);
        getSelectedList().setSelectionMode(mode);
    }

    /**
     * Records whether a value may be chosen more than once. The lists here hold each value once,
     * so a chosen value is shown once whatever the setting.
     */
    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }
}
