/*
 * Anything that can be asked to refresh its content through one call.
 */
package social.contract;

public interface Refreshable {

    void refresh();
}
