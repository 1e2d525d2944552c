/*
 * Groups data into sessions, or sections, keyed by a string id. Sessions are kept sorted by
 * compareSession, and the items inside each session by compareData. add asks belongToSession for
 * the id, reuses or creates the matching session, and inserts the data in order. The three hooks
 * return null or 0 by default, so without overrides all data lands in the single "" session in
 * insertion order. SessionsBase turns these sessions into flat list positions.
 */
package jalrotro.component.common.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sessions<T> extends SessionsBase<T> {
    public static final String SESSION_UNKNOWN = "";

    private static final int BINARY_SEARCH_THRESHOLD = 10;

    /**
     * Small lists are scanned linearly, and data goes before the first element that compares
     * greater, so equal elements keep insertion order. For example, inserting 3 into [1,3,5] puts
     * it at index 2. Lists of 10 or more use binarySearch, which needs the list already sorted by
     * cmp; that holds because insertions go through this method. A negative result -(p)-1 is
     * converted back to insertion point p.
     */
    private static <T> void addWithComparator(Comparator<T> cmp, List<T> list, T data) {
        if (list.size() < BINARY_SEARCH_THRESHOLD) {
            for (int i = 0; i < list.size(); ++i)
                if (cmp.compare(list.get(i), data) > 0) {
                    list.add(i, data);
                    return;
                }
            list.add(data);
        } else {
            int i = Collections.binarySearch(list, data, cmp);
            if (i < 0) {
                i = -i - 1;
            }
            if (i >= list.size()) {
                list.add(data);
            } else {
                list.add(i, data);
            }
        }
    }

    private final List<Session<T>> sessions = new ArrayList<>();
    /**
     * Orders sessions by their ids alone, through the overridable compareSession.
     */
    private final Comparator<Session<T>> sessionComparator = (s1, s2) -> compareSession(s1.getId(), s2.getId());

    /**
     * Null data is ignored, and a null session id is mapped to SESSION_UNKNOWN. Existing sessions
     * are found by a linear scan over their ids.
     */
    public final void add(T data) {
        if (data == null) {
            return;
        }

        String id = belongToSession(data);
        if (id == null) {
            id = SESSION_UNKNOWN;
        }

        Session<T> session = null;
        for (Session<T> s : sessions) {
            if (s.getId().equals(id)) {
                session = s;
                break;
            }
        }
        if (session == null) {
            // New sessions delegate item ordering to the outer compareData. When titles are
            // ignored, the count drops the header slot and getItem indexes items directly. For
            // example, a session with 3 items reports 4 normally or 3 when ignoring titles, and
            // position 0 is then the first item.
            session = new OrderedSession<T>(id) {
                @Override
                public int compareData(T data1, T data2) {
                    return Sessions.this.compareData(data1, data2);
                }

                @Override
                public int getCount() {
                    int count = super.getCount();
                    if (Sessions.this.isIgnoreSessionTitle())
                        count -= 1;
                    return count;
                }

                @Override
                public Item<T> getItem(int index) {
                    if (Sessions.this.isIgnoreSessionTitle()) {
                        return items().get(index);
                    }
                    return super.getItem(index);
                }
            };
            addWithComparator(sessionComparator, sessions, session);
        }

        session.add(data);
    }

    /**
     * Copies each session into a plain Session holding only the items that pass, sharing the same
     * Item objects. Copies left empty are dropped. The others are appended straight to target in
     * this object's order, bypassing add.
     */
    public final void filter(Sessions<T> target, Filter<T> filter) {
        for (Session<T> session : sessions) {
            Session<T> filtered = new Session<>(session.getId());
            session.filter(filtered, filter);
            if (filtered.items.size() > 0) {
                target.sessions.add(filtered);
            }
        }
    }

    @Override
    public SessionBase<T> getSession(int index) {
        return sessions.get(index);
    }

    @Override
    public int getSessionCount() {
        return sessions.size();
    }

    /**
     * Hook that returns the session id for data; returning null sends the data to SESSION_UNKNOWN.
     */
    public String belongToSession(T data) {
        return null;
    }

    public int compareData(T a, T b) {
        return 0;
    }

    public int compareSession(String a, String b) {
        return 0;
    }

    /**
     * Unordered session: add appends items in call order.
     */
    public static class Session<T> extends SessionBase<T> {
        public void add(T data) {
            items.add(new Item<T>(data));
        }

        public final void filter(Session<T> target, Filter<T> filter) {
            for (Item<T> item : items) {
                if (filter.filter(item.data)) {
                    target.items.add(item);
                }
            }
        }

        @Override
        public List<? extends Item<T>> items() {
            return items;
        }

        public final List<Item<T>> items = new ArrayList<>();

        public Session(String id) {
            super(id);
        }
    }

    /**
     * Acts as its own comparator, so add keeps items sorted by compareData through
     * addWithComparator.
     */
    public static abstract class OrderedSession<T> extends Session<T> implements Comparator<SessionBase.Item<T>> {
        @Override
        public final void add(T data) {
            addWithComparator(this, items, new Item<>(data));
        }

        public OrderedSession(String id) {
            super(id);
        }

        @Override
        public int compare(Item<T> a, Item<T> b) {
            return compareData(a.data, b.data);
        }

        public abstract int compareData(T data1, T data2);
    }
}
