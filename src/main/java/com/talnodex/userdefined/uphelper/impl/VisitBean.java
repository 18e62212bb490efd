package com.talnodex.userdefined.uphelper.impl;

/**
 * Upload body of a visit sign row: {type:"visit", data:{...}}, serialized with Gson.
 */
public class VisitBean extends UploadBean<VisitBean.CurrentData> {

    public class CurrentData {
        private String poiId;
        private String code;
        private String deviceId;
        private String visit_code;
        private String signType;
        private String lng;
        private String lat;
        private String signTime;
        private String locationType;
        private String temp_visit_falg;

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setVisit_code(String visit_code) {
            this.visit_code = visit_code;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public void setLocationType(String locationType) {
            this.locationType = locationType;
        }

        public void setTemp_visit_falg(String temp_visit_falg) {
            this.temp_visit_falg = temp_visit_falg;
        }
    }
}
