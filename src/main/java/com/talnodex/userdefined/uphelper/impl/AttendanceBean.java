package com.talnodex.userdefined.uphelper.impl;

/**
 * Upload body of an attendance row: {type:"chockingIn", data:{...}}, serialized with Gson.
 */
public class AttendanceBean extends UploadBean<AttendanceBean.CurrentData> {

    public class CurrentData {
        private String lng;
        private String lat;
        private String flag;
        private String deviceId;
        private String sign_in_place_acq;
        private String sign_out_place_acq;
        private String renderTime;

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setSign_in_place_acq(String sign_in_place_acq) {
            this.sign_in_place_acq = sign_in_place_acq;
        }

        public void setSign_out_place_acq(String sign_out_place_acq) {
            this.sign_out_place_acq = sign_out_place_acq;
        }

        public void setRenderTime(String renderTime) {
            this.renderTime = renderTime;
        }
    }
}
