/*
 * Groups resolved addresses by requested domain into a flat list of host/IP links, built from the
 * record store's entries and kept under that domain key. The store is a lazily created shared
 * instance. addRecords skips domains already present, so calling it again for the same domain
 * never refreshes that entry. IpIndex pairs the list with a position counter, and HostLink carries
 * a per-link use count; both counters start at zero.
 */
package app.dns.cache;

import java.util.ArrayList;
import java.util.HashMap;

public class DnsCacheStore {
    public static DnsCacheStore instance;

    /**
     * 缓存的数据
     */
    public HashMap<String, IpIndex> cache = new HashMap<>();

    /**
     * @return the singleton instance.
     */
    public static DnsCacheStore getInstance() {
        // Created on first call; every later call returns that same object.
        if (instance == null) {
            instance = new DnsCacheStore();
        }
        return instance;
    }

    public void addRecords(String domain, ArrayList<DnsRecordStore.DnsRecord> records) {
        // An existing key leaves both the entry and the passed records untouched.
        if (!cache.containsKey(domain)) {
            ArrayList<HostLink> list = new ArrayList<>();
            // 添加IP
            for (DnsRecordStore.DnsRecord record : records) {
                ArrayList<String> ips = record.ips;
                String host = record.domain;
                // Each IP becomes its own link, so two records with two IPs each give four links;
                // records are not filtered by domain.
                for (int i = 0; i < ips.size(); i ++) {
                    list.add(new HostLink(host, ips.get(i)));
                }
            }
            IpIndex index = new IpIndex(list);
            cache.put(domain, index);
        }
    }

    public static class IpIndex {
        /**
         *  当前使用的的序号
         */
        public int mIndex = 0;
        public ArrayList<HostLink> addresses = new ArrayList<>();

        public IpIndex(ArrayList<HostLink> addresses) {
            this.addresses = addresses;
        }

        public ArrayList<HostLink> getAddresses() {
            return addresses;
        }

        @Override
        public String toString() {
            return "mIndex=" + mIndex + "" + addresses.toString();
        }
    }

    public static class HostLink {
        /**
         * 链接的host
         */
        public String host;
        /**
         * host所解析到的IP
         */
        public String ip;
        /**
         * 被使用的次数
         */
        public int mLinkCount = 0;
        public HostLink(String host, String ip) {
            this.host = host;
            this.ip = ip;
        }

        @Override
        public String toString() {
            return "host=" + host + "" + ip + ", mLinkCount=" + mLinkCount;
        }
    }
}
