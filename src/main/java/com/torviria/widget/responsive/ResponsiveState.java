package com.torviria.widget.responsive;

/**
 * The window's size class. state and the device level are 1 for a compact window (under 600dp
 * wide), 2 for a medium one (under 840dp) and 4 for an expanded one; mode 16 is a window in
 * multi-window mode, 0 a full-screen one.
 */
public class ResponsiveState {

    public int mode;
    public int state;
    private final DeviceState deviceState;

    public ResponsiveState(int mode, int state) {
        this.mode = mode;
        this.state = state;
        this.deviceState = new DeviceState(state);
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public static class DeviceState {
        private final int level;

        DeviceState(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
