// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd.c.a;

import android.content.Context;

/** Answer to a request for the j ad that goes with an n ad. */
public interface i {

    void a();

    void a(Context context, j recommendAd);

    /** The request failed with this code. */
    void a(int code);
}
