package com.ixnofen.soslocation;

class TimedLocationRunnable implements Runnable {
    final SosLocationService service;

    TimedLocationRunnable(SosLocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.nextRun();
    }
}
