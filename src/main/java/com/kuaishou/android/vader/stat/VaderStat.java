/*
 * Immutable bundle of four snapshots: control config, sequence ids, database and upload. The
 * constructor is private, so create is the only way to assemble one. It stores each reference as
 * given, so a null argument stays null in the matching public final field.
 */
package com.kuaishou.android.vader.stat;

/**
 * vader 运行统计, for the host to report.
 */
public class VaderStat {
    public final ControlConfigStat controlConfigStat;
    public final SequenceIdStat sequenceIdStat;
    public final DatabaseStat databaseStat;
    public final UploadStat uploadStat;

    private VaderStat(ControlConfigStat controlConfigStat, SequenceIdStat sequenceIdStat,
                      DatabaseStat databaseStat, UploadStat uploadStat) {
        this.controlConfigStat = controlConfigStat;
        this.sequenceIdStat = sequenceIdStat;
        this.databaseStat = databaseStat;
        this.uploadStat = uploadStat;
    }

    public static VaderStat create(ControlConfigStat controlConfigStat, SequenceIdStat sequenceIdStat,
                                   DatabaseStat databaseStat, UploadStat uploadStat) {
        return new VaderStat(controlConfigStat, sequenceIdStat, databaseStat, uploadStat);
    }
}
