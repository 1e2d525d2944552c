/*
 * Adapts ChatMessageRepository.mergeDynamicDetails to an RxJava Function: apply passes the cached
 * and merged lists with the GameApiResult to it, then returns the merged list object given to the
 * constructor.
 */
package app.chat.data.local;

import io.reactivex.functions.Function;

import java.util.List;

import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;

/** 转换后新旧合并数据。 */
public final class MergeResultFunction implements Function<GameApiResult, List<ChatMessageBean>> {

  public final List cached;
  public final List merged;

  public MergeResultFunction(List cached, List merged) {
    this.cached = cached;
    this.merged = merged;
  }

  @Override
  public List<ChatMessageBean> apply(GameApiResult dynamicResult) {
    ChatMessageRepository.mergeDynamicDetails(cached, merged, dynamicResult);
    return merged;
  }
}
