// Stand-in for Lifecycle's LifecycleRegistry: the current state, and observers told of each move.
package androidx.lifecycle;

import java.util.ArrayList;

public final class t_2 {
    public m_2 c_2 = m_2.INITIALIZED;
    public final ArrayList<b.c> observers = new ArrayList<>();

    public void a(b.c observer) {
        observers.add(observer);
        observer.onStateChanged(c_2);
    }

    public void moveTo(m_2 state) {
        c_2 = state;
        for (b.c observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
