package sounds.robin.com.soundsfw3.store;

import java.util.List;

/**
 * Shape of res/raw/install_more.json, as Gson fills it.
 */
public class StoreJsonResponse {

    public Data data;

    public static class Data {

        public List<App> apps;

        public static class App {
            public String name;
            public String image;
            public String store_url;
        }
    }
}
