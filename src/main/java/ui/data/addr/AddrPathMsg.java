/*
 * Wraps a native path message whose emptiness, text and attached object pointer are read live on
 * each call.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddrPathMsg extends NativeWrapper {
	
	public AddrPathMsg(long ptr) {
		super(ptr);
	}
	
	public boolean isEmpty() {
		return rsbi.RSBAddrPathMsg_empty(this.handle);
	}
	
	@Override
	public String toString() {
		return rsbi.RSBAddrPathMsg_getString(this.handle);
	}

	public boolean hasObject() {
		return rsbi.RSBAddrPathMsg_getObject(this.handle) != 0;
	}
}
