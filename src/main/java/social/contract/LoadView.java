/*
 * Load view contract with a single start entry point, paired with LoadPresenter.
 */
package social.contract;

public interface LoadView {

    void start();
}
