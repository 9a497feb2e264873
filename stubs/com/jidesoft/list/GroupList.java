/*
 * Stand-in for the vendor's group list: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A list over a groupable model that shows the name of a group above the first element of the
 * group, drawn by the group cell renderer.
 */
public class GroupList extends JideList {
    private ListCellRenderer groupCellRenderer = new DefaultListCellRenderer();
    private final JPanel cell = new JPanel(new BorderLayout());

    public GroupList() {
        super();
        install();
    }

    public GroupList(GroupableListModel model) {
        super(model);
        install();
    }

    @SuppressWarnings("unchecked")
    private void install() {
        ListCellRenderer elementRenderer = getCellRenderer();
        super.setCellRenderer((list, value, index, isSelected, hasFocus) -> render(elementRenderer, list, value, index, isSelected, hasFocus));
    }

    public ListCellRenderer getGroupCellRenderer() {
        return groupCellRenderer;
    }

    public void setGroupCellRenderer(ListCellRenderer renderer) {
        groupCellRenderer = renderer != null ? renderer : new DefaultListCellRenderer();
        repaint();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setCellRenderer(ListCellRenderer renderer) {
        if (renderer == null) {
            super.setCellRenderer(null);
            return;
        }
        super.setCellRenderer((list, value, index, isSelected, hasFocus) -> render(renderer, list, value, index, isSelected, hasFocus));
    }

    @SuppressWarnings("unchecked")
    private Component render(ListCellRenderer renderer, JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        Component element = renderer.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        ListModel model = getModel();
        if (!(model instanceof GroupableListModel) || index < 0) {
            return element;
        }
        Object group = ((GroupableListModel) model).getGroupAt(index);
        boolean first = index == 0 || !Objects.equals(group, ((GroupableListModel) model).getGroupAt(index - 1));
        if (!first || group == null) {
            return element;
        }
        Component header = groupCellRenderer.getListCellRendererComponent(list, group, -1, false, false);
        cell.removeAll();
        cell.add(header, BorderLayout.NORTH);
        cell.add(element, BorderLayout.CENTER);
        return cell;
    }
}
