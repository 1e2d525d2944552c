/*
 * Image view that loads a URI through Fresco's pipeline. bindUrl parses a string and hands it to
 * bindUri, which builds an ImageRequest with bindUriRequest, wraps it in a controller from
 * buildControllerBuilderByRequest and installs that controller. The current controller is passed
 * to the builder as the old controller so Fresco can reuse it.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class URLImageView extends SimpleDraweeView {
  public URLImageView(Context context) {
    super(context);
  }

  public ImageRequest bindUri(Uri uri, int width, int height, ControllerListener listener) {
    ImageRequest imageRequest = bindUriRequest(uri, width, height);
    setController(buildControllerBuilderByRequest(listener, imageRequest).build());
    return imageRequest;
  }

  public ImageRequest bindUriRequest(Uri uri, int width, int height) {
    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
    // Resize options are set only when both sizes are positive; bindUrl passes 0 and 0, so its
    // requests carry none.
    if (width > 0 && height > 0) {
      requestBuilder.setResizeOptions(new ResizeOptions(width, height));
    }
    return requestBuilder.build();
  }

  public void bindUrl(String url) {
    // A null URL detaches the controller instead of being parsed.
    if (url == null) {
      setController(null);
    } else {
      bindUri(Uri.parse(url), 0, 0, null);
    }
  }

  public PipelineDraweeControllerBuilder buildControllerBuilderByRequest(ControllerListener<ImageInfo> controllerListener, ImageRequest imageRequest) {
    return (PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(getController())).setImageRequest(imageRequest)).setControllerListener(obtainListener(controllerListener));
  }

  /**
   * Returns the given listener as is, possibly null; buildControllerBuilderByRequest installs
   * whatever this returns.
   */
  public ControllerListener<ImageInfo> obtainListener(ControllerListener<ImageInfo> controllerListener) {
    return controllerListener;
  }
}
