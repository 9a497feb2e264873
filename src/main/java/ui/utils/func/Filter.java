package ui.utils.func;

/**
 * Decides whether an item is wanted.
 */
public interface Filter<T> {

    boolean accept(T item);
}
