// Stand-in for the vendor's reversible transform: a small working replacement on Swing.
package com.jidesoft.chart.model;

/**
 * A mapping of values (for example to a logarithmic scale) that can be undone.
 */
public interface InvertibleTransform<T> {

    T transform(T value);

    T inverseTransform(T value);
}
