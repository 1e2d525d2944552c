/*
 * Keeps parsed lookup answers as a shared list of domain, IP and TTL records, held in a static
 * field and reached through a lazily created instance. addFromJson parses one JSON answer and
 * appends a record unless one with the same domain already exists, so the first answer for a
 * domain wins. The TTL is stored but not acted on here. getRecords returns the list object itself,
 * which callers then read.
 */
package app.dns.cache;

import android.text.TextUtils;

import app.logging.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecordStore {
    public static volatile ArrayList<DnsRecord> records = new ArrayList<>();
    public static DnsRecordStore instance;

    public static DnsRecordStore getInstance() {
        if (instance == null) {
            instance = new DnsRecordStore();
        }
        return instance;
    }

    public synchronized ArrayList<DnsRecord> getRecords() {
        return records;
    }

    /**
     * 添加DNS至存储
     */
    public synchronized int addFromJson(String json) {
        AppLog.logDebug("");
        // A null or empty input returns 14 and changes nothing.
        if (TextUtils.isEmpty(json)) {
            return 14;
        }
        String domain;
        ArrayList<String> ipArrayList = new ArrayList<>();
        int ttl;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys do not throw: domain becomes empty, ttl becomes 0, and absent or empty
            // addrs leave the IP list empty. Only malformed JSON reaches the catch and returns 11.
            domain = jsonObject.optString("domain");
            JSONArray addrs = jsonObject.optJSONArray("addrs");
            if (addrs != null && addrs.length() > 0) {
                for (int i = 0; i < addrs.length(); i ++) {
                    ipArrayList.add(addrs.optString(i));
                }
            }
            ttl = jsonObject.optInt("ttl");
        } catch (JSONException e) {
            e.printStackTrace();
            return 11;
        }
        // A duplicate domain drops the new record, yet the method still returns 0.
        if (!containsDomain(domain)) {
            DnsRecord record = new DnsRecord(domain, ipArrayList, ttl);
            records.add(record);
        }
        AppLog.logDebugScoped("",  "" + records.toString());
        return 0;
    }

    /**
     * 该domain是否已经在DNS池中
     */
    public final boolean containsDomain(String domain) {
        // Linear scan comparing exact domain strings, so lookup cost grows with the number of
        // stored records.
        for (DnsRecord record : records) {
            if (record.domain.equals(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用来保存解析结果数据
     */
    public static class DnsRecord {
        public String domain;
        public ArrayList<String> ips = new ArrayList<>();
        public int ttl;

        public DnsRecord (String domain, ArrayList<String> ips, int ttl){
            this.domain = domain;
            this.ips = ips;
            this.ttl = ttl;
        }

        @Override
        public String toString() {
            return "domain=" + domain + ", ipArrayList=" + ips.toString() + ", ttl=" + ttl;
        }
    }
}
