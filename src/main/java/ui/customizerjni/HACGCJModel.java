/*
 * Java-side model for a native customizer: it wraps a native customizer handle and an optional IP
 * instance handle, forwards parameter reads and writes to the customizer, and passes change
 * notices on to registered listeners. Constructors build the customizer wrapper, register this
 * object with the native layer, store the IP handle and choose whether slow parameters go to a
 * worker task. Inline value writes set a wait cursor on the top panel when one is set, update the
 * native model, call postGUIUpdate and restore the cursor. triggerUpdate notifies plain listeners
 * first and custom widgets second.
 */
package ui.customizerjni;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpInstance;
import ui.data.coregen.editors.ParamUpdateTask;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.base.ProgressDialog;
import ui.utils.swing.ComponentUtils;

public class HACGCJModel extends HACGCJCustomizer {
	
	/**
	 * Static helper that returns the native handle held by a customizer wrapper by asking
	 * HACGCCustomizer.getCPtr; the next method does the same for the simple customizer type.
	 */
	public static long getHACGCCustomizerCPtr(HACGCCustomizer HACGCCustomizer_) {
		return HACGCCustomizer.getCPtr(HACGCCustomizer_);
	}			
	
	public static long getHACGCSimpleCustomizerCPtr(HACGCSimpleCustomizer HACGCCustomizer_) {
		return HACGCSimpleCustomizer.getCPtr(HACGCCustomizer_);
	}
	
	/**
	 * Callback contract used by triggerUpdate, which calls update and then updateToolTip on each
	 * listener, while triggerUpdateTooltip calls only updateToolTip.
	 */
	public interface HACGCJCustomizerListener {
		public void update(HACGCJModel model);
		public void updateToolTip(HACGCJModel model);
	}
	private javax.swing.JPanel _topPanel = null;
	private JDialog _parentDialog = null;
	/**
	 * Each of these two Vectors is locked on itself whenever it is changed or walked; addListener
	 * puts CustomWidgetBase instances here in _customWidgets and every other listener in
	 * _listeners.
	 */
	private Vector<HACGCJCustomizerListener> _listeners = new Vector<HACGCJCustomizerListener>();
	private Vector<HACGCJCustomizerListener> _customWidgets = new Vector<HACGCJCustomizerListener>();
	
	public JPanel getTopPanel() {
		return _topPanel;
	}
	
	public void setTopPanel(JPanel top) {
		_topPanel = top;
	}
	
	public void setParentDialog(JDialog parentDialog) {
		_parentDialog = parentDialog;
	}

	public JDialog getParentDialog() {
		return _parentDialog;
	}	

	private Vector<String> _msgBuffer = new Vector<String>();

	/**
	 * Starts true and can only be switched off through disableHandleFocusOutEvents; nothing in
	 * this class turns it back on.
	 */
	private boolean _handleFocusOutEvents = true;
	/**
	 * When true, setParamValue sends parameters that isSlowParam reports as slow to a
	 * ParamUpdateTask behind a progress dialog instead of applying them inline.
	 */
	private boolean _processInWorkerThread = false;
	
	/**
	 * Native IP instance handle; 0 means no IP instance, in which case getIPInst returns null and
	 * updateBoundary skips the boundary refresh.
	 */
	private long m_ipInstPr = 0;

	public boolean handleFocusOutEvents() {
		return _handleFocusOutEvents;
	}

	public void disableHandleFocusOutEvents() {
		_handleFocusOutEvents = false;
	}
	
	/**
	 * Builds a fresh IpInstance wrapper around the stored handle on each call, so two calls give
	 * two distinct wrapper objects over the same handle.
	 */
	public IpInstance getIPInst() {
		IpInstance ipInst = null;
		if (m_ipInstPr != 0){
			ipInst = new IpInstance(m_ipInstPr, false);
		}
		return ipInst; 
	}

	/*
	 * Updates IP boundary. If users do changes on IP it should call it before using the boundry of IP
	 */
	@Override
	public void updateBoundary() {
		if (m_ipInstPr != 0) {
			IpInstance ipInst = new IpInstance(m_ipInstPr, false);
			if (ipInst != null)
				ipInst.refreshBoundary();
		}
		
		// Runs whether or not there is an IP instance, so the customizer's dynamic values are
		// restored after any boundary refresh above.
		getCustomizer().restoreDynamicParamValues();
	}
	
	/**
	 * Reads FeatureFlags.isWorkerThreadEnabled once, here; the value is stored in a field, so a
	 * later change of that flag does not affect this model.
	 */
	public HACGCJModel(long custPtr, long ipInstPr) {
		this(custPtr, ipInstPr, FeatureFlags.isWorkerThreadEnabled());
	}

	public HACGCJModel(long custPtr, long ipInstPr,
			boolean processInWorkerThread) {

		super(new HACGCCustomizer(custPtr, false));

		// Registration happens right after the customizer wrapper exists and before m_ipInstPr is
		// stored, so at this point that field is still 0.
		HACGCJCustomizer_registerJVM(this);
		m_ipInstPr = ipInstPr;
		_processInWorkerThread = processInWorkerThread;
		// Runs last so the boundary refresh sees the stored IP handle; with ipInstPr 0 only
		// restoreDynamicParamValues does any work.
		updateBoundary();
	}
	
	/**
	 * Wraps the handle as a HACGCSimpleCustomizer instead; unlike the other full constructor it
	 * does not call updateBoundary.
	 */
	public HACGCJModel(long custPtr, boolean simpleCustomier, long ipInstPr,
			boolean processInWorkerThread) {

		super(new HACGCSimpleCustomizer(custPtr, false));

		HACGCJCustomizer_registerJVM(this);
		m_ipInstPr = ipInstPr;
		_processInWorkerThread = processInWorkerThread;
	}

	public void addListener(HACGCJCustomizerListener obj) {
		// CustomWidgetBase listeners go to their own list so triggerUpdate can notify them after
		// all plain listeners; the contains check turns a repeated add into a no-op.
		if (obj instanceof CustomWidgetBase) {
            synchronized (_customWidgets) {
                if (!_customWidgets.contains(obj))
                    _customWidgets.add(obj);
			}
		} else {
            synchronized (_listeners) {
                if (!_listeners.contains(obj))
                    _listeners.add(obj);
			}
		}
	}

	/**
	 * Removes from both lists because the caller need not know which list the listener was placed
	 * in; a listener that is absent is simply ignored.
	 */
	public void removeListener(HACGCJCustomizerListener obj) {
        synchronized (_listeners) {
            _listeners.remove(obj);
		}
        synchronized (_customWidgets) {
            _customWidgets.remove(obj);
		}
	}

	protected void triggerUpdate() {
        synchronized (_listeners) {
            // Iterating over an array copy keeps the loop valid if a callback adds or removes
            // listeners on this same thread, which the reentrant lock allows and which would make
            // a for-each over the Vector itself fail.
            Object objs[] = _listeners.toArray();
            for (Object listener : objs) {
                ((HACGCJCustomizerListener) listener).update(this);
                ((HACGCJCustomizerListener) listener).updateToolTip(this);
            }
		}
        // Custom widgets are notified only after every plain listener has received both of its
        // calls.
        synchronized (_customWidgets) {
            Object objs[] = _customWidgets.toArray();
            for (Object listener : objs) {
                ((HACGCJCustomizerListener) listener).update(this);
                ((HACGCJCustomizerListener) listener).updateToolTip(this);
        }
	}
	}

	/**
	 * Refreshes tooltips for plain listeners only; entries in _customWidgets are not called here.
	 */
	public void triggerUpdateTooltip() {
        synchronized (_listeners) {
            Object objs[] = _listeners.toArray();
            for (Object listener : objs) {
                ((HACGCJCustomizerListener) listener).updateToolTip(this);
            }
        }
	}

	/**
	 * The customizer fills a newly made StringList, so each call returns a separate list.
	 */
	public StringList getParamErrorMessages() {
		StringList errMsgs = new StringList();
		getCustomizer().getAllParamErrorMessages(errMsgs);
		return errMsgs;
	}

	public boolean isModified() {
		return getCustomizer().isModified();
	}

	public HACGCVectorOfVectorPairStrStr getModifiedUserParamList() {
		HACGCVectorOfVectorPairStrStr list = new HACGCVectorOfVectorPairStrStr();
		getCustomizer().getChangedUserParamList(list);
		return list;
	}
	
	public HACGCVectorPairStrStr getChangedUserParamList() {
		HACGCVectorPairStrStr list = new HACGCVectorPairStrStr();
		return list;
	}

	public HACGCVectorPairStrStr getChangedPropagatedParamList() {
		HACGCVectorPairStrStr list = new HACGCVectorPairStrStr();
		getCustomizer().getChangedPropagatedParamList(list);
		return list;
	}

	public void setWizardMode(boolean isWizardMode) {
		getCustomizer().informListeners();
	}

	public void postGUIUpdate() {
		getCustomizer().postGUIUpdate();
	}

	/**
	 * Applies a whole batch in one customizer call followed by a single postGUIUpdate, rather than
	 * one GUI refresh per value as repeated setParamValue calls would do.
	 */
	public void setParamValues(HACGCVectorPairStrStr inParamValues, boolean isUpdate) {
		if (_topPanel != null)
			ComponentUtils.setWaitCursor(_topPanel);
		getCustomizer().setParamValues(inParamValues, isUpdate);

		getCustomizer().postGUIUpdate();

		if (_topPanel != null)
			ComponentUtils.setDefaultCursor(_topPanel);

	}
	
	/**
	 * The slow path only builds the task and starts the dialog; the inline path calls
	 * setParamValue and then postGUIUpdate on the customizer directly.
	 */
	public void setParamValue(final String inParamName, final String inParamValue) {
		// Slow parameters are applied by a task in a worker thread behind a progress dialog,
		// so that the update does not block the GUI
		if (_processInWorkerThread && isSlowParam(inParamName)) {

			ParamUpdateTask paramUpdateTask = new ParamUpdateTask(this, inParamName, inParamValue);
			ProgressDialog pd = new ProgressDialog(paramUpdateTask, false);
			pd.disableCancelButton();
			pd.start();

		} else {

			// The ip.debugXGUIPerf setting is read on every call, so timing output follows the
			// current setting without rebuilding the model.
			boolean debugPerf = FeatureFlags.getSettings().getBoolean("ip.debugXGUIPerf");
			final long perfStTime = System.currentTimeMillis();
			if (_topPanel != null) {
				ComponentUtils.setWaitCursor(_topPanel);
			}

			getCustomizer().setParamValue(inParamName, inParamValue);

			if (debugPerf) {
				long perfEndTime = System.currentTimeMillis();
				System.out.println("==> Time taken in updating IP C++ Data model - " + (perfEndTime - perfStTime)
						+ " milliseconds ");
			}
			// With debugPerf on, a start at 1000 ms, model update done at 1040, GUI refresh done
			// at 1100 and the queued runnable running at 1250 print 40, 60, 210 and 250 ms.
			final long guiStTime = System.currentTimeMillis();
			getCustomizer().postGUIUpdate();

			if (_topPanel != null) {
				ComponentUtils.setDefaultCursor(_topPanel);
			}

			if (debugPerf) {
				long guiRefreshTime = System.currentTimeMillis();
				System.out.println("====> Time taken in GUI refresh is - " + (guiRefreshTime - guiStTime)
						+ " milliseconds ");

				// Just an estimation of time taken by the application of
				// the parameter on all the GUI widgets associated with the IP
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// invokeLater runs this on the event dispatch thread after the events
						// already in its queue, so the printed totals also cover whatever those
						// events do.
						long totalGuiUpdateTime = System.currentTimeMillis();
						System.out.println("====> Time taken for total updates on GUI is - "
								+ (totalGuiUpdateTime - guiStTime) + " milliseconds ");

						System.out.println("=======>Total Time taken in applying " + inParamValue
								+ " on parameter " + inParamName + " on IP - "
								+ (System.currentTimeMillis() - perfStTime) + " milliseconds ");
					}
				});
			}
		}
	}
	
	/**
	 * Same two paths as the two-argument overload, but postGuiUpdate is passed on to the task or
	 * to the customizer call; the inline path still calls postGUIUpdate afterwards whatever its
	 * value.
	 */
	public void setParamValue(final String inParamName, final String inParamValue, final boolean postGuiUpdate) {
		
		// Slow parameters are applied by a task in a worker thread behind a progress dialog,
		// so that the update does not block the GUI
		if (_processInWorkerThread && isSlowParam(inParamName)) {

			ParamUpdateTask paramUpdateTask = new ParamUpdateTask(this, inParamName, inParamValue, postGuiUpdate);
			ProgressDialog pd = new ProgressDialog(paramUpdateTask, false);
			pd.disableCancelButton();
			pd.start();

		} else {
		
		boolean debugPerf = FeatureFlags.getSettings().getBoolean("ip.debugXGUIPerf");
		final long perfStTime = System.currentTimeMillis();
		if (_topPanel != null) {
			ComponentUtils.setWaitCursor(_topPanel);
		}

		getCustomizer().setParamValue(inParamName, inParamValue, postGuiUpdate);

			if (debugPerf) {
				long perfEndTime = System.currentTimeMillis();
				System.out.println("==> Time taken in updating IP C++ Data model - " + (perfEndTime - perfStTime)
						+ " milliseconds ");
			}
			final long guiStTime = System.currentTimeMillis();
		getCustomizer().postGUIUpdate();

		if (_topPanel != null) {
			ComponentUtils.setDefaultCursor(_topPanel);
		}

			if (debugPerf) {
				long guiRefreshTime = System.currentTimeMillis();
				System.out.println("====> Time taken in GUI refresh is - " + (guiRefreshTime - guiStTime)
						+ " milliseconds");

				// Just an estimation of time taken by the application of
				// the parameter on all the GUI widgets associated with the IP
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						long totalGuiUpdateTime = System.currentTimeMillis();
						System.out.println("====> Time taken for total updates on GUI is - "
								+ (totalGuiUpdateTime - guiStTime) + " milliseconds");
						System.out.println("======>Total Time taken in applying " + inParamValue
								+ " on parameter " + inParamName + " on IP - "
								+ (System.currentTimeMillis() - perfStTime) + " milliseconds ");
					}
				});
			}
	}
	}

	/**
	 * Looks up the parameter's GUI element by name and asks it whether it is slow; a name with no
	 * GUI element, or a null downcast, counts as not slow, so that value is applied inline.
	 */
	private boolean isSlowParam(String inParamName) {
		HACGCGuiCommon guiData = getCustomizer().getGuiData().getGuiElement(inParamName, HACGC_GuiElemType.HACGC_GUI_PARAM);

		if (guiData != null) {
			HACGCGuiParam guiParam = (HACGCGuiParam) HACGCGuiCommon_downcast(guiData);
			if (guiParam != null) {
				return guiParam.isSlow();
			}
		}

		return false;
	}

	/**
	 * Attachment that this class only stores and returns; nothing here reads it.
	 */
	private Object m_object;

	public Object getObject() {
		return m_object;
	}

	public void setObject(Object obj) {
		m_object = obj;
	}

	public String getParamValue(String inParamName) {
		return getCustomizer().getParamValue(inParamName);
	}

	public void setParamEnabled(String paramName, boolean setparamEnabled) {
		getCustomizer().setParamEnabled(paramName, setparamEnabled);
	}

	@Override
	public StringList getInitializationErrors() {
		return super.getInitializationErrors();
	}

	/**
	 * Works through the GUI data's HACGPGuiParam rather than the customizer; missing GUI data or
	 * an unknown name is silently ignored.
	 */
	public void setParamVisible(String paramName, boolean setparamVisible) {
		HACGPGuiParam guiParam;
		if (getCustomizer().getGuiData() != null) {
			guiParam = getCustomizer().getGuiData().getGuiParam(paramName);
			if (guiParam != null) {
				guiParam.setVisible(setparamVisible);
			}
		}
	}

	// This method returns string representation of HACGCGuiElemType

	public static String getStrForGuiElemType(HACGC_GuiElemType elemType) {
		// Passes the enum's swigValue integer to the native side, which produces the text.
		return HACGCJModelJNI.getStrForGuiElemType(elemType.swigValue());
	}

	/**
	 * Returns the Java representation of the input HACGCGuiCommon
	 * 
	 * @param guiElement
	 *            - Gui element whose Java representation is to be found
	 * @return - Object Java equivalent of the input guiElement
	 */
	public static Object HACGCGuiCommon_downcast(HACGCGuiCommon guiElement) {
		return HACGCJModelJNI.HACGCGuiCommon_downcast(HACGCGuiCommon.getCPtr(guiElement), guiElement);
	}

	/**
	 * Returns the Java representation of the input HACGPGuiParam
	 * 
	 * @param guiParam
	 *            - Gui Param whose Java representation is to be found
	 * @return - Object Java equivalent of the input guiParam
	 */
	public static Object HACGPGuiParam_downcast(HACGPGuiParam guiParam) {
		return HACGCJModelJNI.HACGPGuiParam_downcast(HACGPGuiParam.getCPtr(guiParam), guiParam);
	}
	
	/**
	 * Hands the customizer's native pointer and the Java object itself to the native layer; both
	 * full constructors call this with the new model.
	 */
	public static int HACGCJCustomizer_registerJVM(HACGCJCustomizer customizer) {
		return HACGCJModelJNI.HACGCJCustomizer_registerJVM(HACGCJCustomizer.getCPtr(customizer), customizer);
	}
	
}
