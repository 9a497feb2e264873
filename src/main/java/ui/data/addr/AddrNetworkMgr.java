/*
 * Fronts a native network manager and caches the list of non-hidden networks, loading it on first
 * request or when renewal is asked for. The cache can be dropped with clearCache, or each path's
 * cache can be reset in place.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddrNetworkMgr extends NativeWrapper {

	/**
	 * Null means not yet loaded; getNetworks treats it as a request to load.
	 */
	private ArrayList<AddrNetwork> networks;
	
	public AddrNetworkMgr(long ptr) {
		super(ptr);
		this.networks = null;
	}
	
	public void setGuiMode(boolean val) {
		rsbi.RSBAddrNetworkMgr_setGuiMode(this.handle, val);
	}
	
	public boolean hasAddrNetworks() {
		return rsbi.RSBAddrNetworkMgr_hasAddrNetworks(this.handle);
	}
	
	public void clearCache() {
		this.networks = null;
	}

	public void loadNetworks() {
		this.networks = new ArrayList<AddrNetwork>();
		
		// get address networks
		long netSetPtr = rsbi.RSBAddrNetworkMgr_getAddrNetworks(this.handle);
		if (netSetPtr != 0) {
			AddrNetworkSet set = new AddrNetworkSet(netSetPtr, false);
			AddrNetworkIter i = set.createIter();

			while (i.hasNext()) {
				AddrNetwork net = i.nextNetwork();
				// Hidden networks and null results are left out of the cached list.
				if ((net != null) && !net.isHidden()) {
					this.networks.add(net);
				}
			}
		}
	}
	
	public ArrayList<AddrNetwork> getNetworks(boolean renew) {
		if (renew || this.networks == null) {
			this.loadNetworks();
		}
		
		return this.networks;
	}
	
	/**
	 * Both lock calls pass straight to the native manager; this class keeps no lock state of its
	 * own.
	 */
	public boolean tryLockThread() {
		return rsbi.RSBAddrNetworkMgr_tryLockThread(this.handle);
	}
	
	public void unlockThread() {
		rsbi.RSBAddrNetworkMgr_unlockThread(this.handle);
	}

	/**
	 * Loads the list if it is absent, then clears only each path's active flag and segment cache,
	 * leaving its other cached values in place.
	 */
	public void resetAllPaths() {
		for (AddrNetwork n : this.getNetworks(false)) {
			for(AddressPathData p : n.getPaths()) {
				p.resetCache();
			}
		}
	}
}
