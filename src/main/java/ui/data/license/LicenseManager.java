package ui.data.license;

public class LicenseManager {
}
