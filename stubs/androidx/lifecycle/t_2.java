// Stand-in for Lifecycle's LifecycleRegistry: the current state, and observers told of each move.
package androidx.lifecycle;

import androidx.lifecycle.Lifecycle.State;

import java.util.ArrayList;

public final class t_2 {
    public State c_2 = State.INITIALIZED;
    public final ArrayList<b.c> observers = new ArrayList<>();

    public void a(b.c observer) {
        observers.add(observer);
        observer.onStateChanged(c_2);
    }

    public void moveTo(State state) {
        c_2 = state;
        for (b.c observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
