/*
 * Wraps a set of native audio processors behind small Java classes that share one lifecycle: DSP
 * effects with pitch analysis, gain control and noise suppression, two-input mixing, timbre and
 * pitch change, voice activity, spectrum, beat and tempo tracking, gain limiting, watermark
 * embedding and decoding, speech and music detection, and post effects. Each wrapper's constructor
 * calls a create method on the enclosing AudioProcess and stores the long handle it returns. Every
 * later call passes that handle back to a matching private native method on the same AudioProcess
 * instance. ReleaseNative destroys the native object and resets the handle to 0, and most wrappers
 * then turn further calls into no-ops that return a fixed default. Audio enters either as byte
 * arrays with two bytes per sample per channel, where the caller gives the frame count or it is
 * derived from the array length, or as short arrays on the watermark and post-effect paths.
 */
package com.kwai.video.stannis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every nested class is a non-static inner class, so it must be created through an existing
 * AudioProcess, as in process.new DspInterface(44100, 2); it keeps a reference to that outer
 * object because all the native methods are instance methods of AudioProcess.
 */
public class AudioProcess {
    /**
     * Reverb, compressor and equalizer settings, passed whole to nativeDspSetParameters and
     * returned by nativeDspGetParameters; the native side works with the public fields directly,
     * so renaming or retyping them can break that native code.
     */
    public class AudioEffectParam {
        /**
         * Copies each scalar into its field and copies the equalizer gains element by element
         * rather than keeping the caller's array, so later edits to eqGain do not reach this
         * object.
         */
        public AudioEffectParam(float Space, float Predelay, float ReverbTime,
                                float ReverbDamping,float DryLevel,float EarlyLevel,
                                float TailLevel,float CompressorThreshold,float CompressorGain,
                                float[] eqGain) {
            reverb_space = Space;
            predelay = Predelay;
            reverb_time = ReverbTime;
            reverb_damping = ReverbDamping;
            drylevel = DryLevel;
            earlylevel = EarlyLevel;
            taillevel = TailLevel;
            compressor_threshold = CompressorThreshold;
            compressor_gain = CompressorGain;

            // Exactly kEqBandCount (10) values are read: an eqGain of 12 entries has its last 2
            // ignored, one of 8 entries throws ArrayIndexOutOfBoundsException at index 8, and a
            // null array throws NullPointerException.
            for (int i = 0; i < kEqBandCount; i++)
                equalizer_gain[i] = eqGain[i];
        }

        /**
         * Shared by the constructor loop and the size of equalizer_gain, so changing it changes
         * both how many gains are copied and how many the array holds.
         */
        public static final int kEqBandCount = 10;
        public float reverb_space;
        public float predelay;
        public float reverb_time;
        public float reverb_damping;
        public float drylevel;
        public float earlylevel;
        public float taillevel;
        public float compressor_threshold;
        public float compressor_gain;
        /**
         * Allocated by the field initializer, which runs before the constructor body, so the copy
         * loop always writes into an array that already has kEqBandCount slots.
         */
        public float[] equalizer_gain = new float[kEqBandCount];
    }

    /**
     * Values for nativeDspSetVcoParameters; every field starts at 0.0f, so a fresh instance sends
     * all zeros until the caller sets the ones it needs.
     */
    public class AudioChangeParam {
        public float semitone = 0.0f;
        public float timbre = 0.0f;
        public float param3 = 0.0f;
        public float param4 = 0.0f;
        public float param5 = 0.0f;
        public float param6 = 0.0f;
        public float param7 = 0.0f;
        public float param8 = 0.0f;
        public float param9 = 0.0f;
        public float param10 = 0.0f;
    }

    /**
     * Three-value result type returned by nativeDspGetPitch through DspInterface.GetPitch.
     */
    public class AudioPitchParam {
        public AudioPitchParam(int  pitch_decision, float current_pitch, float average_pitch) {
            this.pitch_decision = pitch_decision;
            this.current_pitch = current_pitch;
            this.average_pitch = average_pitch;
        }
        public int pitch_decision;
        public float current_pitch;
        public float average_pitch;
    }

    /**
     * Owns one native DSP object made from the sample rate and channel count; every method checks
     * the handle before forwarding, so calls after ReleaseNative return 0, null or nothing instead
     * of reaching native code.
     */
    public class DspInterface {
        /**
         * 0 means there is no live native object, either because the create call returned 0 or
         * because ReleaseNative has already run.
         */
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * If nativeDspCreate returns 0, construction still completes and every method falls into
         * its no-instance branch.
         */
        public DspInterface(int sample_rate, int channel_num) {
            this.native_instance = AudioProcess.this.nativeDspCreate(sample_rate, channel_num);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Resetting the handle to 0 after destroy makes a second call harmless and keeps the other
         * methods from passing a destroyed handle on; the object cannot be revived, so processing
         * again needs a new DspInterface.
         */
        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspDestroy(native_instance);
                native_instance = 0;
            }
        }

        /**
         * Returns whatever nativeDspProcess returns, or 0 when there is no native instance.
         */
        public int Process(byte[] data) {
            if (native_instance != 0) {
                // Two bytes per sample per channel: a 3840-byte stereo buffer gives 3840 / (2 * 2)
                // = 960 frames, and integer division drops a trailing partial frame (3841 bytes
                // also gives 960); a channel_num of 0 makes this division throw
                // ArithmeticException.
                int frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeDspProcess(native_instance, data, frames);
            } else
                return 0;
        }

        /**
         * Suited to buffers that hold more bytes than the frames to process: the caller's Frames
         * goes to native code unchanged and is not checked against data.length.
         */
        public int Process(byte[] data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeDspProcess(native_instance, data, Frames);
            }
            else
                return 0;
        }

        public void Clear() {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspClear(native_instance);
            }
        }

        public void SetOutChannels(int channels) {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetOutChannels(native_instance, channels);
            }
        }

        public void SetParameters(AudioEffectParam params) {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetParameters(native_instance, params);
            }
        }

        /**
         * Returns null both when there is no native instance and when the native call itself
         * returns null, so the result alone does not tell the two apart.
         */
        public AudioEffectParam GetParameters() {
            if (native_instance != 0) {
                return AudioProcess.this.nativeDspGetParameters(native_instance);
            } else
                return null;
        }

        /**
         * The mode is forwarded unchanged; SetVcoMode below follows the same pattern, and both are
         * skipped with no signal when there is no native instance.
         */
        public void SetVeoMode(int veo_mode){
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetVeoMode(native_instance, veo_mode);
            }
        }

        public void SetVcoMode(int vco_mode){
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetVcoMode(native_instance, vco_mode);
            }
        }

        /**
         * The AudioChangeParam object is passed whole rather than as separate values, so the
         * native side reads its public fields itself.
         */
        public void SetVcoParameters(AudioChangeParam params){
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetVcoParameters(native_instance, params);
            }
        }

        /**
         * The float reaches the native parameter named semitone; PitchChangeInterface.SetPitch
         * takes an int instead.
         */
        public void SetPitch(float pitch) {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspSetPitch(native_instance, pitch);
            }
        }

        /**
         * Returns the native result when an instance exists and -1 otherwise; FreePitch below
         * likewise reaches native code only while the handle is non-zero.
         */
        public int InitPitch() {
            if (native_instance != 0) {
                return AudioProcess.this.nativeDspInitPitch(native_instance);
            }
            return -1;
        }

        public void FreePitch() {
            if (native_instance != 0) {
                AudioProcess.this.nativeDspFreePitch(native_instance);
            }
        }

        /**
         * Derives the frame count from data.length exactly as Process(byte[]) does and returns
         * null when there is no native instance.
         */
        public AudioPitchParam GetPitch(byte[] data) {
            if ( native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeDspGetPitch(native_instance, data, Frames);
            } else
                return null;
        }

        /**
         * Same as the buffer-length overload except that the caller's frame count is passed
         * through unchecked.
         */
        public AudioPitchParam GetPitch(byte[] data, int Frames) {
            if ( native_instance != 0) {
                return AudioProcess.this.nativeDspGetPitch(native_instance, data, Frames);
            } else
                return null;
        }

    }


    /**
     * Gain control and noise suppression on one native object; AgcProcess and NsProcess take
     * separate input and output arrays and no frame count, which leaves any length handling to the
     * native side.
     */
    public class AgcInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * Unlike DspInterface, the fields are set before the native create call; in both classes a
         * 0 handle leaves the wrapper usable but inert.
         */
        public AgcInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativeAgcCreate(sample_rate, channel_num);
        }

        /**
         * Returns false both for a missing instance and for a false native result.
         */
        public boolean AgcProcess(byte[] inData, byte[] outData) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeAgcProcess(native_instance, inData, outData);
            }
            return false;
        }

        public boolean NsProcess(byte[] inData, byte[] outData) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeNsProcess(native_instance, inData, outData);
            }
            return false;
        }

        /**
         * Returns 0 when there is no native instance; otherwise the native status is passed
         * through unchanged.
         */
        public int GetVadStatus() {
            if (native_instance != 0) {
                return AudioProcess.this.nativeAgcGetVadStatus(native_instance);
            }
            return 0;
        }

        public void SetNsLevel(int level) {
            if (native_instance != 0) {
                AudioProcess.this.nativeAgcSetNsLevel(native_instance, level);
            }
        }

        public void SetNsEnable(boolean enable) {
            if (native_instance != 0) {
                AudioProcess.this.nativeAgcSetNsEnable(native_instance, enable);
            }
        }

        public void SetQuality(int quality) {
            if (native_instance != 0) {
                AudioProcess.this.nativeAgcSetQuality(native_instance, quality);
            }
        }

        /**
         * All three values go to native code as given; limiter_enable is an int rather than a
         * boolean, and the native parameter names describe the first two as a target level in dBFS
         * and a compression gain in dB.
         */
        public void SetAgcLevel(int target_level, int compression_gain, int limiter_enable) {
            if (native_instance != 0) {
                AudioProcess.this.nativeAgcSetAgcLevel(native_instance, target_level, compression_gain, limiter_enable);
            }
        }

        /**
         * Destroys once, then zeroes the handle so every later call on this object becomes a
         * no-op.
         */
        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAgcDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Combines two input buffers into an output buffer with a frame count the caller must always
     * supply; unlike the single-buffer wrappers, it has no overload that derives frames from an
     * array length.
     */
    public class AudioMixInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public AudioMixInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativeAudioMixerCreate(sample_rate, channel_num);
        }

        /**
         * gainA reaches the native parameter named gain_record and gainB the one named gain_bgm;
         * returns false when there is no native instance.
         */
        public boolean SetGain(float gainA, float gainB) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeAudioMixerSetGain(native_instance, gainA, gainB);
            }
            return false;
        }

        /**
         * The bgm buffer is passed before the record buffer, matching the native parameter order;
         * frames is not checked against any of the three array lengths, and 0 comes back when
         * there is no native instance.
         */
        public int Process(byte[] inData_bgm, byte[] inData_record, byte[] outData, int frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeAudioMixerProcess(native_instance, inData_bgm, inData_record, outData, frames);
            }
            return 0;
        }

        public void Clear() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioMixerClear(native_instance);
            }
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioMixerDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Mirrors DspInterface's handle rules: SetTimbre, both Process overloads and Clear each
     * forward only while the handle is non-zero.
     */
    public class TimbreChangeInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public TimbreChangeInterface(int sample_rate, int channel_num){
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativeTimbreChangeCreate(sample_rate, channel_num);
        }

        /**
         * Returns the native result, or false when there is no native instance.
         */
        public boolean SetTimbre(int timbre){
            if (native_instance != 0) {
                return AudioProcess.this.nativeTimbreChangeSetTimbre(native_instance, timbre);
            }
            return false;
        }

        /**
         * Frames are bytes / (2 * channel_num), so 1920 bytes of mono audio give 960 frames;
         * returns 0 without a native instance.
         */
        public int Process(byte[] data){
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeTimbreChangeProcess(native_instance, data, Frames);
            } else
                return 0;
        }

        public int Process(byte[] data, int Frames){
            if (native_instance != 0) {
                return AudioProcess.this.nativeTimbreChangeProcess(native_instance, data, Frames);
            }
            else
                return 0;
        }

        public void Clear(){
            if (native_instance != 0) {
                AudioProcess.this.nativeTimbreChangeClear(native_instance);
            }
        }

        public void ReleaseNative(){
            if (native_instance != 0) {
                AudioProcess.this.nativeTimbreChangeDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Same structure as TimbreChangeInterface, call for call, with an int pitch setting in place
     * of the int timbre.
     */
    public class PitchChangeInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public PitchChangeInterface(int sample_rate, int channel_num){
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativePitchChangeCreate(sample_rate, channel_num);
        }

        /**
         * The pitch is an int here, unlike the float taken by DspInterface.SetPitch, and is passed
         * to native code unchanged.
         */
        public boolean SetPitch(int pitch){
            if (native_instance != 0) {
                return AudioProcess.this.nativePitchChangeSetPitch(native_instance, pitch);
            }
            return false;
        }

        public int Process(byte[] data){
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativePitchChangeProcess(native_instance, data, Frames);
            } else
                return 0;
        }

        public int Process(byte[] data, int Frames){
            if (native_instance != 0) {
                return AudioProcess.this.nativePitchChangeProcess(native_instance, data, Frames);
            }
            else
                return 0;
        }

        public void Clear(){
            if (native_instance != 0) {
                AudioProcess.this.nativePitchChangeClear(native_instance);
            }
        }

        public void ReleaseNative(){
            if (native_instance != 0) {
                AudioProcess.this.nativePitchChangeDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Both Process overloads return -1 rather than 0 when there is no native instance, so a -1
     * result can come from a missing or released instance.
     */
    public class PreciseVadInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public PreciseVadInterface(int sample_rate, int channel_num) {

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = AudioProcess.this.nativeCreatePreciseVadInterface(sample_rate, channel_num);
        }

        /**
         * Frames are derived from the buffer length as in the other wrappers: 640 bytes of mono
         * audio give 640 / 2 = 320 frames.
         */
        public int Process(byte[] input_data) {
            if (native_instance != 0) {
                int Frames = input_data.length / (2*this.channel_num);
                return AudioProcess.this.nativePreciseVadProcess(native_instance, input_data, Frames);
            }
            return -1;
        }

        public int Process(byte[] input_data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativePreciseVadProcess(native_instance, input_data, Frames);
            }
            return -1;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativePreciseVadDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Each call allocates a fresh output array, so a result from an earlier call is never
     * overwritten by a later one.
     */
    public class SpectrumInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public SpectrumInterface(int sample_rate, int channel_num) {

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativeCreateSpectrumInterface(sample_rate, channel_num);
        }
        
        /**
         * The native call fills the new array and returns a status; only a status of exactly 1
         * yields the array, and any other status yields null.
         */
        public float[] spectrumProcess(byte[] data) {
            // The size is fixed at 128 * 2 = 256 floats and does not depend on how many frames are
            // passed.
            float[] spectrum = new float[128*2];
            int Frames = data.length / (2 * this.channel_num);
            return AudioProcess.this.nativeSpectrumProcess(native_instance, spectrum, data, Frames) == 1 ? spectrum : null;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeSpectrumDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * In objects built by getBeats, position and strength have the same length n, and entries at
     * the same index belong to the same beat.
     */
    public class BeatsTrackResults {
        public
        float[] position;
        public
        float[] strength;
        public
        int bpm;
    }

    /**
     * process feeds audio to the native object, and getBeats reads the native results back into a
     * result trimmed to the reported count.
     */
    public class BeatsTrackInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public BeatsTrackInterface(int sample_rate, int channel_num) {
            native_instance = AudioProcess.this.nativeCreateBeatsTrackInterface(sample_rate, channel_num);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public int process(byte[] data) {
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeBeatsTrackProcess(native_instance, data, Frames);
            }
            return 0;
        }

        public int process(byte[] data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeBeatsTrackProcess(native_instance, data, Frames);
            }
            return 0;
        }

        /**
         * length caps how many beats native code can write into the scratch arrays; the result is
         * null when there is no native instance or when the native count is 0 or negative.
         */
        public BeatsTrackResults getBeats(int length) {
            if (native_instance == 0)
                return null;

            // Scratch buffers sized to the caller's cap; native code writes into them, and only
            // the used prefix is copied out below.
            float[] position = new float[length];
            float[] strength = new float[length];
            // A one-element array serves as an out parameter, because Java has no way to pass an
            // int by reference to native code.
            int[] bpm = new int[1];

            // n is the number of valid entries; with length 64 and n of 5, only indices 0 to 4 of
            // the scratch arrays are used.
            int n = AudioProcess.this.nativeBeatsTrackGetBeats(native_instance, position, strength, bpm, length);
            if (n <= 0)
                return null;

            // The result arrays are sized to n rather than length, so callers see exactly the
            // reported beats and no trailing unused slots.
            BeatsTrackResults result = new BeatsTrackResults();
            result.position = new float[n];
            result.strength = new float[n];

            // Copies index-aligned pairs so that position[i] and strength[i] stay together in the
            // result.
            for (int i = 0; i < n; i++) {
                result.position[i] = position[i];
                result.strength[i] = strength[i];
            }
            // The BPM is read from slot 0 of the out-parameter array after the native call has
            // filled it.
            result.bpm = bpm[0];

            return result;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeBeatsTrackDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * The two constructors differ only in whether a limiter threshold is passed; processing
     * follows the same derived or explicit frame pattern as the other single-buffer wrappers.
     */
    public class AudioGainControlInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * Creates the native object from gain_db alone, using the three-argument native overload.
         */
        public AudioGainControlInterface(int sample_rate, int channel_num, float gain_db) {
            native_instance = AudioProcess.this.nativeAudioGainControlInterface(sample_rate, channel_num, gain_db);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Adds limiter_threshold_db as a fourth argument, which selects the four-argument native
         * overload.
         */
        public AudioGainControlInterface(int sample_rate, int channel_num, float gain_db, float limiter_threshold_db) {
            native_instance = AudioProcess.this.nativeAudioGainControlInterface(sample_rate, channel_num, gain_db, limiter_threshold_db);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Frames are data.length / (2 * channel_num), so 4096 bytes of stereo audio give 1024
         * frames; returns 0 without a native instance.
         */
        public int process(byte[] data) {
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeAudioGainControlProcess(native_instance, data, Frames);
            }
            return 0;
        }

        public int process(byte[] data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeAudioGainControlProcess(native_instance, data, Frames);
            }
            return 0;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioGainControlDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Built from a pattern buffer given at construction; addProcess and fetchRestAduioData work on
     * short sample arrays, pass the count n through unchanged and return the native results
     * directly.
     */
    public class AudioWatermarkInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * The pattern buffer reaches native code only at creation, and no method changes it later,
         * so a different pattern needs a new instance.
         */
        public AudioWatermarkInterface(int sample_rate, int channel_num, byte[] patternbuffer) {
            native_instance = AudioProcess.this.nativeAudioWatermarkInterface(sample_rate, channel_num, patternbuffer);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioWatermarkDestroy(native_instance);
                native_instance = 0;
            }
        }

        /**
         * Passes data and n through unchanged and returns the native result as is.
         */
        public int addProcess(short[] data, int n) {
            return AudioProcess.this.nativeAudioWatermarkAddProcess(native_instance, data, n);
        }

        /**
         * Same call shape as addProcess: the caller supplies the array and count, and the native
         * return value comes back unchanged.
         */
        public int fetchRestAduioData(short[] data, int n) {
            return AudioProcess.this.nativeAudioWatermarkFetchRestAduioData(native_instance, data, n);
        }
    }

    /**
     * process feeds short samples to the native decoder, and getWaterMark asks native code to fill
     * the caller's byte array.
     */
    public class AudioWatermarkDecodeInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public AudioWatermarkDecodeInterface(int sample_rate, int channel_num) {
            native_instance = AudioProcess.this.nativeAudioWatermarkDecodeInterface(sample_rate, channel_num);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioWatermarkDecodeDestroy(native_instance);
                native_instance = 0;
            }
        }

        /**
         * Collapses the native status into two values: any positive native result gives 10, and 0
         * or a negative result gives 0; the bytes in watermark are whatever native code wrote
         * there.
         */
        public int getWaterMark(byte[] watermark) {
            return ( AudioProcess.this.nativeAudioWatermarkDecodeGetWaterMark(native_instance, watermark) > 0 ) ?
                    10 : 0;
        }

        /**
         * Forwards data and n unchanged and returns the native result.
         */
        public int process(short[] data, int n) {
            return AudioProcess.this.nativeAudioWatermarkDecodeProcess(native_instance, data, n);
        }
    }

    /**
     * The native object is created from a path string, and process returns a result object on
     * every call, even when native code produced no probabilities.
     */
    public class AudioVoiceDetectInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * Filled by process; when result_available is not 1, the three probabilities keep their
         * 0.0f defaults, so result_available is what tells zero probabilities apart from no
         * result.
         */
        public class AudioVoiceDetectResult {
            public int result_available = 0;
            public float backgroud_prob = 0.0f;
            public float speech_prob = 0.0f;
            public float music_prob = 0.0f;
        }

        /**
         * AssetManagerPath is handed to native code unchanged, and only at creation.
         */
        public AudioVoiceDetectInterface(int sample_rate, int channel_num, String AssetManagerPath) {
            native_instance = AudioProcess.this.nativeAudioVoiceDetectInterface(sample_rate, channel_num, AssetManagerPath);

            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioVoiceDetectDestroy(native_instance);
                native_instance = 0;
            }
        }

        /**
         * Allocates a new result and a three-slot probability array on every call; the native
         * return value is stored as result_available before anything is copied.
         */
        public AudioVoiceDetectResult process(byte[] data, int Frames) {
            AudioVoiceDetectResult detectResult = new AudioVoiceDetectResult();
            float[] detectProb = new float[3];
            detectResult.result_available = AudioProcess.this.nativeAudioVoiceDetectProcess(native_instance, data, Frames, detectProb);

            // Only a return of exactly 1 copies the probabilities, in the fixed order background
            // (index 0), speech (index 1), music (index 2); any other value leaves them at 0.0f.
            if (detectResult.result_available == 1) {
                detectResult.backgroud_prob = detectProb[0];
                detectResult.speech_prob = detectProb[1];
                detectResult.music_prob = detectProb[2];
            }
            return detectResult;
        }
    }


    /**
     * Processing and BPM detection take byte buffers with derived or explicit frame counts,
     * SetRate and SetTempo adjust the native object, and GetBeats reads beat results back in two
     * native steps.
     */
    public class TempoInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public TempoInterface(int sample_rate, int channel_num) {
            this.native_instance = AudioProcess.this.nativeTempoCreate(sample_rate, channel_num);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public int Process(byte[] data) {
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeTempoProcess(native_instance, data, Frames);
            } else
                return 0;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeTempoDestroy(native_instance);
                native_instance = 0;
            }
        }

        public int Process(byte[] data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeTempoProcess(native_instance, data, Frames);
            } else
                return 0;
        }

        public void SetRate(float rate) {
            if (native_instance != 0) {
                AudioProcess.this.nativeTempoSetRate(native_instance, rate);
            }
        }

        public void SetTempo(float tempo) {
            if (native_instance != 0) {
                AudioProcess.this.nativeTempoSetTempo(native_instance, tempo);
            }
        }

        /**
         * Asks for the beat count first and sizes the output from it, so the second native call
         * fills arrays of exactly that size; returns null without a native instance or when the
         * count is 0 or negative.
         */
        public float[][] GetBeats(){
            if (native_instance != 0) {
                int count = AudioProcess.this.nativeTempoGetBeatsNum(native_instance);
                if (count > 0) {
                    // Row 0 receives positions and row 1 strengths, matching the native parameter
                    // order; a count of 3 gives a 2 by 3 array.
                    float[][] beats = new float[2][count];
                    AudioProcess.this.nativeTempoGetBeatsResult(native_instance, beats[0], beats[1], count);
                    return beats;
                }
            }
            return null;
        }

        /**
         * Frames are derived as in Process(byte[]); returns 0 without a native instance, otherwise
         * the native detection result unchanged.
         */
        public int DetectBpm(byte[] data) {
            if (native_instance != 0) {
                int Frames = data.length / (2 * this.channel_num);
                return AudioProcess.this.nativeTempoBpmDetect(native_instance, data, Frames);
            } else
                return 0;
        }

        public int DetectBpm(byte[] data, int Frames) {
            if (native_instance != 0) {
                return AudioProcess.this.nativeTempoBpmDetect(native_instance, data, Frames);
            } else
                return 0;
        }
    }

    /**
     * Consecutive codes 0 to 5; the POST_EFFECT_OPTION marker on setVoiceEffectOption has source
     * retention and no elements, so nothing at compile time or run time limits the parameter to
     * these values.
     */
    public static final int kPostEffectHeavy = 0;
    public static final int kPostEffectVoice = 1;
    public static final int kPostEffectPitch = 2;
    public static final int kPostEffectClassic = 3;
    public static final int kPostEffectStereoEnhance = 4;
    public static final int kPostEffectSurround = 5;

    /**
     * 音效滤镜接口，通过setVoiceEffectOption选择kPostEffect*音效
     */
    public class AudioPostEffectInterface {
        /**
         * Follows the same release rule as the other wrappers, but process, clear and the setters
         * below pass the handle straight to native code and return its results directly.
         */
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public AudioPostEffectInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            this.native_instance = AudioProcess.this.nativeAudioPostEffectInterface(sample_rate, channel_num);
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                AudioProcess.this.nativeAudioPostEffectDestroy(native_instance);
                native_instance = 0;
            }
        }

        /**
         * length is passed unchanged with the short array, and the native result comes back as is.
         */
        public int process(short[] inData, int length) {
            return AudioProcess.this.nativeAudioPostEffectProcess(native_instance, inData, length);
        }

        public void clear() {
            AudioProcess.this.nativeAudioPostEffectClear(native_instance);
        }

        public boolean setVoiceEffectOption(@POST_EFFECT_OPTION int toggle) {
            return AudioProcess.this.nativeAudioPostEffectSetOption(native_instance, toggle);
        }

        /**
         * setPitch, setHeadsetMode and setOutputChannel each hand their int to native code and
         * return the native int result unchanged.
         */
        public int setPitch(int roundPitch){
            return AudioProcess.this.nativeAudioPostEffectSetPitch(native_instance, roundPitch);
        }

        public int setHeadsetMode(int mode){
            return AudioProcess.this.nativeAudioPostEffectSetHeadsetMode(native_instance, mode);
        }

        public int setOutputChannel(int output_channel){
            return AudioProcess.this.nativeAudioPostEffectSetOutputChannel(native_instance, output_channel);
        }

    }


    /**
     * SOURCE retention drops these annotations during compilation, so they carry no runtime
     * information; with no elements or constraints, they serve only as markers in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POST_EFFECT_OPTION {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VOICE_EFFECT_OPTION {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface REVERB_LEVEL {
    }

    /**
     * The reverb codes cover 0 to 18 with each value used once, though they are declared out of
     * numeric order, so a new code has to avoid every value already taken.
     */
    public static final int kReverbChorus = 1;
    public static final int kReverbClassic = 2;
    public static final int kReverbPop = 3;
    public static final int kReverbNone = 0;
    public static final int kReverbHeavy = 4;
    public static final int kReverbBathRoom = 7;
    public static final int kReverbKTV = 6;
    public static final int kReverbRecord = 8;
    public static final int kReverbStudio = 9;
    public static final int kReverbReverb = 5;
    public static final int kReverbStage = 10;
    public static final int kReverbConcert = 11;
    public static final int kReverbLight = 12;
    public static final int kReverbSuperStar = 13;
    public static final int kReverbAmazing = 14;
    public static final int kReverbAmazing2 = 15;
    public static final int kReverbUserDefine = 17;
    public static final int kReverbOldTimeRadio = 16;
    public static final int kReverbProfessional = 18;

    /**
     * Consecutive codes 0 to 15, each distinct; like the reverb codes, they are plain ints, so an
     * int parameter accepts any value in their place.
     */
    public static final int kVeoNone = 0;
    public static final int kVeoEcho = 1;
    public static final int kVeoThriller = 2;
    public static final int kVeoRobot = 3;
    public static final int kVeoLorie = 4;
    public static final int kVeoUncle = 5;
    public static final int kVeoDieFat = 6;
    public static final int kVeoBadBoy = 7;
    public static final int kVeoXiaoHuangRen = 8;
    public static final int kVeoHeavyMetal = 9;
    public static final int kVeoDenon = 10;
    public static final int kVeoHeavyMechinery = 11;
    public static final int kVeoPowerCurrent = 12;
    public static final int kVeoCute = 13;
    public static final int kVeoPilot = 14;
    public static final int kVeoUserDefine = 15;

    /**
     * Each create method below returns the long handle its wrapper stores, and every other method
     * takes a handle as its first argument; each wrapper passes its handle only to methods of its
     * own family.
     */
    private native void nativeAudioPostEffectDestroy(long instance_pointer);

    private native void nativeAudioPostEffectClear(long instance_pointer);

    private native int nativeAudioPostEffectProcess(long instance_pointer, short[] inout, int length);

    private native boolean nativeAudioPostEffectSetOption(long instance_pointer, int option);

    private native int nativeAudioPostEffectSetPitch(long instance_pointer, int pitch);

    private native int nativeAudioPostEffectSetHeadsetMode(long instance_pointer, int mode);

    private native int nativeAudioPostEffectSetOutputChannel(long instance_pointer, int output_channel);

    private native long nativeCreateSpectrumInterface(int sample_rate, int channel_num);

    private native void nativeSpectrumDestroy(long nativeInstance);

    private native int nativeSpectrumProcess(long nativeInstance, float[] spectrum, byte[] data, int Frames);

    private native long nativeAudioPostEffectInterface(int sampleRate, int channelNum);

    private native long nativeAudioWatermarkInterface(int sampleRate, int channelNum, byte[] patternbuffer);

    private native void nativeAudioWatermarkDestroy(long instance_pointer);

    private native int nativeAudioWatermarkAddProcess(long instance_pointer, short[] in, int n);

    private native int nativeAudioWatermarkFetchRestAduioData(long instance_pointer, short[] in, int n);

    private native long nativeAudioWatermarkDecodeInterface(int sampleRate, int channelNum);

    private native void nativeAudioWatermarkDecodeDestroy(long instance_pointer);

    private native int nativeAudioWatermarkDecodeProcess(long instance_pointer, short[] in, int n);

    private native int nativeAudioWatermarkDecodeGetWaterMark(long instance_pointer, byte[] result);

    private native long nativeAudioVoiceDetectInterface(int sampleRate, int channelNum, String AssetManagerPath);

    private native void nativeAudioVoiceDetectDestroy(long instance_pointer);

    private native int nativeAudioVoiceDetectProcess(long instance_pointer, byte[] data, int Frames, float[] prob);

    private native long nativeCreatePreciseVadInterface(int sample_rate, int channel_num);

    private native void nativePreciseVadDestroy(long instance_pointer);

    private native int nativePreciseVadProcess(long instance_pointer, byte[] input_data, int Frames);

    private native long nativeCreateBeatsTrackInterface(int sample_rate, int channel_num);

    private native int nativeBeatsTrackProcess(long instance_pointer, byte[] data, int Frames);

    private native int nativeBeatsTrackGetBeats(long instance_pointer, float[] position, float[] strength, int[] bpm, int length);

    private native void nativeBeatsTrackDestroy(long instance_pointer);

    private native long nativeAudioGainControlInterface(int sample_rate, int channel_num, float gain_db);

    private native long nativeAudioGainControlInterface(int sample_rate, int channel_num, float gain_db, float limiter_threshold_db);

    private native int nativeAudioGainControlProcess(long instance_pointer, byte[] data, int Frames);

    private native void nativeAudioGainControlDestroy(long instance_pointer);

    private native long nativeTempoCreate(int sampleRate, int channelNum);

    private native void nativeTempoDestroy(long nativeInstance);

    private native int nativeTempoProcess(long nativeInstance, byte[] data, int Frames);

    private native void nativeTempoSetRate(long nativeInstance, float rate);

    private native void nativeTempoSetTempo(long nativeInstance, float tempo);

    private native int nativeTempoGetBeatsNum(long nativeInstance);

    private native int nativeTempoGetBeatsResult(long nativeInstance, float[] position, float[] strength, int limit);

    private native int nativeTempoBpmDetect(long nativeInstance, byte[] data, int Frames);

    private native long nativeDspCreate(int sample_rate, int channel_num);

    private native void nativeDspDestroy(long nativeInstance);

    private native int nativeDspProcess(long nativeInstance, byte[] data, int Frames1);

    private native void nativeDspClear(long nativeInstance);

    private native void nativeDspSetOutChannels(long nativeInstance, int channels);

    private native void nativeDspSetParameters(long nativeInstance, AudioEffectParam params);

    private native AudioEffectParam nativeDspGetParameters(long nativeInstance);

    private native void nativeDspSetVeoMode(long nativeInstance, int veo_mode);

    private native void nativeDspSetVcoMode(long nativeInstance, int vco_mode);

    private native void nativeDspSetVcoParameters(long nativeInstance, AudioChangeParam params);

    private native void nativeDspSetPitch(long nativeInstance, float semitone);

    private native int nativeDspInitPitch(long nativeInstance);

    private native void nativeDspFreePitch(long nativeInstance);

    private native AudioPitchParam nativeDspGetPitch(long nativeInstance, byte[] data, int Frames);

    private native long nativeAgcCreate(int sample_rate, int channel_num);

    private native boolean nativeAgcProcess(long nativeInstance, byte[] inData, byte[] outData);

    private native boolean nativeNsProcess(long nativeInstance, byte[] inData, byte[] outData);

    private native int nativeAgcGetVadStatus(long nativeInstance);

    private native void nativeAgcSetNsLevel(long nativeInstance, int level);

    private native void nativeAgcSetNsEnable(long nativeInstance, boolean enable);

    private native void nativeAgcSetQuality(long nativeInstance, int quality);

    private native void nativeAgcSetAgcLevel(long nativeInstance, int targetLevelDbfs, int compressionGaindB, int limiterEnable);

    private native void nativeAgcDestroy(long nativeInstance);

    private native long nativeAudioMixerCreate(int sample_rate, int channel_num);

    private native void nativeAudioMixerDestroy(long nativeInstance);

    private native boolean nativeAudioMixerSetGain(long nativeInstance, float gain_record, float gain_bgm);

    /**
     * Parameter order is bgm buffer, record buffer, then the buffer named inoutbuffer, which
     * AudioMixInterface.Process supplies from its outData argument.
     */
    private native int nativeAudioMixerProcess(long nativeInstance, byte[] inputbuffer_bgm, byte[] inputbuffer_record, byte[] inoutbuffer, int Frames);

    private native void nativeAudioMixerClear(long nativeInstance);

    private native long nativeTimbreChangeCreate(int sample_rate, int channel_num);

    private native void nativeTimbreChangeDestroy(long nativeInstance);

    private native boolean nativeTimbreChangeSetTimbre(long nativeInstance, int timbre);

    private native int nativeTimbreChangeProcess(long nativeInstance, byte[] data, int Frames);

    private native void nativeTimbreChangeClear(long nativeInstance);

    private native long nativePitchChangeCreate(int sample_rate, int channel_num);

    private native void nativePitchChangeDestroy(long nativeInstance);

    private native boolean nativePitchChangeSetPitch(long nativeInstance, int pitch);

    private native int nativePitchChangeProcess(long nativeInstance, byte[] data, int Frames);

    private native void nativePitchChangeClear(long nativeInstance);
}
