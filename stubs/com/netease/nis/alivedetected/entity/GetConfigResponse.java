// Stand-in for the NetEase liveness SDK's config answer (com.netease.nis.alivedetected.entity.GetConfigResponse):
// where the HD pictures are uploaded.
package com.netease.nis.alivedetected.entity;

import java.util.ArrayList;
import java.util.List;

public class GetConfigResponse {

    public static class NosConfig {
        public String bucketName;
        public ActionImageData hdAvatarData;
        public List<ActionImageData> hdActionImageData = new ArrayList<>();
    }

    public static class ActionImageData {
        public String action;
        public String xNosToken;
        public String objectName;
    }
}
