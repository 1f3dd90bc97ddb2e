/*
 * Uses the same pattern for static-init supplier beans: two context values, looked up by proxy
 * keys, go into a map keyed by bean identifier, and the map goes to
 * ArcRecorder.initStaticSupplierBeans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        ArcRecorder arcRecorder;
        outputTargets[1] = new HashMap<String, Object>();
        Map beans = (Map) outputTargets[1];
        beans.put("io_quarkus_jackson_runtime_JacksonConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey55"));
        beans.put("io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey64"));
        outputTargets[2] = beans;
        arcRecorder = new ArcRecorder();
        outputTargets[0] = arcRecorder;
        // Slot 2 refers to the same map instance as slot 1, so the cast reads back the filled map.
        arcRecorder.initStaticSupplierBeans((Map) outputTargets[2]);
    }
}
