/*
 * Default methods that any implementing class can use to wrap blocking work. The Callable runs on
 * RxJava's io scheduler when subscribed, and the result or error arrives on the Android main
 * thread; toCompletable drops the value.
 */
package com.dravevel.quitsy;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public interface RxHelpers {

    default <T> Completable toCompletable(Callable<T> func) {
        return Completable.fromCallable(func)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    default <T> Single<T> toSingle(Callable<T> func) {
        return Single.fromCallable(func)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
