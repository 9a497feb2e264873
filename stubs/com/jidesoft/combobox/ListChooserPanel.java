/*
 * Stand-in for the vendor's list chooser panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * A popup panel that picks one item from a list. A click (or Enter) on an item makes it the
 * selected object.
 */
public class ListChooserPanel extends PopupPanel implements ItemListener {
    protected Class<?> _class;
    private final ListModel model;
    private final JList list;
    private ObjectConverter converter;
    private ConverterContext converterContext;
    private ListCellRenderer listCellRenderer;
    private int maximumRowCount = 8;

    public ListChooserPanel() {
        this(new DefaultListModel<>(), null);
    }

    public ListChooserPanel(Object[] items, Class<?> type) {
        this(toModel(items), type);
    }

    @SuppressWarnings("unchecked")
    public ListChooserPanel(ListModel model, Class<?> type) {
        super(new BorderLayout());
        this.model = model;
        _class = type;
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean hasFocus) {
                if (listCellRenderer != null && !(listCellRenderer instanceof DefaultListCellRenderer)) {
                    return listCellRenderer.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
                }
                Component c = super.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
                if (c instanceof JLabel) {
                    ((JLabel) c).setText(convertElementToString(value));
                }
                return c;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0) {
                    fireItem(list.getModel().getElementAt(index));
                }
            }
        });
        list.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && list.getSelectedValue() != null) {
                    fireItem(list.getSelectedValue());
                }
            }
        });
        setupList(list);
        add(new JScrollPane(list), BorderLayout.CENTER);
        setDefaultFocusComponent(list);
    }

    private static ListModel toModel(Object[] items) {
        DefaultListModel<Object> m = new DefaultListModel<>();
        if (items != null) {
            for (Object item : items) {
                m.addElement(item);
            }
        }
        return m;
    }

    private void fireItem(Object item) {
        itemStateChanged(new ItemEvent(new ListSelectable(), ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    private final class ListSelectable implements java.awt.ItemSelectable {
        @Override
        public Object[] getSelectedObjects() {
            return list.getSelectedValuesList().toArray();
        }

        @Override
        public void addItemListener(ItemListener l) {
        }

        @Override
        public void removeItemListener(ItemListener l) {
        }
    }

    /**
     * Makes the chosen item the selected object.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setSelectedObject(e.getItem());
        }
    }

    /**
     * Adjusts the list. Sets the visible rows here.
     */
    protected void setupList(JList list) {
        list.setVisibleRowCount(Math.max(1, Math.min(maximumRowCount, list.getModel().getSize())));
    }

    public JList getList() {
        return list;
    }

    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        for (int i = 0; i < model.getSize(); i++) {
            if (Objects.equals(model.getElementAt(i), selectedObject)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return;
            }
        }
        list.clearSelection();
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int count) {
        maximumRowCount = count;
        setupList(list);
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext context) {
        converterContext = context;
    }

    public void setListCellRenderer(ListCellRenderer renderer) {
        listCellRenderer = renderer;
    }

    protected String convertElementToString(Object value) {
        if (value == null) {
            return "";
        }
        if (converter != null) {
            return converter.toString(value, converterContext);
        }
        Class<?> cls = _class != null && _class.isInstance(value) ? _class : value.getClass();
        String text = ObjectConverterManager.toString(value, cls, converterContext);
        return text != null ? text : value.toString();
    }
}
