// Stand-in for the init-box server (POST negs/i/initbox): it decrypts the RSA request with the private half of
// the project's own key pair (the public half is the string resource public_key) and answers, RC4-encrypted
// with the request's rc4key, the configuration this server holds, with the hosts pointing back at itself.
package localserver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class InitBoxEndpoint {

    public static final String PATH = "negs/i/initbox";
    /** state key: the configuration the init box hands out (key to value). */
    public static final String CONFIG = "initbox.config";
    /** state key: the device JSON of each request, by eqid. */
    public static final String DEVICES = "initbox.devices";
    /** state key: when true the init box is down and answers nothing. */
    public static final String DOWN = "initbox.down";
    /** KvStore keys that name hosts; the init box points each at this server. */
    static final String[] HOST_KEYS = {"mh_iminterface", "host_url", "article_service_host", "forum_host", "web_host", "mdhost"};

    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOIRvsKlE/bqoK5rxLUZxodp4AE9FUtyrpgZDetfTOqxQNzY8lYydZ5kQOgBHZF7UbLod64rDxz7hSxofmv2tMZ2AjVjeWmTlJZ62RkXhZv4g6DsC6OyN4unQT6cjJlvDpRQg3OARhtVlQCWH/8bn9cIGMSK5YE8nNA+D0Ysrtn7AgMBAAECgYAWe9lTFoPzzMYKUuGPeW7LTPZgaSjTBibjLaq6vBG0Tci7rj/73qzgAeyKpoHAVFl9x60Pf2zTXxiRoBritfiojG5sL2XUo6TyfR6xWjPNEsHM7u28SqZTYaylhvlmmhOXmVE8bwjQ1ulVEugdpv+6+URwC/Ee7AA2yiiPRM5oYQJBAPzubvue+v0463Z0l19b70kuJz39YiWAogBpyKO7wK6yRJ0OPffpNHvBXYgenp4vaPGzrNTxz5bZvLUGsqPcZEkCQQDkz+HTyF0XRxUPL7OQhwW9mJIUsk15cfFtp6d5cnG2TGDKIGIPlHFZJvsaDjzIoyztzokz+0ePBBYIyLx8HAQjAkA8J+1HdRlWzonaA4LZEEGKEysMKE6GguCE3qP0pTv/kLCW9gMxCksMQAIh1L5++uGn0scBYn2v8BtcprooFMvZAkEAxOliHzA/bNjvdrJGhgqtFg1HKiiIJAu7CfNOXWXwFkKEyW409dN5+I9jaXj3NnO3JrCnwuRtINcTX1vhWa2CoQJBAOGcu6c23LOjLIFvJ2HUM1cRvnPUcl6N3zXUzkbrwlnS8QX+dzPt2gVzTLnJLpjLCHwg4M6lxk7GfdgvUJRikPc=";

    private InitBoxEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(CONFIG, new ConcurrentHashMap<String, Object>());
        server.state.put(DEVICES, new ConcurrentHashMap<String, JSONObject>());
        server.on(PATH, req -> answer(server, req));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> config(LocalServer server) {
        return (Map<String, Object>) server.state.get(CONFIG);
    }

    @SuppressWarnings("unchecked")
    private static String answer(LocalServer server, LocalServer.Request req) throws Exception {
        if (Boolean.TRUE.equals(server.state.get(DOWN))) return null;
        JSONObject device = new JSONObject(new String(rsaDecrypt(Base64.getMimeDecoder().decode(req.param("data"))), StandardCharsets.UTF_8));
        ((Map<String, JSONObject>) server.state.get(DEVICES)).put(req.param("eqid"), device);
        JSONObject box = new JSONObject();
        box.put("status", true);
        for (String key : HOST_KEYS) box.put(key, server.root());
        box.put("host_url", server.root().substring(0, server.root().length() - 1)); // feedback appends the "/" itself
        box.put("article_service_host", box.getString("host_url")); // so does the post screen's vote whitelist
        for (Map.Entry<String, Object> e : config(server).entrySet()) box.put(e.getKey(), e.getValue());
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(device.getString("rc4key").getBytes(StandardCharsets.UTF_8), "RC4"));
        return Base64.getEncoder().encodeToString(rc4.doFinal(box.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] rsaDecrypt(byte[] data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
        return out.toByteArray();
    }
}
