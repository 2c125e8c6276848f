/*
 * Runnable that calls releaseHelper on its WeatherService when run; requestLocation posts one
 * after its timeout.
 */
package com.zenlanor.cma.weather;

class ServiceRefresher implements Runnable {

    final WeatherService service;

    ServiceRefresher(WeatherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.releaseHelper();
    }
}
