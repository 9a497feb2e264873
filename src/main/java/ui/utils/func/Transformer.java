package ui.utils.func;

/**
 * Maps an input object to a value.
 *
 * @param <T> the type of the value
 * @param <S> the type of the input
 */
public interface Transformer<T, S> {

    T transform(S input);
}
