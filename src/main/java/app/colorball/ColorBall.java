/*
 * Builds a looping color schedule and a position table for one ball when the ball is constructed,
 * then answers per-frame queries for color, position and breathing size. generateStates walks the
 * colors, using hash-driven choices to stay, move up or move down. normalizeStates stretches the
 * resulting segments to exactly ANIMATION_DURATION, and buildColorSamples turns that state table
 * into 500 ms color samples. The update methods only read these prepared tables, duration and
 * ColorBallConfig, and write into the public colorValue, positionX, positionY and pulseSize
 * fields. colorMapping must exist before the states are generated, because every timing and
 * direction choice looks colors up through it.
 */
package app.colorball;

import android.annotation.SuppressLint;

import app.view.hdr.EffectLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色球功能：
 * 1. 处理颜色随时间状态转移并生成针对每个颜色球的颜色时间表
 * 2. 依据时间表在某时某刻更新颜色
 * 3. 根据时间更新小球的位置和正弦呼吸大小
 * <p>
 * 接入提示：
 * 1. 部分参数可外部化配置，见类内 `ColorBallConfig`
 * 2. 部分关键常量仍内联于实现中
 */
public class ColorBall {
    public static final long ANIMATION_DURATION = 50000;//总时长(ms)

    /**
     * Curve sampled through getPoint with a time fraction below 1; the first two elements of the
     * returned array are taken as x and y.
     */
    public final WidgetRefresher path;//颜色球随机路径

    public float pulseSize;//呼吸宽度
    public float baseScale;//基础大小
    /**
     * Holds a raw color index, not a mapped one. It is fractional while a transition is under way,
     * e.g. 2.5 halfway from color 2 to color 3.
     */
    public float colorValue;//颜色[0，1，...，5]
    public float positionX;//x位置
    public float positionY;//y位置
    public final int index;//颜色球索引，0，1，...，5

    /**
     * Shared step for both the color samples and the position table; every lookup divides times by
     * it, so changing it resizes both tables.
     */
    private final int sampleIntervalMs = 500;//采样间隔(ms)

    /**
     * Contiguous segments ordered by start time, each covering [startTime, endTime); findStateAt
     * relies on this order for its binary search.
     */
    private ColorBallState[] states;
    /**
     * Length of one color loop. It holds the raw walk length during generation, then
     * ANIMATION_DURATION after normalizeStates, and updateColor uses it as the modulus.
     */
    private long duration = ANIMATION_DURATION;
    /**
     * Phase offset in ms for updatePulse, so ball n breathes n seconds ahead of ball 0.
     */
    private final int cycleLength;

    /**
     * One color per 500 ms across the loop: with the 50000 ms duration that is 101 entries, the
     * last taken at 49999 ms.
     */
    private float[] colorSamples;
    private int colorSampleCount;

    /**
     * Interleaved x, y pairs, with pair i at i*2 and i*2+1; the 40000 ms path gives 81 pairs.
     */
    private float[] positionTable;
    private int positionTableSize;

    /**
     * Maps a raw color to the class used for timing and direction decisions; the rendered
     * colorValue stays raw.
     */
    private int[] colorMapping = new int[6];//颜色映射表
    private final boolean alternateScheme;//是否使用替换配色

    private String[] colorNames = new String[6];//调试打印用

    // ==================== 状态表生成算法 ====================
    // 核心思路：
    // 1. 初始颜色为颜色球索引，利用时间和ID计算随机值；
    // 2. 根据开关选择颜色映射方案；
    // 3. 颜色稳定时间与目标色绑定，基数可改；
    // 4. 过渡时间 = 预设值 + 基于颜色、ID和时间计算的波动值，避免重复；
    // 5. 每段结束时决策方向和颜色，方向为0则保持当前颜色；
    // 6. 决策方向通过时间生成[0，1]区间的数值，根据预设阈值划分决策边界，控制颜色转换方向；
    // 7. 上一方向不为0时，[0，A]沿当前方向迭代，[A，A+范围A]维持，其余反向迭代；
    // 8. 上一方向为0时，[0，B]沿偏好方向迭代，[B，B+范围B]逆偏好方向迭代，其余方向为-1；
    // 9. 颜色0、5为边界，只能向内迭代或维持；
    // 10. 整段时间表开始和结束的颜色相同，以实现时间序列循环且平滑补间；
    // =====================================================

    public ColorBall(float baseScale, int index, WidgetRefresher path, boolean alternateScheme) {
        this.baseScale = baseScale;
        this.index = index;
        this.cycleLength = index * 1000;
        this.path = path;

        this.colorValue = index;
        this.pulseSize = baseScale;
        this.alternateScheme = alternateScheme;

        // Must run before buildColorSamples, whose state generation calls mapColor for every
        // stable time, transition time and direction.
        initColorMapping();
        buildColorSamples();
        buildPositionTable();
    }

    /**
     * Rescales each segment by targetTotalDuration / this.duration so the table fills exactly the
     * target, keeping segments contiguous from 0; an empty list only sets the duration.
     */
    private void normalizeStates(List<ColorBallState> states, long targetTotalDuration) {
        if (states.isEmpty()) {
            this.duration = targetTotalDuration;
            return;
        }

        long originalTotal = this.duration;
        double scale = (double) targetTotalDuration / originalTotal;

        // 记录调试日志
        if (ColorBallConfig.debugLog) {
            EffectLog.debug("BaseColorBall", "ColorBall[" + index + "] set time: real duration = "
                    + originalTotal + ", total duration = " + targetTotalDuration + ", ratio=" + scale);
        }

        long currentTime = 0;
        double accumulatedDuration = 0;

        for (int i = 0; i < states.size(); i++) {
            ColorBallState state = states.get(i);

            long newStartTime = (i == 0) ? 0 : currentTime;
            // Rounds the running total rather than each segment, so rounding errors do not
            // accumulate. Example with scale 50000/60000: segments of 600 and 1000 ms end at 500
            // and round(1333.3) = 1333, giving lengths 500 and 833.
            accumulatedDuration += (state.endTime - state.startTime) * scale;
            long newDuration = Math.round(accumulatedDuration) - currentTime;
            // A one-millisecond floor keeps every half-open interval non-empty, so each segment
            // can still be matched by findStateAt.
            newDuration = Math.max(1, newDuration);

            long newEndTime = newStartTime + newDuration;
            currentTime = newEndTime;

            states.set(i, new ColorBallState(
                    newStartTime,
                    newEndTime,
                    state.fromColor,
                    state.toColor,
                    state.transition
            ));
        }

        // The last segment absorbs any leftover from rounding or from the one-millisecond floor,
        // so the table ends exactly at the target.
        if (!states.isEmpty()) {
            ColorBallState last = states.get(states.size() - 1);
            if (last.endTime != targetTotalDuration) {
                ColorBallState fixedLast = new ColorBallState(
                        last.startTime,
                        targetTotalDuration,
                        last.fromColor,
                        last.toColor,
                        last.transition
                );
                states.set(states.size() - 1, fixedLast);
            }
        }

        this.duration = targetTotalDuration;

        if (ColorBallConfig.debugLog) {
            EffectLog.debug("BaseColorBall", "ColorBall[" + this.index + "] set time: final duration = "
                    + this.duration);
        }
    }

    /**
     * Returns the segment whose [startTime, endTime) contains the offset. Offsets below zero get
     * the first segment, and offsets at or past this.duration get the last. The parameter hides
     * the field, so this.duration is the loop length.
     */
    private ColorBallState findStateAt(long duration) {
        if (states == null || states.length == 0) return null;

        if (duration < 0) return states[0];

        if (duration >= this.duration) {
            return states[states.length - 1];
        }

        //二分查找
        int left = 0;
        int right = states.length - 1;
        while (left <= right) {
            int mid = left + (right - left) / 2;
            ColorBallState state = states[mid];

            if (duration >= state.startTime && duration < state.endTime) {
                return state;
            } else if (duration < state.startTime) {
                right = mid - 1;
            } else {
                left = mid + 1;
            }
        }

        if (ColorBallConfig.debugLog) {
            EffectLog.warn("BaseColorBall", "Binary search fails and falls back to linear search, duration: " + duration);
        }

        // The linear scan and the final last-segment fallback keep the result non-null whenever
        // the table has entries.
        for (ColorBallState state : states) {
            if (duration >= state.startTime && duration < state.endTime) {
                return state;
            }
        }

        return states[states.length - 1];
    }


    // ==================== 状态表生成 ====================
    private void generateStates() {
        // With the defaults, the raw walk is cut off past 60000 ms and may stop from 45000 ms on;
        // normalizeStates later stretches it to 50000.
        long maxDuration = (long) (ColorBallConfig.maxDuration * ANIMATION_DURATION);
        long minDuration = (long) (ColorBallConfig.minDuration * ANIMATION_DURATION);
        duration = maxDuration;

        List<ColorBallState> stateList = new ArrayList<>();

        int currentColorIndex = index;
        long currentTime = 0;
        // A single-element array, so nextDirection can overwrite the preferred direction when it
        // meets a boundary color. Balls starting at 3 or above first prefer moving down.
        int[] preferredDirection = new int[1];
        preferredDirection[0] = currentColorIndex >= 3 ? -1 : 1;

        // Every loop opens with a stable segment on the starting color, which also makes the state
        // table non-empty.
        long initialStable = stableDuration(currentColorIndex);
        stateList.add(new ColorBallState(
                currentTime,
                currentTime + initialStable,
                currentColorIndex,
                currentColorIndex,
                false
        ));
        currentTime += initialStable;

        int direction = 0;
        while (currentTime <= maxDuration) {
            direction = nextDirection(currentColorIndex, currentTime, direction, preferredDirection);

            // Adding 6 keeps the operand of % non-negative, so a step down from 0 gives 5 rather
            // than -1.
            int nextColorIndex = (currentColorIndex + direction + 6) % 6;

            long transitionTime;
            // Direction 0 adds a stable segment on the current color; any other direction adds a
            // transition segment toward the neighbouring color.
            if (direction == 0) {
                transitionTime = stableDuration(currentColorIndex);
                stateList.add(new ColorBallState(
                        currentTime,
                        currentTime + transitionTime,
                        currentColorIndex,
                        currentColorIndex,
                        false
                ));
            } else {
                transitionTime = transitionDuration(currentColorIndex, nextColorIndex, currentTime);
                stateList.add(new ColorBallState(
                        currentTime,
                        currentTime + transitionTime,
                        currentColorIndex,
                        nextColorIndex,
                        true
                ));
            }

            currentTime += transitionTime;

            // 达到最短时长且回到初始颜色时结束，保证首尾颜色相同
            if (currentTime >= minDuration
                    && mapColor(nextColorIndex) == mapColor(index)) {
                duration = currentTime;
                break;
            }

            currentColorIndex = nextColorIndex;
        }

        // After this call, duration equals 50000 wherever the walk stopped.
        normalizeStates(stateList, ANIMATION_DURATION);

        this.states = stateList.toArray(new ColorBallState[0]);

        if (ColorBallConfig.debugLog) {
            EffectLog.debug("BaseColorBall", "ColorBall[" + index + "] gen color array: "
                    + stateList.size() + "states; duration: " + duration);
            dumpStates();
        }
    }

    private void buildColorSamples() {
        generateStates();

        // Example: 50000 / 500 + 1 = 101 samples. Sample 100 would fall at 50000, outside the
        // loop, so it is clamped to 49999.
        colorSampleCount = (int) (duration / sampleIntervalMs) + 1;
        colorSamples = new float[colorSampleCount];

        for (int i = 0; i < colorSampleCount; i++) {
            long targetTime = i * sampleIntervalMs;
            if (targetTime >= duration) targetTime = duration - 1;

            ColorBallState state = findStateAt(targetTime);

            float color;
            if (state == null) {
                color = index;
            } else if (!state.transition) {
                color = state.fromColor;
            } else {
                long elapsedTime = targetTime - state.startTime;
                long stateDuration = state.endTime - state.startTime;

                if (stateDuration > 0) {
                    float t = Math.max(0, Math.min(1, (float) elapsedTime / stateDuration));
                    color = state.fromColor + (state.toColor - state.fromColor) * t;
                } else {
                    color = state.toColor;
                }
            }

            colorSamples[i] = color;
        }

        // The state table is kept, because updateColor reads it when interpolation is off.
    }


    private void buildPositionTable() {
        long posDuration = ColorBallConfig.POSITION_ANIMATION_DURATION;

        // Example: 40000 / 500 + 1 = 81 points, the last clamped to 39999 ms so t stays below 1.
        int posSampleCount = (int) (posDuration / sampleIntervalMs) + 1;
        positionTable = new float[posSampleCount * 2]; // x,y
        positionTableSize = posSampleCount * 2;

        for (int i = 0; i < posSampleCount; i++) {
            long targetTime = i * sampleIntervalMs;//毫秒
            if (targetTime >= posDuration) targetTime = posDuration - 1;

            float t = targetTime / (float) posDuration;
            float[] point = path.getPoint(t);

            positionTable[i * 2] = point[0];
            positionTable[i * 2 + 1] = point[1];
        }
    }

    /**
     * Colors outside 0..5 pass through unchanged.
     */
    private int mapColor(int color) {
        return (color >= 0 && color < colorMapping.length) ? colorMapping[color] : color;
    }

    private int transitionDuration(int from, int to, long position) {
        // Deterministic key from the ball index, the two colors and the seconds digit of the
        // segment start. Example: ball 2 going from 3 to 4 at 12345 ms gives 20000 + 300 + 40 + 2
        // = 20342.
        int timeHash = ((index * 10000) + (from * 100) + (to * 10) + (int) ((position / 1000) % 10));
        // The lower of the two mapped colors picks the timing band.
        int pairOrder = Math.min(mapColor(from), mapColor(to));

        int transitionTime;
        if (alternateScheme) {
            switch (pairOrder) {
                case 0:
                case 1:
                    // With the defaults, band 0/1 lasts 800 to 1201 ms, band 2/3 lasts 600 to 901
                    // ms and the rest last 1000 to 1501 ms, since hashToUnit lies in [0, 1] and
                    // the cast truncates.
                    transitionTime = ColorBallConfig.longStableMs + (int) (hashToUnit(timeHash) * (ColorBallConfig.transitionMsLow + 1));
                    break;
                case 2:
                case 3:
                    transitionTime = ColorBallConfig.transitionMsMid + (int) (hashToUnit(timeHash) * (ColorBallConfig.transitionMsShort + 1));
                    break;
                default:
                    transitionTime = ColorBallConfig.transitionMsBase + (int) (hashToUnit(timeHash) * (ColorBallConfig.transitionMsRange + 1));
            }
        } else {
            // Without the alternate scheme, every transition takes the base band, 1000 to 1501 ms
            // by default.
            transitionTime = ColorBallConfig.transitionMsBase + (int) (hashToUnit(timeHash) * (ColorBallConfig.transitionMsRange + 1));
        }

        return transitionTime;
    }

    /**
     * Mapped 2 and 3 hold for shortStableMs (300 ms by default); mapped 4 and 5, and the default
     * case for 0 and 1, each hold 600 ms.
     */
    private int stableDuration(int color) {
        int mappedColor = mapColor(color);
        int duration;

        switch (mappedColor) {
            case 2:
            case 3:
                duration = ColorBallConfig.shortStableMs;
                break;
            case 4:
            case 5:
                duration = ColorBallConfig.mediumStableMs;
                break;
            default:
                duration = ColorBallConfig.baseStableMs;
        }

        return duration;
    }

    private String colorName(int color) {
        int index = mapColor(color);
        String name = colorNames[index];
        return name;
    }

    /**
     * Decides -1, 0 or +1 from a hash of the segment start time in ms, so the same time always
     * gives the same choice. tmpInfo[0] carries the preferred direction between calls and is
     * rewritten only at mapped colors 0 and 5.
     */
    private int nextDirection(int currentColor, long position, int prevDirection, int[] tmpInfo) {
        int direction;
        int timeHash = (int) position;
        double randomValue = hashToUnit(timeHash);

        int colorIndex = mapColor(currentColor);
        switch (colorIndex) {
            case 0:
                // At the low boundary, a stable spell is always followed by a move up. After
                // arriving by transition, the ball moves up only below lowThresholdBase; at the
                // default of 0 this never happens, so it holds first.
                if (prevDirection == 0) {
                    direction = 1;
                } else {
                    direction = randomValue < ColorBallConfig.lowThresholdBase ? 1 : 0;
                }
                tmpInfo[0] = 1;
                break;
            case 5:
                if (prevDirection == 0) {
                    direction = -1;
                } else {
                    direction = randomValue < ColorBallConfig.highThresholdBase ? -1 : 0;
                }
                tmpInfo[0] = -1;
                break;
            default:
                // After a move: below thresholdA keep going, below thresholdA + thresholdRangeA
                // hold, otherwise reverse. With the defaults, 0.75 means hold and 0.95 means
                // reverse.
                if (prevDirection != 0) {
                    if (randomValue < ColorBallConfig.thresholdA) {
                        direction = prevDirection;
                    } else if (randomValue < ColorBallConfig.thresholdA + ColorBallConfig.thresholdRangeA) {
                        direction = 0;
                    } else {
                        direction = -prevDirection;
                    }
                } else {
                    // After a hold: below thresholdB follow the preferred direction, below
                    // thresholdB + thresholdRangeB take the opposite one, and anything above moves
                    // down.
                    if (randomValue < ColorBallConfig.thresholdB) {
                        direction = tmpInfo[0];
                    } else if (randomValue < ColorBallConfig.thresholdB + ColorBallConfig.thresholdRangeB) {
                        direction = -tmpInfo[0];
                    } else {
                        direction = -1;
                    }
                }
        }

        return direction;
    }

    /**
     * Applies the MurmurHash3 32-bit finalizer mix, then clears the sign bit and divides by
     * Integer.MAX_VALUE. The result lies in [0, 1] and depends only on the input.
     */
    private double hashToUnit(int input) {
        input = (input ^ (input >>> 16)) * 0x85EBCA6B;
        input = (input ^ (input >>> 13)) * 0xC2B2AE35;
        input = input ^ (input >>> 16);
        return (input & 0x7FFFFFFF) / (double) 0x7FFFFFFF;
    }

    @SuppressLint("DefaultLocale")
    private void dumpStates() {
        if (!ColorBallConfig.debugLog) return;

        StringBuilder sb = new StringBuilder();
        sb.append("ColorBall[").append(index).append("]:\n");

        for (int i = 0; i < states.length; i++) {
            ColorBallState state = states[i];
            if (state != null) {
                sb.append(String.format("  State%d: %dms-%dms, %s->%s, %s\n",
                        i, state.startTime, state.endTime,
                        colorName(state.fromColor), colorName(state.toColor),
                        state.transition ? "transition" : "stable"));
            } else {
                sb.append(String.format("  State%d: %dms-%dms, %s->%s, %s\n",
                        i, -1, -1,
                        -1, -1, "abnormal"));
            }
        }

        if (states.length > 0) {
            ColorBallState firstState = states[0];
            ColorBallState lastState = states[states.length - 1];

            if (firstState != null && lastState != null) {
                boolean continuity = (firstState.fromColor == lastState.toColor);
                sb.append(String.format("HeadAndTailContinuityCheck: startColor=%s, endColor=%s, %s\n",
                        colorName(firstState.fromColor), colorName(lastState.toColor),
                        continuity ? "continuous✓" : "discontinuous✗"));
            }
        }

        EffectLog.debug("BaseColorBall", sb.toString());
    }

    /**
     * The alternate table sends raw 0 and 4 to class 0, raw 1 and 5 to class 2, raw 2 to class 3
     * and raw 3 to class 5; the default table is the identity.
     */
    private void initColorMapping() {
        if (alternateScheme) {
            colorMapping = new int[]{0, 2, 3, 5, 0, 2};
        } else {
            colorMapping = new int[]{0, 1, 2, 3, 4, 5};
        }
    }

    // ==================== 公开接口 ====================
    public void updatePosition(long animationTime, boolean useInterpolation) {
        // Without interpolation, the path is evaluated on every call at the fraction of the 40000
        // ms loop.
        if (!useInterpolation) {
            float t = (animationTime % ColorBallConfig.POSITION_ANIMATION_DURATION)
                    / (float) ColorBallConfig.POSITION_ANIMATION_DURATION;

            float[] pos = path.getPoint(t);
            positionX = pos[0];
            positionY = pos[1];
            return;
        }

        // Example: 41250 ms gives posTime 1250, base index 2 and remainder 250, so the point lies
        // halfway between the samples at 1000 and 1500 ms.
        long posTime = animationTime % ColorBallConfig.POSITION_ANIMATION_DURATION;
        int baseIndex = (int) (posTime / sampleIntervalMs);
        long remainder = posTime % sampleIntervalMs;

        int idx1 = baseIndex * 2;
        int idx2 = (baseIndex + 1) * 2;

        // For non-negative times the base index stays within 0..79, so interpolation reads at most
        // up to pair 80, the last in the table.
        if (idx1 >= positionTableSize - 2) {
            positionX = positionTable[positionTableSize - 2];
            positionY = positionTable[positionTableSize - 1];
        } else if (idx1 < 0) {
            positionX = positionTable[0];
            positionY = positionTable[1];
        } else if (remainder == 0) {
            positionX = positionTable[idx1];
            positionY = positionTable[idx1 + 1];
        } else {
            float fraction = remainder / (float) sampleIntervalMs;
            positionX = positionTable[idx1] + (positionTable[idx2] - positionTable[idx1]) * fraction;
            positionY = positionTable[idx1 + 1] + (positionTable[idx2 + 1] - positionTable[idx1 + 1]) * fraction;
        }
    }

    /**
     * Chooses between an exact lookup in the state table and a cheaper linear blend of the
     * precomputed 500 ms samples; both loop over duration.
     */
    public void updateColor(long absoluteTime, boolean useInterpolation) {
        if (!useInterpolation) {
            long currentDuration = absoluteTime % duration;
            ColorBallState state = findStateAt(currentDuration);

            if (state == null) {
                colorValue = index;
            } else if (!state.transition) {
                colorValue = state.fromColor;
            } else {
                long elapsedTime = currentDuration - state.startTime;
                long stateDuration = state.endTime - state.startTime;

                if (stateDuration > 0) {
                    float t = Math.max(0, Math.min(1, (float) elapsedTime / stateDuration));
                    colorValue = state.fromColor + (state.toColor - state.fromColor) * t;
                } else {
                    colorValue = state.toColor;
                }
            }
            return;
        }

        // Example: 123750 ms is 23750 ms into the loop, giving base index 47 and remainder 250, so
        // colorValue is the midpoint of samples 47 and 48.
        long currentDuration = absoluteTime % duration;

        int baseIndex = (int) (currentDuration / sampleIntervalMs);
        long remainder = currentDuration % sampleIntervalMs;
        int nextIndex = baseIndex + 1;

        if (baseIndex >= colorSampleCount - 1) {
            colorValue = colorSamples[colorSampleCount - 1];
        } else if (baseIndex < 0) {
            colorValue = colorSamples[0];
        } else if (remainder == 0) {
            colorValue = colorSamples[baseIndex];
        } else {
            float fraction = remainder / (float) sampleIntervalMs;
            colorValue = colorSamples[baseIndex] +
                    (colorSamples[nextIndex] - colorSamples[baseIndex]) * fraction;
        }
    }

    public void updatePulse(long animationTime) {
        long pulseDuration = 5000L;
        // The sine completes one cycle per 5000 ms only while the 5000.0 divisor matches
        // pulseDuration. Example: ball 0 at 1250 ms gives t = pi/2 and sine 1, so pulseSize = 1.1
        // * baseScale with the defaults.
        float t = (float) ((animationTime + cycleLength) % pulseDuration * (Math.PI * 2) / 5000.0);
        float sineValue = (float) (Math.sin(t) + 1) / 2;
        pulseSize = baseScale * (ColorBallConfig.minScale + sineValue * (ColorBallConfig.maxScale - ColorBallConfig.minScale));
        // Keeps pulseSize within baseScale times [minScale, maxScale].
        pulseSize = Math.max(baseScale * ColorBallConfig.minScale,
                Math.min(baseScale * ColorBallConfig.maxScale, pulseSize));
    }

    /**
     * Static, publicly writable settings shared by every ball. The walk, timing and threshold
     * values are read only while a ball builds its tables in the constructor, so changes reach
     * only balls created afterwards. minScale and maxScale are read on each updatePulse call.
     */
    public static class ColorBallConfig {
        public static final long POSITION_ANIMATION_DURATION = 40000;
        public static float minDuration = 0.9f;//ANIMATION_DURATION的0.9倍，若改变ANIMATION_DURATION，需要同步修改
        public static float maxDuration = 1.2f;//ANIMATION_DURATION的1.2倍，若改变ANIMATION_DURATION，需要同步修改
        public static float pulseBaseMs = 600;//呼吸基数
        public static float pulseRangeMs = 750;//呼吸范围
        public static float minScale = 0.9f;//最小缩放比例
        public static float maxScale = 1.1f;//最大缩放比例
        public static int transitionMsBase = 1000;//过渡基数
        public static int transitionMsRange = 500;//过渡范围
        public static int transitionMsLow = 400;//颜色0、1间过渡范围
        public static int transitionMsMid = 600;//颜色2、3间过渡基数
        public static int transitionMsShort = 300;//颜色2、3间过渡范围
        public static int longStableMs = 800;//颜色0、1间过渡基数
        public static int baseStableMs = 600;//正常停留
        public static int mediumStableMs = 600;//中时停留
        public static int shortStableMs = 300;//短时停留
        public static boolean debugLog = false;
        public static float thresholdA = 0.6f;//常规阈值A
        public static float thresholdRangeA = 0.3f;//常规阈值转换范围A
        public static float thresholdB = 0.7f;//转换阈值B
        public static float thresholdRangeB = 0.3f;//转换阈值范围B
        public static float lowThresholdBase = 0f;//低约束值
        public static float highThresholdBase = 0f;//高约束值
    }

    /**
     * One segment of the color walk over [startTime, endTime); the generator gives stable segments
     * equal fromColor and toColor with transition false.
     */
    public static class ColorBallState {
        public long startTime; //状态的开始时间
        public long endTime;// 状态的结束时间
        public int fromColor;//指定源颜色
        public int toColor;//结束颜色
        public boolean transition;//标识当前状态是否为颜色变化阶段

        public ColorBallState(long startTime, long endTime, int fromColor, int toColor, boolean isTransition) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.fromColor = fromColor;
            this.toColor = toColor;
            this.transition = isTransition;
        }
    }

}
