/*
 * Reads the primary external storage state and its free and total space through Environment and
 * StatFs, and formats byte counts as short strings with G, M or K suffixes. isSDCardUseful
 * combines the busy, full and removed checks. isSDCardFull depends on getSDCardAvailableBytes,
 * which answers 0 while storage is not mounted, so unmounted storage also counts as full.
 */
package com.kwai.sdk.combus.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class SDcardUtils {

    // 定义GB的计算常量
    public static final double GB = Math.pow(1024, 3);
    // 定义MB的计算常量
    public static final double MB = Math.pow(1024, 2);
    // 定义KB的计算常量
    public static final double KB = 1024;

    /**
     * 得到速度
     */
    public static String getSpeedNumber(long speedByte){
        // Values under 1024 are printed unchanged with K/S, and larger ones are divided by 1024
        // with one decimal. For example, 512 gives "512.0K/S" and 2048 gives "2.0M/S".
        if (speedByte==0){
            return "0M/S";
        }
        DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
        double kb = 1024;

        if (speedByte < kb) {
            return df.format(speedByte) + "K/S";// 返回K
        } else {
            return df.format(speedByte / kb) + "M/S";// 返回M
        }
    }

    /**
     * 得到文件大小
     */
    public static String getFileSize(long byteNumber ){
        if (byteNumber==0){
            return "0M";
        }
        // Strictly above 1 GiB the value gets one decimal, e.g. 1610612736 gives "1.5G". Otherwise
        // whole mebibytes are taken by integer division, so 1572864 gives "1M" and anything under
        // 1048576 gives "0M".
        if(byteNumber>GB){
            DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
            String s = df.format(byteNumber/GB);
            return  s +  "G";// 得到G
        }else{
            return byteNumber/(long)MB+"M";// 得到M
        }
    }
    /**
     * 得到正确的数字大小
     */
    public static String getMbNumber(long byteNumber) {
        if (byteNumber==0){
            return "0M";
        }
        // 如果大于一个GB
        if(byteNumber >GB){
            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
            String s = df.format(byteNumber/GB);
            return  s +  "G";// 得到G
        }else if (byteNumber>MB){
            DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
            String s = df.format(byteNumber/MB);
            return  s +  "M";// 得到M
        }else{
            DecimalFormat df = new DecimalFormat("0");// 格式化小数
            String s= df.format(byteNumber/KB);
            return s+  "K";// 得到K
        }
    }

    /**
     * 判断该设备存储空间是否已经不足
     */
    public static boolean isSDCardFull() {
        long availableSpaec = getSDCardAvailableBytes();
        //存储空间大于1M可用
        if (availableSpaec <= 1024 * 1024L) {
            return true;
        } else {
            return false;
        }
    }

    public static long getSDCardAvailableBytes() {
        if(isSDCardBusy()){
            return 0;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        if(sdcardDir == null || TextUtils.isEmpty(sdcardDir.getPath())){
            return 0;
        }
        StatFs sf = new StatFs(sdcardDir.getPath());
        //文件系统块大小
        long blockSize = sf.getBlockSize();
        //剩下可用空间的块数
        long availCount = sf.getAvailableBlocks() - 4;
        return availCount * blockSize;
    }

    public static long getSDCardTotalSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        if(sdcardDir == null || TextUtils.isEmpty(sdcardDir.getPath())){
            return 0;
        }
        StatFs sf = new StatFs(sdcardDir.getPath());
        //文件系统块大小
        long blockSize = sf.getBlockSize();
        //块总数
        long blockCount = sf.getBlockCount();

        return blockCount * blockSize;
    }

    public static boolean isSDCardBusy() {
        // Any state other than MEDIA_MOUNTED, including read-only, counts as busy. If reading the
        // state throws, the card is reported as not busy.
        boolean isSDCardBusy = true;
        try {
            // 判断存储卡是否可读写
            isSDCardBusy = !Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            isSDCardBusy = false;
        }

        return isSDCardBusy;

    }
    public static boolean isSDCardUnavailable(){
        boolean isUnavailable = false;
        try{
            // True only for the MEDIA_REMOVED state; any other state or an exception gives false.
            isUnavailable = Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED);
        }catch(Exception e){
            isUnavailable = false;
        }
        return isUnavailable;
    }


    public static boolean isSDCardUseful(){
        return !isSDCardBusy()&& !isSDCardFull() && !isSDCardUnavailable();
    }

    public static boolean isSDCardWritable() {
            String sdCardState = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (!"mounted".equals(sdCardState)) {
                return false;
            }
        return checkFsWritable();

    }

    /**
     * Probes writability by creating DCIM under the storage root when it is absent, and returns
     * false if it cannot be created. A call may therefore leave a new directory behind.
     */
    private static boolean checkFsWritable() {
        // 检查DCIM目录是否存在(不存在则创建)且可写
        String directoryName = Environment.getExternalStorageDirectory()
                .toString() + "/DCIM";
        File directory = new File(directoryName);
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }
        return directory.canWrite();
    }

}
