// Stand-in for the ByteDance (Douyin) open SDK video media (com.bytedance.sdk.open.aweme.base.VideoObject).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
