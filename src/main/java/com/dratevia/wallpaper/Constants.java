package com.dratevia.wallpaper;

public class Constants {
    /**
     * Tab positions. TabAdapter maps 0 to 2 by these and uses 3 directly for the last tab, so they
     * must follow the TITLES order.
     */
    public static final int TAB_LATEST = 0;
    public static final int TAB_FEATURED = 1;
    public static final int TAB_FAVORITES = 2;

    /**
     * Name of the favorites store opened in App.onCreate.
     */
    public static final String COLLECT_DIR = "collect";
    public static final String HOME_DIR = "home";
    public static final String ORDER_DIR = "order";

    public static final String CACHE_DIR = "cache";
    public static final String IMAGE_DIR = "image";

    public static final String ANIM_DIR = "anim";

    /**
     * Base URL of the wallpaper API; the system property wallpaper.api (such as
     * http://127.0.0.1:8080) points it at another host. Read once, when this class loads.
     */
    public static final String API_HOST = System.getProperty("wallpaper.api", "https://web.ssyer.com");

    public static final String WORK_ITEM_LIST_URL = API_HOST + "/workItem/list";

    public static final String FEATURED_LIST_URL = API_HOST + "/workItem/listFeatured";

}
