/*
 * Starts the HTTP server through VertxHttpRecorder.startServer. The call gets the build-time and
 * runtime HTTP config, the Vert.x supplier under proxykey40, the shutdown context and the supplier
 * under proxykey27. The body sits inside a catch of Throwable that rethrows through rethrow$, so a
 * checked exception from startServer leaves deploy unwrapped even though deploy declares none.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        try {
            Supplier vertx;
            HttpBuildTimeConfig httpBuildTimeConfig;
            HttpConfiguration httpConfiguration;
            VertxHttpRecorder vertxHttpRecorder;
            ShutdownContext shutdownContext;
            httpBuildTimeConfig = Config.HttpBuildTimeConfig;
            outputTargets[1] = httpBuildTimeConfig;
            httpConfiguration = Config.HttpConfiguration;
            outputTargets[2] = httpConfiguration;
            vertxHttpRecorder = new VertxHttpRecorder();
            outputTargets[0] = vertxHttpRecorder;
            vertx = (Supplier) context.getValue("proxykey40");
            // The shutdown context is looked up by its class name string instead of a proxy key.
            shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            // The launch mode, both boolean flags and the empty string are fixed literals here,
            // not values read from the config objects.
            vertxHttpRecorder.startServer(vertx, shutdownContext, httpBuildTimeConfig, httpConfiguration,
                    LaunchMode.NORMAL, false, true,
                    (Supplier) context.getValue("proxykey27"), "");
        } catch (Throwable undeclared$) {
            // rethrow$ always throws. The throw keyword only lets this catch block end without
            // falling through.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
