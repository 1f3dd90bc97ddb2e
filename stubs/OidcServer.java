// Stand-in for an OIDC provider: `java stubs/OidcServer.java [port]` (8180). Serves discovery, the JWKS of a key
// made at start, RS256 JWTs for a posted username or client_id, and introspection of the tokens it issued.
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OidcServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        String url = "http://localhost:" + port;
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        Set<String> issued = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/.well-known/openid-configuration", ex -> send(ex, "{\"issuer\":\"" + url + "\",\"jwks_uri\":\""
                + url + "/jwks\",\"token_endpoint\":\"" + url + "/token\",\"introspection_endpoint\":\"" + url + "/introspect\"}"));
        server.createContext("/jwks", ex -> send(ex, "{\"keys\":[{\"kty\":\"RSA\",\"kid\":\"1\",\"n\":\""
                + b64(key.getModulus()) + "\",\"e\":\"" + b64(key.getPublicExponent()) + "\"}]}"));
        // Introspection answers only the active flag, while real providers usually also return the
        // token's claims.
        server.createContext("/introspect", ex -> send(ex, "{\"active\":"
                + issued.contains(form(ex).getOrDefault("token", "")) + "}"));
        server.createContext("/token", ex -> {
            Map<String, String> form = form(ex);
            // Any posted username gets a signed token here, without a password or grant_type
            // check; a real OIDC provider authenticates the user first.
            String sub = form.getOrDefault("username", form.get("client_id")).replaceAll("[\"\\\\]", "");
            long now = System.currentTimeMillis() / 1000;
            String token = b64("{\"alg\":\"RS256\",\"kid\":\"1\"}".getBytes()) + "." + b64(("{\"iss\":\"" + url + "\",\"sub\":\""
                    + sub + "\",\"iat\":" + now + ",\"exp\":" + (now + 300) + "}").getBytes(UTF_8));
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(keys.getPrivate());
                signature.update(token.getBytes());
                token += "." + b64(signature.sign());
            } catch (Exception e) {
                throw new IOException(e);
            }
            issued.add(token);
            send(ex, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"}");
        });
        server.start();
        System.out.println("OIDC stand-in listening on " + url);
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            form.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), UTF_8));
        }
        return form;
    }

    static String b64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return b64(bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes);
    }

    static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static void send(HttpExchange ex, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        byte[] bytes = json.getBytes(UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
