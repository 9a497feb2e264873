/*
 * Declares an empty class with no fields or methods.
 */
package app.tables.view;

public class SystemInfoPlaceholder {
}
