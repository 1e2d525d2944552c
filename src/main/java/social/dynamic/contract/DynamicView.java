package social.dynamic.contract;

/**
 * @see DynamicPresenter
 */
public interface DynamicView {
}
