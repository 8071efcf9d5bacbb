// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd.c.a;

import android.content.Context;

/** Answer to a request for n ads. */
public interface m {

    void a();

    void a(Context context, o adList);

    /** The request failed with this code. */
    void a(int code);
}
