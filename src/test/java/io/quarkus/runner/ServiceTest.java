/*
 * Starts a real Quarkus application on port 18080, with an OIDC provider process on 18180, and
 * checks its HTTP behaviour through real requests. start launches both and polls them until they
 * answer. The tests then call send, which folds each response into one string of status code plus
 * a header or body. stopReleasesThePort shuts the application down and checks that the port is
 * free. All calls share the static process, thread and fixed ports, so the tests depend on start
 * having finished.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.Arc;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.*;
import io.vertx.core.Vertx;

import java.net.Socket;
import java.net.URI;
import java.net.http.*;

import org.junit.jupiter.api.*;

class ServiceTest {

    static Process oidc;
    /**
     * Runs the application's main on a separate thread so that start can go on polling it and
     * stopReleasesThePort can join it.
     */
    static Thread app = new Thread(() -> ApplicationImpl.main(new String[0]));

    @BeforeAll
    @Timeout(120)
    static void start() throws Exception {
        // Runs the single-file source program from stubs with port 18180; its stderr goes to this
        // JVM's stderr.
        oidc = new ProcessBuilder("java", "stubs/OidcServer.java", "18180").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // These properties must be set before app.start, because the application reads its
        // configuration when it boots.
        System.setProperty("quarkus.oidc.auth-server-url", "http://localhost:18180");
        System.setProperty("quarkus.http.port", "18080");
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("quarkus.http.auth.permission.secured.paths", "/secured/*");
        System.setProperty("quarkus.http.auth.permission.secured.policy", "authenticated");
        // Quarkus's default handler calls System.exit, so replacing it keeps Quarkus.asyncExit
        // from ending the test JVM.
        ApplicationLifecycleManager.setDefaultExitCodeHandler(code -> { });
        // send returns "" only on an IOException, so this loop waits until the provider accepts
        // connections.
        while (send("POST", "http://localhost:18180/token", null).isEmpty()) {
            Thread.sleep(100);
        }
        app.start();
        // Waits for status 200, not just an open socket, so that no test runs before the routes
        // are served.
        while (!send("GET", "/q/health", null).startsWith("200")) {
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void stopReleasesThePort() throws Exception {
        Quarkus.asyncExit();
        app.join(30_000);
        oidc.destroy();
        // The connection must be refused once the application has stopped, which proves that the
        // port was released.
        assertThrows(Exception.class, () -> new Socket("localhost", 18080).close());
    }

    @Test
    void healthChecksAnswerUp() throws Exception {
        for (String path : new String[] { "", "/live", "/ready", "/group", "/well" }) {
            // Whitespace is stripped so that pretty-printed JSON still matches; each health
            // endpoint has no registered checks.
            assertEquals("200{\"status\":\"UP\",\"checks\":[]}", send("GET", "/q/health" + path, null).replaceAll("\\s", ""));
        }
    }

    @Test
    void openApiDocumentInYamlAndJson() throws Exception {
        assertTrue(send("GET", "/q/openapi", null).contains("openapi: 3.0.3"));
        assertTrue(send("GET", "/q/openapi?format=json", null).contains("\"openapi\" : \"3.0.3\""));
    }

    @Test
    void oldPathsRedirect() throws Exception {
        for (String path : new String[] { "/health", "/health/live", "/health/ready", "/health/group", "/health/well", "/openapi" }) {
            // send gives status plus Location, so /health must give "301/q/health".
            assertEquals("301/q" + path, send("GET", path, null));
        }
    }

    @Test
    void applicationRoutesGoToResteasy() throws Exception {
        assertTrue(send("GET", "/any", null).startsWith("404RESTEASY003210: Could not find resource"));
    }

    @Test
    void filtersCheckCorsAndBearerTokens() throws Exception {
        // Origin plus Access-Control-Request-Method makes this a CORS preflight, and send returns
        // the allowed origin.
        assertEquals("200http://a.org", send("OPTIONS", "/", null));
        // An invalid bearer token is rejected even on an unsecured path.
        assertTrue(send("GET", "/q/health", "x").startsWith("401"));
        assertTrue(send("GET", "/q/health", token()).startsWith("200"));
        assertTrue(send("GET", "/secured/a", null).startsWith("401"));
        // A valid token gets past the authenticated policy; 404 only means that no resource exists
        // there.
        assertTrue(send("GET", "/secured/a", token()).startsWith("404"));
    }

    @Test
    void syntheticBeansResolveToTheirSuppliersValues() {
        assertSame(Arc.container().instance(Vertx.class).get().nettyEventLoopGroup(),
                Arc.container().instance(EventLoopGroup.class, MainEventLoopGroup.Literal.INSTANCE).get());
    }

    static String token() throws Exception {
        // The body is {"access_token":"<jwt>",...}, so splitting on quotes gives "{",
        // "access_token", ":" and then the token at index 3.
        return send("POST", "http://localhost:18180/token", null).split("\"")[3];
    }

    /** Status, then Location, the allowed CORS origin or the body. */
    static String send(String method, String path, String token) throws Exception {
        // Paths starting with "/" go to the application on 18080; full URLs, such as the
        // provider's, are used as given. Every request carries the form body username=alice, which
        // the token endpoint reads.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(path.startsWith("/") ? "http://localhost:18080" + path : path))
                .method(method, HttpRequest.BodyPublishers.ofString("username=alice"))
                .header("Origin", "http://a.org").header("Access-Control-Request-Method", "PUT");
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
            // With a header present the result is, for example, "301/q/health"; without it, the
            // status is followed by the response body.
            return response.statusCode() + response.headers()
                    .firstValue(method.equals("OPTIONS") ? "Access-Control-Allow-Origin" : "Location").orElse(response.body());
        } catch (java.io.IOException notListening) {
            return "";
        }
    }
}
