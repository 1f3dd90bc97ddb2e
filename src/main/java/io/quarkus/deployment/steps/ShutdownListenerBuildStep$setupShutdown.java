/*
 * Registers the ShutdownListener stored under proxykey111 with the ShutdownRecorder, together with
 * the shutdown config. It is the only listener passed, and a null at that key makes List.of throw
 * NullPointerException.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        new ShutdownRecorder().setListeners(List.of((ShutdownListener) context.getValue("proxykey111")), Config.ShutdownConfig);
    }
}
