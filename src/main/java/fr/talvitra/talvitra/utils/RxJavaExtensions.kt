/*
 * Extension functions that choose threads for each RxJava 2 type. The IO variants subscribe on the
 * io scheduler, so upstream work runs on a background thread, and deliver results on the Android
 * main thread. The main-thread variants run both the subscription and the delivery on the main
 * thread. Each call returns a new stream and must come before subscribe to take effect.
 */
package fr.talvitra.talvitra.utils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Maybe<T>.applyIOSchedulers():  Maybe<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applyIOSchedulers(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applyIOSchedulers(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applyIOSchedulers(): Completable = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applyMainThreadSchedulers(): Single<T> = subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applyMainThreadSchedulers():  Maybe<T> = subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applyMainThreadSchedulers(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applyMainThreadSchedulers(): Completable = subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
