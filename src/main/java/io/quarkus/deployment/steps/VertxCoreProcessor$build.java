/*
 * Configures Vert.x from its config in NORMAL launch mode with the shared ShutdownContext and an
 * empty list. The result goes under proxykey40, which OidcBuildStep$setup and
 * ResteasyStandaloneBuildStep$boot read later. The main and boss suppliers go under proxykey41 and
 * proxykey42.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.List;

public class VertxCoreProcessor$build implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        context.putValue("proxykey40", recorder.configureVertx(Config.VertxConfiguration, LaunchMode.NORMAL,
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), List.of()));
        context.putValue("proxykey41", recorder.mainSupplier());
        context.putValue("proxykey42", recorder.bossSupplier());
    }
}
