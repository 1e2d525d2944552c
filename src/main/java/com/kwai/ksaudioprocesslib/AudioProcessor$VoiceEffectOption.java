/*
 * Lists voice effect choices as plain enum constants from mode0 through UserDefine, with no fields
 * or methods.
 */
package com.kwai.ksaudioprocesslib;

public enum AudioProcessor$VoiceEffectOption
{
    mode0,
    Chorus,
    Classic,
    Pop,
    Heavy,
    Reverb,
    KTV,
    BathRoom,
    Record,
    Studio,
    Stage,
    Concert,
    Light,
    SuperStar,
    Amazing,
    Amazing2,
    OldTimeRadio,
    UserDefine;
}
