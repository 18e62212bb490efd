/*
 * Deferred retry posted on the renderer's handler. It calls centerOnWhenReady again, which either
 * moves the view or posts another retry 100 ms later.
 */
package com.talnodex.map;

/**
 * 延迟执行的视角移动任务
 */
class CenterTask implements Runnable {

    final MapbarMapRenderer renderer;

    private AttendLocation location;

    public CenterTask(MapbarMapRenderer renderer, AttendLocation location) {
        super();
        this.renderer = renderer;
        this.location = location;
    }

    @Override
    public void run() {
        renderer.centerOnWhenReady(location);
    }

}
