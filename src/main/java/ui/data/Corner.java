/*
 * Names four compass corners and looks one up by its exact constant name.
 */
package ui.data;

public enum Corner {

	NW, NE, SE, SW;

    public static Corner fromName(String cornerName) {
        // Matching is case-sensitive: an unknown name throws IllegalArgumentException, and null
        // throws NullPointerException.
        return Corner.valueOf(Corner.class, cornerName);
    }

}
