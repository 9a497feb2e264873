/*
 * Stand-in for the vendor's property pane: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * A property table in a scroll pane, with a tool bar above it and, below it, the name and
 * description of the selected property.
 */
public class PropertyPane extends JPanel implements ListSelectionListener {
    protected final PropertyTable _table;
    protected JLabel _nameLabel;
    protected JPanel _descriptionPanel;
    private final JScrollPane scrollPane;
    private final JToolBar toolBar;
    private final JComponent descriptionArea;
    private boolean showDescription = true;

    public PropertyPane(PropertyTable table) {
        super(new BorderLayout());
        _table = table;
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        scrollPane = new JScrollPane(table);
        _nameLabel = new JLabel();
        _nameLabel.setFont(_nameLabel.getFont().deriveFont(Font.BOLD));
        descriptionArea = createDescriptionArea();
        JPanel nameAndText = new JPanel(new BorderLayout());
        nameAndText.add(_nameLabel, BorderLayout.NORTH);
        nameAndText.add(descriptionArea, BorderLayout.CENTER);
        _descriptionPanel = createDescriptionPanel(new JPanel(), nameAndText);
        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(_descriptionPanel, BorderLayout.SOUTH);
        table.getSelectionModel().addListSelectionListener(this);
        updateDescription("", "");
    }

    public PropertyTable getTable() {
        return _table;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * @return the area that shows the description text
     */
    protected JComponent createDescriptionArea() {
        JTextArea area = new JTextArea(3, 20);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        return area;
    }

    /**
     * @return the panel below the table, holding the given tool bar and description
     */
    protected JPanel createDescriptionPanel(JComponent toolbar, JComponent description) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(description, BorderLayout.CENTER);
        return panel;
    }

    public boolean isShowDescription() {
        return showDescription;
    }

    public void setShowDescription(boolean show) {
        showDescription = show;
        _descriptionPanel.setVisible(show);
        revalidate();
    }

    /**
     * Shows the name and description of the property.
     */
    protected void updateDescription(String name, String text) {
        _nameLabel.setText(name == null ? "" : name);
        if (descriptionArea instanceof JTextComponent) {
            ((JTextComponent) descriptionArea).setText(text == null ? "" : text);
        } else if (descriptionArea instanceof JLabel) {
            ((JLabel) descriptionArea).setText(text == null ? "" : text);
        }
    }

    /**
     * Shows the description of the newly selected property.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        Property property = _table.getSelectedProperty();
        if (property == null) {
            updateDescription("", "");
        } else {
            updateDescription(property.getDisplayName(), property.getDescription());
        }
    }
}
