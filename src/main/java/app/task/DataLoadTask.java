/*
 * An AsyncTask that loads nothing: doInBackground returns the collection given to the constructor.
 * onPostExecute runs on the main thread and, if the fragment is still added, refreshes the adapter
 * and ends the pull-to-refresh state. The fragment and refresh view are held weakly, so the task
 * does not keep them alive; the adapter is held strongly.
 */
package app.task;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class DataLoadTask<G extends Collection<T>, T> extends AsyncTask<Void, Void, G> {
    public G data;
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<PullToRefreshBase> refreshRef;
    public BaseAdapter adapter;

    public DataLoadTask(Fragment fragment, PullToRefreshBase refresh, BaseAdapter adapter, G data) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.refreshRef = new WeakReference<>(refresh);
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public G doInBackground(Void... voids) {
        return data;
    }

    @Override
    public void onPostExecute(G s) {
        // Stops if the fragment has been garbage-collected or is no longer added, so a detached
        // screen is not updated.
        if (fragmentRef == null) return;
        if (fragmentRef.get() == null) return;
        if (!fragmentRef.get().isAdded()) return;
        try {
            System.gc();
            if (this.adapter != null)
                adapter.notifyDataSetChanged();
            // The refresh view can be collected independently of the fragment, so it is checked
            // again here.
            if (this.refreshRef != null && refreshRef.get()!=null)
                refreshRef.get().onRefreshComplete();
            super.onPostExecute(s);
        } catch (Exception ex) { }
    }

}
