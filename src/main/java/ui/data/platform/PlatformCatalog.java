package ui.data.platform;

public class PlatformCatalog {
}
