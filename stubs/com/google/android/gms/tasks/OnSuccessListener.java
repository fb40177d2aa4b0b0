/* Stand-in for Google Sign-In (Play services): signs in with the account named in the result intent. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
