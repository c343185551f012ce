// Stand-in for AppCompat's context-available listener: creates the activity's app delegate.
package f;

import android.content.Context;

import appdelegate.DelegateImpl;

public final class g {
    public final h_2 activity;
    public DelegateImpl delegate;

    public g(h_2 activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        delegate = new DelegateImpl(activity);
    }
}
