package ui.data.license;

public class LicenseKey {
}
