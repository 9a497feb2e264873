/*
 * Walks a native CfgMemPart iterator, wrapping each element pointer in a ConfigMemoryPart, with
 * the owning vector passed to NativeIterator as parent and the native iterator freed through
 * delete_CfgMemPartIter.
 */
package ui.data.labtools.cfgmem;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

public class ConfigMemoryPartIterator
extends NativeIterator
implements Iterator {
	public ConfigMemoryPartIterator( long handle, OwnedWrapper parent ){
		super( handle, parent );
	}

	@Override
	public void releaseNative(){
		lthwdatai.delete_CfgMemPartIter( this.handle );
	}

	@Override
	public boolean hasNext(){
		if( lthwdatai.CfgMemPartIter_hasNext( this.handle ) ){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The returned pointer is wrapped as is, so callers check hasNext first.
	 */
	public ConfigMemoryPart nextPart(){
		long partPtr = lthwdatai.CfgMemPartIter_next( this.handle );
		return new ConfigMemoryPart( partPtr );
	}

	@Override
	public void remove(){
	}

	@Override
	public Object next(){
		return this.nextPart();
	}
}
