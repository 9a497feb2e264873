/*
 * Turns a language server's folding ranges and semantic highlighting data into editor data. A
 * folding request goes through the range provider asynchronously, and each returned range becomes
 * a ParseInfo ADD action. Those actions reach the document's listeners on the event thread,
 * between notifyStart and notifyEnd, and scanComments runs after that. Semantic highlighting
 * notifications fill a store of tokens kept per document, per line and per start offset. getToken
 * reads that store and turns a token's style index into an editor token type, using the provider's
 * scope table and typeFromTags.
 */
package ui.texteditor.lsp;

import com.jidesoft.editor.tokenmarker.Token;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.lsp4j.FoldingRange;
import org.eclipse.lsp4j.FoldingRangeRequestParams;
import org.eclipse.lsp4j.SemanticHighlightingInformation;
import org.eclipse.lsp4j.SemanticHighlightingParams;
import org.eclipse.lsp4j.util.SemanticHighlightingTokens;

import ui.texteditor.parse.ParseInfo;
import ui.texteditor.parse.ParseInfoListener;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.views.codeedit.SyntaxSettings;

public class LspTextHighlighter extends LanguageClientBase {

    /**
     * Source of folding ranges and of the scope table that maps style indexes to scope names; it
     * stays null until setRangeProvider is called.
     */
    private HighlightProvider rangeProvider;
    /**
     * Tokens from semantic highlighting notifications, kept by document.
     */
    private TokenStore tokenStore = new TokenStore();

    /**
     * The try covers only the synchronous part, which is parsing the URI and issuing the request;
     * when no listeners are registered for the document, no request is sent.
     */
    @Override
    public void computeFoldingRanges(FoldingRangeRequestParams params) {
        final URI uri;
        try {
            uri = new java.net.URI(params.getTextDocument().getUri());

            // The listener list is read once here, so the result is delivered to the listeners
            // present when the request was made.
            final List<ParseInfoListener> listeners = infoParser.getListeners(uri);
            if (!listeners.isEmpty()) {
                // A null result from the provider becomes an empty list, so the later stage always
                // receives a list.
                rangeProvider.requestFoldingRanges(params).thenApplyAsync((ranges) -> {
                    final List<ParseInfo> tokens = new ArrayList();

                    if (ranges != null) {
                        for (final FoldingRange r : ranges) {
                            // LSP lines are zero-based, the editor's are one-based
                            int start = r.getStartLine() + 1;
                            int end = r.getEndLine() + 1;
                            tokens.add(new ParseInfo(ParseInfo.ParseAction.ADD, start, end));
                        }
                    }
                    return tokens;
                }).thenAcceptAsync((tokens) -> {

                    // An empty result still runs the EDT call, so listeners are refreshed even
                    // when no ranges remain.
                    if (tokens != null) {
                        ToolUtils.runOnEdt(() -> {
                            infoParser.notifyStart(uri);
                            // Each listener receives every action, in the order the server
                            // returned the ranges.
                            for (ParseInfoListener listener : listeners) {
                                for (ParseInfo ti : tokens) {
                                    listener.onParseInfo(ti);
                                }
                            }

                            infoParser.notifyEnd(uri);
                            infoParser.scanComments(uri);
                        });

                    }
                });
            }

        } catch (Throwable ex) {
            // sneakyThrow's return type lets it sit in a throw statement; it never returns, so the
            // throwable passes through without being declared.
            throw sneakyThrow(ex);
        }
    }

    public void semanticHighlighting(SemanticHighlightingParams params) {
        // The key is built with FileUtils3.toUri and then normalized again by the store, so other
        // spellings of the same document can find the same entry.
        String doc = FileUtils3.toUri(params.getTextDocument().getUri()).toString();

        // Tokens are replaced only on the lines listed in these params; other lines keep their
        // tokens from earlier notifications. The reset creates a missing entry, so the lookup
        // below finds a document.
        if (tokenStore.getDocument(doc) == null) {
            tokenStore.resetDocument(doc);
        }
        DocumentTokens docTokens = tokenStore.getDocument(doc);
        for (final SemanticHighlightingInformation lineRanges : params.getLines()) {
            int line = lineRanges.getLine();
            LineTokens lineTokens = docTokens.getLine(line);
            if (lineTokens != null) {
                // The line is emptied before its new tokens are added, so a listed line with no
                // tokens is left empty.
                lineTokens.clear();
            }
            String data = lineRanges.getTokens();
            final List<SemanticHighlightingTokens.Token> tokens = SemanticHighlightingTokens.decode(data);
            
            if (data == null) {
                continue;
            }

            // each token is encoded as (offset, length, style index)
            final int[] spans = SemanticHighlightingTokens.Token.toIntArray(tokens);
            // The loop steps by three; for example, spans [0,5,2,8,3,1] add a token at offset 0
            // with length 5 and style 2, then one at offset 8 with length 3 and style 1.
            for (int i = 0; i < spans.length; i = i + 3) {
                int offset = spans[i];
                int length = spans[i+1];
                int styleIndex = spans[i+2];
                // Tokens are keyed by start offset, so a later token at the same offset on the
                // same line replaces the earlier one.
                docTokens.addToken(line, offset, length, styleIndex);
            }

        }

    }
    
    /**
     * Only a column equal to a token's start offset finds it; a column inside a token, or an
     * unknown document or line, gives a zero-length token of type 0.
     */
    public Token getToken(String uriKey, int line, int col){
       return tokenStore.tokenAt(uriKey, line, col);  
    }
    
    /** Maps the semantic scope names of a token to the editor's token type. */
    public static byte typeFromTags(List<String> tags) {
        // The checks run in order and the first match wins, so ["variable","type"] gives TYPE;
        // matching is exact and case-sensitive, so "port" and "Port" lead to different types, and
        // no match gives 0.
        byte value = 0;
        if (tags.contains("label")) {
            return SyntaxSettings.LABEL;
        }

        if (tags.contains("type")) {
            return SyntaxSettings.TYPE;
        }

        if (tags.contains("constant")) {
            return SyntaxSettings.CONSTANT;
        }

        if (tags.contains("attribute")) {
            return SyntaxSettings.ATTRIBUTE;
        }

        if (tags.contains("signal")) {
            return SyntaxSettings.SIGNAL;
        }

        if (tags.contains("variable")) {
            return SyntaxSettings.VARIABLE;
        }

        if (tags.contains("port")) {
            return SyntaxSettings.PORT;
        }
                
        if (tags.contains("Subprogram")) {
            return SyntaxSettings.SUBPROGRAM;
        }
        
        if (tags.contains("Port")) {
            return SyntaxSettings.MODULE_PORT;
        }
        
        if (tags.contains("Net")) {
            return SyntaxSettings.NET;
        }
        
        if (tags.contains("Macro")) {
            return SyntaxSettings.MACRO;
        }
        
        // This tag takes effect only when the list does not also contain "Macro", which is checked
        // first.
        if (tags.contains("Macro.disabled")) {
            return SyntaxSettings.DISABLED_MACRO;
        }

        if (tags.contains("Parameter")) {
            return SyntaxSettings.PARAMETER;
        }

        if (tags.contains("Localparam")) {
            return SyntaxSettings.LOCALPARAM;
        }

        return value;
    }

    void setRangeProvider(HighlightProvider rangeProvider) {
        this.rangeProvider = rangeProvider;
    }

    /**
     * Holds a document's tokens by line number; a line's entry is created the first time a token
     * is added to it.
     */
    private class DocumentTokens {
        private Map<Integer, LineTokens> linesByNumber;

        DocumentTokens() {
            linesByNumber = new HashMap<>();
        }

        void addToken(int line, int offset, int length, int styleIndex) {
            LineTokens token = linesByNumber.get(line);
            if (token == null) {
                token = new LineTokens();
                linesByNumber.put(line, token);
            }
            token.addToken(offset, length, styleIndex);
        }

        LineTokens getLine(int line) {
            return linesByNumber.get(line);
        }
        
        public Token tokenAt(int line, int offset){
            if (getLine(line) == null) {
                return new Token(0, (byte) 0);
            }
            LineTokens tokens = getLine(line);
            Token result;
            if(tokens != null){
                result = tokens.tokenAt(offset);
            }else{
                result = new Token(0, (byte) 0);
            }            
            return result;
        }
        
        public void clear(){
            linesByNumber.clear();
        }

    }

    /**
     * Maps normalized URI strings to each document's tokens; lookups and resets normalize the key
     * the same way.
     */
    private class TokenStore {
        private Map<String, DocumentTokens> documents;
        
        public TokenStore(){
            this.documents = new HashMap();
        }
        
        public TokenStore(String uri) {
            if (!documents.containsKey(uri)) {
                documents.put(LspRequests.normalizeUri(uri), new DocumentTokens());
            }
        }
        
        /**
         * An existing entry is emptied in place, so references to its DocumentTokens stay valid.
         */
        public void resetDocument(String uri){
            if(getDocument(uri) == null){
                documents.put(LspRequests.normalizeUri(uri), new DocumentTokens());
            }else{
                getDocument(uri).clear();
            }
        }
        
        public DocumentTokens getDocument(String uri){
            return documents.get(LspRequests.normalizeUri(uri));
        }
        
        public Token tokenAt(String uri, int line, int offset){
            if(getDocument(uri) == null){
                return new Token(0, (byte) 0);
            }
            return getDocument(uri).tokenAt(line, offset);
        }
        
        public void putDocument(String uri, DocumentTokens doc){
            documents.put(LspRequests.parseUri(uri).toString(), doc);
        }
        
    }

    /**
     * Holds one line's token spans, keyed by start offset.
     */
    private class LineTokens {
        private Map<Integer, TokenSpan> tokensByOffset;
        
        LineTokens(){
            tokensByOffset = new HashMap<>();
        }
        
        public LineTokens(int offset, int length, int styleIndex) {
            addToken(offset, length, styleIndex);
        }
        
        void addToken(int offset, int length, int styleIndex){
            TokenSpan content = new TokenSpan(length, styleIndex);
            tokensByOffset.put(offset, content);
        } 
        
        TokenSpan getSpan(int offset){
            if(tokensByOffset.containsKey(offset)){
                return tokensByOffset.get(offset);
            }
            return null;
        }
        
        public void clear(){
            tokensByOffset.clear();
        }
        
        /**
         * The span's style index picks a list of scope names from the provider, and that list
         * decides the type; the token's length is the stored span length.
         */
        public Token tokenAt(int offset){
            TokenSpan span = getSpan(offset);
            if(span == null){
                return new Token(0, (byte)0);
            }
            List<String> semanticScopes = rangeProvider.getSemanticScopes().get(span.getStyleIndex());
            final byte type = typeFromTags(semanticScopes);
            return new Token(span.getLength(), type);
        }
        
    }

    /**
     * Length and style index of one token, as decoded from a highlighting notification.
     */
    private class TokenSpan {
        int length;
        int styleIndex;

        TokenSpan(int length, int styleIndex) {
            this.length = length;
            this.styleIndex = styleIndex;
        }

        public int getLength() {
            return length;
        }

        public int getStyleIndex() {
            return styleIndex;
        }
    }

    /**
     * getRanges hands out the internal list itself, so changes made through it show in this
     * object.
     */
    private class FoldingRangeList {
        private List<FoldingRange> ranges;

        public FoldingRangeList(){
            this.ranges = new ArrayList();
        }
        
        public void add(FoldingRange range) {
            ranges.add(range);
        }

        public List<FoldingRange> getRanges() {
            return ranges;
        }

        public void clear() {
            ranges.clear();
        }

    }

    /**
     * Keys are raw URI strings used as given, with no normalization.
     */
    private class FoldingRangeStore {
        private Map<String, FoldingRangeList> rangeLists;
        
        public FoldingRangeStore(){
            rangeLists = new HashMap<>();
        }

        public FoldingRangeStore(String uri) {
            if (!rangeLists.containsKey(uri)) {
                rangeLists.put(uri, new FoldingRangeList());
            }
        }

        public void resetDocument(String uri) {
            if (getRangeList(uri) == null) {
                rangeLists.put(uri, new FoldingRangeList());
            } else {
                getRangeList(uri).clear();
            }
        }

        /**
         * Returns null for an unknown document rather than an empty list, so callers must tell the
         * two apart.
         */
        public List<FoldingRange> getRanges(String uri) {
            if (getRangeList(uri) != null) {
                return getRangeList(uri).getRanges();
            }
            return null;
        }

        public FoldingRangeList getRangeList(String uri) {
            return rangeLists.get(uri);
        }

        public void putRangeList(String uri, FoldingRangeList rangeList) {
            this.rangeLists.put(uri, rangeList);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
