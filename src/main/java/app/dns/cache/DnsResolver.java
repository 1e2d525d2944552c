package app.dns.cache;

import android.text.TextUtils;

import app.net.dns.pool.ThreadPool;
import app.net.dns.util.LogUtil;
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

    public DnsCacheStore.IpIndex getCachedEntry(String domain) {
        DnsCacheStore.IpIndex index = null;
        if (DnsCacheStore.getInstance().cache.containsKey(domain)) {
            index = DnsCacheStore.getInstance().cache.get(domain);
        }
        return index;
    }

    public final int resolveAll(String domain, String[] httpdnsHosts) {
        if (!NetUtil.isNetworkAvailable()) {
            LogUtil.debug("", "");
            return 17;
        }
        if (TextUtils.isEmpty(domain) || httpdnsHosts == null || httpdnsHosts.length <= 0) {
            LogUtil.debug("", "");
            return 14;
        }

        LogUtil.debug("", "" + 11);

        LogUtil.debug("", "===============================================");
        // 逐个host并发解析
        ArrayList<Future<Integer>> futureArrayList = new ArrayList<>();
        LogUtil.log("");
        for (int i = 0; i < httpdnsHosts.length; i++) {
            LogUtil.debug("",  "" + i + "" + httpdnsHosts[i]);
            DnsLookupTask task = new DnsLookupTask();
            task.setHost(httpdnsHosts[i]);
            // 解析完成会存储到DnsRecordStore中，这里不需要存储返回结果
            try {
                Future<Integer> future = ThreadPool.getInstance().getExecutor().submit(task);
                futureArrayList.add(future);
            } catch (Exception e) {
                // 提交失败时忽略该host
            }
        }
        // 检查并发结果
        for (Future<Integer> future : futureArrayList) {
            try {
                LogUtil.debug("",  "" + future.get());
            } catch (ExecutionException e) {
                LogUtil.debug("",  "" + e);
            } catch (InterruptedException e) {
                LogUtil.debug("",  "" + e);
            } catch (Exception e) {
                LogUtil.debug("",  "" + e);
            }

        }

        LogUtil.debug("", "" + 11);

        // 读取存储里已存储的数据
        try {
            LogUtil.debug("",  "" + DnsRecordStore.getInstance().getRecords().toString());
        } catch (Exception e) {
            LogUtil.debug("",  "" + e);
        }

        ArrayList<DnsRecordStore.DnsRecord> records = DnsRecordStore.getInstance().getRecords();
        DnsCacheStore.getInstance().addRecords(domain, records);
        return 11;
    }

    public synchronized void resolveIfAbsent(String domain, String[] httpdnsHosts) {
        DnsCacheStore.IpIndex list = getInstance().getCachedEntry(domain);
        if (list == null) {
            LogUtil.log("");
            getInstance().resolveAll(domain, httpdnsHosts);
            LogUtil.log("");
        } else {
            LogUtil.debug("",  "" + domain + "");
        }
    }
}
