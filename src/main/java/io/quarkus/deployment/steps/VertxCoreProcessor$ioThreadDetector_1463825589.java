/*
 * Creates a VertxCoreRecorder and stores its detector() result in the startup context under
 * proxykey49, where later tasks can read it. The recorder itself is kept only in slot 0.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector_1463825589 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        VertxCoreRecorder vertxCoreRecorder;
        vertxCoreRecorder = new VertxCoreRecorder();
        outputTargets[0] = vertxCoreRecorder;
        context.putValue("proxykey49", vertxCoreRecorder.detector());
    }
}
