package app.config;

/**
 * Built-in service addresses used when the init config names none.
 */
public class ApiUrlDefaults {
    // No built-in locate address: the locate-url settings supply it.
    public static final String defaultLocateUrl = "";
}
