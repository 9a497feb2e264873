package ui.forms.support;

import ui.data.common.OwnedWrapper;
import ui.data.common.genericgui;

/**
 * Class that wraps native JNI C++ calls that return protocol buffer
 * messages.
 *
 */
public class ProtobufBridge extends OwnedWrapper {
	/**
	 * Created on the first getInstance call and reused afterwards, so all callers share one native
	 * instance.
	 */
	private static ProtobufBridge instance = null;
	
	
	private ProtobufBridge() {
		super(genericgui.new_HGenericGui());
	}
	
	
	public static ProtobufBridge getInstance() {
		if (instance == null) {
			instance = new ProtobufBridge();
		}
		return instance;
	}
	
	
	/*************************************************************************
	 * Release the native GenericGui instance
	 *************************************************************************/
	@Override
	public final void releaseNative() {
		genericgui.delete_HGenericGui( this.handle );
	}
	
	
	/*************************************************************************
	 * Pass the serialized request to the native side and return the size
	 * of the reply
	 *************************************************************************/
	public int getMessageSize(byte[] req, int req_size) {
		// The request length is given explicitly, and the native result is narrowed to int.
		int ser_size = (int)genericgui.HGenericGui_getProtobufMessageSize(this.handle, req, req_size);
		return ser_size;
	}
	
	
	/*************************************************************************
	 * Copy the serialized reply into the given buffer
	 *************************************************************************/
	public void fillMessageBytes(byte[] res, int buffer_size) {
		// buffer_size is passed rather than res.length. Callers pass the reply size obtained from
		// getMessageSize.
		genericgui.HGenericGui_getProtobufMessageByteArray(this.handle, res, buffer_size);
	}
}
