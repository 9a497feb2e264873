/*
 * Keeps comment-region listeners per document URI. scanComments reads a source file line by line
 * and reports its multi-line comments to those listeners as ParseInfo ADD events. The comment
 * markers come from the JIDE language spec that matches the language SourceEditor.languageOfFile
 * gives for the file. notifyStart and notifyEnd send START and END events around a pass, and
 * subclasses supply parseComments. The listener map is a plain HashMap with no locking.
 */
package ui.texteditor.parse;

import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.codeedit.SourceEditor;

public abstract class AbstractCommentParser {

    /**
     * Listener lists keyed by document URI. A URI's entry is removed when its last listener is
     * removed.
     */
    private final     Map<URI, List<ParseInfoListener>> listeners;


    public AbstractCommentParser() {
	listeners = new HashMap<>();
    }

    public List<ParseInfoListener> getListeners(URI filename) {
	// Never returns null. An unknown URI gets a fresh empty list that is not stored, so adding to
	// that list registers nothing.
	return(Optional.ofNullable(listeners.get(filename)).orElse(new ArrayList<>()));
    }

    public void addListener(URI filename, ParseInfoListener listener) {
	List<ParseInfoListener> infoListeners;

	if (listeners.containsKey(filename)) {
	    infoListeners = listeners.get(filename);
	} else {
	    infoListeners = new ArrayList<>();

	    listeners.put(filename, infoListeners);
	}

	// A listener already in the list is not added a second time.
	if (!infoListeners.contains(listener)) {
	    infoListeners.add(listener);
	}
    }

    public void removeListener(URI filename, ParseInfoListener listener) {
	if (listeners.containsKey(filename)) {
	    List<ParseInfoListener> infoListeners = listeners.get(filename);

	    if (infoListeners.contains(listener)) {
		infoListeners.remove(listener);
	    }

	    if (infoListeners.isEmpty()) {
		listeners.remove(filename);
	    }
	}
    }


    public void notifyStart(URI uri) {
	List<ParseInfoListener> infoListeners = getListeners(uri);

	if (infoListeners != null) {
	    // START events use -1 for both lines, since they cover no region.
	    ParseInfo info = new ParseInfo(ParseInfo.ParseAction.START, -1, -1);

	    dispatch(infoListeners, info);
	}
    }

    public abstract void parseComments(URI uri) ;

    public void notifyEnd(URI uri) {
	List<ParseInfoListener> infoListeners = getListeners(uri);

	if (infoListeners != null) {
	    ParseInfo info = new ParseInfo(ParseInfo.ParseAction.END, -1, -1);

	    dispatch(infoListeners, info);
	}
    }

    public void dispatch(final List<ParseInfoListener> infoListeners, final ParseInfo info) {
	// Calls the listeners in the order they were registered.
	for (int i = 0; i < infoListeners.size(); i++ ) {
	    final ParseInfoListener infoListener = infoListeners.get(i);

	    infoListener.onParseInfo(info);
	}
    }

    public void scanComments(URI uri) {
	List<ParseInfoListener> infoListeners = getListeners(uri);

	if (infoListeners == null) {
	    return;
	}

	File source = null;
	try {
	    // File(URI) throws IllegalArgumentException when the URI is not an absolute, hierarchical
	    // file URI.
	    source = new File(uri);
	}
	catch(IllegalArgumentException iaex) {
		AppEnvironment.reportError("Malformed URI", StringUtils2.quote(uri.toASCIIString(), '\'') + " is malformed", false);
	    return;
	}
	
	LanguageSpec languageSpec = findLanguageSpec(source);

	if (languageSpec != null) {
	    String lineComment = languageSpec.getLineComment();
	    String blockCommentStart = languageSpec.getBlockCommentStart();
	    String blockCommentEnd = languageSpec.getBlockCommentEnd();

	    // Stops when the language has neither a line-comment marker nor a full block-comment pair.
	    if (((lineComment == null) || lineComment.isEmpty()) &&
	        ((blockCommentStart == null) || blockCommentStart.isEmpty() ||
		 (blockCommentEnd == null) || blockCommentEnd.isEmpty())) {
		return;
	    }

    	    String filename = uri.getPath();

    	    if(!StringUtils2.isNotEmpty(filename))	return;

    	    File file = new File(filename);

            if (!FileUtils3.isReadableFile(file)) {
		    return;
            }

	    // getLineNumber already counts the line just read, so getLineNumber() - 1 is that line's
	    // zero-based index.
	    try(LineNumberReader reader = new LineNumberReader(new FileReader(file))) {
		int    lineNumber;
		String lineText;
		int    blockCommentStartLine   = 0;
		int    blockCommentStartColumn = 0;
		int    blankLinesCount         = 0;
		boolean inLineComment = false;
		boolean inBlockComment = false;
		while((lineText = reader.readLine()) != null) {
		    // line comments are matched on the trimmed text, block comments on the raw text
		    String trimmedText = lineText.trim();

		    if ((lineComment != null) && !lineComment.isEmpty()) {
			if (!inBlockComment) {
			    // A run of line comments starts on the first line whose trimmed text begins with
			    // the marker. Blank lines inside the run are counted but do not end it.
			    if (!inLineComment && trimmedText.startsWith(lineComment)) {
				inLineComment = true;

				blankLinesCount = 0;

				blockCommentStartLine = reader.getLineNumber();
			    } else if (inLineComment) {
				if (trimmedText.isEmpty()) {
				    blankLinesCount++;
				} else if (trimmedText.startsWith(lineComment)) {
				    blankLinesCount = 0;
				} else if (!trimmedText.startsWith(lineComment)) {
				    inLineComment = false;

				    // If the lines read are 3 and 4 as comments, 5 blank and 6 code, the run ends
				    // at 6 - 1 - 1 = 4 and is sent as 3 to 4. A single comment line gives start 3
				    // and end 3, so it is not sent.
				    lineNumber = reader.getLineNumber() - 1 - blankLinesCount;
				    blankLinesCount = 0;

				    if (blockCommentStartLine < lineNumber) {
					dispatch(infoListeners, new ParseInfo(ParseInfo.ParseAction.ADD,
					                                      ParseInfo.RegionType.COMMENT,
					                                      blockCommentStartLine,
					                                      lineNumber));
				    }
				}
			    }
			}
		    }

		    if ((blockCommentStart != null) && (blockCommentEnd != null)) {
		        if (!inLineComment) {
			    // A block opens only on a line that has the start marker but not the end marker,
			    // so one-line block comments are never reported. Block markers are not checked
			    // while a line-comment run is open.
			    if (!inBlockComment && lineText.contains(blockCommentStart) && !lineText.contains(blockCommentEnd)) {
				inBlockComment = true;

				blockCommentStartLine   = reader.getLineNumber() - 1;
				blockCommentStartColumn = lineText.indexOf(blockCommentStart) + blockCommentStart.length() + 1;
			    } else if (inBlockComment && lineText.contains(blockCommentEnd)) {
				inBlockComment = false;

				lineNumber = reader.getLineNumber() - 1;

				int endColumn = lineText.indexOf(blockCommentEnd) + 1;

				dispatch(infoListeners, new ParseInfo(ParseInfo.ParseAction.ADD, ParseInfo.RegionType.COMMENT,
								      blockCommentStartLine, blockCommentStartColumn,
								      lineNumber, endColumn));
			    }
			}
		    }
		}
	    } catch(IOException ioex) {
		// A read error is logged, and comments found before it stay reported.
		AppEnvironment.logException(ioex);
	    }
	}
    }


    /**
     * scanComments treats a null result as nothing to scan.
     */
    protected static LanguageSpec findLanguageSpec(File file) {
	String language = SourceEditor.languageOfFile(file);

	return LanguageSpecManager.getInstance().getLanguageSpec(language);
    }
}
