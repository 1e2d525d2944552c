/*
 * A single-method contract; start is the one entry point callers invoke.
 */
package app.mine.bind;

/**
 * 草稿列表 presenter。start loads the list from its first page.
 */
public interface RoleBindItemPresenter {
    void start();
}
