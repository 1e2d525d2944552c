/*
 * Runs when the cancel-deletion request is subscribed and attaches the game token and game id as
 * cookies for the cancel-delete path. GiveUpDeleteListener removes both cookies in doFinally,
 * which runs after success, error or disposal.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.net.KwaiHttp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class CancelDeleteSubscribeConsumer implements Consumer<Disposable> {
    final GiveUpDeleteListener giveUpListener;

    CancelDeleteSubscribeConsumer(GiveUpDeleteListener giveUpListener) {
        this.giveUpListener = giveUpListener;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        KwaiHttp.ins().addCookie("/game/account/cancel-delete", "game_token", giveUpListener.dialogTask.loginInfo.getGameToken());
        KwaiHttp.ins().addCookie("/game/account/cancel-delete", "game_id", giveUpListener.dialogTask.loginInfo.getGameId());
    }
}
