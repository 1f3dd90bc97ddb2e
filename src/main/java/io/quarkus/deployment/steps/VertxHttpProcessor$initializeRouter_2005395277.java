/*
 * Creates two routers from the Vert.x supplier under proxykey40, stores them as proxykey100 and
 * proxykey101, and registers routes on both. The /openapi path and five health paths get blocking
 * handlers on the proxykey101 router. The proxykey100 router gets two catch-all routes at order
 * 10001, plus a redirect handler for each of those six paths. Route objects built early are reused
 * near the end, so the output array slots link the two halves of the method.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // There are 27 slots. Slot 0 holds the recorder, and each route takes a pair of slots for
        // its BasicRoute, one at creation and one once configured. Each health route adds a pair
        // for its handler, and slots 23 to 26 hold the two catch-all routes.
        deploy_0(context, new Object[27]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        VertxHttpRecorder vertxHttpRecorder;
        BasicRoute basicRoute;
        vertxHttpRecorder = new VertxHttpRecorder();
        outputTargets[0] = vertxHttpRecorder;
        // The method is called twice to get two separate routers from the same supplier. The rest
        // of this method, and the finalizeRouter task, tell them apart only by the keys
        // proxykey100 and proxykey101.
        context.putValue("proxykey100", vertxHttpRecorder.initializeRouter((Supplier) context.getValue("proxykey40")));
        context.putValue("proxykey101", vertxHttpRecorder.initializeRouter((Supplier) context.getValue("proxykey40")));
        basicRoute = new BasicRoute();
        outputTargets[1] = basicRoute;
        // The route object is cast to Function for addRoute, and slot 2 keeps it so the redirect
        // registration near the end can reuse it.
        basicRoute.setPath("/openapi");
        outputTargets[2] = basicRoute;
        // The /openapi handler comes from the context under proxykey25, while each health handler
        // is created in this method.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[2],
                (Handler) context.getValue("proxykey25"), HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[3] = basicRoute;
        basicRoute.setPath("/health");
        outputTargets[4] = basicRoute;
        // Slots 5 and 6 hold the same handler instance. The same doubled-slot pattern repeats for
        // each later health route.
        outputTargets[5] = new SmallRyeHealthHandler();
        outputTargets[6] = outputTargets[5];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[4], (Handler) outputTargets[6],
                HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[7] = basicRoute;
        basicRoute.setPath("/health/live");
        outputTargets[8] = basicRoute;
        outputTargets[9] = new SmallRyeLivenessHandler();
        outputTargets[10] = outputTargets[9];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[8], (Handler) outputTargets[10],
                HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[11] = basicRoute;
        basicRoute.setPath("/health/ready");
        outputTargets[12] = basicRoute;
        outputTargets[13] = new SmallRyeReadinessHandler();
        outputTargets[14] = outputTargets[13];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[12], (Handler) outputTargets[14],
                HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[15] = basicRoute;
        basicRoute.setPath("/health/group");
        outputTargets[16] = basicRoute;
        outputTargets[17] = new SmallRyeHealthGroupHandler();
        outputTargets[18] = outputTargets[17];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[16], (Handler) outputTargets[18],
                HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[19] = basicRoute;
        basicRoute.setPath("/health/well");
        outputTargets[20] = basicRoute;
        outputTargets[21] = new SmallRyeWellnessHandler();
        outputTargets[22] = outputTargets[21];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey101"),
                (Function) outputTargets[20], (Handler) outputTargets[22],
                HandlerType.valueOf("BLOCKING"));
        basicRoute = new BasicRoute();
        outputTargets[23] = basicRoute;
        basicRoute.setPath("/");
        basicRoute.setOrder(10001);
        outputTargets[24] = basicRoute;
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[24],
                (Handler) context.getValue("proxykey98"),
                HandlerType.valueOf("NORMAL"));
        basicRoute = new BasicRoute();
        outputTargets[25] = basicRoute;
        basicRoute.setPath("/*");
        basicRoute.setOrder(10001);
        outputTargets[26] = basicRoute;
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[26],
                (Handler) context.getValue("proxykey98"),
                HandlerType.valueOf("NORMAL"));
        // The /q/ and / arguments are set before the six getNonApplicationRedirectHandler calls
        // that follow.
        vertxHttpRecorder.setNonApplicationRedirectHandler("/q/", "/");
        // For each management path, a handler is fetched and stored under its own key, from
        // proxykey103 to proxykey108, then read back from the context to register it. Whether
        // these calls return one shared instance depends on the recorder.
        context.putValue("proxykey103", vertxHttpRecorder.getNonApplicationRedirectHandler());
        // This reuses the /openapi route object from slot 2, so the proxykey100 router gets a
        // redirect at the same path that the proxykey101 router serves.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[2],
                (Handler) context.getValue("proxykey103"),
                HandlerType.valueOf("BLOCKING"));
        // Slot 4 is the /health route. Slots 8, 12, 16 and 20 below are /health/live,
        // /health/ready, /health/group and /health/well.
        context.putValue("proxykey104", vertxHttpRecorder.getNonApplicationRedirectHandler());
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[4],
                (Handler) context.getValue("proxykey104"),
                HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey105", vertxHttpRecorder.getNonApplicationRedirectHandler());
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[8],
                (Handler) context.getValue("proxykey105"),
                HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey106", vertxHttpRecorder.getNonApplicationRedirectHandler());
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[12],
                (Handler) context.getValue("proxykey106"),
                HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey107", vertxHttpRecorder.getNonApplicationRedirectHandler());
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[16],
                (Handler) context.getValue("proxykey107"),
                HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey108", vertxHttpRecorder.getNonApplicationRedirectHandler());
        // This last redirect covers /health/well. After it, each of the six paths has a real
        // handler on one router and a redirect on the other.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey100"),
                (Function) outputTargets[20],
                (Handler) context.getValue("proxykey108"),
                HandlerType.valueOf("BLOCKING"));
    }
}
