/*
 * Role selection view contract with only a start entry point.
 */
package social.contract;

public interface SelectableRoleView {

    void start();

}
