/*
 * Resolves a domain by querying several lookup hosts in parallel, then copying the shared record
 * store into the per-domain cache. resolveIfAbsent checks the cache first and calls resolveAll
 * only when no entry exists. resolveAll submits one DnsLookupTask per host to the shared thread
 * pool, waits for every submitted future, and then passes everything the store holds to
 * DnsCacheStore.addRecords. Results flow through DnsRecordStore, not through task return values.
 */
package app.dns.cache;

import android.text.TextUtils;

import app.net.dns.pool.ThreadPool;
import app.logging.AppLog;
import app.net.dns.util.NetUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class DnsResolver {
    public static DnsResolver instance;

    public boolean resolving = false;

    /**
     * @return the singleton instance.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }
        return instance;
    }

    /**
     * Returns null when the domain has no cache entry.
     */
    public DnsCacheStore.IpIndex getCachedEntry(String domain) {
        DnsCacheStore.IpIndex index = null;
        if (DnsCacheStore.getInstance().cache.containsKey(domain)) {
            index = DnsCacheStore.getInstance().cache.get(domain);
        }
        return index;
    }

    /**
     * Returns 17 without a network and 14 for an empty domain or no hosts; otherwise it returns 11
     * however many lookups succeeded.
     */
    public final int resolveAll(String domain, String[] httpdnsHosts) {
        if (!NetUtil.isNetworkAvailable()) {
            AppLog.logDebugScoped("", "");
            return 17;
        }
        if (TextUtils.isEmpty(domain) || httpdnsHosts == null || httpdnsHosts.length <= 0) {
            AppLog.logDebugScoped("", "");
            return 14;
        }

        AppLog.logDebugScoped("", "" + 11);

        AppLog.logDebugScoped("", "===============================================");
        // 逐个host并发解析
        ArrayList<Future<Integer>> futureArrayList = new ArrayList<>();
        AppLog.logDebug("");
        for (int i = 0; i < httpdnsHosts.length; i++) {
            AppLog.logDebugScoped("",  "" + i + "" + httpdnsHosts[i]);
            DnsLookupTask task = new DnsLookupTask();
            // An empty host entry leaves this task's host unset.
            task.setHost(httpdnsHosts[i]);
            // 解析完成会存储到DnsRecordStore中，这里不需要存储返回结果
            try {
                // If submission fails, the host is skipped and its answer is simply absent from
                // the store.
                Future<Integer> future = ThreadPool.getInstance().getExecutor().submit(task);
                futureArrayList.add(future);
            } catch (Exception e) {
                // 提交失败时忽略该host
            }
        }
        // 检查并发结果
        for (Future<Integer> future : futureArrayList) {
            try {
                AppLog.logDebugScoped("",  "" + future.get());
            } catch (ExecutionException e) {
                AppLog.logDebugScoped("",  "" + e);
            } catch (InterruptedException e) {
                AppLog.logDebugScoped("",  "" + e);
            } catch (Exception e) {
                AppLog.logDebugScoped("",  "" + e);
            }

        }

        AppLog.logDebugScoped("", "" + 11);

        // 读取存储里已存储的数据
        try {
            AppLog.logDebugScoped("",  "" + DnsRecordStore.getInstance().getRecords().toString());
        } catch (Exception e) {
            AppLog.logDebugScoped("",  "" + e);
        }

        // Every record in the store, including answers gathered for earlier domains, goes into
        // this domain's entry.
        ArrayList<DnsRecordStore.DnsRecord> records = DnsRecordStore.getInstance().getRecords();
        DnsCacheStore.getInstance().addRecords(domain, records);
        return 11;
    }

    /**
     * Synchronized on the resolver, so calls run one at a time and a later caller sees any entry
     * an earlier one created. An early return from resolveAll adds no entry, so the next call
     * tries again.
     */
    public synchronized void resolveIfAbsent(String domain, String[] httpdnsHosts) {
        DnsCacheStore.IpIndex list = getInstance().getCachedEntry(domain);
        if (list == null) {
            AppLog.logDebug("");
            getInstance().resolveAll(domain, httpdnsHosts);
            AppLog.logDebug("");
        } else {
            AppLog.logDebugScoped("",  "" + domain + "");
        }
    }
}
