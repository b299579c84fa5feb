// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks): the result of an operation of the
// Play-services stand-ins in stubs/, complete from the start, since they read android.location.LocationManager at once.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** The result (null when there is none). */
    public abstract TResult getResult();

    /** Calls the listener with this task once it is complete (at once here). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
