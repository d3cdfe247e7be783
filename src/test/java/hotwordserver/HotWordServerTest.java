package hotwordserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in answers from its data file and the request's parameters. */
public class HotWordServerTest {
    private HotWordServer server;

    @Before
    public void setUp() throws Exception {
        File data = new File("stubs/hotwordserver/hotwords.json");
        server = HotWordServer.start(data.exists() ? data : new File("../stubs/hotwordserver/hotwords.json"), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wordsFollowTheRequest() throws Exception {
        assertTrue(server.getBaseUrl().startsWith("http://127.0.0.1:"));
        String first = post("/http2/pendant/hotWord/news.do", "{\"dataVersion\":\"0\",\"extraMap\":\"{\\\"maxShowNum\\\":2}\"}");
        assertTrue(first, first.contains("\"code\":0"));
        assertTrue(first, first.contains("Weekend weather forecast-|-1-|-98.5"));
        assertTrue(first, first.contains("New phone launch event"));
        assertFalse("maxShowNum caps the list", first.contains("City marathon route"));

        String same = post("/http2/pendant/hotWord/news.do", "{\"dataVersion\":\"20261215-1\"}");
        assertTrue(same, same.contains("\"code\":30000"));

        String config = post("/pendant/hotWord/configs.do", "{\"browserPlatCfgDataVer\":\"cfg-1\"}");
        assertTrue(config, config.contains("\"retcode\":0"));
        assertFalse("a known platform config is not sent again", config.contains("browserPlatConfig"));
        assertEquals(3, server.getReceived().size());
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
