package app.net.retrofit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.config.ApiHosts;
import app.storage.KvStore;
import io.reactivex.Observable;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** A service built by RetrofitManager reaches the server ApiHosts names and parses its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitManagerTest {

    public static class Answer {
        public int code;
        public String message;
    }

    public interface EchoApi {
        @GET("api/echo")
        Observable<Answer> echo(@Header("xyqToken") String token, @Query("text") String text);
    }

    HttpServer server;
    final List<String> received = new ArrayList<>();
    final List<String> cacheControls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", exchange -> {
            String text = exchange.getRequestURI().getQuery().replace("text=", "");
            received.add(exchange.getRequestHeaders().getFirst("xyqToken") + " " + text);
            cacheControls.add(exchange.getRequestHeaders().getFirst("Cache-Control"));
            byte[] body = ("{\"code\":200,\"message\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        KvStore.init(RuntimeEnvironment.getApplication());
        System.setProperty(ApiHosts.ROOT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        ApiHosts.initHosts();
        RetrofitManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ApiHosts.ROOT_PROPERTY);
    }

    @Test
    public void callGoesToTheConfiguredServer() {
        RetrofitConfig config = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(GsonConverterFactory.create()).build();
        Answer answer = RetrofitManager.create(config, EchoApi.class).echo("token1", "hello").blockingFirst();
        assertEquals(200, answer.code);
        assertEquals("hello", answer.message);
        assertEquals(1, received.size());
        assertEquals("token1 hello", received.get(0));
    }

    @Test
    public void callCarriesTheCachePolicy() {
        RetrofitConfig config = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(GsonConverterFactory.create()).build();
        RetrofitManager.create(config, EchoApi.class).echo("token1", "hello").blockingFirst();
        assertEquals("no-cache", cacheControls.get(0));
    }
}
