package app.events;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the app, so every call shares its connection pool and threads.
 */
public class HttpClient {
    /**
     * Built with OkHttp's defaults when the class first loads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static OkHttpClient getInstance() {
        return client;
    }
}
