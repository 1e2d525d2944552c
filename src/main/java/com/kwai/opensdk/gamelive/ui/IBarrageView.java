/*
 * Contract for a view that renders the one Barrage item passed to update.
 */
package com.kwai.opensdk.gamelive.ui;

public interface IBarrageView {
    void update(Barrage data);
}
