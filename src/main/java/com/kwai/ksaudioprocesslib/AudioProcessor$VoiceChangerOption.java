/*
 * Lists voice changer choices as plain enum constants, starting with VcoNone, with no fields or
 * methods.
 */
package com.kwai.ksaudioprocesslib;

public enum AudioProcessor$VoiceChangerOption
{
    VcoNone,
    VcoEcho,
    VcoThriller,
    VcoRobot,
    VcoLorie,
    VcoUncle,
    VcoDieFat,
    VcoBadBoy,
    VcoXiaoHuangRen,
    VcoHeavyMetal,
    VcoDenon,
    VcoHeavyMechinery,
    VcoPowerCurrent,
    VcoCute;
}
