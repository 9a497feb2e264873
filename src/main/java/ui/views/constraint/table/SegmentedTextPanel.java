/*
 * A panel that shows a fixed number of text fields between gray "{", separator and "}" labels and
 * edits them as one value. Each field's document keeps only digits, up to 50 per field. A comma or
 * space, or overflow, pushes the rest of the input into the next field. Backspace, arrow, Home and
 * End keys cross field boundaries. Whole text is parsed and formatted by
 * ClockEdgeFormatter.DEFAULT. Change listeners hear about every insertion or removal in any field,
 * and enabled and editable changes on the panel are pushed to all fields.
 */
package ui.views.constraint.table;

import com.jidesoft.swing.DelegateAction;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NullLabel;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * 用分隔符分开、以花括号包围的分段文本框.
 */
public class SegmentedTextPanel extends JPanel {

    /** 指示该面板可编辑否的属性名. */
    public static String EDITABLE_PROPERTY = "editable"; //$NON-NLS-1$
    /** 段的分隔符. */
    protected String separator;
    /** 分隔符可能的字符. */
    protected char[] separators;
    /** 是否可编辑. */
    protected boolean editable = true;
    /** 输入段. */
    protected JTextField[] segments;
    /** 焦点监听器. */
    protected transient FocusListener focusHandler;

    /**
     * Three fields shown as "{ , , }" with empty text.
     */
    public SegmentedTextPanel() {
        this(",", 3, ""); //$NON-NLS-1$
    }

    /**
     * 创建一个构造函数
     *
     * @param separator 段之间的分隔符
     */
    public SegmentedTextPanel(String separator, int count, String text) {
        // separator must be set before initSegments builds the labels. separators must be set
        // before setText, because every insertion into a field consults it.
        this.separator = separator;
        // The characters that move input to the next field are fixed to comma and space here,
        // whatever the separator label shows.
        setSeparators(new char[]{',', ' '});
        initSegments(count);
        setText(text);
    }

    public SegmentedTextPanel(String separator, int count, String[] values) {
        this.separator = separator;
        setSeparators(new char[]{',', ' '});
        initSegments(count);
        // Assigns strings directly to the fields instead of parsing one text; they still pass
        // through the digit filter.
        setValues(values);
    }

    /**
     * 初始化分段组件.
     */
    private void initSegments(int count) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(true);
        focusHandler = new FocusSelectAdapter();
        // The array's runtime type is ResourceTextField, so storing a field of any other class
        // from an overridden createSegment throws ArrayStoreException.
        segments = new ResourceTextField[count];

        add(createSeparator("{"));
        for (int i = 0; i < segments.length; i++) {
            // Each field's document is linked to the next field, so overflow flows forward; the
            // last field has no target.
            segments[i] = createSegment(i == 0 ? null : segments[i - 1]);
            add(segments[i]);
            // Separator labels go only between fields, so a count of 3 lays out as { a , b , c }.
            if (i != segments.length - 1) {
                add(createSeparator(separator));
            }
        }
        add(createSeparator("}"));
        // JComponent.setEnabled fires "enabled", and setEditable below fires EDITABLE_PROPERTY;
        // both are copied to every field.
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("enabled".equals(evt.getPropertyName())) { //$NON-NLS-1$
                    boolean enable = Boolean.TRUE.equals(evt.getNewValue());
                    for (JTextField segment : segments) {
                        segment.setEnabled(enable);
                    }
                    updateUI();
                } else if (EDITABLE_PROPERTY.equals(evt.getPropertyName())) {
                    boolean editable = Boolean.TRUE.equals(evt.getNewValue());
                    for (JTextField segment : segments) {
                        segment.setEditable(editable);
                    }
                    updateUI();
                }
            }
        });
        // The JPanel constructor already ran updateUI before this class's field initialisers,
        // while editable still read false. Calling it again applies the colours for the real
        // state.
        updateUI();
    }

    /**
     * 创建输入段.
     *
     * @param previousSegment 前一段.
     * @return 当前创建的段.
     */
    protected JTextField createSegment(JTextField previousSegment) {
        // Each field owns its own SegmentDocument. A shared focus handler selects all text on
        // focus, and key bindings are replaced so boundary keys can move between fields.
        SegmentDocument doc = new SegmentDocument();
        JTextField component = new ResourceTextField(doc, "", 0, (Resource2) null);
        component.setOpaque(false);
        component.addFocusListener(focusHandler);
        component.setBorder(ComponentUtils.createEmptyBorder());
        component.setHorizontalAlignment(JTextField.CENTER);
        // Links the previous field's document to this field, the target for its overflow and
        // separators.
        if (previousSegment != null) {
            ((SegmentDocument) previousSegment.getDocument()).setTargetSegment(component);
        }
        // Any insertion or removal notifies change listeners. JTextField.setText on a non-empty
        // field removes and then inserts, so it notifies twice.
        component.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });

        // With JIDE's DelegateAction, the key's original action still runs when
        // delegateActionPerformed returns false.
        DelegateAction.replaceAction(component, JTextField.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), new BackspaceAction());
        DelegateAction.replaceAction(component, JTextField.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), new LeftArrowAction());
        DelegateAction.replaceAction(component, JTextField.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), new RightArrowAction());
        DelegateAction.replaceAction(component, JTextField.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), new HomeAction());
        DelegateAction.replaceAction(component, JTextField.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), new EndAction());
        return component;
    }

    /**
     * 创建分隔符.
     *
     * @param s 分隔符
     * @return 创建的组件分隔符.
     */
    protected NullLabel createSeparator(String s) {
        NullLabel separator0 = new NullLabel(s);
        // A text cursor over the labels keeps the pointer the same across the whole panel.
        separator0.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        separator0.setForeground(Color.gray);
        return separator0;
    }

    /**
     * 获取字段数组.
     *
     * @return 字段数组.
     */
    public String[] getValues() {
        // One trimmed string per field, in order; the array length always equals the field count.
        String[] values = new String[segments.length];
        for (int i = 0; i < segments.length; i++) {
            values[i] = segments[i].getText().trim();
        }
        return values;
    }

    /**
     * 设置数组字段值.
     *
     * @param values 依次分配给各段的值.
     */
    public void setValues(String[] values) {
        // null is ignored. Fields beyond values.length keep their text, and extra values are
        // dropped. Text passes through the digit filter, so "1a2" becomes "12".
        if (values != null) {
            for (int i = 0; i < segments.length; i++) {
                JTextField temp = segments[i];
                if (i < values.length) {
                    temp.setText(values[i]);
                }
            }
        }
    }

    /**
     * 得到 text 属性.
     *
     * @return 当前的 text 属性.
     */
    public String getText() {
        // Joined by ClockEdgeFormatter.DEFAULT, not by the separator field.
        ArrayList<String> t = new ArrayList<String>(segments.length);
        for (JTextField textField : segments) {
            t.add(textField.getText().trim());
        }
        return ClockEdgeFormatter.DEFAULT.formatValues(t);
    }

    /**
     * 根据输入的参数值设置 text 属性.
     *
     * @param text 要解析的文本.
     */
    public void setText(String text) {
        // Fields with no parsed value are cleared. For example, with 3 fields, a parse result of
        // [1, null] gives "1", "", "", and a null result clears all three.
        ArrayList<Integer> values = ClockEdgeFormatter.DEFAULT.parseValues(text);
        for (int i = 0; i < segments.length; i++) {
            String s = null;
            if (values != null
                    && i < values.size()) {
                Integer value = values.get(i);
                if (value != null) {
                    s = String.valueOf(value);
                }
            }
            segments[i].setText(s);
        }
    }

    /**
     * 返回段数组.
     *
     * @return 段数组.
     */
    public JTextField[] getSegments() {
        // Returns the internal array itself, not a copy.
        return segments;
    }

    /**
     * 检查可编辑对象，否则根据可编辑的参数值返回 true 或 false.
     *
     * @return 如果可编辑的参数值是真的.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * 设置可编辑的布尔值.
     *
     * @param newValue 指定的布尔值.
     */
    public void setEditable(boolean newValue) {
        // No event when the value is unchanged. The property listener in initSegments pushes the
        // new value to every field.
        if (newValue == editable) {
            return;
        }
        boolean old = editable;
        editable = newValue;
        firePropertyChange(EDITABLE_PROPERTY, old, editable);
        repaint();
    }

    /**
     * 得到分隔符.
     *
     * @return 分隔符.
     */
    public char[] getSeparators() {
        return separators;
    }

    /**
     * 分隔符参数值分配给分隔符.
     *
     * @param separators 指定的字符分隔符.
     */
    public void setSeparators(char[] separators) {
        // Stored by reference and checked on every insertion.
        this.separators = separators;
    }

    /**
     * 检索参数值相关段的索引.
     *
     * @param segment 指定的段.
     * @return 特定的段索引.
     */
    protected int indexOfSegment(JTextField segment) {
        // Compares by identity; returns -1 for a field that is not part of this panel.
        for (int i = 0; i < segments.length; i++) {
            if (segment == segments[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回下一段.
     *
     * @return 下一段.
     */
    protected JTextField getNextSegment() {
        // The field after the focused one; null when no field has focus or the last one has.
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].hasFocus() && i != (segments.length - 1)) {
                return segments[i + 1];
            }
        }
        return null;
    }

    /**
     * 请求下一段的焦点.
     *
     * @return 始终返回 false.
     */
    protected boolean focusNextSegment() {
        // Returns false even when focus moves, so RightArrowAction lets the key's original action
        // run too.
        JTextField nextSegment = getNextSegment();
        if (nextSegment == null) {
            return false;
        }
        nextSegment.requestFocusInWindow();
        return false;
    }

    /**
     * 返回上一个段.
     *
     * @return 前一段.
     */
    protected JTextField getPreviousSegment() {
        // The field before the focused one; null when no field has focus or the first one has.
        for (int i = segments.length - 1; i >= 0; i--) {
            if (segments[i].hasFocus() && i > 0) {
                return segments[i - 1];
            }
        }
        return null;
    }

    /**
     * 特定的上一段焦点.
     *
     * @return 成功返回 true 否则返回 false.
     */
    protected boolean focusPreviousSegment() {
        JTextField previousSegment = getPreviousSegment();
        if (previousSegment == null) {
            return false;
        }
        previousSegment.requestFocusInWindow();
        return true;
    }

    /**
     * 返回第一个可编辑段.
     *
     * @return 第一个可编辑段.
     */
    protected JTextField getFirstEditableSegment() {
        // Fields follow the panel's editable flag, so on a read-only panel this returns null and
        // the focus methods fall back.
        for (JTextField segment : segments) {
            if (segment.isEditable())
                return segment;
        }

        return null;
    }

    /**
     * 指定的第一段焦点.
     *
     * @return 成功返回 true 否则返回false.
     */
    protected boolean focusFirstSegment() {
        JTextField firstSegment = getFirstEditableSegment();
        if (firstSegment == null) {
            return false;
        }
        firstSegment.requestFocusInWindow();
        // Puts the caret at the start of the field reached by Home.
        firstSegment.setCaretPosition(0);
        return true;
    }

    protected JTextField getLastEditableSegment() {
        for (int i = segments.length - 1; i >= 0; i--) {
            if (segments[i].isEditable())
                return segments[i];
        }

        return null;
    }

    /**
     * 指定最后一段焦点.
     *
     * @return 成功返回 true 否则返回 false.
     */
    protected boolean focusLastSegment() {
        JTextField lastSegment = getLastEditableSegment();
        if (lastSegment == null) {
            return false;
        }
        lastSegment.requestFocusInWindow();
        // Puts the caret at the end of the field reached by End.
        lastSegment.setCaretPosition(lastSegment.getText().length());
        return true;
    }

    /**
     * 指定的段文本.
     *
     * @param text 应该在细分中的文本.
     * @param segment 指定文本应该在其中的段.
     */
    protected void setSegmentText(String text, JTextField segment) {
        // A null target, as when the last field overflows, drops the text. Otherwise the target's
        // content is replaced through its own SegmentDocument, so the same filtering and overflow
        // repeat there.
        if (segment == null) {
            return;
        }

        // Focus moves first, so that if this insertion overflows too, getNextSegment finds the
        // target as the focused field and moves on from it.
        segment.requestFocus();
        Document doc = segment.getDocument();

        try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, new SimpleAttributeSet());
        }
        catch (BadLocationException e) {
            // ignore
        }
    }

    /**
     * 检查数字字段符.
     *
     * @param ch 字段字符.
     * @return 如果为真的数字字段符.
     */
    protected boolean isDigitChar(char ch) {
        // Accepts every digit, including non-ASCII digits that Character.isDigit
        // reports.
        return Character.isDigit(ch);
    }

    /**
     * 检查分隔符的字符.
     *
     * @param ch 指定的字符.
     * @return true 如果分隔符的字符.
     */
    protected boolean isSeparatorChar(char ch) {
        // Linear search; with the defaults only comma and space match.
        for (char separator : separators) {
            if (separator == ch) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void requestFocus() {
        // Focus goes to the first editable field instead of the panel; nothing happens when there
        // is none.
        JTextField firstSegment = getFirstEditableSegment();
        if (firstSegment != null) {
            firstSegment.requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        JTextField firstSegment = getFirstEditableSegment();
        if (firstSegment != null) {
            return firstSegment.requestFocus(temporary);
        }
        // With no editable field, focus falls back to the panel itself.
        return super.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        JTextField firstSegment = getFirstEditableSegment();
        if (firstSegment != null) {
            return firstSegment.requestFocusInWindow();
        }
        return super.requestFocusInWindow();
    }

    @Override
    public boolean hasFocus() {
        // True only if one of the fields has focus; the panel's own focus is not counted.
        for (JTextField segment : segments) {
            if (segment.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按普通文本框的外观设置颜色和边框.
     */
    @Override
    public void updateUI() {
        // A throwaway text field with the panel's enabled and editable state supplies
        // look-and-feel colours and border, so the panel looks like one text field.
        super.updateUI();
        JTextField field = new ResourceTextField((Resource2) null);
        field.setEnabled(isEnabled());
        field.setEditable(isEditable());
        field.updateUI();
        JideSwingUtilities.installColors(this, field.getBackground(), field.getForeground());
        JideSwingUtilities.installBorder(this, field.getBorder());
    }

    /**
     * 返回第一段的基线.
     */
    @Override
    public int getBaseline(int width, int height) {
        // Uses the first field's baseline, found by reflection; -1 when the method is missing,
        // fails or returns a non-Integer.
        if (SystemInfo.isJdk6Above()) {
            try {
                Object baseline = Component.class.getMethod("getBaseline", int.class, int.class).invoke(segments[0], width, height);
                if (!(baseline instanceof Integer)) {
                    return -1;
                }
                return (Integer) baseline;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * 对指定段的动作.
     */
    private class BackspaceAction extends DelegateAction {
        /**
         * In an empty field, Backspace moves to the previous field and reports it handled;
         * otherwise the normal delete runs.
         */
        public boolean delegateActionPerformed(ActionEvent e) {
            JTextField textField = (JTextField) e.getSource();
            if (textField.getText().length() == 0) {
                return focusPreviousSegment();
            }
            return false;
        }
    }

    /**
     * 指定上一段上的动作.
     */
    private class LeftArrowAction extends DelegateAction {
        public boolean delegateActionPerformed(ActionEvent e) {
            JTextField textField = (JTextField) e.getSource();
            // Only at caret 0 does Left move to the previous field.
            if (textField.getCaretPosition() == 0) {
                return focusPreviousSegment();
            }
            return false;
        }
    }

    /**
     * 制定下一段时间的动作.
     */
    private class RightArrowAction extends DelegateAction {
        public boolean delegateActionPerformed(ActionEvent e) {
            JTextField textField = (JTextField) e.getSource();
            // Only with the caret at the end does Right move to the next field.
            if (textField.getCaretPosition() == textField.getText().length()) {
                return focusNextSegment();
            }

            return false;
        }
    }

    /**
     * 指定的第一段动作.
     */
    private class HomeAction extends DelegateAction {
        public boolean delegateActionPerformed(ActionEvent e) {
            JTextField textField = (JTextField) e.getSource();
            // Home moves to the first editable field only when the caret is already at 0;
            // otherwise it just moves the caret to the start.
            if (textField.getCaretPosition() == 0) {
                return focusFirstSegment();
            }
            return false;
        }
    }

    /**
     * 指定的最后一段时间的动作.
     */
    private class EndAction extends DelegateAction {
        public boolean delegateActionPerformed(ActionEvent e) {
            JTextField textField = (JTextField) e.getSource();
            // End moves to the last editable field only when the caret is already at the end.
            if (textField.getCaretPosition() == textField.getText().length()) {
                return focusLastSegment();
            }
            return false;
        }
    }

    /**
     * 选择焦点活动.
     */
    protected static class FocusSelectAdapter extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            super.focusLost(e);
        }

        @Override
        public void focusGained(FocusEvent e) {
            // Selecting all on focus lets typing replace the field's whole content.
            JTextField field = (JTextField) e.getSource();
            field.selectAll();
        }
    }

    /**
     * 段文本的控制.
     */
    private class SegmentDocument extends PlainDocument {
		/** 目标段. */
        protected JTextField targetSegment;

		/**
         * 设置目标切片参数.
         *
		 * @param targetSegment targetSegment 指定值指出在这个函数的目标段.
		 */
		public void setTargetSegment(JTextField targetSegment) {
			// Set by createSegment of the following field; it stays null for the last field.
			this.targetSegment = targetSegment;
		}

		/**
         * 在这份文档中插入输入字符.
         *
		 * @see javax.swing.text.Document#insertString(int, String, AttributeSet)
		 */
		@Override
		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}

			// Each field holds at most 50 characters; maxCount is the room left.
			int segmentSize = 50;
			int maxCount = segmentSize - getLength();
			// A full field keeps its text and hands the whole input to the next field.
			if (maxCount == 0) {
				setSegmentText(str, targetSegment);
				return;
			}
			char[] acceptedCharacters = new char[maxCount];
			int strLength = str.length();

			int acceptedChars = 0;
            boolean focusNext = false;
            int i = 0;
            for (; i < strLength; i++) {
                char ch = str.charAt(i);
				if (isDigitChar(ch)) {
                    acceptedCharacters[acceptedChars] = ch;
                    acceptedChars++;
                    if (acceptedChars == maxCount) {
                        break;
                    }
                } else if (isSeparatorChar(ch)) {
                    // A separator moves on only if something precedes it, either the caret or
                    // digits accepted in this call. Pasting "1,2" at 0 inserts "1" and sends "2"
                    // on; pasting ",5" at 0 skips the comma and inserts "5".
                    if (Math.max(offset, acceptedChars) > 0) {
                        focusNext = true;
                        break;
                    }
                }
            }
            // Only accepted digits are inserted; any other character is dropped.
            super.insertString(offset, new String(acceptedCharacters, 0, acceptedChars), a);
            if (focusNext || offset + acceptedChars == segmentSize) {
                // The input after the stopping character goes to the next field. For example,
                // pasting "123" at the end of 48 digits keeps "12" and sends "3" on. When nothing
                // remains, only focus moves, as when typing "," after "12".
                if (i + 1 < strLength) {
                    setSegmentText(str.substring(i + 1), targetSegment);
                } else {
                    focusNextSegment();
                }
            }
		}
	}

	/**
	 * Created on first use and reused for every notification; its source is the panel.
	 */
	protected transient ChangeEvent changeEvent = null;

	/**
     * 向这个SegmentTextPanel添加一个改变的监听器
     *
	 * @param l the ChangeListener to add
	 */
	public void addChangeListener(ChangeListener l) {
		// The listener is told about every insertion or removal in any field, including ones
		// caused by setText and setValues.
		listenerList.add(ChangeListener.class, l);
	}

	/**
     * 从这个面板移除一个变化的监听器
     *
	 * @param l the ChangeListener to remove
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
     * 向SegmentTextPanel返回变化的监听器数组
     *
	 * @return all of the SegmentTextPanel ChangeListeners added or an
     *         empty array if no listeners have been added
	 */
	public ChangeListener[] getChangeListeners() {
		return listenerList.getListeners(ChangeListener.class);
	}

    /**
     * 运行每一个{@link ChangeListener}的ChangeListener.stateChanged方法，
     */
	protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The list holds class and listener pairs, hence the step of 2; entries of other
            // listener types share the list and are skipped.
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

}
