package ui.data.platform;

public class PlatformStore {
}
