package com.talnodex.userdefined.uphelper.impl;

/**
 * Upload body of a work-plan item: {type:"workplan", data:{...}}, serialized with Gson.
 */
public class WorkPlanItemBean extends UploadBean<WorkPlanItemBean.CurrentData> {

    public class CurrentData {
        private String deviceId;
        private String workPlanItemCode;
        private String startTime;
        private String startLocationType;
        private String startLongitude;
        private String startLatitude;
        private String endTime;
        private String endLocationType;
        private String endLongitude;
        private String endLatitude;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setWorkPlanItemCode(String workPlanItemCode) {
            this.workPlanItemCode = workPlanItemCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStartLocationType(String startLocationType) {
            this.startLocationType = startLocationType;
        }

        public void setStartLongitude(String startLongitude) {
            this.startLongitude = startLongitude;
        }

        public void setStartLatitude(String startLatitude) {
            this.startLatitude = startLatitude;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEndLocationType(String endLocationType) {
            this.endLocationType = endLocationType;
        }

        public void setEndLongitude(String endLongitude) {
            this.endLongitude = endLongitude;
        }

        public void setEndLatitude(String endLatitude) {
            this.endLatitude = endLatitude;
        }
    }
}
