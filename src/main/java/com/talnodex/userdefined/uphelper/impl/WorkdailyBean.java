package com.talnodex.userdefined.uphelper.impl;

/**
 * Upload body of a daily report: {type:"daily", data:{deviceId, content, renderTime}}, serialized with Gson.
 */
public class WorkdailyBean extends UploadBean<WorkdailyBean.CurrentData> {

    public class CurrentData {
        private String deviceId;
        private String content;
        private String renderTime;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRenderTime(String renderTime) {
            this.renderTime = renderTime;
        }
    }
}
