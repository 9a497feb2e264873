package ui.data.tclapp;

public abstract class TclAppCatalog {

    public static class CatalogTask {
    }
}
