/*
 * A JLabel for script recording that can report mouse presses and describe itself as a robot
 * command. It keeps the text as given in rawText and can show it as wrapping HTML. It names itself
 * after its first text, only shows tooltips once they are enabled, and binds itself to the
 * resource component it labels. Recording needs initSTRComponentListener and setRecordable(true).
 */
package ui.utils.swing.label;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import ui.frmwork.TextHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;

public class RecordableLabel extends JLabel implements TextHolder, STRComponent {	
	
	/**
	 * False by default, so every tooltip is dropped until setTooltipEnabled(true) is called.
	 */
	private boolean tooltipEnabled = false;
	
	public RecordableLabel() {		
		this("", null, JLabel.LEADING);
	}		
	
	public RecordableLabel(String text) {		
		this(text, null, JLabel.LEADING);
	}		
	
	public RecordableLabel(String text, int horizontalAlignment) {		
		this(text, null, horizontalAlignment);
	}		
		   
	public RecordableLabel(Icon image) {		
		this(null, image, JLabel.CENTER);
	}		    

	public RecordableLabel(Icon image, int horizontalAlignment) {		
		this(null, image, horizontalAlignment);
	}		

    /**
     * Only this constructor and the next call super and init; the others all delegate to the
     * three-argument one, so init runs once per label.
     */
    public RecordableLabel(String text, Icon icon) {
        super(text, icon, JLabel.LEADING);
        init();
    }
		   
    public RecordableLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        init();
    }		
    
    public void centerAlign() {
    	this.setHorizontalAlignment(SwingConstants.CENTER);
    }
	
    public List<String> getTextAsList() {    
		
		String s = this.getText();
		
		if (!StringUtils2.isNotEmpty(s)) {
			return new ArrayList<String>();
		}
		
		s = s.trim();

		if (StringUtils2.isHtml(s)) {
			s = StringUtils2.toPlainText(s);
		}
		
		return StringUtils2.toWordList(s, true, true);
    }    

	/**
	 * The HTML check runs on the joined string, after the siblings' text has been appended.
	 */
	public List<String> getTextAsListWithChildren(boolean includeChildren) {
		
		String s = getText();
		
		if (!StringUtils2.isNotEmpty(s)) {
			return new ArrayList<String>();
		}

		s = s.trim();
		
		// Append the text of the right siblings that hold text
		if (includeChildren) {
			
			List<Component> rightSiblings = ComponentUtils.getRightSiblings(this);
			
			for (Component comp : rightSiblings) {				
				if (comp instanceof TextHolder) {					
					s += (" " + ((TextHolder)comp).getText());
				}
			}
			
		}
		
		if (StringUtils2.isHtml(s)) {
			s = StringUtils2.toPlainText(s);
		}

		return StringUtils2.toWordList(s, true, true);	
	}

	@Override
	public void setText(String text) {	
		// The JLabel constructor also calls this before field initializers run; autoWrap is still
		// false then, so the text is kept as given. rawText keeps the unwrapped text so
		// setAutoWrap can rebuild the display.
		rawText = text;
		super.setText(wrapIfNeeded(text));
		
		// Only the first non-empty text names the label: setText("Total") names it "Total", and a
		// later setText("Sum") keeps that name. The name uses the unwrapped text.
		if (!StringUtils2.isNotEmpty(this.getName())) {
		   this.setName(text);
		}
	}    

	/**
	 * Enables or disables the tooltip and clears the current one.<p>
	 * 
	 * When enabled, a tooltip is only created if it does not start
	 * like the label text, unless {@link AppSettings#isScreenReaderMode()} is set.
	 */
	public void setTooltipEnabled(boolean tooltipEnabled) {		
		this.tooltipEnabled = tooltipEnabled;
		// Goes through the override below, so disabling removes the tooltip, and enabling starts
		// with none until the next call.
		this.setToolTipText(null);
	}

	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

	@Override
	public void setToolTipText(String newToolTipText) {					
		
		if (tooltipEnabled) { 
		
			if (StringUtils2.isNotEmpty(newToolTipText)) {							
				
				// With label text "Name", the tip "name of customer" is skipped because of the
				// case-insensitive prefix match, and any earlier tooltip stays as it was.
				if (AppSettings.isScreenReaderMode() || getText() == null
					|| !StringUtils2.startsWithIgnoreCase(newToolTipText, this.getText())) {					
			 	    
					super.setToolTipText(ToolTipUtils.wrapHtml(newToolTipText));
				}							
			} else {				
				super.setToolTipText(null);						
			}
		} else {
			super.setToolTipText(null);
		}		
	}

	/**
	 * Bind the labeled resource component to this label if the label has text.
	 */
	@Override
	public void setLabelFor(Component c) {
		super.setLabelFor(c);
		
		// Binding depends on the text at call time, so calling setLabelFor before setText gives
		// only the standard labelFor link.
		if ((c instanceof ResourceHolder || c instanceof MultilineBindingLabel) && StringUtils2.isNotEmpty(this.getText())) {

			// The first matching type wins. A ResourceHolder of none of these types gets only the
			// standard link.
			if (c instanceof ResourceTextField) {				
				((ResourceTextField)c).setLabelComponent(this);
				
			} else if (c instanceof OverlayTextField2) {				
				((OverlayTextField2)c).setLabelComponent(this);
				
			} else if (c instanceof FormattedInputField) {
				((FormattedInputField)c).setLabelComponent(this);
				
			} else if (c instanceof ResourceComboBox) {
				((ResourceComboBox)c).setLabel(this);
				
			} else if (c instanceof ResourceSpinner) {				
				((ResourceSpinner)c).setLabel(this);
				
			} else if (c instanceof ResourceToggleButton) {
				((ResourceToggleButton)c).setLabelComponent(this);
				
			} else if (c instanceof MultilineBindingLabel) {
				((MultilineBindingLabel)c).bindLabelTo(this);
			}
		}
	}
	
	/**
	 * While false, presses still reach onMousePressed but are neither stored nor passed to STRLog.
	 */
	private boolean m_isRecordable = false;
	
	public void setRecordable(boolean recordable) {
	   m_isRecordable = recordable;
	}

	/**
	 * Each call adds another listener, so a second call would run the callback twice per press.
	 */
	public void initSTRComponentListener(final Runnable callback) {

		this.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent evt) {
				// The hook runs before the recordable check, so subclasses see every press.
				onMousePressed();

				if (!m_isRecordable) {
					return;
				}

				// Stored before the callback is scheduled, so getRobotCommand describes this
				// press.
				pressedEvent = evt;

				STRLog.runAfterCommit(callback, false);
			}

			public void mouseReleased(MouseEvent e) {
				onMouseReleased();
			}
		});
	}
	         
   // Set in mousePressed() and then used by getRobotCommand()
   public MouseEvent pressedEvent;
	
   public void onMouseReleased() {}

	public void onMousePressed() {
	}

	@Override
	public String getRobotCommand() {		
		// Uses the last recorded press, which is null until a recordable press happens.
		String description = RobotScriptWriter.describeComponent(this, this.pressedEvent);	    
		return description;
	}
	
	@Override
	public Color getForeground() {
		return super.getForeground();		
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	
	@Override
	public void addNotify() {
		super.addNotify();		
	}

	private void init() {
		STRLog.attachListener(this);
		// UIManager.getInt gives 0 when the key has no Integer value, which means no gap.
		this.setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));		
		this.setForeground(ThemeColors.getLabelForeground());
	}

	private boolean autoWrap;

	private String rawText;

	/**
	 * With auto wrap on, plain text is shown as HTML so that it wraps at the label's width.
	 */
	public void setAutoWrap(boolean autoWrap) {
		this.autoWrap = autoWrap;
		// Re-applies the text as given so the display changes right away.
		setText(rawText);
	}

	public boolean isAutoWrap() {
		return autoWrap;
	}

	/** The text as given, wrapped in HTML when auto wrap is on and it is not HTML already. */
	protected String wrapIfNeeded(String text) {
		// The prefix check ignores case over six characters, so "<HTML>x" and "<html>x" are both
		// left alone.
		if (!autoWrap || text == null || text.isEmpty() || text.regionMatches(true, 0, "<html>", 0, 6)) {
			return text;
		}
		// The ampersand is escaped first so the "&lt;" made next is not escaped again: "a<b\nc"
		// becomes "<html>a&lt;b<br>c</html>".
		return "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
	}
}
