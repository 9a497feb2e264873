package ui.utils.swing.spinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatter;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * A spinner that takes a {@linkplain Resource2}.
 */
public class ResourceSpinner extends JSpinner implements ResourceHolder, STRComponent {
	/**
	 * Computed once for the class from a sample text field, so every spinner shares this height in
	 * getPreferredSize.
	 */
	private static int fieldHeight = new ResourceTextField("Ay", (Resource2) null).getPreferredSize().height;
	public Resource2 m_resource;
	public Component label;
	private boolean committing;  //true if an edit commit is being performed.
	public boolean keyPending;
	private KeyEvent lastKeyEvent;
	public Runnable m_strRunnable;
	private ArrayList<JButton> buttons;
	private ArrayList<EditListener> editListeners;  // listeners that need to be notified if the content is edited.

	public ResourceSpinner(Resource2 resource) {
		init8(resource);
	}

	public ResourceSpinner(SpinnerModel model, Resource2 resource) {
		super(model);
		init8(resource);
	}

	/**
	 * Constructor
	 * 
	 * @param model     model of spinner
	 * @param editor    editor to use, or null for the default one
	 * @param resource
	 */
	public ResourceSpinner(SpinnerModel model, JComponent editor, Resource2 resource) {
		super(model);
		if (editor != null) {
			// Calls the superclass method so the field listeners are added only once, by init8
			// below.
			super.setEditor(editor);
		}

		init8(resource);
	}

	private void init8(Resource2 resource) {
		// select all content when the Spinner's text field has focus
		ComponentUtils.selectAllOnFocus(this);
		
		// re-select the text after a value change while the field has focus
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// skip while an edit is being committed
				if (!committing && !AppEnvironment.isFlagR()) {
					// Deferred until the current event has been handled.
					SwingUtilities.invokeLater(() -> {
						JFormattedTextField f = getTextField3();
						if (f.hasFocus()) {
							f.selectAll();
						}
					});
				}
			}
		});

		setResource(resource);
		editListeners = new ArrayList<EditListener>();

		@SuppressWarnings("unchecked")
		ArrayList<Component> list = ComponentFinder.findComponents(this, JButton.class);
		// If no buttons are found, buttons stays null. initSTRComponentListener checks for that.
		if (list != null) {
			buttons = new ArrayList<JButton>(list.size());

			for (Component component : list) {
				buttons.add((JButton) component);
			}
		}

		STRLog.attachListener(this);
		addFieldListeners();
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(ToolTipUtils.wrapHtml(text));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Runs only when there is neither a resource nor a name. A value found that is not a
		// Resource2 is cast to String and used as label text.
		if (m_resource == null && !StringUtils2.isNotEmpty(this.getName())) {
			// find the resource and set the name from it.
			Object m = ComponentFinder.findResourceOrText(this);
			
			if (m != null && m instanceof Resource2) {
				m_resource = (Resource2) m;
			} else {
				// attempt to set the name from the label text
				LabelNameUtil.applyNameFromText(this, (String) m);
			}
		}
	}

	/**
	 * Set the resource for this spinner.
	 * 
	 * @param resource The resource.
	 */
	@Override
	public void setResource(Resource2 resource) {
	
		m_resource = resource;
		if (resource != null) {
			setToolTipText(resource.getDescription());
			if (!StringUtils2.isNotEmpty(getName())) {
				// A name that is already set is never overwritten by the resource.
				setName(resource.getComponentName());
			}
		}
	}

	@Override
	public Resource2 getResource() { return m_resource; }

	public void setLabel(Component label) {
		this.label = label;
		if (label!=null && label instanceof JLabel) {
			LabelNameUtil.applyNameFromText(this, ((JLabel)this.label).getText() );
		}	
	}
	/***
	 * Callback after key commit event is performed
	 */
	public void onKeyCommit(){
		
	}

	/***
	 * Callback after focus is lost 
	 */
	public void onFocusLost(){
		
	}

	public Component getLabel() {
		return label;
	}

	public int getIntValue() {
		// This is only for spinners whose model holds Integers. The Double and Float subclasses
		// hold other types, so the cast does not apply to them.
		return (Integer) this.getValue();
	}

	/**
	 * @returns - the min value for this control
	 */
	public int getMinValue() {
		// Requires a SpinnerNumberModel with an Integer minimum. An unbounded model returns null
		// here, and unboxing it throws.
		return (Integer) ((SpinnerNumberModel)getModel()).getMinimum();
	}

	/**
	 * @returns - the max value for this control
	 */
	public int getMaxValue() {
		return (Integer) ((SpinnerNumberModel)getModel()).getMaximum();
	}

	public boolean hasName() {
	
		return StringUtils2.isNotEmpty(getName());
	}

	
	/**
	 * sets whether the text field will allow invalid text entry.  false means that only valid text strings will
	 *   result in a change to the model value.  true means all text changes are forwarded to the model value,
	 *   even if the text value contained in the editor isn't a valid value.  Use true with caution.
	 * 
	 * @param b - the new value for the formatter respect invalided
	 */
	public void setFormatterAllowsInvalid(boolean b) {
		// Assumes the editor is a DefaultEditor whose formatter is a DefaultFormatter.
		DefaultFormatter c = (DefaultFormatter)((DefaultEditor)(getEditor())).getTextField().getFormatter();
		c.setAllowsInvalid(b);
	}

	/**
	 * Sets the editor and adds the field listeners to its text field.
	 */
	@Override
	public void setEditor(JComponent editor){
		super.setEditor(editor);
		// Listeners go onto the new editor's text field. The old field keeps its own listeners.
		addFieldListeners();
	}

	/**
	 * Set the step size of the spinner
	 * @param c
	 */
	public void setStepSize2(Number c){
		SpinnerNumberModel model = (SpinnerNumberModel)getModel();
		model.setStepSize(c);
	}

	/**
	 * Parse a text string into an int/float, and set its value in the spinner
	 * @param text
	 * @param isEDT should run on the EDT
	 * @return if the value could be set
	 */
	public boolean setValueFromText(String text, boolean isEDT){
		
		// invokeAndWait blocks until the text is applied. A parse failure on the EDT, or an
		// interruption, returns false. In the direct path, the same parse failure propagates to
		// the caller instead.
		if (isEDT && !SwingUtilities.isEventDispatchThread()){
			try {
				SwingUtilities.invokeAndWait(() -> { applyText(text); });
			}catch(Exception e){
				return false;
			}
		}else {
			applyText(text);
		}
		
		return true;
	}
	
	private void applyText(String text) {
		if (!StringUtils2.isNotEmpty(text)) {
			setValue(0);
		} else if (text.contains(".")) {
			setValue(Double.valueOf(text));
		} else {
			setValue(Integer.valueOf(text));
		}
	}

	
	public JFormattedTextField getTextField3() {
		// Assumes the editor's first child is its formatted text field.
		return ((JFormattedTextField) getEditor().getComponent(0));
	}
	
	/**
	 * This determines if the value is a valid number
	 *
	 * @return true if valid, false otherwise
	 */
	public boolean isValidText(){
		JFormattedTextField val = getTextField3();
		String text = val.getText();
		return NumberUtils.isNumber(text);
	}
	
	/**
	 * Set the number of columns in this textField
	 *
	 * @param columns The number of columns to set
	 */
	public void setColumns2(int columns){
		getTextField3().setColumns(columns);
	}

	/**
	 * Uses the height of a standard text field.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// The width comes from the superclass. The height is always the shared text field height.
		d.height = fieldHeight;
		return d;
	}
	
	/**
	 * Set the flag indicated that the spinner is committing an edit.
	 *
	 * @param committing If true, then the component is being committed.
	 */
	public void setCommitting(boolean committing){
		this.committing = committing;
	}
	/**
	 * Query whether the ResourceSpinner is being committed.
	 * 
	 * @return Whether the ResourceSpinner's text is used to update the spinner value.
	 */
	public boolean isCommitting() {
		return this.committing;
	}

	/**
	 *@param listener -  a new edit listener that will be notified if the edit field changes
	 */	
	public void addEditListener(EditListener listener) {
		if (listener != null)
			editListeners.add(listener);
	}
	/**
	 * Commits the text on every document change and notifies the edit listeners.
	 */
	private class CommitListener implements DocumentListener {
	
		private WeakReference<ResourceSpinner> spinnerRef;
		CommitListener(ResourceSpinner spinner) {
			// The document holds this listener. The weak reference keeps the listener alone from
			// holding the spinner reachable.
			spinnerRef = new WeakReference<ResourceSpinner>(spinner);
		}
		
		public void insertUpdate(DocumentEvent e) {
			onUpdate(e);
		}
		
		public void removeUpdate(DocumentEvent evt) {
			onUpdate(evt);
		}
		
		public void changedUpdate(DocumentEvent evt) {
			onUpdate(evt);
		}
	
		private void onUpdate(DocumentEvent evt) {
			ResourceSpinner spinner = spinnerRef.get();
			if (spinner != null) {
				try {
					// The flag makes the change listener in init8 skip its re-select. finally
					// clears the flag even when the text does not parse.
					spinner.setCommitting(true);
					spinner.commitEdit();
				} catch (Exception ex) {
					// invalid text is not committed
				} finally {
					spinner.setCommitting(false);
				}
			}
			
			// Edit listeners are told about every document change, including changes whose commit
			// failed.
			for (EditListener listener : editListeners) {
				listener.onEdit();
			}
		}
	}
	
	public interface EditListener {
		public void onEdit();
	}
	
	/**
	 * Hook for subclasses; does nothing here.
	 */
	protected void onPrepare() {
	}
		
	/**
	 * Stores the STR runnable and runs it when a spinner button is pressed.
	 */
	@Override
	public void initSTRComponentListener(Runnable strRunnable) {
		m_strRunnable = strRunnable;

		if (buttons != null && !buttons.isEmpty()) {
			for (JButton button : buttons) {
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// A button press clears any pending key edit and records the command
						// immediately.
						keyPending = false;
						lastKeyEvent = null;
						STRLog.runAfterCommit(m_strRunnable, true);
						onKeyCommit();
					}
				});
			}
		}
	}
	
	/**
	 * Returns the robot command for this spinner, flagged when it was committed with Enter.
	 */
	@Override
	public String getRobotCommand() {
		// lastKeyEvent is set only just before runPendingRunnable on Enter and is cleared right
		// after. So the Enter flag is true only while that runnable is running.
		if (lastKeyEvent != null && ComponentUtils.isEnterKeyCode(lastKeyEvent) && !RobotScriptWriter.isEnterHandled(this)) {
			return RobotScriptWriter.setSpinner2(this, true);
		}
		return RobotScriptWriter.setSpinner2(this, false);
	}

	/**
	 * Run the STR runnable if a key edit is pending.
	 */
	public void runPendingRunnable() {
		if (keyPending) {
			keyPending = false;
			// Requires initSTRComponentListener to have set m_strRunnable.
			m_strRunnable.run();
		}
	}
	
	/**
	 * Add listeners to deal with the text field edits in the formatted fields, and the action of these
	 *    components.
	 */
	private void addFieldListeners() {
		JFormattedTextField tf = getTextField3();	
		if (tf == null) {
			return;
		}
		tf.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter with no pending edit does nothing. Any other key marks an edit as pending.
				if (ComponentUtils.isEnterKeyCode(e)) {
					if (keyPending) {
						lastKeyEvent = e;
						runPendingRunnable();
						onKeyCommit();
					}
				} else {
					keyPending = true;
				}
				
				// don't persist the key event. 
				lastKeyEvent = null;
			}
		});
		
		tf.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent fe) {
				lastKeyEvent = null;
				// Losing focus flushes a pending key edit the same way Enter does, but without the
				// Enter flag.
				runPendingRunnable();
				onFocusLost();
			}
		});
		
		// Commit the change when the document is changed
		tf.getDocument().addDocumentListener(new CommitListener(this));

		// announce the commit through a property change
		tf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				firePropertyChange("commit-edit", false, true);
			}
		});		
	}
}
