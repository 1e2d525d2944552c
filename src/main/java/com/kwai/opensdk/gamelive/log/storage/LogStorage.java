package com.kwai.opensdk.gamelive.log.storage;

import com.kuaishou.client.log.packages.nano.ClientLog;

/**
 * Persistent queue of report events keyed by clientIncrementId.
 */
public interface LogStorage {

	/**
	 * 保存日志内容
	 * @param log log
	 */
	void addLog(ClientLog.ReportEvent log);

	/**
	 * 清除全部日志
	 */
	void deleteAll();

	/**
	 * 删除某个日志
	 * @param ids 日志 id 列表
	 */
	void deleteLog(ClientLog.ReportEvent[] ids);

	/**
	 * Deletes one log by its clientIncrementId.
	 */
	void deleteLog(long id);

	/**
	 * 获取日志的失败次数
	 * @param id 日志 id
	 * @return 失败次数
	 */
	int getFailedCount(long id);

	/**
	 * @param id 日志id
	 * @return 返回日志第一次发送失败的时间
	 */
	long getFailedTime(long id);

	/**
	 * 获取某个日志
	 * @param id 日志 id
	 * @return 返回日志对象
	 */
	ClientLog.ReportEvent getLog(long id);

	/**
	 * Returns only the row with exactly this id, as a one-element array, or null.
	 */
	ClientLog.ReportEvent[] getLogBelowId(long id);

	/**
	 * 获取全部日志
	 * @return 返回日志数组
	 */
	ClientLog.ReportEvent[] getLogs();
	/**
	 * Oldest logs first, at most limit of them.
	 */
	ClientLog.ReportEvent[] getLogs(int limit);

	/**
	 * 更新失败次数
	 * @param id 日志 id
	 */
	void updateFailureLog(long id);
}
