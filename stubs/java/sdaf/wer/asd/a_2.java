// Plain stand-in for the ad SDK that MainActivity calls (no registry serves it): it takes the
// configuration, keeps and drops the listeners it is given, shows nothing, fetches nothing, and
// answers each ad request through its listener's failure callback a(int).
package sdaf.wer.asd;

import android.content.Context;

/** The SDK's configuration: app id, app secret and a flag, kept as given. */
public class a_2 {

    private static a_2 instance;

    String appId;
    String appSecret;
    boolean flag;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String appId, String appSecret, boolean flag) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.flag = flag;
    }
}
