/*
 * Sends user feedback through FeedbackService and reports the outcome to the bound TextListener.
 * The request runs on the IO scheduler and the reply comes back on the main thread, so the view is
 * only touched there.
 */
package mine.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mine.bind.TextListener;
import mine.service.FeedbackService;

public class FeedbackPresenter {

    public final TextListener view;
    public final FeedbackService service;

    public FeedbackPresenter(TextListener view) {
        this.view = view;
        service = new FeedbackService();
    }

    @SuppressLint("CheckResult")
    public void submit(Context context, String phone, String adviceStr) {
        Observable<String> observable = service.submitFeedback(context, phone, adviceStr);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> view.onTextChanged(result),
                        throwable -> onSubmitError(throwable)
                );
    }

    /**
     * Failures reach the view as a null text, so the listener must treat null as a failed
     * submission.
     */
    private void onSubmitError(Throwable throwable) {
        view.onTextChanged(null);
    }
}
