/*
 * Posted with a one-second delay by ServiceShutdownTask; when run, it calls the service's
 * stopLater.
 */
package com.fenmevik.transfer;

class ShutdownRetryTask
implements Runnable {
    final ServiceShutdownTask shutdownTask;

    ShutdownRetryTask(ServiceShutdownTask serviceShutdownTask) {
        this.shutdownTask = serviceShutdownTask;
    }

    @Override
    public void run() {
        this.shutdownTask.service.stopLater();
    }
}
