// Stand-in for the Places SDK (its old API is no longer served): a result list with its status, handed
// over as an already finished pending result.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.TimeUnit;

abstract class PlaceResults<T> implements Result {
    private final Status status;
    private List<T> items;

    PlaceResults(Status status, List<T> items) {
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public void release() {
        items = null;
    }

    static <R extends Result> PendingResult<R> done(R result) {
        return new PendingResult<R>() {
            private boolean canceled;

            @Override
            public R await() {
                return result;
            }

            @Override
            public R await(long time, TimeUnit unit) {
                return result;
            }

            @Override
            public void cancel() {
                canceled = true;
            }

            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback) {
                // The callback runs at once on the calling thread, inside this call, and never
                // runs once canceled; Play services delivers it later on the main thread when the
                // result is ready.
                if (!canceled) {
                    callback.onResult(result);
                }
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
                setResultCallback(callback);
            }
        };
    }
}
