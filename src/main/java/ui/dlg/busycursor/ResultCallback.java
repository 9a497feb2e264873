package ui.dlg.busycursor;

/**
 * simple callback for getting result of asynchronous operation
 */
public interface ResultCallback {
	/**
	 * method invoked once operation completes and result can be read.
	 * @param result result value returned by the operation
	 */
	public void onResult(Object result);
}
