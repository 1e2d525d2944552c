/*
 * Holds the located city in the field result.
 */
package jalrotro.component.common.http.result;

/**
 * Answer of the location service: the city of the position sent.
 */
public class NglbsResult {
    public NglbsLocation result;
}
