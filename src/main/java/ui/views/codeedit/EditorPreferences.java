/*
 * Adds code completion, syntax checking, language-server and language-delegate options to the
 * editor's base settings. Each String constant is the property name under which SyntaxSettings
 * reports changes to the matching value.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeEditorSettings;

import ui.listener.ViewListener;

public interface EditorPreferences extends CodeEditorSettings {
    String ON_TYPE_COMPLETION = "onTypeCompletion";

    boolean isOnTypeCompletion();

    /**
     * True once the value has been changed through its setter.
     */
    boolean isOnTypeCompletionChanged();

    void setOnTypeCompletion(boolean on);

    String ON_DEMAND_COMPLETION = "onDemandCompletion";

    boolean isOnDemandCompletion();

    boolean isOnDemandCompletionChanged();

    void setOnDemandCompletion(boolean on);

    String SYNTAX_CHECKING_ENABLED = "syntaxCheckingEnabled";

    boolean isSyntaxCheckingEnabled();
    
    String LSP_ENABLED = "lspEnabled";

    boolean isLspEnabled();

    String LSP_CACHE_SIZE_CHECK_ENABLED = "lspCacheSizeCheckEnabled";

    boolean isLspCacheSizeCheckEnabled();

    String LSP_CACHE = "lspCache";

    String getLspCache();

    String LANGUAGE_DELEGATE = "languageDelegate";
    ViewListener getLanguageDelegate();


}
