/*
 * Connects a native source-scanning engine to editor annotations. The constructor creates a native
 * EditorAssist from the wrapped pointer and builds two annotators. One turns native parse results
 * into ParseMessage events, and the other turns native fold regions into ParseInfo events; both
 * dispatch to listeners registered per document URI. Callers load sources with setDesignSource,
 * register listeners, then call collectParseInfo or collectFolds. Lookups and insert points add
 * one to the editor's line and column before passing them to native. release deletes the native
 * object and clears the current file name.
 */
package ui.texteditor.assist;

import java.net.URI;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.common.NativeWrapper;
import ui.data.design.FileSet;
import ui.data.srcscan.srcscani;
import ui.texteditor.parse.AbstractCommentParser;
import ui.texteditor.parse.AbstractMessageParser;
import ui.texteditor.parse.ParseInfoListener;
import ui.texteditor.parse.ParseMessage;
import ui.texteditor.parse.ParseMessageListener;
import ui.utils.check.FileUtils3;

/**
 * Edit assist interface based on SrcScan.
 */
public class EditorAssist extends NativeWrapper 
{
    /**
     * Created in the constructor from the wrapped pointer. Every EditorAssist_ native call takes
     * this value, not the base handle.
     */
    private long            nativeHandle;   // EditorAssist object pointer.
    /**
     * Keeps the first temp path set for each source file name. setTempFile leaves an existing
     * entry in place but still forwards the new path to native, and clearTempFile removes the
     * entry.
     */
    private Map<String, String> tempFiles    = new HashMap<>();
    /**
     * Name of the last file set given to setDesignSource, used to skip reloading the same set. It
     * is null before the first load and after release.
     */
    private String          currentFileName = null;

    private AbstractMessageParser parseAnnotator;
    private AbstractCommentParser foldAnnotator;

    public static boolean isEnabled()
    {
      return true;
    }

    public void release()
    {
      currentFileName = null;
      srcscani.delete_EditorAssist(nativeHandle);
    }
    
    public EditorAssist(long handle)
    {
        super(handle);
        this.nativeHandle = srcscani.new_EditorAssist(this.getPointer());
        // The anonymous parser's parse reads this field rather than using this, so parse works
        // only after this assignment has run.
        parseAnnotator = createParseAnnotator();
        foldAnnotator = createFoldAnnotator();
    }

    public AbstractMessageParser getParseAnnotator()
    {
      return parseAnnotator;
    }

    public AbstractCommentParser getFoldAnnotator()
    {
      return foldAnnotator;
    }

    private AbstractMessageParser createParseAnnotator()
    {
      AbstractMessageParser result = new AbstractMessageParser()
      {
        @Override
        public void parse()
        {
          for (URI next : parseAnnotator.getUris())
          {
            String filePath = Paths.get(next).toString();

            // Get the listeners from next.
            List listeners = getListeners(next);
            // URIs with no listeners are skipped, so their native parse results are never fetched.
            if (listeners == null)
              continue;

            int counter = 0;

            long parseInfoIter = createParseInfoIter(filePath);
            // A 0 iterator means native has nothing for this file, and the loop does not run.
            while ((parseInfoIter != 0L) && parseInfoHasNext(parseInfoIter))
            {
              long c = parseInfoNext(parseInfoIter);
              if (c != 0L)
              {
                ParseInfo parseInfo = new ParseInfo(c);
                if (parseInfo != null)
                {
                  // Both offsets are moved down by one, so native offsets 5 and 9 become 4 and 8.
                  int startOffset = parseInfo.getStartOffset() - 1;
                  int endOffset = parseInfo.getEndOffset() - 1;
                  int type = parseInfo.getType();
                  String message = parseInfo.getMessage();

                  // Newlines are removed and angle brackets become HTML entities, so "a<b" becomes
                  // "a&lt;b".
                  message = message.replace("\n", "");
                  message = message.replace("<", "&lt;");
                  message = message.replace(">", "&gt;");

                  // Only entries whose type equals the native error, warning or info code are
                  // dispatched; all other types are dropped.
                  if ((type == getErrorType() || type == getWarningType() || type == getInfoType()))
                  {
                    counter++;
                    dispatch(listeners, new ParseMessage(ParseMessage.MessageAction.ADD, startOffset, endOffset, type, message));
                  }
                }
              }
            }
          }
        }
      };

      return result;
    }

    private AbstractCommentParser createFoldAnnotator()
    {
      AbstractCommentParser result = new AbstractCommentParser()
      {
        @Override
        public void parseComments(URI fileUri)
        {
          // With no listeners the file is not scanned at all, and scanComments is not called
          // either.
          List listeners = getListeners(fileUri);
          if (listeners == null)
            return; // no interested parties.
          
          String filePath = Paths.get(fileUri).toString();
          long foldInfoIter = createFoldInfoIter(filePath);
          int counter = 0;
          // This first pass only counts non-zero entries, to decide whether folding happens at
          // all.
          while ((foldInfoIter != 0L) && foldInfoHasNext(foldInfoIter))
          {
            long c = foldInfoNext(foldInfoIter);
            if (c != 0L) counter++;
          }

          // Files with too many fold regions are left without folds.
          if (counter > 500)
          {
            return;
          }
          // re-fetch the iterator, we may have consumed it.
          foldInfoIter = createFoldInfoIter(filePath);

          while ((foldInfoIter != 0L) && foldInfoHasNext(foldInfoIter))
          {
            long c = foldInfoNext(foldInfoIter);
            if (c != 0L)
            {
              FoldInfo foldInfo = new FoldInfo(c);
              if (foldInfo != null)
              {
                // Unlike parse offsets, fold offsets are passed on without change.
                int startOffset = foldInfo.getStartOffset();
                int endOffset = foldInfo.getEndOffset();
                ui.texteditor.parse.ParseInfo parseInfo = new ui.texteditor.parse.ParseInfo(ui.texteditor.parse.ParseInfo.ParseAction.ADD, startOffset, endOffset);
                dispatch(listeners, parseInfo);
              }
            }
          }

          // Runs only after every fold region has been dispatched.
          scanComments(fileUri);
        }
      };

      return result;
    }

    public String getCurrentFileName()
    {
        return currentFileName;
    }
    
    public boolean setDesignSource(FileSet fileSet)
    {
        if (fileSet == null) {
            // No fileset.
            return false;
        }
        // A repeated call with a set of the same name returns true without reaching native, even
        // if the set's contents have changed.
        if (currentFileName != null && fileSet.getName().equals(currentFileName)) {
            // Already processed.
            return true;
        }

        // The name is stored before the native load. So if the load returns false, a later call
        // with the same name still returns true without retrying.
        currentFileName = fileSet.getName();

        return srcscani.EditorAssist_addFilesFrom(this.nativeHandle, fileSet.getPointer());
    }
    
    public String getTempFile(String filename)
    {
        return tempFiles.get(filename);
    }
    
    public boolean setTempFile(String filename, String tempFilePath)
    {
        if (!tempFiles.containsKey(filename)) {
            tempFiles.put(filename, tempFilePath);
        }
        return srcscani.EditorAssist_setTempFile(nativeHandle, filename, tempFilePath);
    }
        
    public boolean clearTempFile(String filename)
    {
        tempFiles.remove(filename);
        return srcscani.EditorAssist_clearTempFile(nativeHandle, filename);
    }

    /**
     * Returns the listeners registered for the path's URI, not parse results. getFolds does the
     * same for folds.
     */
    public java.util.List getParseInfos(String canonicalPath)
    {
        java.net.URI uri = FileUtils3.toUri(canonicalPath);
        return parseAnnotator.getListeners(uri);
    }

    public java.util.List getFolds(String canonicalPath)
    {
        java.net.URI uri = FileUtils3.toUri(canonicalPath);
        return foldAnnotator.getListeners(uri);
    }

    public void addParseListener(String documentUri, ParseMessageListener listener)
    {
      java.net.URI uri = FileUtils3.toUri(documentUri);
      parseAnnotator.addListener(uri, listener);
    }


    /**
     * Takes a URI directly, whereas addFoldListenerByName first converts a path string.
     */
    public void addFoldListener(java.net.URI documentUri, ParseInfoListener listener)
    {
      foldAnnotator.addListener(documentUri, listener);
    }

    public void removeParseListener(String documentUri, ParseMessageListener listener)
    {
      java.net.URI uri = FileUtils3.toUri(documentUri);
      parseAnnotator.removeListener(uri, listener);
    }

    public void addFoldListenerByName(String documentUri, ParseInfoListener listener)
    {
      java.net.URI uri = FileUtils3.toUri(documentUri);
      foldAnnotator.addListener(uri, listener);
    }

    public void refresh()
    {
        srcscani.EditorAssist_refresh(this.nativeHandle);
    }
    
    public void invalidateParse()
    {
      parseAnnotator.startAll();
    }

    public void collectParseInfo() 
    {
      parseAnnotator.parse();
    }

    public void clearParseInfo() 
    {
      parseAnnotator.endAll();
    }

    private long createParseInfoIter(String filePath)
    {
        return srcscani.EditorAssist_createParseInfoIter(this.nativeHandle, filePath);
    }
    
    private boolean parseInfoHasNext(long parseInfoIter)
    {
        return srcscani.ParseInfoIter_hasNext(parseInfoIter);
    }
    
    private long parseInfoNext(long parseInfoIter)
    {
        return srcscani.ParseInfoIter_next(parseInfoIter);
    }
    
    public int getErrorType()
    {
        return srcscani.EditorAssist_getErrorType(this.nativeHandle);
    }
    
    public int getWarningType()
    {
        return srcscani.EditorAssist_getWarningType(this.nativeHandle);
    }
    
    public int getInfoType()
    {
        return srcscani.EditorAssist_getInfoType(this.nativeHandle);
    }

    /**
     * clearFolds only sends notifyStart for the URI. collectFolds runs the full two-pass fold
     * dispatch, and reloadFolds runs only scanComments, without native fold data.
     */
    public void clearFolds(String filePath) 
    {
        java.net.URI uri = FileUtils3.toUri(filePath);
      foldAnnotator.notifyStart(uri);
    }
    
    public void collectFolds(String filePath) 
    {
        java.net.URI uri = FileUtils3.toUri(filePath);
      foldAnnotator.parseComments(uri);
    }
    
    public void reloadFolds(String filePath) 
    {
        java.net.URI uri = FileUtils3.toUri(filePath);
         foldAnnotator.scanComments(uri);
    }
    
    public void removeFolds(String filePath) 
    {
      foldAnnotator.notifyEnd(FileUtils3.toUri(filePath));
    }

    public void addFoldAnnotation(java.util.List<ParseInfoListener> listeners, ui.texteditor.parse.ParseInfo info)
    {
      foldAnnotator.dispatch(listeners, info);
    }

    private long createFoldInfoIter(String filePath)
    {
        return srcscani.EditorAssist_createFoldInfoIter(this.nativeHandle, filePath);
    }
    
    private boolean foldInfoHasNext(long foldInfoIter)
    {
        return srcscani.FoldInfoIter_hasNext(foldInfoIter);
    }
    
    private long foldInfoNext(long foldInfoIter)
    {
        return srcscani.FoldInfoIter_next(foldInfoIter);
    }

    public Match lookup(String filePath, int line, int column, boolean exact)
    {
        long match = srcscani.EditorAssist_lookup(this.nativeHandle, filePath, line+1, column+1, exact);
        return new Match(match);
    }
    
    public String getOriginalFilenameFromFileId(long fileId)
    {
        return srcscani.EditorAssist_getOriginalFilenameFromFileId(this.nativeHandle, fileId);
    }
    
    public String getOriginalFilename(String filePath)
    {
        return srcscani.EditorAssist_getOriginalFilename(this.nativeHandle, filePath);
    }
    
    public void setInsertPoint(String filePath, int row, int column, int index)
    {
        // Row and column are raised by one as in lookup, while index is passed unchanged.
        srcscani.EditorAssist_setInsertPoint(this.nativeHandle, filePath, row+1, column+1, index);
    }
    
    public long pushCharacter(char chr)
    {
        return srcscani.EditorAssist_pushCharacter(this.nativeHandle, chr);
    }
    
    public int getXrPending()
    {
        // These getters read native static constants, and none of them uses nativeHandle.
        return srcscani.get_Cache_XR_PENDING();
    }
    
    public int getXrNothing()
    {
        return srcscani.get_Cache_XR_NOTHING();
    }
    
    public int getXrDeclaration()
    {
        return srcscani.get_Cache_XR_DECLARATION();
    }
    
    public int getXrReference()
    {
        return srcscani.get_Cache_XR_REFERENCE();
    }
}
