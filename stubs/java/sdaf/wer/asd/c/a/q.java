// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd.c.a;

import android.content.Context;

/** Takes ad requests and answers each through its listener's failure callback: there is no ad. */
public class q {

    /** The code every request fails with. */
    public static final int NO_AD = -1;

    private static q instance;

    private boolean started;

    public static synchronized q a(Context context) {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    public void a() {
        started = true;
    }

    public void b() {
        started = false;
    }

    public void a(int type, int count, int timeout, m listener) {
        listener.a(NO_AD);
    }

    public void a(int type, int count, t listener) {
        listener.a(NO_AD);
    }

    public void a(n ad, i listener) {
        listener.a(NO_AD);
    }

    public void a(g ad, v listener) {
        listener.a(NO_AD);
    }

    /** Would show ad; the stand-in shows nothing. */
    public void a(Context context, n ad, a_2 listener) {
    }

    /** Would show ad; the stand-in shows nothing. */
    public void a(Context context, j ad, a_2 listener) {
    }
}
