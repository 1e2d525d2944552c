/*
 * Topic view contract with only a start entry point.
 */
package social.contract;

public interface TopicView {

    void start();

}
