/*
 * Configures context propagation for runtime with the executor service stored under proxykey21. It
 * then stores under proxykey45 a managed executor built on that same executor.
 * ThreadPoolSetup$createExecutor must have run first to fill the key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        recorder.configureRuntime((ExecutorService) context.getValue("proxykey21"));
        context.putValue("proxykey45", recorder.initializeManagedExecutor((ExecutorService) context.getValue("proxykey21")));
    }
}
