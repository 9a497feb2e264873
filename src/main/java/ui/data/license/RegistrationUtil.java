package ui.data.license;

public class RegistrationUtil {
}
