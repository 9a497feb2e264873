package ui.data.timing;


/**
 * How a timing report is loaded into its tab; the defaults load it as it is.
 */
public class LoadOptions {

    public LoadOptions() {
    }

}
