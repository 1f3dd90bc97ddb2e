/*
 * Builds the RESTEasy request handler from the supplier under proxykey40, the bean container under
 * proxykey88, the executor under proxykey21 and the HTTP and RESTEasy config. It stores the
 * handler under proxykey98 and then starts RESTEasy. VertxCoreProcessor$build,
 * ArcProcessor$generateResources and ThreadPoolSetup$createExecutor fill those keys and must run
 * earlier.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        ResteasyStandaloneRecorder recorder = new ResteasyStandaloneRecorder();
        context.putValue("proxykey98", recorder.vertxRequestHandler((Supplier) context.getValue("proxykey40"),
                (BeanContainer) context.getValue("proxykey88"), (Executor) context.getValue("proxykey21"),
                Config.HttpConfiguration, Config.ResteasyVertxConfig));
        recorder.start((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }
}
