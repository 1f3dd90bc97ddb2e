/*
 * Prepares RESTEasy during static init with a freshly constructed ResteasyDeploymentImpl and the
 * root path "/", touching no context values. ResteasyStandaloneBuildStep$boot builds the request
 * handler later.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.*;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;

public class ResteasyStandaloneBuildStep$staticInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        new ResteasyStandaloneRecorder().staticInit(new ResteasyDeploymentImpl(), "/");
    }
}
