/*
 * Stand-in for the vendor's find and replace panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.search;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The fields of a find and replace model: the find text and, when replacing, the replacement
 * (each an editable combo box with its history), and the options. saveData puts what the user
 * entered into the model.
 */
public class FindAndReplacePanel extends JPanel {
    protected final FindAndReplace _findAndReplace;
    private JComboBox<String> findCombo;
    private JComboBox<String> replaceCombo;
    private JCheckBox matchCase;
    private JCheckBox matchWholeWord;
    private JCheckBox use;
    private JRadioButton regex;
    private JRadioButton wildcards;

    public FindAndReplacePanel(FindAndReplace findAndReplace) {
        super(new GridBagLayout());
        _findAndReplace = findAndReplace;
        installComponents();
        installListeners();
    }

    public FindAndReplace getFindAndReplace() {
        return _findAndReplace;
    }

    protected String getResourceString(String key) {
        FindAndReplaceTarget target = _findAndReplace.getTarget();
        return target != null ? target.getResourceString(key) : FindAndReplaceResource.getString(key);
    }

    private JComponent labeled(String key, JComboBox<String> combo) {
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.add(new JLabel(getResourceString(key)), BorderLayout.WEST);
        panel.add(combo, BorderLayout.CENTER);
        return panel;
    }

    private static JComboBox<String> historyCombo(Vector<String> history, String text) {
        JComboBox<String> combo = new JComboBox<>(new Vector<>(history));
        combo.setEditable(true);
        combo.setSelectedItem(text);
        return combo;
    }

    /**
     * @return a panel holding the label and the combo box of the find text
     */
    protected JComponent createFindComboBox() {
        findCombo = historyCombo(_findAndReplace.getFindHistory(), _findAndReplace.getFindText());
        return labeled("FindAndReplace.find", findCombo);
    }

    /**
     * @return a panel holding the label and the combo box of the replacement text
     */
    protected JComponent createReplaceComboBox() {
        replaceCombo = historyCombo(_findAndReplace.getReplaceHistory(), _findAndReplace.getReplaceText());
        return labeled("FindAndReplace.replace", replaceCombo);
    }

    protected JComponent createOptionsPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(getResourceString("FindAndReplace.options")));
        matchCase = new JCheckBox(getResourceString("FindAndReplace.matchCase"), _findAndReplace.isMatchCase());
        matchWholeWord = new JCheckBox(getResourceString("FindAndReplace.matchWholeWord"), _findAndReplace.isMatchWholeWord());
        use = new JCheckBox(getResourceString("FindAndReplace.use"), _findAndReplace.isUseRegexOrWildcards());
        regex = new JRadioButton(getResourceString("FindAndReplace.regularExpressions"), _findAndReplace.isUseRegex());
        wildcards = new JRadioButton(getResourceString("FindAndReplace.wildcards"), !_findAndReplace.isUseRegex() && _findAndReplace.isUseWildcards());
        ButtonGroup group = new ButtonGroup();
        group.add(regex);
        group.add(wildcards);
        panel.add(matchCase);
        panel.add(matchWholeWord);
        panel.add(use);
        panel.add(regex);
        panel.add(wildcards);
        return panel;
    }

    protected JComponent createOriginPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(getResourceString("FindAndReplace.origin")));
        JRadioButton fromCursor = new JRadioButton(getResourceString("FindAndReplace.fromCursor"));
        JRadioButton entire = new JRadioButton(getResourceString("FindAndReplace.entireScope"), true);
        ButtonGroup group = new ButtonGroup();
        group.add(fromCursor);
        group.add(entire);
        panel.add(fromCursor);
        panel.add(entire);
        return panel;
    }

    protected JComponent createDirectionPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(getResourceString("FindAndReplace.direction")));
        JRadioButton forward = new JRadioButton(getResourceString("FindAndReplace.forward"), true);
        JRadioButton backward = new JRadioButton(getResourceString("FindAndReplace.backward"));
        ButtonGroup group = new ButtonGroup();
        group.add(forward);
        group.add(backward);
        panel.add(forward);
        panel.add(backward);
        return panel;
    }

    protected JComponent createTargetPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(getResourceString("FindAndReplace.scope")));
        return panel;
    }

    /**
     * Lays out the fields and option panels.
     */
    protected void installComponents() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(2, 2, 2, 2);
        add(createFindComboBox(), c);
        // The replace field is made in either mode (the callers read its combo box), shown when replacing.
        JComponent replace = createReplaceComboBox();
        replace.setVisible(_findAndReplace.isReplace());
        add(replace, c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 2;
        add(createOptionsPanel(), c);
        c.gridx = 1;
        add(createTargetPanel(), c);
        // The origin and the direction share a row of their own, which a subclass may hide.
        JPanel row = new JPanel(new GridLayout(1, 2));
        row.add(createOriginPanel());
        row.add(createDirectionPanel());
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        add(row, c);
    }

    /**
     * Keeps the choice between regular expressions and wildcards enabled only while "use" is on.
     */
    protected void installListeners() {
        if (use != null) {
            Runnable update = () -> {
                regex.setEnabled(use.isSelected());
                wildcards.setEnabled(use.isSelected());
            };
            use.addActionListener(e -> update.run());
            update.run();
        }
    }

    private static void remember(Vector<String> history, String text) {
        if (text != null && !text.isEmpty()) {
            history.remove(text);
            history.add(0, text);
        }
    }

    /**
     * Puts the texts and options the user entered into the model and the texts into the
     * histories.
     */
    public void saveData() {
        if (findCombo != null) {
            Object text = findCombo.getEditor().getItem();
            _findAndReplace.setFindText(text == null ? "" : text.toString());
            remember(_findAndReplace.getFindHistory(), _findAndReplace.getFindText());
        }
        if (replaceCombo != null) {
            Object text = replaceCombo.getEditor().getItem();
            _findAndReplace.setReplaceText(text == null ? "" : text.toString());
            remember(_findAndReplace.getReplaceHistory(), _findAndReplace.getReplaceText());
        }
        if (matchCase != null) {
            _findAndReplace.setMatchCase(matchCase.isSelected());
            _findAndReplace.setMatchWholeWord(matchWholeWord.isSelected());
            _findAndReplace.setUseRegexOrWildcards(use.isSelected());
            _findAndReplace.setUseRegex(regex.isSelected());
            _findAndReplace.setUseWildcards(wildcards.isSelected());
        }
    }
}
