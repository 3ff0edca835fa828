/*
 * Runs the service's fetchUnRatedOrders off the main thread and stops the service once that call
 * returns.
 */
package com.ixtenix.android;

class RateServiceThread extends Thread {
    final RateService service;

    RateServiceThread(RateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchUnRatedOrders();
        service.stopSelf();
    }
}
