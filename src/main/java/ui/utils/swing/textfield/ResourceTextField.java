/*
 * A single-line Swing text field that adds a clear button painted at its right edge, a watermark,
 * trimmed text, numeric getters and setters, an optional character filter and length limit, undo
 * and redo, a context menu rebuilt on each popup, and hooks that record user actions for STR
 * logging. Every constructor ends in initResource2, which captures the border, attaches the undo
 * manager, registers actions and installs listeners. paintComponent refreshes buttonBounds, which
 * the mouse listeners and getMargin read. Keys, focus loss and clear clicks set runnablePending,
 * and firePendingRunnable runs m_strRunnable, so initSTRComponentListener must be called before
 * any of those events. A read-only field that holds text gets a padding border and turns
 * transparent.
 */
package ui.utils.swing.textfield;

import com.jidesoft.utils.SystemInfo;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import ui.dlg.base.FormPanel;
import ui.paint.ClearButtonRenderer;
import ui.frmwork.TextHolder;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HComponentIconDecor;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.theme.ThemeColors;
import javax.swing.UIManager;
import ui.utils.swing.label.LabelNameUtil;

/**
 * The three DocumentListener callbacks all forward to onDocumentChanged, which does nothing here,
 * so subclasses override that one method to react to any kind of edit.
 */
public class ResourceTextField extends JTextField implements DocumentListener, TextHolder, ResourceHolder, STRComponent {

	//是否有待执行的 STR 回调
	public             boolean        runnablePending;
	/**
	 * Label tied to this field: setVisible shows or hides it together with the field, and
	 * setLabelComponent takes the field's name from its text.
	 */
	public             Component      labelComponent;
	/**
	 * Holds the Enter key event only while an Enter press runs firePendingRunnable, so
	 * getRobotCommand can see that Enter ended the input; each keyPressed and each focus loss
	 * resets it to null.
	 */
	protected          KeyEvent       pendingKeyEvent;

	/**
	 * Null or empty means every character is allowed; FilterDocument (once installed) and
	 * validateText both read it.
	 */
	private String allowedChars = null;
	/**
	 * Integer.MAX_VALUE means no limit; FilterDocument compares against this exact value to choose
	 * its unfiltered path.
	 */
	private int maxLength = Integer.MAX_VALUE;

	public Resource2 m_resource;
	/**
	 * Records the edits of the document that is current when initResource2 runs; undo and redo
	 * replay them.
	 */
	private UndoManager undoManager     = new UndoManager();
	/**
	 * When false, read-only fields keep their original border and stay opaque (see
	 * updateBorderAndOpacity).
	 */
	private boolean     lockedBorderEnabled = true;
	private String      clearText           = "Clear";

	/**
	 * Each constructor lets the JTextField constructor set up the document first and then calls
	 * initResource2, which needs that document for the undo listener.
	 */
	public ResourceTextField(int columns, Resource2 resource) {
		super(columns);
		initResource2(resource);
	}

	public ResourceTextField(String text, Resource2 resource) {
		setText(text);
		initResource2(resource);
	}

	public ResourceTextField(String text, int columns, Resource2 resource) {
		super(text, columns);
		initResource2(resource);
	}

	public ResourceTextField(Resource2 resource) {
		initResource2(resource);
	}

	public ResourceTextField(Document document, String text, int columns, Resource2 resource) {
		super(document, text, columns);
		initResource2(resource);
	}

	/**
	 * Runs when the field joins a displayed hierarchy: inside a FormPanel that sits in a scroll
	 * pane's viewport it keeps Home, End and typing at the end visible, and a field with no
	 * resource and no name takes either a resource or a name from its label.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// 1. 向上查找容器（FormPanel）
		Component parent = ComponentFinder.findAncestor((Component) getParent(), FormPanel.class);
		if (parent != null) {
			FormPanel containerPanel = (FormPanel) parent;

			// 2. 校验容器父层级
			if (containerPanel.getParent() instanceof JViewport) {
				Component viewPort = containerPanel.getParent();
				if(viewPort.getParent() instanceof JScrollPane) {
					// 获取滚动面板
					JScrollPane scrollPane = (JScrollPane) viewPort.getParent();
					this.addKeyListener(new KeyAdapter() {
						@Override
						public void keyReleased(KeyEvent e) {
							// Handled on key release so the caret has already moved when the
							// scroll is computed.
							if(e.getKeyCode()== KeyEvent.VK_HOME){
								scrollToHome(scrollPane);
							}else if (e.getKeyCode()== KeyEvent.VK_END){
								scrollToTextEnd(scrollPane);
							}
							//输入新字符且光标在末尾时，也滚动到结尾
							else if(StringUtils2.isPrintable(Character.toString(e.getKeyChar())) &&
									getCaretPosition() == getDocument().getLength()){
								scrollToTextEnd(scrollPane);
							}
						}
					});
				}
			}
		}
		// Only when neither a resource nor a name is set, so an explicit resource or name is never
		// replaced.
		if (m_resource == null&& !StringUtils2.isNotEmpty(getName())) {
			Object alt = ComponentFinder.findLabelResource(this);
			if(alt !=null && alt instanceof Resource2){
				m_resource = (Resource2) alt;
			}
			//否则按标签文本设置名称
			else{
				// Anything other than a Resource2 is passed on as the label text to name the
				// field.
				LabelNameUtil.applyNameFromText(this, (String)alt);
			}
		}

		if (m_resource != null) {
			// For a read-only field with a resource, this exits through AppEnvironment with status
			// -1 when isFlagR holds and the pending status is negative.
			if (!this.isEditable() && AppEnvironment.isFlagR() && AppEnvironment.getPendingStatus() < 0) {
				AppEnvironment.exitWithStatusAndFlag(-1, false);
			}
		}

	}


	/**
	 * 捕获键盘事件，吞掉回车键
	 */
	public void consumeKeyEvents() {
		// A consumed key event skips the field's key bindings and its ancestors' bindings, so
		// Enter no longer fires the field's action or a dialog's default button; listeners that
		// ran before this one still see it.
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				if(ComponentUtils.isEnterKeyCode(keyEvent)){
					keyEvent.consume();
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {
				if(ComponentUtils.isEnterKeyCode(e)){
					//吞噬键盘事件
					e.consume();
				}
			}
		});
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}


	public void clear() {
		setText("");
	}


	/**
	 * Hook that the clear-button click calls after the text is cleared and the STR callback has
	 * run; empty here.
	 */
	public void onClearClicked() {}


	/**
	 * Tests against the bounds from the last paint; before the first paint EMPTY_BOUNDS has zero
	 * size and contains no point.
	 */
	public boolean isInsideButton(Point point) {
		return getButtonBounds().contains(point);
	}


	/**
	 * With no selection, getSelectedOrAllText selects the whole text and that selection stays; an
	 * empty field copies nothing, because an empty selection yields null.
	 */
	public void copySelection() {
		String text = getSelectedOrAllText();
		if(text != null) {
			getToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		}
	}


	/**
	 * Copies first, so when nothing was selected the copy has already selected everything and the
	 * first branch removes the whole text; the else branch is reached only when getSelectedText is
	 * still null, as in an empty document.
	 */
	public void cutSelection() {
		Document document = getDocument();
		if(!isEnabled() || !isEditable() || document == null) {
			return;
		}

		copySelection();
		String text = getSelectedText();
		try {
			if(text != null) {
				document.remove(getSelectionStart(), text.length());
			} else {
				document.remove(0, document.getLength());
			}
		} catch(BadLocationException ignore) {
		}
	}


	/**
	 * Replaces the selection, or inserts at the caret when there is none; non-string or empty
	 * clipboard content leaves the field unchanged, and the insert goes through the document so
	 * FilterDocument rules apply when it is installed.
	 */
	public void clipboardPaste() {
		if(!isEnabled() || !isEditable()) {
			return;
		}

		Transferable contents = getToolkit().getSystemClipboard().getContents(null);
		if(contents == null) return;
		try {
			Object value = contents.getTransferData(DataFlavor.stringFlavor);
			Document document = getDocument();
			if(document == null || !(value instanceof String) || ((String)value).length() <= 0) {
				return;
			}
			int start = getSelectionStart();
			int length = getSelectionEnd() - start;
			if(length > 0) {
				document.remove(start, length);
			} else {
				start = getCaretPosition();
			}
			document.insertString(start, (String)value, null);
		} catch(UnsupportedFlavorException | BadLocationException | IOException ignore) {
		}
	}

	/**
	 * Unboxes the argument, so a null value throws NullPointerException; Double.toString gives for
	 * example "0.5" or "1.0E7".
	 */
	public void setDoubleValue(Double value) {
		setText(Double.toString(value));
	}

	public boolean isSelectAllOnFocus() {
		return selectAllOnFocus;
	}


	/**
	 * Bounds of the clear button as drawn by the most recent paintComponent, or EMPTY_BOUNDS when
	 * it was hidden.
	 */
	protected Rectangle getButtonBounds() {
		return buttonBounds;
	}

	public Cursor getDefaultCursor() {
		return defaultCursor;
	}

	public String getCachedToolTip() {
		return cachedToolTip;
	}

	// 返回文本的双精度浮点数形式，提供当前输入内容
	public double getDoubleValue()
	{
		// getText is already trimmed, so surrounding spaces are ignored; blank or non-numeric text
		// returns 0.0, the same value as the text "0".
		String text = getText();
		if(text.trim().length() == 0)
			return 0.0d;
		if(NumberUtils.isDouble(text))
			return Double.valueOf(text).doubleValue();
		return 0.0D;
	}

	public void setFloatValue(Float value) {
		setText(Float.toString(value));
	}

	// 返回文本的浮点数形式，提供当前输入内容
	public float getFloatValue()
	{
		// Same rules as getDoubleValue: blank or non-float text yields 0.0.
		String text = getText();
		if(text.trim().length() == 0)
			return 0.0F;
		if(NumberUtils.isFloat(text))
			return Float.valueOf(text).floatValue();
		else
			return 0.0F;
	}

	// 返回水印显示的文本内容（暗淡）
	public String getWatermark()
	{
		return watermark;
	}

	// 返回当前文本内容的整数形式
	public int getIntValue()
	{
		// Blank or non-integer text yields 0, so callers cannot tell "0" from invalid input.
		String text = getText();
		if(text.trim().length() == 0)
			return 0;
		if(NumberUtils.isInteger(text))
			return Integer.valueOf(text);
		else
			return 0;
	}

	public void setIntValue(Integer value) {
		setText(Integer.toString(value));
	}

	public Component getLabelComponent() {
		return labelComponent;
	}

	/**
	 * Widens the right margin by the painted button width so text does not run under the clear
	 * button; for example a right margin of 2 and a 16-pixel button give 18.
	 */
	@Override
	public Insets getMargin() {
		Insets margin = super.getMargin();
		if(isClearButtonVisible()) {
			int right = getButtonBounds().width + margin.right;
			margin = new Insets(margin.top, margin.left, margin.bottom, right);
		}

		return margin;
	}

	/**
	 * Only a field with zero columns and no explicit preferred size is widened, and only up to
	 * minWidth; a wider computed width is kept.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if(!isPreferredSizeSet() && getColumns() == 0) {
			if(dim.width < minWidth) {
				dim = new Dimension(minWidth, dim.height);
			}
		}

		return dim;
	}

	// 以原边框（没有则用当前内边距）的边距生成空边框
	public Border buildPaddingBorder() {
		// Using the original border's insets keeps the text at the same position when
		// updateBorderAndOpacity swaps borders.
		Insets insets = (originalBorder != null)
				? originalBorder.getBorderInsets(this)
				: getInsets();
		return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public Resource2 getResource() {
		Resource2 resource2 = m_resource;
		return resource2;
	}


	/**
	 * The Enter flag is passed only while an Enter press is running the pending callback and
	 * RobotScriptWriter has not already recorded that Enter.
	 */
	@Override
	public String getRobotCommand() {
		if (pendingKeyEvent != null &&
				ComponentUtils.isEnterKeyCode(pendingKeyEvent) &&
				!RobotScriptWriter.isEnterHandled(this)) {
			return RobotScriptWriter.setText2(this, true);
		}else {
			return RobotScriptWriter.setText2(this, false);
		}
	}

	/**
	 * Every caller in this class sees trimmed text, including the numeric getters, isEmpty, the
	 * caret clamp and validateText; for example "  12 " returns "12".
	 */
	@Override
	public String getText() {
		if(StringUtils2.isNotEmpty(super.getText())) {
			return super.getText().trim();
		} else
			return super.getText();
	}

	@Override
	public List<String> getTextAsList() {
		String text = getText();
		// Empty text gives a new empty list rather than null; wrapped text is unwrapped before
		// splitting.
		if (!StringUtils2.isNotEmpty(text)) return new ArrayList<>();
		if (StringUtils2.isWrapped(text)) {
			text = StringUtils2.unwrap(text);
		}
		return StringUtils2.splitToList(text, true, true);
	}

	/**
	 * Builds the tooltip on demand: an explicit tooltip wins, else the resource description is
	 * used; the result is wrapped, cached for the mouse-motion listener to restore, and suppressed
	 * when tooltips are off unless the pointer is over the clear button.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		if(!tooltipEnabled && !overClearButton) {
			return null;
		}

		if(StringUtils2.isNotEmpty(super.getToolTipText())) {
			return super.getToolTipText();
		}

		String tip = m_resource != null ? m_resource.getDescription() : null;
		String name = getAccessibleContext() != null ? getAccessibleContext().getAccessibleName() : null;
		if(!StringUtils2.isNotEmpty(name)) {
			name = getName();
		}

		// In English a description already contained in the name is dropped, for example name
		// "first_name" and description "First Name"; other languages fall back to the name when
		// there is no description.
		if(Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
			if(StringUtils2.isNotEmpty(tip) && StringUtils2.isNotEmpty(name)
					&& (name.toLowerCase().contains(tip.toLowerCase())
					|| name.toLowerCase().contains(tip.replace(' ', '_').toLowerCase()))) {
				tip = null;
			}
		} else if(!StringUtils2.isNotEmpty(tip) && StringUtils2.isNotEmpty(name)) {
			tip = name;
		}

		int colMax = ToolTipUtils.wrapWidthUS;
		cachedToolTip = StringUtils2.isNotEmpty(tip) ? StringUtils2.wrapText(tip, colMax, 0, true) : null;
		return cachedToolTip;
	}


	public boolean hasName() {
		return StringUtils2.isNotEmpty(getName());
	}

	/**
	 * Must run before any key press, focus loss or clear click, because firePendingRunnable calls
	 * m_strRunnable without a null check.
	 */
	@Override
	public void initSTRComponentListener(Runnable strRunnable) {
		m_strRunnable=strRunnable;
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				//1 回车
				if(ComponentUtils.isEnterKeyCode(keyEvent)){
					// Enter with pending input runs the callback with the Enter event visible to
					// getRobotCommand; Enter with nothing pending logs a set-text statement
					// directly.
					if(runnablePending){
						pendingKeyEvent = keyEvent;
						//有挂起的输入，先执行回调
						firePendingRunnable();
					}else{
						String getvalue = RobotScriptWriter.setText2(ResourceTextField.this, true);
						if(StringUtils2.isNotEmpty(getvalue)){
							STRLog.logBuilder(RobotScriptWriter.buildStatementLine(getvalue, null));
						}
					}
					//2 非 Tab 键则标记为挂起
				} else if(!ComponentUtils.isTabKey(keyEvent)) {
					// Any key except Tab marks input pending, so focus loss or the next Enter will
					// record it.
					runnablePending = true;
				}
				// Reset after the callback so later getRobotCommand calls do not see a stale
				// Enter.
				pendingKeyEvent = null;
			}
		});
		this.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e){
				pendingKeyEvent = null;
				firePendingRunnable();
			}
		});
		this.addMouseListener(new MouseAdapter() {
			@Override public void mousePressed(MouseEvent evt) {
				// mouseClickEnabled is false by default, so clicks are logged only after
				// setMouseClickEnabled(true).
				if(!mouseClickEnabled){
					return;
				}
				String s = RobotScriptWriter.selectTextComponent2(ResourceTextField.this);
				if(StringUtils2.isNotEmpty(s)){
					STRLog.logBuilder(RobotScriptWriter.buildStatementLine(s, null));
				}
			};
		});
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}


	/**
	 * The new document starts empty and the old one's text is not copied, which is why setFilter
	 * saves and restores the content around this call.
	 */
	public void installFilterDocument() {
		setDocument(new FilterDocument());
	}


	public boolean isClearButtonVisible() {
		return (clearButtonEnabled && TextComponentUtils.isClearable(this));
	}


	/**
	 * Uses trimmed text, so a field holding only spaces counts as empty.
	 */
	public boolean isEmpty() {
		return getText().isEmpty();
	}

	@Override
	public boolean isFocusable() {
		// Editable fields are always focusable; read-only ones only while the mouse is over them,
		// so keyboard traversal skips them but a click can still focus them.
		return (hovered && !isEditable()) || isEditable();
	}

	@Override
	public void paint(Graphics g) {
		LookAndFeelFonts.setAntiAlias(g, true);
		super.paint(g);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		TextComponentUtils.paintPlaceholder(this, watermark, g);
		// Recomputed on every paint so hit tests and getMargin follow what was last drawn.
		buttonBounds = isClearButtonVisible() ? ClearButtonRenderer.paintClearButton(this, (Graphics2D)g) : EMPTY_BOUNDS;
	}

	@Override
	protected void processMouseEvent(MouseEvent event) {
		// The menu is rebuilt on each popup; cut, paste, undo and redo are enabled only when the
		// field is enabled and editable, while copy has no name and is never disabled here.
		if(event.isPopupTrigger()||isContextClick(event)) {
			showContextMenu();
			JPopupMenu menu = getComponentPopupMenu();
			assert(menu != null);

			for(Component component:menu.getComponents()) {
				String key = component.getName();
				if(TextComponentUtils.CUT_MENU_KEY.equals(key)
						|| TextComponentUtils.PASTE_MENU_KEY.equals(key)
						|| TextComponentUtils.UNDO_MENU_KEY.equals(key)
						|| TextComponentUtils.REDO_MENU_KEY.equals(key)) {
					component.setEnabled(isEnabled() && isEditable());
				}
			}

			ComponentUtils.showPopupAtEvent(menu, this, event);
		}
		// The event still reaches the default handling after the menu is shown.
		super.processMouseEvent(event);
	}

	public void firePendingRunnable(){
		if(runnablePending){
			// The flag is cleared before the callback runs, so a nested call during it does not
			// run the callback a second time.
			runnablePending = false;
			m_strRunnable.run();
		}
	}

	public void redo() {
		if(isEnabled() && isEditable()) {
			try {
				// CannotRedoException is ignored, so redo with nothing to redo does nothing.
				undoManager.redo();
			} catch(CannotRedoException ignore) {
			}
		}
	}

	@Override
	public void removeNotify() {
		getDocument().removeDocumentListener(this);

		// Unregisters only when a ShortcutManager instance already exists.
		if (ShortcutManager.hasInstance()){
			ShortcutManager.getInstance().unregister(this);
		}
		super.removeNotify();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}

	public void scrollToStart() {
		try {
			String text = getText();
			// 当文本内容为空时或者文本内容为空字符串时，不滚动
			if(text != null && text.length() > 0) {
				Rectangle visRect = modelToView(0);
				if(visRect != null) {
					// The x is set to 0 so the left edge of the text comes into view while the row
					// stays the same.
					visRect.setLocation(0, (int)visRect.getLocation().getY());
					scrollRectToVisible(visRect);
				}
			}
		} catch(BadLocationException ignore) { }
	}

	public void scrollToEnd() {
		try {
			String text = getText();
			// 当文本内容为空时或者文本内容为空字符串时，不滚动
			if(text != null && text.length() > 0) {
				Rectangle rect = modelToView(text.length());
				if(rect != null) {
					Point point = rect.getLocation();
					// Shifted 10 pixels right so the caret after the last character is visible,
					// not cut at the edge.
					rect.setLocation((int)point.getX() + 10, (int)point.getY());
					scrollRectToVisible(rect);
				}

				// The caret goes to the full document length, which can exceed the trimmed text
				// length used for the scroll.
				setCaretPosition(getDocument().getLength());
			}
		} catch(BadLocationException ignore) { }
	}


	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		this.selectAllOnFocus = selectAllOnFocus;
	}

	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
		// Remembered so updateBorderAndOpacity can restore it; internal border swaps call
		// super.setBorder so they never overwrite this value.
		originalBorder = border;
	}

	@Override
	public void setCaretPosition(int position) {
		// Clamps against the trimmed text: with document "ab " (length 3) getText has length 2, so
		// setCaretPosition(3) places the caret at 2.
		if (position>getText().length()){
			position = Math.max(0, getText().length());
		}
		super.setCaretPosition(position);
	}


	public void setClearButtonEnabled(boolean enable) {
		clearButtonEnabled = enable;
		// Disabling needs no repaint for hit tests, since isClearButtonVisible turns false at
		// once.
		if(enable) {
			repaint();
		}
	}

	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		// Remembered so the hover code, which calls super.setCursor, can put back this cursor when
		// the pointer leaves the clear button.
		defaultCursor = cursor;
	}


	public void setTooltipEnabled(boolean enable) {
		tooltipEnabled = enable;
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		// Locked appearance depends on editability, so the border and opacity are refreshed here.
		updateBorderAndOpacity();
	}


	public void setIcon4(Icon icon) {
		setIcon3(icon, HComponentIconDecor.IconSide.LINE_START);
	}


	public void setIcon3(Icon icon, HComponentIconDecor.IconSide side) {
		// The decorator is created on first use and reused for later icons.
		if (iconDecorator == null) {
			iconDecorator = HComponentIconDecor.attach(this);
		}
		iconDecorator.setIcon(icon, side, 0);

		// A read-only, enabled field gets the look and feel's locked background, falling back to
		// the theme color when that key has no value.
		if(!isEditable() && isEnabled()) {
			Color color = SyntheticaLookAndFeel.getColor("Synthetica.textField.lockedColor", this);
			if(color == null) {
				color = ThemeColors.getLockedBackground();
			}
			setBackground(color);
		}
	}


	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}


	/**
	 * Affects typed or pasted input only once FilterDocument is installed; validateText uses it
	 * either way.
	 */
	public void setAllowedChars(String allowedChars) {
		this.allowedChars = allowedChars;
	}


	public void setFilter(String allowedChars, boolean clean) {
		// The content is read before the document may be swapped, then set again so it passes the
		// new filter: with allowed "0123456789", "a1b2" becomes "12". Without clean the text is
		// not reset and existing characters are not filtered.
		String content = getText();
		if (clean){
			installFilterDocument();
		}
		this.allowedChars = allowedChars;
		if(StringUtils2.isNotEmpty(content) && !getText().equals(content)) {
			setText(content);
		}
	}


	/**
	 * Enforced only by FilterDocument and only on insert; text already longer than the limit is
	 * kept.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		updateBorderAndOpacity();
	}

	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		// Mirrored as a Synthetica client property so that look and feel paints the field with the
		// same opacity.
		putClientProperty("Synthetica.opaque",opaque);
	}

	@Override
	public void setResource(Resource2 resource2) {
		// A null resource is stored and nothing else changes; otherwise the resource name becomes
		// the field name only when no name is set.
		this.m_resource = resource2;
		if(m_resource == null) {
			return;
		}

		if (!StringUtils2.isNotEmpty(getName())) {
			setName(resource2.getResourceName());
		}

		String text = getText();
		String description = resource2.getDescription();
		if(text != null && description != null && text.equalsIgnoreCase(description)) {
			return;
		}

	}


	public void setLabelComponent(Component labelComponent) {
		this.labelComponent = labelComponent;

		// Only a JLabel supplies text for naming the field; other components are just stored.
		if (this.labelComponent instanceof JLabel) {
			LabelNameUtil.applyNameFromText(this, ((JLabel) this.labelComponent).getText());
		}

	}

	public void setMouseClickEnabled(boolean mouseClickEnabled) {
		this.mouseClickEnabled = mouseClickEnabled;
	}

	public void setIntValueFormatted(Integer value,boolean disp) {
		if(!disp){
			setIntValue(value);
		}else {
			// With disp true the text is formatted by StringUtils2.formatNumber; otherwise it is
			// the plain Integer.toString form.
			setText(StringUtils2.formatNumber(value));
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		// The caret moves to the end and the border is refreshed, because the locked look applies
		// only when text is present.
		moveCaretToEnd();
		updateBorderAndOpacity();
	}

	public void setTextFromArray(String[] array, String joinStr,boolean toSingerOne) {
		// An empty array or a null first element clears the field instead of joining.
		if(CollectionUtils.isNotEmpty(array)
				&& array[0] != null) {
			this.setText(CollectionUtils.join((Object[])array, joinStr,
					toSingerOne));
		} else {
			this.clear();
		}

	}

	// 设置文本，并尽量保持原有的光标位置
	public void setTextKeepingCaret(String text) {
		// 文本为空时直接清空
		if (!StringUtils2.isNotEmpty(text)) {
			setText("");
			return;
		}
		// With a DefaultCaret the NEVER_UPDATE policy stops the document edits of setText from
		// moving the caret; the old policy comes back in finally even if setText throws.
		if (getCaret() instanceof DefaultCaret) {
			// 获得组件所使用的caret
			final DefaultCaret caret = (DefaultCaret) getCaret();
			// 获得当前的更新策略
			int oldUpdatePolicy = caret.getUpdatePolicy();
			// 设置caret的新的更新策略
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
			try {
				setText(text);
			} finally {
				// 恢复原先的更新策略
				caret.setUpdatePolicy(oldUpdatePolicy);
			}
		} else {
			// Other carets are restored by hand, clamped to the new length: mark 2 and dot 8 with
			// new length 5 give a selection from 2 to 5.
			int oldMark = getCaret().getMark();
			int oldDot = getCaretPosition();
			try {
				setText(text);
			} finally {
				int newLength = getDocument().getLength();
				if (oldMark > newLength) {
					oldMark = newLength;
				}
				if (oldDot > newLength) {
					oldDot = newLength;
				}
				setCaretPosition(oldMark);
				if (oldDot != oldMark) {
					moveCaretPosition(oldDot);
				}
			}
		}
	}

	@Override
	public void setToolTipText(String text) {
		// The text is formatted together with the field text and resource; when that yields
		// nothing the raw text is used, and the result is cached so the hover code can restore it.
		cachedToolTip = ToolTipUtils.formatLabelTip(text, getText(), m_resource);
		if(!StringUtils2.isNotEmpty(cachedToolTip) && StringUtils2.isNotEmpty(text)) {
			cachedToolTip = text;
		}
		super.setToolTipText(cachedToolTip);
	}


	public void setLockedBorderEnabled(boolean enabled) {
		lockedBorderEnabled = enabled;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(getLabelComponent() != null) {
			getLabelComponent().setVisible(visible);
		}
	}

	public void onDocumentChanged(DocumentEvent event) {
	}

	public void undo() {
		if(isEnabled() && isEditable()) {
			try {
				// CannotUndoException is ignored, so undo with nothing to undo does nothing.
				undoManager.undo();
			} catch(CannotUndoException ignore) {
			}
		}
	}

	private void showContextMenu() {
		// Accelerators are attached only when getInstance returns a manager; items work without
		// them.
		ShortcutManager manager = ShortcutManager.getInstance();
		JPopupMenu menu = new ResourcePopupMenu();

		ResourceMenuItem menuItem = new ResourceMenuItem(StandardCommand.COPY);
		menuItem.setToggled(false);
		menuItem.addActionListener(new TextComponentUtils.CopyAction(this));
		if (manager!=null){
			menuItem.setAccelerator(manager.getKeyStroke(StandardCommand.COPY.getKey()));
		}
		menu.add(menuItem);

		menuItem = new ResourceMenuItem(StandardCommand.CUT);
		menuItem.setToggled(false);
		menuItem.setName(TextComponentUtils.CUT_MENU_KEY);
		menuItem.addActionListener(new TextComponentUtils.CutAction(this));
		if (manager!=null){
			menuItem.setAccelerator(manager.getKeyStroke(StandardCommand.CUT.getKey()));
		}
		menu.add(menuItem);

		menuItem = new ResourceMenuItem(StandardCommand.PASTE);
		menuItem.setToggled(false);
		menuItem.setName(TextComponentUtils.PASTE_MENU_KEY);
		menuItem.addActionListener(new TextComponentUtils.PasteAction(this));
		if (manager!=null){
			menuItem.setAccelerator(manager.getKeyStroke(StandardCommand.PASTE.getKey()));
		}
		menu.add(menuItem);

		menuItem = new ResourceMenuItem(StandardCommand.UNDO);
		menuItem.setToggled(false);
		menuItem.setName(TextComponentUtils.UNDO_MENU_KEY);
		menuItem.addActionListener(new TextComponentUtils.UndoAction(this));
		if (manager!=null){
			menuItem.setAccelerator(manager.getKeyStroke(StandardCommand.UNDO.getKey()));
		}
		menu.add(menuItem);

		menuItem = new ResourceMenuItem(StandardCommand.REDO);
		menuItem.setToggled(false);
		menuItem.setName(TextComponentUtils.REDO_MENU_KEY);
		menuItem.addActionListener(new TextComponentUtils.RedoAction(this));
		if (manager!=null){
			menuItem.setAccelerator(manager.getKeyStroke(StandardCommand.REDO.getKey()));
		}
		menu.add(menuItem);
		setComponentPopupMenu(menu);
	}

	/**
	 * Side effect: with no selection this selects the whole text and leaves it selected.
	 */
	private String getSelectedOrAllText() {
		String text = getSelectedText();
		if(text == null && getDocument() != null) {
			selectAll();
			text = getSelectedText();
		}

		return text;
	}

	/**
	 * Order matters: setResource may set the name, the original border is captured before
	 * updateBorderAndOpacity can swap it, and the undo manager listens to the document present
	 * now.
	 */
	private void initResource2(Resource2 resource2) {
		setResource(resource2);
		originalBorder = getBorder();
		getDocument().addUndoableEditListener(undoManager);
		registerActions();
		updateBorderAndOpacity();

		// On Linux numpad keys are blocked through TextComponentUtils.
		if(AppEnvironment.isLinuxRun()) {
			TextComponentUtils.blockNumpadKeys(this);
		}

		installListeners();
		ToolTipManager.sharedInstance().registerComponent(this);
		defaultCursor = getCursor();
	}

	/**
	 * Replaces the default clipboard, undo, select-all and line-navigation actions with ones bound
	 * to this field; ctrl Z and ctrl shift Z point at the action names "undo" and "redo", which
	 * resolve only if those match the StandardCommand keys put above.
	 */
	private void registerActions() {
		ActionMap map = this.getActionMap();

		// 覆盖复制、剪切、粘贴、撤销、重做操作
		map.put(StandardCommand.COPY.getKey(), new TextComponentUtils.CopyAction(this));
		map.put(StandardCommand.CUT.getKey(), new TextComponentUtils.CutAction(this));
		map.put(StandardCommand.PASTE.getKey(), new TextComponentUtils.PasteAction(this));
		map.put(StandardCommand.UNDO.getKey(), new TextComponentUtils.UndoAction(this));
		map.put(StandardCommand.REDO.getKey(), new TextComponentUtils.RedoAction(this));

		// 全选操作
		map.put("select_all", new TextComponentUtils.SelectAllAction(this));

		// 行首尾导航操作
		map.put("caret-end-line", new TextComponentUtils.MoveToEndAction(this, false));
		map.put("selection-end-line", new TextComponentUtils.MoveToEndAction(this, true));
		map.put("caret-begin-line", new TextComponentUtils.MoveToStartAction(this, false));
		map.put("selection-begin-line", new TextComponentUtils.MoveToStartAction(this, true));

		InputMap imap = getInputMap();
		imap.put(KeyStroke.getKeyStroke("control Z"), "undo");
		imap.put(KeyStroke.getKeyStroke("control shift Z"), "redo");
	}

	protected void installListeners() {
		STRLog.attachListener(this);

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				if(!isEditable() && selectAllOnFocus) {
					// Deferred with invokeLater so the select-all runs after focus handling that
					// would otherwise reset the selection.
					SwingUtilities.invokeLater(() -> ((JTextField)event.getSource()).selectAll());
				}
			}
		});

		addMouseListener(new MouseListener() {
			@Override
			@Deprecated
			public void mouseClicked(MouseEvent event) {
				// Only a click inside the visible clear button acts; other clicks fall through
				// untouched.
				if(!isClearButtonVisible() || !isInsideButton(event.getPoint())) {
					return;
				}

				// 点击清除按钮：清空文本
				setText("");
				// Pending is forced and fired at once so the clear is recorded for STR like typed
				// input.
				runnablePending = true;
				firePendingRunnable();

				ResourceTextField.super.setCursor(defaultCursor);
				ResourceTextField.super.setToolTipText(cachedToolTip);

				// 模拟一组键盘事件：keyTyped、keyPressed、keyReleased
				// 创建虚拟的 KeyTyped 事件
				KeyEvent typedEvent = new KeyEvent(ResourceTextField.this, KeyEvent.KEY_TYPED, Clock.now(), 0, 0);
				// 投递到事件队列
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(typedEvent);

				// 创建虚拟的 KeyPressed 事件
				KeyEvent pressEvent = new KeyEvent(ResourceTextField.this, KeyEvent.KEY_PRESSED, Clock.now(), 0, 0);
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(pressEvent);

				// 创建虚拟的 KeyReleased 事件
				KeyEvent releasedEvent = new KeyEvent(ResourceTextField.this, KeyEvent.KEY_RELEASED, Clock.now(), 0, 0);
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(releasedEvent);


				onClearClicked();
			}

			@Override
			public void mouseEntered(MouseEvent event) {
				hovered = true;
			}

			@Override
			public void mouseExited(MouseEvent event) {
				// Disabling and re-enabling the shared ToolTipManager hides any tooltip still
				// showing when the pointer leaves.
				ToolTipManager.sharedInstance().setEnabled(false);
				ToolTipManager.sharedInstance().setEnabled(true);
				hovered = false;
			}

			@Override
			public void mousePressed(MouseEvent event) {
				// Selects all on the first press into an unfocused read-only field; presses while
				// focused keep normal caret placement.
				if(!isEditable() && selectAllOnFocus && !((JTextField)event.getSource()).hasFocus()) {
					SwingUtilities.invokeLater(() -> ((JTextField)event.getSource()).selectAll());
				}
			}

			@Override
			public void mouseReleased(MouseEvent event) {
			}
		});

		addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent event) {
			}

			@Override
			public void mouseMoved(MouseEvent event) {
				// Over the button the hand cursor and the clear label replace the normal cursor
				// and tooltip; super calls are used so defaultCursor and cachedToolTip keep their
				// values for the restore below.
				if(isClearButtonVisible() && isInsideButton(event.getPoint())) {
					overClearButton = true;
					ResourceTextField.super.setCursor(ComponentUtils.HAND_CURSOR);
					ResourceTextField.super.setToolTipText(TextComponentUtils.CLEAR_LABEL);
				} else {

					if(overClearButton) {
						overClearButton = false;
					}

					if(getCursor() != defaultCursor) {
						ResourceTextField.super.setCursor(defaultCursor);
						ResourceTextField.super.setToolTipText(cachedToolTip);
					}
				}
			}
		});
	}

	//Linux 下右键释放时也弹出菜单
	private boolean isContextClick(MouseEvent event) {
		return SystemInfo.isLinux() && event.getButton() == 3 //MouseEvent.BUTTON3
				&& event.getID() == 502; //MouseEvent.MOUSE_RELEASED
	}



	private void updateBorderAndOpacity() {
		// Read-only text looks like a label: padding border and transparent; a read-only empty
		// field keeps its current look, and an editable field (or one with lockedBorderEnabled
		// false) returns to its original border and opacity.
		if(!isEditable() && lockedBorderEnabled) {
			if(StringUtils2.isNotEmpty(getText())) {
				super.setBorder(buildPaddingBorder());
				setOpaque(false);
			}
		} else {
			super.setBorder(originalBorder);
			setOpaque(true);
		}
	}

	private void scrollToHome(JScrollPane scrollPane) {
		// Deferred so the scroll happens after the key has been handled; it scrolls to the field's
		// x position in the panel.
		SwingUtilities.invokeLater(() -> {
			if (scrollPane.getHorizontalScrollBar().isVisible()) {
				Point loc = getLocation();
				scrollPane.getHorizontalScrollBar().setValue((int)loc.getX());
			}
		});
	}

	private void scrollToTextEnd(JScrollPane scrollPane) {
		// Uses the right edge of the end-of-text rectangle as the scroll value; any exception from
		// the lookup is ignored.
		SwingUtilities.invokeLater(() -> {
			if (scrollPane.getHorizontalScrollBar().isVisible()) {
				try {
					Rectangle rect = modelToView(getText().length());
					if (rect != null) {
						scrollPane.getHorizontalScrollBar().setValue((int) rect.getMaxX());
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	private void moveCaretToEnd() {
		if (!isEmpty()) {
			// Uses super so the clamp in setCaretPosition is skipped; the position is the trimmed
			// length.
			super.setCaretPosition(Math.max(0, getText().length()));
		}
	}

	/**
	 * Filters inserts against allowedChars and maxLength; when neither is set it inserts
	 * unchanged, and a null or empty string is dropped.
	 */
	private class FilterDocument extends PlainDocument {
		@Override
		public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
		{
			if(!StringUtils2.isNotEmpty(str))
				return;
			if(StringUtils2.isNotEmpty(allowedChars) || maxLength != Integer.MAX_VALUE)
			{
				if(str.length() > 1)
				{
					StringBuilder buffer = new StringBuilder();
					for(int i = 0; i < str.length(); i++)
					{
						// Each kept character counts against the text length. Example: maxLength
						// 5, 3 characters present, pasting "abcd" keeps "ab" and drops "cd".
						if((allowedChars == null || allowedChars.indexOf(str.charAt(i)) != -1) && getLength() + buffer.length() < maxLength)
							buffer.append(str.substring(i, i + 1));
					}

					if(buffer.length() > 0)
						super.insertString(offset, buffer.toString(), attributes);
				} else
				if((!StringUtils2.isNotEmpty(allowedChars) || allowedChars.contains(str)) && getLength() < maxLength)
					super.insertString(offset, str, attributes);
			} else
			{
				super.insertString(offset, str, attributes);
			}
		}

	}

	//未设置列数时的最小首选宽度
	public  static           int        minWidth = ComponentUtils.scaleFloat(65f);

	/**
	 * Shared by all fields; it is never resized, so it always reports zero size.
	 */
	protected static final Rectangle EMPTY_BOUNDS = new Rectangle();
	private Border originalBorder;

	private String watermark;
	private Rectangle buttonBounds = EMPTY_BOUNDS;
	private boolean selectAllOnFocus = true;
	private boolean clearButtonEnabled = true;
	private boolean tooltipEnabled = true;
	private boolean hovered;
	/**
	 * While true, getToolTipText returns a tip even when tooltips are disabled, so the clear label
	 * still shows.
	 */
	private boolean overClearButton;
	private Cursor defaultCursor;
	private        boolean mouseClickEnabled = false;

	private String cachedToolTip;

	private HComponentIconDecor iconDecorator;

	/**
	 * Called by firePendingRunnable; set by initSTRComponentListener.
	 */
	public Runnable m_strRunnable;


	/**
	 * This class never sets it on edits; callers set and clear it through setModified.
	 */
	private boolean modified;
	private boolean highlighted;
	private boolean acceptEmptyString = true;
	/**
	 * Background saved when highlighting starts, restored when it ends.
	 */
	private Color normalBackground;

	/**
	 * Installs the editing support again: the undo, redo, select-all and line navigation actions
	 * with their keys. Fields whose document or key bindings were replaced call it afterwards.
	 */
	public void initialize() {
		registerActions();
	}

	/** Whether the text was changed since the flag was last cleared. */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Marks the field for attention with the theme's highlight background, or restores it. */
	public void setHighlighted(boolean highlighted) {
		// Repeating the current state returns early, so a second highlight call cannot save the
		// highlight color as the normal background.
		if (highlighted == this.highlighted) {
			return;
		}
		if (highlighted) {
			normalBackground = getBackground();
			setBackground(ThemeColors.getHighlightColor());
		} else if (normalBackground != null) {
			setBackground(normalBackground);
		}
		this.highlighted = highlighted;
		repaint();
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/** Whether an empty text counts as valid in {@link #validateText(boolean)}. */
	public void setAcceptEmptyString(boolean accept) {
		this.acceptEmptyString = accept;
	}

	public boolean isAcceptEmptyString() {
		return acceptEmptyString;
	}

	/**
	 * Checks the text: it must not be empty unless empty text is accepted, and every character must
	 * be among the allowed ones when those are set. An invalid text shows in red; with showMessage
	 * the field also beeps.
	 */
	public boolean validateText(boolean showMessage) {
		String text = getText();
		// getText is trimmed, so spaces alone count as empty; with allowed "0123456789", "12a"
		// fails at 'a' and the loop stops there.
		boolean valid = acceptEmptyString || (text != null && !text.isEmpty());
		if (valid && allowedChars != null && text != null) {
			for (int i = 0; i < text.length() && valid; i++) {
				valid = allowedChars.indexOf(text.charAt(i)) >= 0;
			}
		}
		// A valid text gets the look and feel's default foreground back, undoing an earlier red.
		setForeground(valid ? UIManager.getColor("TextField.foreground") : Color.RED);
		if (!valid && showMessage) {
			getToolkit().beep();
		}
		return valid;
	}

	/** A locked field is read-only; unlocking makes it editable again. */
	public void setLocked(boolean locked) {
		// Goes through setEditable, so the locked border and opacity follow.
		setEditable(!locked);
	}
}
