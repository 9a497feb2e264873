/*
 * Stand-in for the vendor's quick filter field: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.utils.DefaultWildcardSupport;
import com.jidesoft.utils.WildcardSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A search field that filters as the user types: after a short delay it calls applyFilter with
 * the text, which subclasses turn into a filter on their model, and it fires "searchText". The
 * text matches as a case-insensitive substring unless the options (from start, from end,
 * wildcards, regular expression, case sensitive) say otherwise; the options are in the menu of
 * the search icon. A hint is shown while the field is empty.
 */
public class QuickFilterField extends JPanel {
    private static Icon defaultFilterIcon;
    private static Icon defaultResetIcon;

    protected String _searchingText = "";
    private JTextField textField;
    private AbstractButton button;
    private final JLabel filterLabel = new JLabel();
    private String hintText = "Search";
    private int searchingDelay = 200;
    private boolean caseSensitive;
    private boolean fromStart;
    private boolean fromEnd;
    private boolean wildcardEnabled;
    private boolean regexEnabled;
    private boolean showMismatchColor = true;
    private Color mismatchColor = new Color(0xFF, 0xDD, 0xDD);
    private WildcardSupport wildcardSupport = new DefaultWildcardSupport();
    private Timer timer;
    private final AbstractFilter<Object> filter = new AbstractFilter<Object>("QuickFilterField") {
        @Override
        public boolean isValueFiltered(Object value) {
            String text = getSearchingText();
            return text != null && !text.isEmpty() && !matches(value, text);
        }
    };

    public QuickFilterField() {
        super(new BorderLayout());
        textField = createTextField();
        button = createButton();
        filterLabel.setIcon(defaultFilterIcon);
        filterLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        filterLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                JidePopupMenu menu = createContextMenu();
                if (menu != null && menu.getComponentCount() > 0) {
                    menu.show(filterLabel, 0, filterLabel.getHeight());
                }
            }
        });
        setBorder(textField.getBorder());
        textField.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        setBackground(textField.getBackground());
        add(filterLabel, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        textField.addActionListener(e -> applyNow());
        updateButton();
    }

    public static void setDefaultFilterIcon(Icon icon) {
        defaultFilterIcon = icon;
    }

    public static void setDefaultResetIcon(Icon icon) {
        defaultResetIcon = icon;
    }

    public void setFilterIcon(Icon icon) {
        filterLabel.setIcon(icon);
    }

    public Icon getFilterIcon() {
        return filterLabel.getIcon();
    }

    protected JTextField createTextField() {
        return new JTextField(12) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (getText().isEmpty() && hintText != null && !hasFocus()) {
                    g.setColor(Color.GRAY);
                    java.awt.Insets insets = getInsets();
                    g.drawString(hintText, insets.left, insets.top + g.getFontMetrics().getAscent());
                }
            }
        };
    }

    /**
     * @return the button at the right of the field, which clears the text
     */
    protected AbstractButton createButton() {
        JButton b = new JButton(defaultResetIcon);
        if (defaultResetIcon == null) {
            b.setText("x");
        }
        b.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        b.setContentAreaFilled(false);
        b.setFocusable(false);
        b.addActionListener(e -> textField.setText(""));
        return b;
    }

    /**
     * @return the menu of the search options
     */
    protected JidePopupMenu createContextMenu() {
        JidePopupMenu menu = new JidePopupMenu();
        menu.add(option(getResourceString("Filter.caseSensitive.text"), caseSensitive, this::setCaseSensitive));
        menu.add(option(getResourceString("Filter.fromStart.text"), fromStart, this::setFromStart));
        menu.add(option(getResourceString("Filter.fromEnd.text"), fromEnd, this::setFromEnd));
        menu.add(option(getResourceString("Filter.useWildcards.text"), wildcardEnabled, this::setWildcardEnabled));
        menu.add(option(getResourceString("Filter.useRegex.text"), regexEnabled, this::setRegexEnabled));
        return menu;
    }

    private JCheckBoxMenuItem option(String text, boolean selected, java.util.function.Consumer<Boolean> setter) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, selected);
        item.addActionListener(e -> setter.accept(item.isSelected()));
        return item;
    }

    /**
     * @return the text of the field's menus under the key
     */
    protected String getResourceString(String key) {
        return GridResource.getString(key);
    }

    /**
     * @return the filter of the field: it hides the values that do not match the searching text,
     *         and none while the text is empty
     */
    public Filter getFilter() {
        return filter;
    }

    public JTextField getTextField() {
        return textField;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public String getSearchingText() {
        return _searchingText;
    }

    /**
     * Sets the text and filters with it at once.
     */
    public void setSearchingText(String text) {
        textField.setText(text);
        applyNow();
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        textField.repaint();
    }

    /**
     * @return true while the field is empty and shows its hint
     */
    private boolean isShowingHint() {
        return textField.getText().isEmpty() && hintText != null;
    }

    public int getSearchingDelay() {
        return searchingDelay;
    }

    /**
     * @param delay the milliseconds to wait after a key stroke before filtering
     */
    public void setSearchingDelay(int delay) {
        searchingDelay = delay;
    }

    private void textChanged() {
        updateButton();
        if (timer != null) {
            timer.stop();
        }
        if (searchingDelay <= 0) {
            applyNow();
            return;
        }
        timer = new Timer(searchingDelay, e -> applyNow());
        timer.setRepeats(false);
        timer.start();
    }

    private void updateButton() {
        if (button != null) {
            button.setVisible(!textField.getText().isEmpty());
        }
    }

    private void applyNow() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        String old = _searchingText;
        _searchingText = textField.getText();
        applyFilter(_searchingText);
        firePropertyChange("searchText", old, _searchingText);
    }

    /**
     * Called when a search option changed; filters again with the present text when it did.
     */
    protected void setConfigurationChanged(boolean changed) {
        if (changed) {
            applyNow();
        }
    }

    /**
     * Filters again with the present text.
     */
    public void applyFilter() {
        applyNow();
    }

    /**
     * Filters with the text. Does nothing here; subclasses filter their models.
     */
    public void applyFilter(String text) {
    }

    /**
     * Colors the field when the text matches nothing.
     */
    protected void setMismatch(boolean mismatch) {
        Color normal = UIManager.getColor("TextField.background");
        textField.setBackground(mismatch && showMismatchColor ? mismatchColor : normal);
    }

    public Color getMismatchColor() {
        return mismatchColor;
    }

    public void setMismatchColor(Color color) {
        mismatchColor = color;
    }

    public boolean isShowMismatchColor() {
        return showMismatchColor;
    }

    public void setShowMismatchColor(boolean show) {
        showMismatchColor = show;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        boolean old = this.caseSensitive;
        this.caseSensitive = caseSensitive;
        firePropertyChange("caseSensitive", old, caseSensitive);
        setConfigurationChanged(old != caseSensitive);
    }

    public boolean isFromStart() {
        return fromStart;
    }

    public void setFromStart(boolean fromStart) {
        boolean old = this.fromStart;
        this.fromStart = fromStart;
        firePropertyChange("fromStart", old, fromStart);
        setConfigurationChanged(old != fromStart);
    }

    public boolean isFromEnd() {
        return fromEnd;
    }

    public void setFromEnd(boolean fromEnd) {
        boolean old = this.fromEnd;
        this.fromEnd = fromEnd;
        firePropertyChange("fromEnd", old, fromEnd);
        setConfigurationChanged(old != fromEnd);
    }

    public boolean isWildcardEnabled() {
        return wildcardEnabled;
    }

    public void setWildcardEnabled(boolean enabled) {
        boolean old = wildcardEnabled;
        wildcardEnabled = enabled;
        firePropertyChange("wildcardEnabled", old, enabled);
        setConfigurationChanged(old != enabled);
    }

    public boolean isRegexEnabled() {
        return regexEnabled;
    }

    public void setRegexEnabled(boolean enabled) {
        boolean old = regexEnabled;
        regexEnabled = enabled;
        firePropertyChange("regexEnabled", old, enabled);
        setConfigurationChanged(old != enabled);
    }

    public WildcardSupport getWildcardSupport() {
        return wildcardSupport;
    }

    public void setWildcardSupport(WildcardSupport support) {
        wildcardSupport = support != null ? support : new DefaultWildcardSupport();
    }

    /**
     * @return true if the value, as text, matches the searching text
     */
    public boolean matches(Object value, String searchingText) {
        if (searchingText == null || searchingText.isEmpty()) {
            return true;
        }
        return compare(value == null ? "" : value.toString(), searchingText);
    }

    /**
     * @return true if the text matches the pattern under the present options
     */
    protected boolean compare(String text, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return true;
        }
        if (text == null) {
            return false;
        }
        if (regexEnabled || wildcardEnabled) {
            String regex = regexEnabled ? pattern : wildcardSupport.convert(pattern);
            if (fromStart && !regex.startsWith("^")) {
                regex = "^" + regex;
            }
            if (fromEnd && !regex.endsWith("$")) {
                regex = regex + "$";
            }
            try {
                return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                        .matcher(text).find();
            } catch (PatternSyntaxException e) {
                return false;
            }
        }
        String t = caseSensitive ? text : text.toLowerCase();
        String p = caseSensitive ? pattern : pattern.toLowerCase();
        if (fromStart && fromEnd) {
            return t.equals(p);
        }
        if (fromStart) {
            return t.startsWith(p);
        }
        if (fromEnd) {
            return t.endsWith(p);
        }
        return t.contains(p);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
