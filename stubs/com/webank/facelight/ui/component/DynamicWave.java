// Stand-in for the WeBank face SDK's wave view (com.webank.facelight.ui.component, not served):
// only the step type its screens queue.
package com.webank.facelight.ui.component;

public class DynamicWave {
    public interface Action {
        void run();
    }
}
