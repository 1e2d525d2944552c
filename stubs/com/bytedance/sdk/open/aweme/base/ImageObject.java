// Stand-in for the ByteDance (Douyin) open SDK image media (com.bytedance.sdk.open.aweme.base.ImageObject).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
