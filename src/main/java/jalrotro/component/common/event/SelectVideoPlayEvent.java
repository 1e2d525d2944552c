/*
 * Carries one of three signals for video selection: a chosen Media, a current position or a finish
 * flag. Each constructor sets just one of them, so videoMedia stays null, currentPosition stays -1
 * and finish stays false unless their own constructor is used.
 */
package jalrotro.component.common.event;

import jalrotro.component.common.image.bean.Media;

/**
 * 中间+按钮选视频时，通知首页开始播放视频
 *
 */
public class SelectVideoPlayEvent {

    public Media videoMedia;
    public int currentPosition = -1;
    public boolean finish;

    public SelectVideoPlayEvent(Media videoMedia) {
        this.videoMedia = videoMedia;
    }

    public SelectVideoPlayEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public SelectVideoPlayEvent(boolean finish) {
        this.finish = finish;
    }
}
