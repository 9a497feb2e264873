package ui.forms.progress;

import ui.help.dialog.HelpDialog;
import ui.binding.spec.BindingSpec.Request;
import ui.binding.spec.BindingSpec.Spec;
import ui.forms.support.ProtobufBridge;
import ui.utils.AppEnvironment;
import ui.views.messages.MessageDialogBase;

/**
 * Task that passes a request to the backend and applies the returned value
 * updates to the form when complete.
 *
 */
public class ValueUpdateTask extends MessageDialogBase {
	//---- passed in when created
	protected HelpDialog callback;
	
	//---- generated
	protected Spec result = null;		// set when task completed
	/**
	 * Serialized once, in serializeRequest, when the task executes.
	 */
	protected Request request = null;	// populated when task constructed
	
	
	/************************************************************************
	 * Constructor
	 ************************************************************************/
	public ValueUpdateTask(Request request, HelpDialog callback) {
		super();
		
		//---- set args
		this.request = request;
		this.callback = callback;
	}
	
	
	/************************************************************************
	 * Returns the title of the task
	 * 
	 * @return Title of the task
	 ************************************************************************/
	@Override
	public String getTitle() {
		return "Updating Values...";
	}

	
	/************************************************************************
	 * Returns the description of the task
	 * 
	 * @return Task description
	 ************************************************************************/
	@Override
	public String getMessage() {
		return "Updating Values...";
	}
	
	
	/************************************************************************
	 * Returns whether the run method runs to completion, or, is meant to detect
	 * an event which signals completion on its own.  e.g. a separate thread.
	 * 
	 * @return
	 ************************************************************************/
	@Override
	public boolean isBlocking() {
		return false;
	}

	
	/************************************************************************
	 * Returns whether task can be cancelled
	 * 
	 * @return True if this task can be cancelled
	 ************************************************************************/
	@Override
	public boolean isCancellable() {
		return false;
	}

	
	/************************************************************************
	 * Returns whether this task is indeterminate
	 * 
	 * @return True if this task is indeterminate (task progress cannot be determined)
	 ************************************************************************/
	@Override
	public boolean isIndeterminate() {
		return true;
	}
	
	
	/************************************************************************
	 * Background execution of the current task
	 ************************************************************************/
	@Override
	public void execute() {
		//---- call backend to get value updates
		exchangeData();
	}
	
	
	/************************************************************************
	 * Task completion callback from monitor
	 ************************************************************************/
	@Override
	public void onComplete(int status) {
		//---- apply result to GUI
		callback.applyFieldUpdates(this.result);
	}
	
	
	/************************************************************************
	 * Marshal requested data and get back a Spec the represents the
	 * returned value(s) given the request.
	 ************************************************************************/;
	/**
	 * Runs in execute; onComplete later passes this.result to the callback, whether or not this
	 * method set it.
	 */
	protected void exchangeData() {
		//---- serialize handshake msg to byte[] & send it across Proto jni container
		int ser_size = serializeRequest();
		// When the size is zero or less, no exchange takes place. result stays null and onComplete
		// hands null to the callback.
		if (ser_size <= 0)	return;			// bail if we didn't properly get handshake data
		
		// The buffer is one byte longer than the reply. Only the first ser_size bytes are filled
		// and parsed; for a 120-byte reply, a 121-byte array is allocated and bytes 0 to 119 are
		// read.
		byte[] msg_buffer = new byte[ser_size+1];
		
		//---- call backend to get response fill buffer with bytes from proto
		sendRequest(msg_buffer, ser_size);
		
		//---- use protobuf to parse response object
		parseResponse(msg_buffer, ser_size);
	}
	
	
	/************************************************************************
	 * Deserialize bytes representing a handshake response from backend to proto class
	 ************************************************************************/
	protected void parseResponse(byte[] msg_buffer, int ser_size) {
		// Any parse failure is logged and swallowed, leaving result null for onComplete.
		try {
			//---- parse to protobuf object
			Spec.Builder hs_res_builder = Spec.newBuilder();

			//---- log very large messages
			if (ser_size > 100000) {
				// getStackTrace()[0] of a fresh Throwable is the current method, so this logs
				// "parseResponse". The size is only logged above 100000 bytes.
				AppEnvironment.logAndPrint(new Throwable().getStackTrace()[0].getMethodName(), false, AppEnvironment.getLogLevel());
				AppEnvironment.logAndPrint("GenericGui Handshake Length(bytes): " +ser_size, false, AppEnvironment.getLogLevel());
			}

		    //---- parse, just the bytes we need, no more and no less!
			this.result = ((Spec.Builder)hs_res_builder.mergeFrom(msg_buffer, 0, ser_size)).build();
			
		} catch (Exception ex) {
			 AppEnvironment.logException(ex);
		}
	}
	
	
	/************************************************************************
	 * Call backend to fill out byte array inside msg proto, where it will be
	 * deserialized by protoc
	 ************************************************************************/;
	/**
	 * ser_size, not msg_buffer.length, is the byte count passed to the native side.
	 */
	protected void sendRequest(byte[] msg_buffer, int ser_size) {
		//---- call backend to get response fill buffer with bytes from proto
		ProtobufBridge.getInstance().fillMessageBytes(msg_buffer, ser_size);
	}
	
	
	/************************************************************************
	 * Serialize handshake request to byte[] & pass that across jni container
	 ************************************************************************/;
	/**
	 * The request goes to the native side here, and the reply size comes back. This must run
	 * before sendRequest, which passes only a buffer and no request.
	 */
	protected int serializeRequest() {
		byte[] req_bytes = request.toByteArray();
		return ProtobufBridge.getInstance().getMessageSize(req_bytes, req_bytes.length);
	}
}
