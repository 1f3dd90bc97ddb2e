/*
 * Passes the IOThreadDetector stored under proxykey49 to BlockingOperationRecorder.control as a
 * one-element list. The cast fails if that key holds another type, and List.of rejects a null.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;

import java.util.List;

public class BlockingOperationControlBuildStep$blockingOP implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        new BlockingOperationRecorder().control(List.of((IOThreadDetector) context.getValue("proxykey49")));
    }
}
