package com.vivo.aisdk.model;

/**
 * Stand-in for the vendor AI SDK's call statistics (outside code): when the call started and how
 * long it took.
 */
public class ApiStat {
    public long startTime;
    public long costTime;
}
