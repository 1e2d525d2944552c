package jalrotro.component.common.http.result;

/**
 * Answer of the app settings service.
 */
public class ConfigResult extends CodeResult {
}
