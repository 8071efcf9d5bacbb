// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd.c;

import android.content.Context;

/** Listener for the ads that g hands out. */
public interface e {

    void a(Context context, b ad);
}
