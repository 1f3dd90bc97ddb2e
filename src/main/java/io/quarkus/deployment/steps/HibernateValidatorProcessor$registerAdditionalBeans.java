/*
 * Stores under proxykey64 the ResteasyConfigSupport supplier built with the flag true. The task
 * reads nothing from the context, so it depends on no earlier task's values.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.*;

public class HibernateValidatorProcessor$registerAdditionalBeans implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HibernateValidatorProcessor.registerAdditionalBeans");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        // RESTEasy with Jackson makes JSON the default media type.
        context.putValue("proxykey64", new HibernateValidatorRecorder().resteasyConfigSupportSupplier(true));
    }
}
