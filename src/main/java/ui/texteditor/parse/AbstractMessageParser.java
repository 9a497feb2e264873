/*
 * Registry of ParseMessageListener lists per document URI that sends each message to a URI's
 * listeners in registration order. A pass for one URI is expected to run startParse, then parse,
 * then endParse, so listeners get START, the subclass's ADD messages and then END. startAll and
 * endAll send START or END to every registered URI. The severity codes are 1 for errors, 2 for
 * warnings and 3 for info.
 */
package ui.texteditor.parse;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMessageParser {
    /**
     * Raw lists hold the ParseMessageListener objects for each URI. A URI's entry is removed once
     * its list is empty.
     */
    private final Map<URI, List> listeners;

    public int getErrorType() {
	return(1);
    }

    public int getWarningType() {
	return(2);
    }

    public int getInfoType() {
	return(3);
    }

    public AbstractMessageParser() {
	listeners = new HashMap<>();
    }
    
    public Set<URI> getUris() {
	return(listeners.keySet());
    }
    
    public List getListeners(URI filename) {
	// Returns null for a URI with no listeners, and startParse and endParse check for that.
	return(listeners.get(filename));
    }

    public void addListener(URI filename, ParseMessageListener listener) {
	List infoListeners;

	if (listeners.containsKey(filename)) {
	    infoListeners = listeners.get(filename);
	} else {
	    infoListeners = new ArrayList();

	   listeners.put(filename, infoListeners);
	}

	// A listener already in the list is not added a second time.
	if (!infoListeners.contains(listener)) {
	    infoListeners.add(listener);
	}
    }

    public void removeListener(URI filename,  ParseMessageListener listener) {
	if (listeners.containsKey(filename)) {
	    List infoListeners = listeners.get(filename);

	    if (infoListeners.contains(listener)) {
		infoListeners.remove(listener);
	    }

	    if (infoListeners.isEmpty()) {
		listeners.remove(filename);
	    }
	}
    }

    public void startAll(){
	for (URI uri : listeners.keySet()) {
	    startParse(uri);
	}
    }

    public void startParse(URI uri) {
	List<ParseMessageListener> infoListeners = getListeners(uri);

	if (infoListeners != null) {
	    // START and END messages have -1 for their lines and type and no columns, so they mark the
	    // bounds of a pass and carry no diagnostic.
	    ParseMessage info = new ParseMessage(ParseMessage.MessageAction.START, -1, -1, -1, "Init for Parse");

	    dispatch(infoListeners, info);
	}
    }

    public abstract void parse();

    public void endAll() {
	for (URI uri : listeners.keySet()) {
	    endParse(uri);
	}
    }

    public void endParse(URI uri) {
	List<ParseMessageListener> infoListeners = getListeners(uri);

	if (infoListeners != null) {
	    ParseMessage info = new ParseMessage(ParseMessage.MessageAction.END, -1, -1, -1, "Parse Cleanup");

	    dispatch(infoListeners, info);
	}
    }

    public void dispatch(final List<ParseMessageListener> infoListeners, final ParseMessage info) {
	// Calls the listeners in the order they were registered.
	for (int i = 0; i < infoListeners.size(); i++ ) {
	    final ParseMessageListener infoListener = infoListeners.get(i);

	    infoListener.onMessage(info);
	}
    }

}
