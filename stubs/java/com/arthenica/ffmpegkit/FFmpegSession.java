/*
 * Stand-in for FFmpegKit's FFmpegSession (com.arthenica.ffmpegkit; not served by the registry, see
 * FFmpegCommandRunner): the finished run of one command, its return code and its log output.
 */
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final ReturnCode returnCode;
    private final String output;

    FFmpegSession(String command, ReturnCode returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }
}
