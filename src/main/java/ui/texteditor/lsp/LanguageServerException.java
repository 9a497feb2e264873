/*
 * An unchecked exception type that adds no fields, constructors or methods of its own.
 */
package ui.texteditor.lsp;

public class LanguageServerException extends RuntimeException {

}
