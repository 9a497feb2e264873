package ui.utils.hints;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.jidesoft.list.AbstractDualListModel;
import com.jidesoft.list.DualList;
import com.jidesoft.list.DualListModel;

/**
 * Two lists side by side: the values found or available on the left, the values chosen on the
 * right, with buttons to move values across. The chosen values are the selection of the dual list
 * model. While the model is empty, the left side shows a short text instead of the list. Setting
 * a new model fires the property "model".
 */
public class ResultList extends DualList {

    private static final long serialVersionUID = 1L;

    private static final String NO_RESULTS_TEXT = "No matching objects were found.";

    private JLabel emptyLabel = new JLabel("", SwingConstants.CENTER);

    public ResultList() {
        this(true);
    }

    /**
     * @param multiple whether several values can be picked at once in each list
     */
    public ResultList(boolean multiple) {
        this(new Object[0], multiple);
    }

    public ResultList(Object[] values) {
        this(values, true);
    }

    public ResultList(Collection<?> values) {
        this(values == null ? new Object[0] : values.toArray(), true);
    }

    /**
     * @param multiple whether several values can be picked at once in each list
     */
    public ResultList(Object[] values, boolean multiple) {
        super(new ValueModel(values == null ? new ArrayList<Object>() : Arrays.asList(values)));
        emptyLabel.setForeground(UIManager.getColor("Label.disabledForeground") != null
            ? UIManager.getColor("Label.disabledForeground") : Color.GRAY);
        emptyLabel.setOpaque(true);
        emptyLabel.setBackground(UIManager.getColor("List.background"));
        setListSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION);
    }

    /** The selection mode of both lists. */
    public void setListSelectionMode(int mode) {
        getOriginalList().setSelectionMode(mode);
        getSelectedList().setSelectionMode(mode);
    }

    // ---------------------------------------------------------------------------------------------
    // Model
    // ---------------------------------------------------------------------------------------------

    @Override
    public void setModel(DualListModel model) {
        DualListModel old = getModel();
        super.setModel(model);
        updateEmptyView();
        firePropertyChange("model", old, model);
    }

    public DualListModel getDualModel() {
        return getModel();
    }

    public void setDualModel(DualListModel model) {
        setModel(model);
    }

    /**
     * The selection of the model, by index of all its values: a selected index is a chosen
     * value.
     */
    public ListSelectionModel getSelectionModel() {
        return getModel();
    }

    /** The same as {@link #getSelectionModel()}. */
    public ListSelectionModel getSourceList() {
        return getModel();
    }

    /** The list on the left, of the values not chosen. */
    public JList getFoundList() {
        return getOriginalList();
    }

    /** Shows the current values of the model again. */
    public void refreshLists() {
        setModel(getModel());
    }

    /** Lets go of the model. */
    public void releaseResources() {
        setModel(null);
    }

    // ---------------------------------------------------------------------------------------------
    // Chosen values
    // ---------------------------------------------------------------------------------------------

    /** The chosen values, in model order. */
    public Object[] getSelectedValues() {
        DualListModel model = getModel();
        if (model == null) {
            return new Object[0];
        }
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.isSelectedIndex(i)) {
                values.add(model.getElementAt(i));
            }
        }
        return values.toArray();
    }

    public Object[] getSelectedObjects() {
        return getSelectedValues();
    }

    /** Whether no value is chosen. */
    public boolean isSelectionEmpty() {
        DualListModel model = getModel();
        return model == null || model.isSelectionEmpty();
    }

    /** Whether there are values and all of them are chosen. */
    public boolean isAllSelected() {
        DualListModel model = getModel();
        if (model == null || model.getSize() == 0) {
            return false;
        }
        for (int i = 0; i < model.getSize(); i++) {
            if (!model.isSelectedIndex(i)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Titles and texts
    // ---------------------------------------------------------------------------------------------

    /** The title over the left list. */
    public void setFoundTitle(String title) {
        getOriginalListPane().setBorder(BorderFactory.createTitledBorder(title));
    }

    public void setSourceTitle(String title) {
        setFoundTitle(title);
    }

    public void setUnusedTitle(String title) {
        setFoundTitle(title);
    }

    public void setAvailableTitle(String title) {
        setFoundTitle(title);
    }

    /** The title over the right list. */
    public void setSelectedTitle(String title) {
        getSelectedListPane().setBorder(BorderFactory.createTitledBorder(title));
    }

    public void setTargetTitle(String title) {
        setSelectedTitle(title);
    }

    /** The text shown on the left while there are no values. */
    public void setEmptyText(String text) {
        emptyLabel.setText(text);
        updateEmptyView();
    }

    public String getEmptyText() {
        return emptyLabel.getText();
    }

    /** The text for a search that found nothing. */
    public String getNoResultsText() {
        return NO_RESULTS_TEXT;
    }

    private void updateEmptyView() {
        if (emptyLabel == null) {
            // called by the constructor of the dual list, before this class is set up
            return;
        }
        DualListModel model = getModel();
        boolean empty = model == null || model.getSize() == 0;
        getOriginalListPane().setViewportView(empty && !emptyLabel.getText().isEmpty() ? emptyLabel : getOriginalList());
    }

    /**
     * A dual list model over a fixed list of values.
     */
    public static class ValueModel extends AbstractDualListModel {

        private static final long serialVersionUID = 1L;

        private final List<Object> values;

        public ValueModel(List<?> values) {
            this.values = new ArrayList<Object>(values);
        }

        @Override
        public int getSize() {
            return values.size();
        }

        @Override
        public Object getElementAt(int index) {
            return values.get(index);
        }

        /** The index of the value, or -1. */
        public int indexOf(Object value) {
            return values.indexOf(value);
        }
    }
}
