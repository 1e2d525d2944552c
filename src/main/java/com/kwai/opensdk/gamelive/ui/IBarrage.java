/*
 * Contract for a touch-handling barrage window that accepts single or batched Barrage items,
 * tracks landscape orientation and can be closed.
 */
package com.kwai.opensdk.gamelive.ui;

import com.kwai.common.view.IWindowTouchView;

import java.util.List;

public interface IBarrage extends IWindowTouchView{
    void addBarrage(Barrage barrage);
    void addBarrages(List<Barrage> barrages);

    boolean isLandscape();
    void setLandscape(boolean isLandscape);

    void close();
}
