/*
 * A Swing find bar that searches text shown in the host's viewer by running script calls such as
 * mark, next, highlight and unmark. Typing in the field triggers onSearchChanged, which stores the
 * text on the host's current log and calls runSearch. Each script runs on the JavaFX thread
 * through PlatformImpl.startup, and results come back to the Swing thread through
 * SwingUtilities.invokeLater to update the status label and the navigation buttons. The two check
 * boxes store their state on the current log and rerun the search, and syncFromState copies that
 * stored state back into the controls.
 */
package ui.filediff;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SearchableBarIconsFactory;
import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.core.resources.messages.Messages;

public class FindToolBar extends JToolBar {

    /** 宿主视图，提供当前日志 / viewer 访问与显隐控制。 */
    private final LogReportView host;

    /** 搜索输入框。 */
    private JTextField findField;
    /** 上一条匹配按钮。 */
    private AbstractButton prevButton;
    /** 下一条匹配按钮。 */
    private AbstractButton nextButton;
    /** 高亮所有匹配按钮。 */
    private AbstractButton highlightButton;
    /** 关闭按钮。 */
    private AbstractButton closeButton;
    /** 状态标签（显示匹配数、错误信息）。 */
    private JLabel statusLabel;
    /** 区分大小写开关。 */
    private CheckBox matchCaseBox;
    /** 整词匹配开关。 */
    private CheckBox wholeWordsBox;
    /** 最近一次搜索的匹配数。 */
    private int matchCount;

    /**
     * 创建查找工具栏。
     *
     * @param host 宿主视图
     */
    public FindToolBar(LogReportView host) {
        this.host = host;
        initComponents();
    }

    /** 初始化所有子组件，并绑定事件。 */
    private void initComponents() {
        // Escape and the close button share this action. It clears highlights in the viewer,
        // empties the status label and asks the host to hide the bar.
        AbstractAction closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearHighlights();
                clearStatus();
                host.hideFind();
            }
        };

        AbstractAction nextAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // PlatformImpl.startup starts the JavaFX toolkit if needed and runs the block on
                // the JavaFX application thread, so the script does not run on the Swing thread.
                // Every script call in this class is followed by resetScene.
                PlatformImpl.startup(() -> {
                    host.getViewer().executeScript("next(1);");
                    host.getViewer().resetScene();
                });
            }
        };

        AbstractAction prevAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PlatformImpl.startup(() -> {
                    // Same as the next action, but with -1 so the viewer steps back one match.
                    host.getViewer().executeScript("next(-1);");
                    host.getViewer().resetScene();
                });
            }
        };

        AbstractAction highlightAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The toggle state is read on the Swing thread and captured before the hand-off. A
                // click that selects the button sends highlight(true);.
                boolean highlight = highlightButton.isSelected();
                PlatformImpl.startup(() -> {
                    String script = "highlight(" + highlight + ");";
                    host.getViewer().executeScript(script);
                    host.getViewer().resetScene();
                });
            }
        };

        findField = new ResourceTextField(Messages.LogFindToolBar_TEXT_FIELD);
        // All text is selected on focus, so typing replaces the previous query.
        findField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                findField.selectAll();
            }
        });

        // Every document edit reruns onSearchChanged, including setText from syncFromState and
        // clearSearchField.
        DocumentListener documentListener = new DocumentListener() {
            @Override public void insertUpdate(DocumentEvent e) { onSearchChanged(); }
            @Override public void removeUpdate(DocumentEvent e) { onSearchChanged(); }
            @Override public void changedUpdate(DocumentEvent e) { onSearchChanged(); }
        };

        findField.setColumns(15);
        findField.getDocument().addDocumentListener(documentListener);
        // 导航快捷键：上方向键 / Shift+Enter 走上一个，下方向键 / Enter 走下一个。
        findField.registerKeyboardAction(nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                         JComponent.WHEN_FOCUSED);
        findField.registerKeyboardAction(nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                         JComponent.WHEN_FOCUSED);
        findField.registerKeyboardAction(prevAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                         JComponent.WHEN_FOCUSED);
        findField.registerKeyboardAction(prevAction,
                                         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                                InputEvent.SHIFT_DOWN_MASK),
                                         JComponent.WHEN_FOCUSED);
        // 关闭工具栏
        findField.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                         JComponent.WHEN_FOCUSED);

        // The navigation and highlight buttons are created disabled. onSearchChanged and
        // showMatchResult enable them once a query has been searched.
        prevButton = createFindPrevButton(prevAction);
        nextButton = createFindNextButton(nextAction);
        highlightButton = createHighlightButton(highlightAction);

        matchCaseBox = new CheckBox("Match Case", Messages.LogFindToolBar_MATCH_CASE);
        matchCaseBox.setMnemonic('m');
        // The check boxes and buttons cannot take focus, so keyboard focus stays in the find
        // field, where the WHEN_FOCUSED key bindings above apply.
        matchCaseBox.setRequestFocusEnabled(false);
        matchCaseBox.setFocusable(false);
        matchCaseBox.setSelected(false);
        matchCaseBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getSource() instanceof AbstractButton) {
                    // The match-case state is stored on the current log through setWrapping, and
                    // syncFromState reads it back through isWrapping. The search then reruns with
                    // the new option.
                    host.getCurrentLog().setWrapping(((AbstractButton) e.getSource()).isSelected());
                    onSearchChanged();
                }
            }
        });
        matchCaseBox.setOpaque(false);

        wholeWordsBox = new CheckBox("Whole Words", Messages.LogFindToolBar_WHOLE_WORDS);
        wholeWordsBox.setMnemonic('w');
        wholeWordsBox.setRequestFocusEnabled(false);
        wholeWordsBox.setFocusable(false);
        wholeWordsBox.setSelected(false);
        wholeWordsBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getSource() instanceof AbstractButton) {
                    // The whole-words state is stored through setSyncScroll, and syncFromState
                    // reads it back through isSyncScroll.
                    host.getCurrentLog().setSyncScroll(((AbstractButton) e.getSource()).isSelected());
                    onSearchChanged();
                }
            }
        });
        wholeWordsBox.setOpaque(false);

        statusLabel = new JLabel();
        closeButton = createCloseButton(closeAction);

        installComponents();
    }

    private void installComponents() {
        setFloatable(false);
        setRollover(true);
        setBorder(ComponentUtils.createEmptyBorder());
        setLayout(new BorderLayout());
        // The bar starts hidden. The close action calls hideFind on the host.
        setVisible(false);

        Color color = new Color(237, 237, 237);

        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(color);
        centerPanel.setLayout(new JideBoxLayout(centerPanel, JideBoxLayout.X_AXIS));
        centerPanel.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);
        centerPanel.add(JideSwingUtilities.createCenterPanel(findField), JideBoxLayout.FIX);
        centerPanel.add(prevButton);
        centerPanel.add(nextButton);
        centerPanel.add(Box.createHorizontalStrut(21), JideBoxLayout.FIX);
        centerPanel.add(highlightButton);
        centerPanel.add(Box.createHorizontalStrut(17), JideBoxLayout.FIX);

        centerPanel.add(matchCaseBox);
        centerPanel.add(Box.createHorizontalStrut(8));
        centerPanel.add(wholeWordsBox);
        centerPanel.add(Box.createHorizontalStrut(8));
        centerPanel.add(Box.createHorizontalStrut(24));
        // The status label is the only component added with VARY, so it takes the leftover width
        // while the FIX struts and the field keep their sizes.
        centerPanel.add(statusLabel, JideBoxLayout.VARY);
        centerPanel.add(Box.createHorizontalStrut(6), JideBoxLayout.FIX);
        centerPanel.add(closeButton);
        centerPanel.add(Box.createHorizontalStrut(3));

        add(centerPanel, BorderLayout.CENTER);
    }

    /** 从当前日志的搜索状态同步到 UI。 */
    public void syncFromState() {
        // setText and setSelected fire the document and item listeners, so syncing can trigger
        // onSearchChanged and start a new search against the current log.
        findField.setText(host.getCurrentLog().getSearchText());
        matchCaseBox.setSelected(host.getCurrentLog().isWrapping());
        wholeWordsBox.setSelected(host.getCurrentLog().isSyncScroll());
    }

    private String getSearchText() {
        // Returns "" when the field is missing or hidden, and onSearchChanged treats that as
        // clearing the search.
        return findField != null && findField.isVisible() ? findField.getText() : "";
    }

    void onSearchChanged() {
        String text = getSearchText();
        // Empty text clears the stored search text, disables navigation and removes the
        // highlights.
        if (text == null || text.length() == 0) {
            host.getCurrentLog().setSearchText("");
            disableNavigation();
            clearHighlights();
            return;
        }
        // Only queries of two or more characters are stored and searched. A single character
        // leaves the stored text, buttons and highlights as they were. For example, deleting "b"
        // from a searched "ab" keeps the marks for "ab".
        if (text.length() > 1) {
            host.getCurrentLog().setSearchText(text);
            enableNavigation();
            runSearch();
        }
    }

    private String escapeForScript(String s) {
        if (StringUtils2.isNotEmpty(s)) {
            // Backslashes are doubled before quotes are escaped. In the other order, the backslash
            // added before each quote would be doubled again. For example, a"b\ becomes a\"b\\.
            // Input that StringUtils2.isNotEmpty rejects is returned unchanged.
            s = s.replace("\\", "\\\\").replace("\"", "\\\"");
        }
        return s;
    }

    private void runSearch() {
        // The query and options are read on the Swing thread before the hand-off, so the JavaFX
        // block works with fixed values.
        String searchText = escapeForScript(getSearchText());
        boolean matchCase = matchCaseBox.isSelected();
        boolean wholeWords = wholeWordsBox.isSelected();
        PlatformImpl.startup(new Runnable() {
            @Override
            public void run() {
                // A case-insensitive whole-word search for foo builds mark("foo", false,
                // "exactly");, and with whole words off the last argument is "partially".
                String script = "mark(\"" + searchText + "\", "
                        + matchCase + ", "
                        + (wholeWords ? "\"exactly\"" : "\"partially\"")
                        + ");";
                // The script result is cast to Integer. A null result keeps matchCount from the
                // previous search.
                Integer r = (Integer) host.getViewer().executeScript(script);
                if (r != null) {
                    matchCount = r.intValue();
                }
                host.getViewer().resetScene();
                // The status label and buttons are Swing components, so the result is shown back
                // on the event dispatch thread.
                SwingUtilities.invokeLater(FindToolBar.this::showMatchResult);
            }
        });
    }

    private void clearHighlights() {
        PlatformImpl.startup(() -> {
            // The typeof check calls unmark only when the page defines it as a function; otherwise
            // the script does nothing.
            host.getViewer().executeScript("typeof unmark === \"function\" && unmark();");
            host.getViewer().resetScene();
            SwingUtilities.invokeLater(this::clearStatus);
        });
    }

    private void showMatchResult() {
        // A count of 1 shows "1 Match" and 3 shows "3 Matches". Zero shows an error icon and
        // disables navigation.
        if (matchCount == 0) {
            setStatus("Phrase not found", loadIcon("icons/error.png"));
            disableNavigation();
        } else {
            setStatus(String.format("%d Match%s", matchCount, matchCount > 1 ? "es" : ""), null);
            enableNavigation();
        }
    }

    private void setStatus(String statusText, Icon icon) {
        statusLabel.setIcon(icon);
        statusLabel.setText(statusText);
        statusLabel.setToolTipText(statusText);
    }

    private void clearStatus() {
        statusLabel.setIcon(null);
        // Also restores the field's default look-and-feel background.
        findField.setBackground(UIDefaultsLookup.getColor("TextField.background"));
        statusLabel.setText("");
    }

    private void disableNavigation() {
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);
        highlightButton.setEnabled(false);
    }

    private void enableNavigation() {
        nextButton.setEnabled(true);
        prevButton.setEnabled(true);
        highlightButton.setEnabled(true);
    }

    public void focusSearchField() {
        // Gaining focus selects all existing text through the focus listener set up in
        // initComponents.
        findField.requestFocus();
    }

    private ImageIcon loadIcon(String imagePath) {
        return SearchableBarIconsFactory.getImageIcon(imagePath);
    }

    private AbstractButton createCloseButton(AbstractAction action) {
        AbstractButton button = new ResourceJideButton2(Icons.CLOSE_WORKSPACE.getIcon(), "Close", Messages.LogFindToolBar_CLOSE);
        button.addActionListener(action);
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        return button;
    }

    protected AbstractButton createFindNextButton(AbstractAction action) {
        AbstractButton button = new JButton("Next");
        button.setMnemonic('n');
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        button.addActionListener(action);
        button.setEnabled(false);
        return button;
    }

    protected AbstractButton createFindPrevButton(AbstractAction action) {
        AbstractButton button = new JButton("Previous");
        button.setMnemonic('p');
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        button.addActionListener(action);
        button.setEnabled(false);
        return button;
    }

    protected AbstractButton createHighlightButton(AbstractAction action) {
        AbstractButton toggleButton = new JToggleButton("Highlight", loadIcon("icons/highlights.png"));
        // 清空所有状态下的图标，按钮只显示文字。
        toggleButton.setIcon(null);
        toggleButton.setSelectedIcon(null);
        toggleButton.setDisabledIcon(null);
        toggleButton.setRolloverIcon(null);
        toggleButton.setRolloverSelectedIcon(null);
        toggleButton.setMnemonic('h');
        toggleButton.addActionListener(action);
        toggleButton.setRequestFocusEnabled(false);
        toggleButton.setFocusable(false);
        toggleButton.setEnabled(false);
        return toggleButton;
    }

    public void clearSearchField() {
        // Clearing fires the document listener, so onSearchChanged sees empty text and clears the
        // stored search and the highlights.
        findField.setText("");
    }
}
