/*
 * Holds the network manager, scheduler provider and request callbacks a request needs, exposing
 * each through a getter.
 */
package com.instabug.library.network.dependencies;

import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;

public class RequestDependencies {

    private final INetworkManager networkManager;
    private final Request.Callbacks callbacks;
    private final SchedulerProvider schedulerProvider;

    /**
     * Protected, so instances come only from subclasses or code in this package; all three fields
     * are final and set once here.
     */
    protected RequestDependencies(INetworkManager networkManager,
                                  SchedulerProvider schedulerProvider,
                                  Request.Callbacks callbacks) {
        this.networkManager = networkManager;
        this.schedulerProvider = schedulerProvider;
        this.callbacks = callbacks;
    }


    public Request.Callbacks getCallbacks() {
        return callbacks;
    }

    public INetworkManager getNetworkManager() {
        return networkManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }
}
