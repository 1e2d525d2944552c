/*
 * Reports the device's screen, storage, memory, CPU and hardware-encode test results. The boxed
 * getters let an implementation return null for a value it lacks.
 */
package com.kwai.middleware.azeroth.configs;

/**
 * 设备性能参数, sent with camera sdk requests.
 */
public interface InitCameraSdkParams {

  int getScreenWidth();

  int getScreenHeight();

  long getRomAvailableSize();

  long getRomTotalSize();

  long getMemoryAvailableSize();

  long getMemoryTotalSize();

  int getCpuCoreCount();

  int getCpuMaxFrequency();

  String getBoardPlatform();

  String getSocName();

  Integer getHardwareEncodeTestSuccessResolution();

  Boolean isHardwareEncodeTestResult();

  Long getHardwareEncodeTestSuccessAverageCostTime();

  Boolean isHardwareEncodeCrashHappened();
}
