/*
 * Stand-in for the vendor's dual list: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists side by side over a dual list model: the elements not chosen on the left, the chosen
 * ones on the right, and buttons between them that move the selected elements (or all) across.
 */
public class DualList extends JPanel {
    public static final String COMMAND_MOVE_RIGHT = "moveRight";
    public static final String COMMAND_MOVE_LEFT = "moveLeft";
    public static final String COMMAND_MOVE_ALL_RIGHT = "moveAllRight";
    public static final String COMMAND_MOVE_ALL_LEFT = "moveAllLeft";

    private DualListModel model;
    private final SideModel originalModel = new SideModel(false);
    private final SideModel selectedModel = new SideModel(true);
    private final JList originalList = new JList(originalModel);
    private final JList selectedList = new JList(selectedModel);
    private final JScrollPane originalListPane = new JScrollPane(originalList);
    private final JScrollPane selectedListPane = new JScrollPane(selectedList);
    private final Map<String, JButton> buttons = new HashMap<>();
    private final ListDataListener dataListener = new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
            refresh();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            refresh();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            refresh();
        }
    };
    private final ListSelectionListener selectionListener = e -> {
        if (!e.getValueIsAdjusting()) {
            refresh();
        }
    };

    public DualList() {
        this(null);
    }

    public DualList(DualListModel model) {
        super(new GridBagLayout());
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        buttonPanel.add(button(COMMAND_MOVE_RIGHT, ">", this::moveRight));
        buttonPanel.add(button(COMMAND_MOVE_ALL_RIGHT, ">>", this::moveAllRight));
        buttonPanel.add(button(COMMAND_MOVE_LEFT, "<", this::moveLeft));
        buttonPanel.add(button(COMMAND_MOVE_ALL_LEFT, "<<", this::moveAllLeft));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        add(originalListPane, c);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.insets = new Insets(0, 4, 0, 4);
        JPanel holder = new JPanel(new BorderLayout());
        holder.add(buttonPanel, BorderLayout.CENTER);
        add(holder, c);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        add(selectedListPane, c);
        originalList.addListSelectionListener(e -> updateButtons());
        selectedList.addListSelectionListener(e -> updateButtons());
        setModel(model);
    }

    private JButton button(String command, String text, Runnable action) {
        JButton b = new JButton(text);
        b.setActionCommand(command);
        b.addActionListener(e -> action.run());
        buttons.put(command, b);
        return b;
    }

    public DualListModel getModel() {
        return model;
    }

    public void setModel(DualListModel model) {
        if (this.model != null) {
            this.model.removeListDataListener(dataListener);
            this.model.removeListSelectionListener(selectionListener);
        }
        this.model = model;
        if (model != null) {
            model.addListDataListener(dataListener);
            model.addListSelectionListener(selectionListener);
        }
        refresh();
    }

    public JList getOriginalList() {
        return originalList;
    }

    public JList getSelectedList() {
        return selectedList;
    }

    public JScrollPane getOriginalListPane() {
        return originalListPane;
    }

    public JScrollPane getSelectedListPane() {
        return selectedListPane;
    }

    /**
     * Shows or hides the button of a command (such as "moveRight"); unknown commands are ignored.
     */
    public void setButtonVisible(String command, boolean visible) {
        JButton b = buttons.get(command);
        if (b != null) {
            b.setVisible(visible);
        }
    }

    private void refresh() {
        originalList.clearSelection();
        selectedList.clearSelection();
        originalModel.rebuild();
        selectedModel.rebuild();
        updateButtons();
    }

    private void updateButtons() {
        boolean hasModel = model != null;
        buttons.get(COMMAND_MOVE_RIGHT).setEnabled(hasModel && !originalList.isSelectionEmpty());
        buttons.get(COMMAND_MOVE_LEFT).setEnabled(hasModel && !selectedList.isSelectionEmpty());
        buttons.get(COMMAND_MOVE_ALL_RIGHT).setEnabled(hasModel && originalModel.getSize() > 0);
        buttons.get(COMMAND_MOVE_ALL_LEFT).setEnabled(hasModel && selectedModel.getSize() > 0);
    }

    private void moveRight() {
        move(originalList, originalModel, true);
    }

    private void moveLeft() {
        move(selectedList, selectedModel, false);
    }

    private void move(JList list, SideModel side, boolean choose) {
        int[] picked = list.getSelectedIndices();
        if (model == null || picked.length == 0) {
            return;
        }
        model.setValueIsAdjusting(true);
        for (int index : picked) {
            int actual = side.actual(index);
            if (choose) {
                model.addSelectionInterval(actual, actual);
            } else {
                model.removeSelectionInterval(actual, actual);
            }
        }
        model.setValueIsAdjusting(false);
    }

    private void moveAllRight() {
        if (model != null && model.getSize() > 0) {
            model.setSelectionInterval(0, model.getSize() - 1);
        }
    }

    private void moveAllLeft() {
        if (model != null) {
            model.clearSelection();
        }
    }

    /**
     * The elements of one side of the dual list model.
     */
    private final class SideModel extends AbstractListModel {
        private final boolean chosen;
        private int[] indexes = new int[0];

        SideModel(boolean chosen) {
            this.chosen = chosen;
        }

        void rebuild() {
            int size = model == null ? 0 : model.getSize();
            int[] all = new int[size];
            int count = 0;
            for (int i = 0; i < size; i++) {
                if (model.isSelectedIndex(i) == chosen) {
                    all[count++] = i;
                }
            }
            int old = indexes.length;
            indexes = java.util.Arrays.copyOf(all, count);
            fireContentsChanged(this, 0, Math.max(old, count));
        }

        int actual(int index) {
            return indexes[index];
        }

        @Override
        public int getSize() {
            return indexes.length;
        }

        @Override
        public Object getElementAt(int index) {
            return model == null || index >= indexes.length ? null : model.getElementAt(indexes[index]);
        }
    }
}
