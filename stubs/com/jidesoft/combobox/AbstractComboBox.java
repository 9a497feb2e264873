/*
 * Stand-in for the vendor's base combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A combo box made of an editor (a text field, or the renderer of the selected item when the box
 * is not editable) and a button that opens a popup panel (createPopupComponent; a list of the
 * items of the model unless a subclass gives another panel). In dialog style the panel is shown
 * in a small modal dialog with OK and Cancel buttons. Values are shown and parsed through the
 * converter for the box's type and converter context.
 */
public abstract class AbstractComboBox extends JPanel implements ItemSelectable, ConverterContextSupport {
    /** The popup opens under the box. */
    public static final int DROPDOWN = 0;
    /** The popup opens in a dialog with OK and Cancel buttons. */
    public static final int DIALOG = 1;

    private final int style;
    private ComboBoxModel model = new DefaultComboBoxModel();
    private final ListDataListener modelListener = new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
            listDataChanged();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            listDataChanged();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            if (e.getIndex0() == -1 && e.getIndex1() == -1) {
                selectionChanged();
            } else {
                listDataChanged();
            }
        }
    };
    private ListCellRenderer renderer = new DefaultListCellRenderer();
    private final JTextField textField = new JTextField();
    private final JPanel display = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintDisplay(g, this);
        }
    };
    private final JButton button = createButton();
    private final ComboBoxEditor editor = new TextFieldEditor();
    private boolean editable = true;
    private boolean showButton = true;
    private Object prototypeDisplayValue;
    private int maximumRowCount = 8;
    private Class<?> type;
    private ConverterContext converterContext;
    private ObjectConverter converter;
    /** The selected item as last told to the item listeners. */
    protected Object selectedItemReminder;
    private boolean clearSelectionOnListDataChanged;
    private JPopupMenu popup;
    private JDialog dialog;
    private PopupPanel popupPanel;
    private boolean popupVolatile = true;
    private PropertyChangeListener popupListener;
    private boolean updatingText;

    protected AbstractComboBox() {
        this(DROPDOWN);
    }

    protected AbstractComboBox(int style) {
        super(new BorderLayout());
        this.style = style;
        setBorder(UIManager.getBorder("ComboBox.border") != null ? UIManager.getBorder("ComboBox.border")
                : BorderFactory.createLineBorder(Color.GRAY));
        textField.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        textField.addActionListener(e -> commitText());
        textField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                if (editable && !e.isTemporary()) {
                    commitText();
                }
            }
        });
        display.setOpaque(true);
        display.setBackground(UIManager.getColor("ComboBox.background"));
        display.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
                    togglePopup();
                }
            }
        });
        button.addActionListener(e -> togglePopup());
        model.addListDataListener(modelListener);
        layoutParts();
    }

    /**
     * @return the button that opens the popup
     */
    public AbstractButton getPopupButton() {
        return button;
    }

    protected JButton createButton() {
        JButton b = new BasicArrowButton(BasicArrowButton.SOUTH);
        b.setFocusable(false);
        return b;
    }

    private void layoutParts() {
        removeAll();
        add(editable ? textField : display, BorderLayout.CENTER);
        if (showButton) {
            add(button, BorderLayout.EAST);
        }
        revalidate();
        repaint();
    }

    public int getStyle() {
        return style;
    }

    // ----- items and selection -----

    public ComboBoxModel getModel() {
        return model;
    }

    public void setModel(ComboBoxModel model) {
        if (model == null) {
            model = new DefaultComboBoxModel();
        }
        this.model.removeListDataListener(modelListener);
        ComboBoxModel old = this.model;
        this.model = model;
        model.addListDataListener(modelListener);
        firePropertyChange("model", old, model);
        selectionChanged();
    }

    private MutableComboBoxModel mutableModel() {
        if (!(model instanceof MutableComboBoxModel)) {
            throw new IllegalStateException("The model of the combo box cannot be changed");
        }
        return (MutableComboBoxModel) model;
    }

    public void addItem(Object item) {
        mutableModel().addElement(item);
    }

    public void insertItemAt(Object item, int index) {
        mutableModel().insertElementAt(item, index);
    }

    public void removeItem(Object item) {
        mutableModel().removeElement(item);
    }

    public void removeItemAt(int index) {
        mutableModel().removeElementAt(index);
    }

    public void removeAllItems() {
        MutableComboBoxModel m = mutableModel();
        while (m.getSize() > 0) {
            m.removeElementAt(0);
        }
    }

    public int getItemCount() {
        return model.getSize();
    }

    public Object getItemAt(int index) {
        return index < 0 || index >= model.getSize() ? null : model.getElementAt(index);
    }

    public Object getSelectedItem() {
        return model.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        setSelectedItem(item, true);
    }

    /**
     * @param fireEvent false to change the selection without telling the listeners
     */
    public void setSelectedItem(Object item, boolean fireEvent) {
        if (fireEvent) {
            model.setSelectedItem(item);
        } else {
            model.removeListDataListener(modelListener);
            model.setSelectedItem(item);
            model.addListDataListener(modelListener);
            selectedItemReminder = item;
            updateEditor();
        }
    }

    public int getSelectedIndex() {
        Object selected = model.getSelectedItem();
        for (int i = 0; i < model.getSize(); i++) {
            if (Objects.equals(model.getElementAt(i), selected)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        setSelectedItem(index < 0 || index >= model.getSize() ? null : model.getElementAt(index));
    }

    @Override
    public Object[] getSelectedObjects() {
        Object selected = getSelectedItem();
        return selected == null ? new Object[0] : new Object[]{selected};
    }

    private void selectionChanged() {
        updateEditor();
        if (!Objects.equals(model.getSelectedItem(), selectedItemReminder)) {
            selectedItemChanged();
        }
        fireActionEvent();
    }

    /**
     * Runs when the selected item of the model differs from selectedItemReminder: tells the item
     * listeners that the remembered item was deselected and the new one selected, and remembers
     * the new one.
     */
    protected void selectedItemChanged() {
        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder,
                    ItemEvent.DESELECTED));
        }
        selectedItemReminder = model.getSelectedItem();
        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder,
                    ItemEvent.SELECTED));
        }
    }

    /**
     * @param clear true to clear the selection when the items of the model change
     */
    public void setClearSelectionOnListDataChanged(boolean clear) {
        clearSelectionOnListDataChanged = clear;
    }

    private void listDataChanged() {
        if (clearSelectionOnListDataChanged && model.getSelectedItem() != null) {
            model.setSelectedItem(null);
        }
    }

    private void commitText() {
        if (updatingText || !editable) {
            return;
        }
        String text = textField.getText();
        Object value = fromString(text);
        if (value == null && !text.isEmpty() && type != null && type != String.class && type != Object.class) {
            return;
        }
        if (!Objects.equals(value, getSelectedItem())) {
            setSelectedItem(value);
        }
    }

    private void updateEditor() {
        updatingText = true;
        try {
            textField.setText(convertElementToString(getSelectedItem()));
        } finally {
            updatingText = false;
        }
        display.repaint();
    }

    // ----- conversion -----

    @Override
    public Class<?> getType() {
        return type;
    }

    @Override
    public void setType(Class<?> type) {
        this.type = type;
        updateEditor();
    }

    @Override
    public ConverterContext getConverterContext() {
        return converterContext;
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        converterContext = context;
        updateEditor();
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
        updateEditor();
    }

    /**
     * @return the text the box shows for a value
     */
    protected String convertElementToString(Object value) {
        if (value == null) {
            return "";
        }
        if (converter != null) {
            return converter.toString(value, converterContext);
        }
        Class<?> cls = type != null && type.isInstance(value) ? type : value.getClass();
        String text = ObjectConverterManager.toString(value, cls, converterContext);
        return text != null ? text : value.toString();
    }

    protected Object fromString(String text) {
        if (converter != null) {
            return converter.fromString(text, converterContext);
        }
        if (type == null || type == String.class || type == Object.class) {
            return text;
        }
        return ObjectConverterManager.fromString(text, type, converterContext);
    }

    // ----- look -----

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean old = this.editable;
        this.editable = editable;
        layoutParts();
        firePropertyChange("editable", old, editable);
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
        layoutParts();
    }

    public ComboBoxEditor getEditor() {
        return editor;
    }

    public ListCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.renderer = renderer != null ? renderer : new DefaultListCellRenderer();
        display.repaint();
    }

    /**
     * Adjusts the component the renderer made for a value. Does nothing here.
     */
    public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean isSelected,
                                           boolean cellHasFocus) {
    }

    private final JList<Object> rendererList = new JList<>();

    private void paintDisplay(Graphics g, JComponent host) {
        Object value = getSelectedItem();
        @SuppressWarnings("unchecked")
        Component c = renderer.getListCellRendererComponent(rendererList, value, -1, false, false);
        if (c instanceof javax.swing.JLabel && converter != null) {
            ((javax.swing.JLabel) c).setText(convertElementToString(value));
        }
        customizeRendererComponent(c, value, -1, false, false);
        c.setBackground(host.getBackground());
        c.setEnabled(isEnabled());
        javax.swing.CellRendererPane pane = new javax.swing.CellRendererPane();
        host.add(pane);
        Insets insets = host.getInsets();
        pane.paintComponent(g, c, host, insets.left, insets.top, host.getWidth() - insets.left - insets.right,
                host.getHeight() - insets.top - insets.bottom, true);
        host.remove(pane);
    }

    public Object getPrototypeDisplayValue() {
        return prototypeDisplayValue;
    }

    public void setPrototypeDisplayValue(Object value) {
        prototypeDisplayValue = value;
        revalidate();
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int count) {
        maximumRowCount = count;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension size = super.getPreferredSize();
        Object widest = prototypeDisplayValue;
        int textWidth = 0;
        java.awt.FontMetrics fm = getFontMetrics(textField.getFont());
        if (widest != null) {
            textWidth = fm.stringWidth(convertElementToString(widest));
        } else {
            for (int i = 0; i < Math.min(model.getSize(), 100); i++) {
                textWidth = Math.max(textWidth, fm.stringWidth(convertElementToString(model.getElementAt(i))));
            }
        }
        Insets insets = getInsets();
        int width = textWidth + 12 + (showButton ? button.getPreferredSize().width : 0) + insets.left + insets.right;
        size.width = Math.max(width, 40);
        size.height = Math.max(size.height, textField.getPreferredSize().height + insets.top + insets.bottom);
        return size;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        button.setEnabled(enabled);
        display.setEnabled(enabled);
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (textField != null) {
            textField.setBackground(bg);
            display.setBackground(bg);
        }
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (textField != null) {
            textField.setForeground(fg);
            display.setForeground(fg);
        }
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (textField != null) {
            textField.setFont(font);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        textField.setToolTipText(text);
        display.setToolTipText(text);
    }

    // ----- popup -----

    /**
     * @return the panel the popup shows: a list of the items of the model here
     */
    public PopupPanel createPopupComponent() {
        ListChooserPanel panel = new ListChooserPanel(model, type);
        panel.setConverter(converter);
        panel.setConverterContext(converterContext);
        panel.setListCellRenderer(renderer);
        return panel;
    }

    public boolean isPopupVisible() {
        return (popup != null && popup.isVisible()) || (dialog != null && dialog.isVisible());
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    private void togglePopup() {
        if (isPopupVisible()) {
            hidePopup();
        } else {
            showPopup();
        }
    }

    /**
     * @return the panel the popup shows while it is open, or null
     */
    public PopupPanel getPopupPanel() {
        return popupPanel;
    }

    /**
     * @return true to build a new popup panel each time the popup opens, false to keep the first
     */
    public boolean isPopupVolatile() {
        return popupVolatile;
    }

    public void setPopupVolatile(boolean popupVolatile) {
        this.popupVolatile = popupVolatile;
    }

    public void showPopup() {
        if (!isShowing() || isPopupVisible()) {
            return;
        }
        if (editable) {
            commitText();
        }
        if (popupPanel == null || isPopupVolatile()) {
            popupPanel = createPopupComponent();
        }
        if (popupPanel == null) {
            return;
        }
        popupPanel.setSelectedObject(getSelectedItem());
        putClientProperty("ExComboBox.popupPanel", popupPanel);
        PropertyChangeListener listener = e -> {
            // a list's pick, and a file chooser's Open, fill the combo and close the popup
            if ((style == DROPDOWN && popupPanel instanceof ListChooserPanel) || (style == DIALOG && popupPanel instanceof FileChooserPanel)) {
                setSelectedItem(e.getNewValue());
                hidePopup();
            }
        };
        if (popupListener != null) {
            popupPanel.removePropertyChangeListener(PopupPanel.SELECTED_OBJECT, popupListener);
        }
        popupListener = listener;
        popupPanel.addPropertyChangeListener(PopupPanel.SELECTED_OBJECT, listener);
        firePopupMenuWillBecomeVisible();
        if (style == DIALOG) {
            showDialog(popupPanel);
            return;
        }
        popup = new JPopupMenu() {
            /**
             * A pop-up that a combo box on the panel opens on a press (its list) takes the menu
             * selection: this pop-up stays open under it, and takes the selection back as it closes.
             */
            @Override
            public void menuSelectionChanged(boolean isIncluded) {
                java.awt.AWTEvent event = java.awt.EventQueue.getCurrentEvent();
                if (isIncluded || !(event instanceof MouseEvent) || !SwingUtilities.isDescendingFrom(((MouseEvent) event).getComponent(), this)) {
                    super.menuSelectionChanged(isIncluded);
                    return;
                }
                JPopupMenu outer = this;
                SwingUtilities.invokeLater(() -> {
                    javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
                    if (path.length > 0 && path[0] instanceof JPopupMenu) {
                        ((JPopupMenu) path[0]).addPopupMenuListener(new PopupMenuListener() {
                            @Override
                            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                            }

                            @Override
                            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                ((JPopupMenu) e.getSource()).removePopupMenuListener(this);
                                SwingUtilities.invokeLater(() -> {
                                    if (outer.isVisible()) {
                                        javax.swing.MenuSelectionManager.defaultManager().setSelectedPath(new javax.swing.MenuElement[] { outer });
                                    }
                                });
                            }

                            @Override
                            public void popupMenuCanceled(PopupMenuEvent e) {
                            }
                        });
                    }
                });
            }
        };
        popup.setLayout(new BorderLayout());
        popup.add(popupPanel, BorderLayout.CENTER);
        popup.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                AbstractComboBox.this.popupMenuWillBecomeInvisible(new PopupMenuEvent(AbstractComboBox.this));
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                firePopupMenuCanceled();
            }
        });
        Dimension size = popup.getPreferredSize();
        popup.setPopupSize(Math.max(size.width, getWidth()), size.height);
        popup.show(this, 0, getHeight());
        if (popupPanel.getDefaultFocusComponent() != null) {
            popupPanel.getDefaultFocusComponent().requestFocusInWindow();
        }
    }

    private void showDialog(PopupPanel panel) {
        Window owner = SwingUtilities.getWindowAncestor(this);
        dialog = new JDialog(owner, panel.getTitle() != null ? panel.getTitle() : "", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        if (!(panel instanceof FileChooserPanel)
                && (!(panel instanceof ButtonPopupPanel) || ((ButtonPopupPanel) panel).getOkAction() == null)) {
            JPanel buttons = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
            JButton ok = new JButton(getDefaultOKAction());
            ok.setName("OK");
            JButton cancel = new JButton(getDefaultCancelAction());
            cancel.setName("CANCEL");
            buttons.add(ok);
            buttons.add(cancel);
            content.add(buttons, BorderLayout.SOUTH);
            dialog.getRootPane().setDefaultButton(ok);
        }
        if (panel instanceof FileChooserPanel && panel.getPropertyChangeListeners("cancelled").length == 0) {
            panel.addPropertyChangeListener("cancelled", e -> hidePopup());
        }
        dialog.setContentPane(content);
        dialog.pack();
        customizeDialogLocation(dialog);
        dialog.pack(); // to the padding that the hook may give the content
        dialog.setVisible(true);
    }

    /** Places the dialog popup before it shows; by default relative to the combo. */
    protected void customizeDialogLocation(JDialog dialog) {
        dialog.setLocationRelativeTo(this);
    }

    public void hidePopup() {
        if (popup != null) {
            JPopupMenu p = popup;
            popup = null;
            p.setVisible(false);
        }
        if (dialog != null) {
            JDialog d = dialog;
            dialog = null;
            d.dispose();
            popupMenuWillBecomeInvisible(new PopupMenuEvent(this));
        }
    }

    /**
     * @return an action that takes the object chosen in the popup (a button panel first stores its
     *         fields as that object, prepareSelectedObject) and closes it
     */
    public Action getDefaultOKAction() {
        return new AbstractAction(UIManager.getString("OptionPane.okButtonText") != null
                ? UIManager.getString("OptionPane.okButtonText") : "OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (popupPanel instanceof ButtonPopupPanel) {
                    ((ButtonPopupPanel) popupPanel).prepareSelectedObject();
                }
                if (popupPanel != null) {
                    setSelectedItem(popupPanel.getSelectedObject());
                }
                hidePopup();
            }
        };
    }

    /**
     * @return an action that closes the popup and keeps the value
     */
    public Action getDefaultCancelAction() {
        return new AbstractAction(UIManager.getString("OptionPane.cancelButtonText") != null
                ? UIManager.getString("OptionPane.cancelButtonText") : "Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                hidePopup();
                firePopupMenuCanceled();
            }
        };
    }

    // ----- listeners -----

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }

    protected void fireActionEvent() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener l : getActionListeners()) {
            l.actionPerformed(event);
        }
    }

    @Override
    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    @Override
    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public ItemListener[] getItemListeners() {
        return listenerList.getListeners(ItemListener.class);
    }

    protected void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : getItemListeners()) {
            l.itemStateChanged(e);
        }
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        listenerList.add(PopupMenuListener.class, l);
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        listenerList.remove(PopupMenuListener.class, l);
    }

    public PopupMenuListener[] getPopupMenuListeners() {
        return listenerList.getListeners(PopupMenuListener.class);
    }

    /**
     * Runs as the popup is about to close: tells the popup menu listeners.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        firePopupMenuWillBecomeInvisible();
    }

    public void firePopupMenuWillBecomeVisible() {
        PopupMenuEvent e = new PopupMenuEvent(this);
        for (PopupMenuListener l : getPopupMenuListeners()) {
            l.popupMenuWillBecomeVisible(e);
        }
    }

    public void firePopupMenuWillBecomeInvisible() {
        PopupMenuEvent e = new PopupMenuEvent(this);
        for (PopupMenuListener l : getPopupMenuListeners()) {
            l.popupMenuWillBecomeInvisible(e);
        }
    }

    public void firePopupMenuCanceled() {
        PopupMenuEvent e = new PopupMenuEvent(this);
        for (PopupMenuListener l : getPopupMenuListeners()) {
            l.popupMenuCanceled(e);
        }
    }

    /**
     * The editor of the box: its text field.
     */
    private final class TextFieldEditor implements ComboBoxEditor {
        @Override
        public Component getEditorComponent() {
            return editable ? textField : display;
        }

        @Override
        public void setItem(Object item) {
            updatingText = true;
            try {
                textField.setText(convertElementToString(item));
            } finally {
                updatingText = false;
            }
        }

        @Override
        public Object getItem() {
            return fromString(textField.getText());
        }

        @Override
        public void selectAll() {
            textField.selectAll();
            textField.requestFocusInWindow();
        }

        @Override
        public void addActionListener(ActionListener l) {
            textField.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            textField.removeActionListener(l);
        }
    }

    static Vector<Object> toVector(Object[] items) {
        Vector<Object> v = new Vector<>();
        if (items != null) {
            for (Object item : items) {
                v.add(item);
            }
        }
        return v;
    }
}
