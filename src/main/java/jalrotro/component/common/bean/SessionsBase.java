/*
 * Maps flat list positions onto sessions, where each non-empty session takes one header slot
 * followed by its items. Subclasses provide getSession and getSessionCount. Each Walker subtracts
 * session counts from a position until it finds the owning session, then interprets the position
 * inside it. For example, session A with 2 items and session B with 1 item count 3 and 2, for a
 * total of 5: position 0 is A's header, 1 and 2 are A's items, 3 is B's header and 4 is B's item.
 * The ignore-title flags let headers drop out of this layout.
 */
package jalrotro.component.common.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class SessionsBase<T> {
    public interface Filter<T> {
        boolean filter(T data);
    }

    public static abstract class SessionBase<T> {
        public static class Item<T> {
            public final T data;

            public Item(T t) {
                data = t;
            }
        }

        public final void flatten(List<T> result) {
            for (Item<T> item : items()) {
                result.add(item.data);
            }
        }

        /**
         * Adds one slot for the header; an empty session counts 0, so it takes no position at all.
         */
        public int getCount() {
            int size = items().size();
            if (size > 0) {
                ++size;
            }
            return size;
        }

        public final String getId() {
            return id;
        }

        /**
         * Slot 0 is the header and throws; slot 1 maps to items[0]. In the example above, B's
         * position 1 returns its only item.
         */
        public Item<T> getItem(int index) {
            if (index < 1 || items().size() == 0) {
                throw new IndexOutOfBoundsException();
            }
            --index;
            if (index >= items().size()) {
                throw new IndexOutOfBoundsException();
            }
            return items().get(index);
        }

        public final void flatten(List<T> result, Filter<T> filter) {
            for (Item<T> item : items()) {
                if (filter.filter(item.data)) {
                    result.add(item.data);
                }
            }
        }

        public abstract List<? extends Item<T>> items();

        private final String id;

        public SessionBase(String id) {
            this.id = id;
        }
    }

    /**
     * The private constructor means only walkers declared in this class exist; being an inner
     * class, each one reads this instance's sessions.
     */
    public abstract class Walker<R> {
        private Walker() {
        }

        /**
         * Tracing position 4 with the counts above: A's count is 3 and 4 ≥ 3, so pos becomes 1;
         * B's count is 2 and 1 < 2, so the result is at(B, 1). Negative positions and positions
         * past the total throw.
         */
        public final R at(int pos) {
            if (pos < 0) {
                throw new IndexOutOfBoundsException();
            }
            for (int i = 0; i < getSessionCount(); ++i) {
                SessionBase<T> session = getSession(i);
                int count = session.getCount();
                if (count == 0) {
                    continue;
                }
                if (pos < count) {
                    return at(session, pos);
                }
                pos -= count;
            }
            throw new IndexOutOfBoundsException();
        }

        public abstract R at(SessionBase<T> session, int posInSession);
    }

    /**
     * Requests that headers be hidden; it takes effect only together with
     * ignoreSessionTitleEnable.
     */
    private boolean ignoreSessionTitle = false;
    public boolean ignoreSessionTitleEnable = false;
    /**
     * Reports no headers at all while titles are ignored; otherwise a position is a header when it
     * is slot 0 of its session.
     */
    private final Walker<Boolean> isSessionHeader = new Walker<Boolean>() {
        @Override
        public Boolean at(SessionBase<T> session, int posInSession) {
            if (isIgnoreSessionTitle()) {
                return false;
            }
            return posInSession == 0;
        }
    };

    /**
     * Throws unless the position is slot 0 of its session.
     */
    private final Walker<String> getSessionHeader = new Walker<String>() {
        @Override
        public String at(SessionBase<T> session, int posInSession) {
            if (posInSession > 0) {
                throw new IndexOutOfBoundsException();
            }
            return session.getId();
        }
    };

    /**
     * Returns the owning session's id for any position, header or item.
     */
    private final Walker<String> getSessionAt = new Walker<String>() {
        @Override
        public String at(SessionBase<T> session, int posInSession) {
            return session.getId();
        }
    };

    /**
     * Throws at header slots unless titles are ignored; otherwise the session's getItem maps the
     * slot to an item.
     */
    private final Walker<T> getItem = new Walker<T>() {
        @Override
        public T at(SessionBase<T> session, int posInSession) {
            if (!isIgnoreSessionTitle() && posInSession == 0) {
                throw new IndexOutOfBoundsException();
            }
            return session.getItem(posInSession).data;
        }
    };

    public abstract SessionBase<T> getSession(int index);

    public abstract int getSessionCount();

    public final List<T> flatten() {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < getSessionCount(); ++i) {
            getSession(i).flatten(result);
        }
        return result;
    }

    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSessionCount(); ++i) {
            count += getSession(i).getCount();
        }
        return count;
    }

    public final T getItem(int pos) {
        return getItem.at(pos);
    }

    public final String getSessionAt(int pos) {
        return getSessionAt.at(pos);
    }

    public final String getSessionHeader(int index) {
        return getSessionHeader.at(index);
    }

    /**
     * Returns the flat position where the session starts, which is its header slot when headers
     * are shown. In the example, B gives 3. A null id, an unknown id or an empty session gives -1.
     */
    public final int getSessionIndex(String id) {
        if (id == null) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < getSessionCount(); ++i) {
            SessionBase<T> session = getSession(i);
            if (id.equals(session.getId())) {
                return session.getCount() == 0 ? -1 : index;
            }
            index += session.getCount();
        }
        return -1;
    }

    /**
     * Requires the enable switch, and then either an explicit request or fewer than two sessions;
     * for example, when enabled with a single session, headers hide even without
     * setIgnoreSessionTitle.
     */
    public boolean isIgnoreSessionTitle() {
        return ignoreSessionTitleEnable && (ignoreSessionTitle || getSessionCount() < 2);
    }

    public boolean isSessionHeader(int index) {
        return isSessionHeader.at(index);
    }

    public void setIgnoreSessionTitle(boolean ignoreSessionTitle) {
        this.ignoreSessionTitle = ignoreSessionTitle;
    }

    public void setIgnoreSessionTitleEnable(boolean ignored) {
        this.ignoreSessionTitleEnable = ignored;
    }

    public final void flatten(List<T> result, Filter<T> filter) {
        for (int i = 0; i < getSessionCount(); ++i) {
            getSession(i).flatten(result, filter);
        }
    }

}
