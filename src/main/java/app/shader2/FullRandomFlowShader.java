/*
 * RuntimeShader from the FULL_RANDOM_FLOW resource that runs one wave at a time and pauses between
 * waves. Each update call either counts down the pause or starts a wave with random lengths and
 * amplitudes drawn from the public range fields. It then moves the wave position from startPos
 * toward endPos over the wave's duration. When the duration is used up, the wave ends, uActive
 * goes to 0 and a new random pause begins. The range fields are read only when a wave starts.
 */
package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.effectres.ShaderResources;
import app.view.hdr.EffectLog;
import app.view.hdr.ShaderLoader;

public class FullRandomFlowShader extends RuntimeShader {

    public float startPos = 0.3f;
    public float endPos = 0.8f;

    /**
     * Range for the pause between waves; drawn in updateWave and counted down by the time passed
     * to update.
     */
    public float durationMin = 600;
    public float durationMax = 600;

    /**
     * Multiplied by the summed wave lengths to get a wave's duration.
     */
    public float speedMin = 5000;
    public float speedMax = 5000;

    /**
     * Amplitude range for wave segments 0 and 2; segment 1 uses the highlight range.
     */
    public float amplitudeMin = 12;
    public float amplitudeMax = 30;

    public float waveLengthMin = 0.3f;
    public float waveLengthMax = 0.4f;

    public float highlightAmplitudeMin = 12;
    public float highlightAmplitudeMax = 30;

    /**
     * Length range for segment 1; segments 0 and 2 use the waveLength range.
     */
    public float phaseLengthMin = 0.3f;
    public float phaseLengthMax = 0.4f;
    /**
     * Starts at 0, so the first update call starts a wave at once.
     */
    private float delay = 0.0f;

    private static class WaveState {
        public float pos;
        public float waveLength0;
        public float waveLength1;
        public float waveLength2;
        public float duration;

        public float amplitude0;
        public float amplitude1;
        public float amplitude2;

        public float elapsed;

        public boolean active;
    }
    private final WaveState waveState = new WaveState();

    /**
     * Read in startWave; any value other than 2 is sent as uClockWise as is.
     */
    private int direction = 1;

    public FullRandomFlowShader(Context context) {
        super(ShaderLoader.loadSource(context, ShaderResources.FULL_RANDOM_FLOW));
    }

    private void setActive(float active) {
        FlowFloatUniform.set(this, "uActive", active);
    }

    private void startWave(WaveState state) {
        state.active = true;
        state.elapsed = 0;
        state.waveLength0 = randomBetween(waveLengthMin, waveLengthMax);
        state.waveLength1 = randomBetween(phaseLengthMin, phaseLengthMax);
        state.waveLength2 = randomBetween(waveLengthMin, waveLengthMax);
        // With default speeds of 5000 and three lengths of 0.35 each, the duration is 5000 * 1.05
        // = 5250, in the unit of update's argument.
        state.duration = randomBetween(speedMin, speedMax) * (state.waveLength0 + state.waveLength1 + state.waveLength2);

        state.amplitude0 = randomBetween(amplitudeMin, amplitudeMax);
        state.amplitude1 = randomBetween(highlightAmplitudeMin, highlightAmplitudeMax);
        state.amplitude2 = randomBetween(amplitudeMin, amplitudeMax);

        setStartPos(startPos);
        setEndPos(endPos);

        setActive(1);

        // Mode 2 picks a random direction for each wave
        if(direction == 2) {
            setClockWise((float) (Math.random() > 0.5? 1 : 0));
        } else {
            setClockWise(direction);
        }

        setWaveLength(0, state.waveLength0);
        setWaveLength(1, state.waveLength1);
        setWaveLength(2, state.waveLength2);
    }

    private float randomBetween(float from, float to) {
        return (float) (from + (to - from) * Math.random());
    }

    private void setAmplitude(int channel, float amplitude) {
        FlowFloatUniform.set(this, "uAmplitude" + channel, amplitude);
    }

    private void setClockWise(float clockWise) {
        FlowFloatUniform.set(this, "uClockWise", clockWise);
    }

    private void setEndPos(float endPos) {
        FlowFloatUniform.set(this, "uEndPos", endPos);
    }

    private void setWaveLength(int waveIndex, float waveLength) {
        FlowFloatUniform.set(this, "uWaveLength" + waveIndex, waveLength);
    }

    private void setWavePos(float wavePos) {
        FlowFloatUniform.set(this, "uWavePos", wavePos);
    }

    private void setStartPos(float startPos) {
        FlowFloatUniform.set(this, "uStartPos", startPos);
    }

    /**
     * The end check runs before elapsed grows, so a wave spends one extra call at full progress
     * before it ends. At full progress the position equals endPos plus the three lengths. Example:
     * startPos 0.3, endPos 0.8, lengths summing to 1.05 and half the duration gone give 0.3 +
     * (1.85 - 0.3) * 0.5 = 1.075.
     */
    private void updateWave(WaveState state, float duration) {
        if (!state.active) return;
        if (state.elapsed >= state.duration) {
            state.active = false;
            // With the default range of 600 to 600, the pause is always 600.
            delay = randomBetween(durationMin, durationMax);
            setActive(0);
            return;
        }

        state.elapsed += duration;
        float percent = Math.min(1.0f, state.elapsed / state.duration);
        state.pos = startPos + (endPos + state.waveLength0 + state.waveLength1 + state.waveLength2 - startPos) * percent;

        setWavePos(state.pos);
        setAmplitude(0, state.amplitude0);
        setAmplitude(1, state.amplitude1);
        setAmplitude(2, state.amplitude2);
    }

    public void setDiffusionEnable(float value) {
        FlowFloatUniform.set(this,
                "uDiffusionEnable",
                value);
    }

    public void setAlpha(float value) {
        FlowFloatUniform.set(this,
                "uAlpha",
                value);
    }

    public void setDifCP(float[] cp) {
        FlowFloat2Uniform.set(this,
                "uDifCP1",
                cp[0], cp[1]);
        FlowFloat2Uniform.set(this,
                "uDifCP2",
                cp[2], cp[3]);
    }

    public void setDiffusionHeight(float value) {
        FlowFloatUniform.set(this,
                "uDiffusionHeight",
                value);
    }

    public void setFlowWidth(float value) {
        FlowFloatUniform.set(this,
                "uFlowWidth",
                value);
    }

    public void setHeightOffset(float heightOffset) {
        EffectLog.debug("FullRandomFlowShader", "setHeightOffset heightOffset = " + heightOffset);
        FlowFloatUniform.set(this,
                "uHeightOffset",
                heightOffset);
    }

    public void setHighlightWaveAmplitude(float value) {
        FlowFloatUniform.set(this,
                "uHighlightWaveAmplitude",
                value);
    }

    public void setHlCP(float[] cp) {
        FlowFloat2Uniform.set(this,
                "uHlCP1",
                cp[0], cp[1]);
        FlowFloat2Uniform.set(this,
                "uHlCP2",
                cp[2], cp[3]);
    }

    /**
     * Only stored; it takes effect when the next wave starts.
     */
    public void setMode(int value) {
        this.direction = value;
    }

    /**
     * duration is the time since the previous call. The call that finds delay at or below 0 starts
     * the wave and also advances it in the same call.
     */
    public void update(float duration) {
        if (!waveState.active) {
            if (delay <= 0) {
                startWave(waveState);
            } else {
                delay -= duration;
            }
        }
        updateWave(waveState, duration);
    }
}
