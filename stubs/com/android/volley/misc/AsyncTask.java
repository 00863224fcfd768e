// Stand-in for the volley-plus library's AsyncTask: the platform AsyncTask does the work.
package com.android.volley.misc;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
