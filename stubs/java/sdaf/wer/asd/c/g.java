// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the e and f listeners it is given until they are dropped; it hands out no ad. */
public class g {

    private static g instance;

    private final List<e> adListeners = new ArrayList<>();
    private final List<f> offsetListeners = new ArrayList<>();
    private boolean started;
    private float first;
    private float second;

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    public void a() {
        started = true;
    }

    public void a(float value) {
        first = value;
    }

    public void b(float value) {
        second = value;
    }

    public void a(e listener) {
        if (!adListeners.contains(listener)) {
            adListeners.add(listener);
        }
    }

    public void a(f listener) {
        if (!offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    public void b(e listener) {
        adListeners.remove(listener);
    }

    public void b(f listener) {
        offsetListeners.remove(listener);
    }
}
