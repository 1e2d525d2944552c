package app.config;

/**
 * Built-in defaults for settings the init config normally supplies.
 */
public class DefaultConfig {
    // No built-in push-host list address: without its setting none is fetched.
    public static final String serverListDefault = "";
}
