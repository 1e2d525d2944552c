package jalrotro.component.common.http.result;

/**
 * Answer of the role's global settings service.
 */
public class GlobalConfigResult extends CodeResult {
}
