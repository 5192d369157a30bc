/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit-*), which the registry does not serve (it was
 * withdrawn upstream) and which needs native ffmpeg. execute() runs the command synchronously, as
 * the library does, through FFmpegCommandRunner: only the commands listed there are honoured
 * (GIF palettegen/paletteuse from a concat list, video to GIF, audio extract); any other command
 * ends with return code 1 and the reason in the session's output.
 */
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    public static FFmpegSession execute(String command) {
        try {
            FFmpegCommandRunner.run(FFmpegCommandRunner.split(command), null);
            return new FFmpegSession(command, new ReturnCode(ReturnCode.SUCCESS), "");
        } catch (Exception e) {
            return new FFmpegSession(command, new ReturnCode(1), String.valueOf(e.getMessage()));
        }
    }
}
